package com.mathworks.instutil;

import java.util.StringTokenizer;

/**
 * This class contains a few utility functions that are generally useful when manipulating
 * version information.
 */
final public class VersionUtils {
    private VersionUtils() {
    }

    /**
     * Takes two string and returns:
     *                          a positive value  if   version1 > version2
     *                          0                 if   version1 == version2
     *                          a negative value  if   version1 < version2
     * <p>
     * Missing trailing fields are treated as "0", so "1.0" equals "1.0.0".
     * A version with an "alpha" or "beta" suffix is lower than the same
     * version without one, and alpha is lower than beta.
     *
     * @param version1
     * @param version2
     * @throws NumberFormatException
     */
    public static int compareVersionNumbers(String version1, String version2)
            throws NumberFormatException {
        // Equal strings, ignoring case, return 0 at once, so "1.0BETA" equals "1.0beta" even
        // though the suffix checks below are case-sensitive.
        if (version1.equalsIgnoreCase(version2)) {
            return 0;
        }

        int version1hasAlpha = version1.indexOf("alpha");
        int version2hasAlpha = version2.indexOf("alpha");
        int version1hasBeta = version1.indexOf("beta");
        int version2hasBeta = version2.indexOf("beta");

        String[] version1Fields;
        String[] version2Fields;
        // The string is split on "alpha" if it has one, otherwise on "beta". A string with neither
        // comes back whole as element 0. For example, "2.1beta3" gives ["2.1", "3"].
        if ( version1hasAlpha > -1 ) {
            version1Fields = version1.split("alpha", -1);
        } else {
            version1Fields = version1.split("beta", -1);
        }
        if (version2hasAlpha > -1) {
            version2Fields = version2.split("alpha", -1);
        } else {
            version2Fields = version2.split("beta", -1);
        }


        StringTokenizer st1 = new StringTokenizer(version1Fields[0], ".");
        StringTokenizer st2 = new StringTokenizer(version2Fields[0], ".");

        // The numeric prefixes are compared field by field. When one side runs out, the other
        // side's extra fields count only if they are not exactly "0". So "1.0" equals "1.0.0", but
        // "1.00" still ranks above "1".
        while (st1.hasMoreTokens() || st2.hasMoreTokens()) {
            if (st1.hasMoreTokens() && st2.hasMoreTokens() == false) {
                if (!"0".equals(st1.nextToken())) {
                    return 1;
                }
            } else if (st1.hasMoreTokens() == false && st2.hasMoreTokens()) {
                if (!"0".equals(st2.nextToken())) {
                    return -1;
                }
            } else {

                // Non-numeric fields throw NumberFormatException here. A field with text after the
                // number, such as "3rc", also throws, because only the two suffixes are split off.
                Integer v1Value = new Integer(st1.nextToken());
                Integer v2Value = new Integer(st2.nextToken());

                int retVal = v1Value.compareTo(v2Value);
                if (retVal != 0) {
                    return retVal;
                }
            }
        }
        // if the 1.2.3 == 1.2.3some, what do we do???
        // we'll put the alphas, and betas below
        if ( version1hasAlpha > -1 ) {
            if (version2hasAlpha > - 1) {
                // Both sides are alpha, so the text after "alpha" is compared as a string. That
                // means "alpha10" ranks below "alpha9".
                return version1Fields[1].compareTo(version2Fields[1]);
            }
            return -1;
        }
        if ( version1hasBeta > -1 ) {
            if (version2hasAlpha > - 1) {
                return 1;
            }
            if (version2hasBeta > -1) {
                return version1Fields[1].compareTo(version2Fields[1]);
            }
            return -1;

        } if (version2hasAlpha > -1 || version2hasBeta > -1) {
            return 1;
        }

        return 0;
    }
}
