/*
 * Turns license file text into LicenseInfo records and offers two pattern checks on raw license
 * text. The Reader overload joins the non-comment lines, cuts the text at each occurrence of
 * INCREMENT, and splits each piece into whitespace-separated tokens, keeping double-quoted runs
 * together. It builds one LicenseInfoImpl for each piece with at least seven tokens and a passcode
 * version of at least 19. The File overload only opens the file and delegates to the Reader
 * overload. The two check methods apply regular expressions to unparsed text and share no state
 * with parsing.
 */
package com.mathworks.instutil.licensefiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenseFileParserImpl implements LicenseFileParser {
    
    /**
     * Token positions in one piece after the INCREMENT keyword is cut away: the feature is first,
     * the passcode version third and the encryption key sixth.
     */
    private static final int FEATURE_IDX = 0;
    private static final int PASSCODE_IDX = 2;
    private static final int ENC_KEY_INX = 5;
    
    /**
     * The text is split wherever this word occurs, and the piece before the first occurrence is
     * checked like any other.
     */
    private static final String INCREMENT = "INCREMENT";
    // Minimum passcode version supported.
    private static final int passCodeVersion = 19;
    
    // Other useful things.
    private static final String VENDOR_STRING = "VENDOR_STRING=";
    private static final String VALIDATION_INTERVAL = "VI=";
    private static final String SERIAL_NUM = "SN=";
    private static final String HOSTID = "HOSTID=";
    private static final String ACTIVATION_TYPE = "AT=";
    private static final String LICENSE_OPTION = "LO=";
    private static final String ENTITLEMENT_ID = "EI=";
    
    private static final String HOSTID_DEMO = "DEMO";
    private static final String HOSTID_ANY = "ANY";
    private static final String HOSTID_IDNUM = "ID=";
    private static final String HOSTID_USER = "USER=";   // user name
    private static final String HOSTID_INTERNET = "INTERNET=*.*.*.*";
	
    /**
     * An IOException while reading yields an empty list even if some lines were already read;
     * closing the BufferedReader also closes the given reader.
     */
    @Override
        public Collection<LicenseInfo> parseLicenseFile(final Reader lic) {
        BufferedReader licBuffRdr = null;
        final ArrayList<LicenseInfo> licenseCollection = new ArrayList<LicenseInfo>(0);
        final StringBuffer licStrBuff = new StringBuffer(30000);
        
        try {
            licBuffRdr = new BufferedReader(lic);
            // append the whole license file except for the comment lines
            String currline = licBuffRdr.readLine();
            while (currline != null) {
                if (!currline.startsWith("#")) {
                    // Lines are joined with no separator, so tokens on adjacent lines stay apart
                    // only if whitespace sits at that edge.
                    licStrBuff.append(currline);
                }
                currline = licBuffRdr.readLine();
            }
        } catch (final IOException e) {
            return licenseCollection;
        } finally {
            if (licBuffRdr != null) {
                try {
                    licBuffRdr.close();
                } catch (final IOException e1) {
                    // NOOP :(
                }
            }
        }
        
        // now, break up the INCREMENT lines one at a time
        final String[] incrementsSplit = licStrBuff.toString().split(INCREMENT);
        for (final String currIncrLine : incrementsSplit) {
            String feature, sn, vendor_string;
            feature = sn = vendor_string = "";
            
            int countedUsers, validationInterval;
            countedUsers = validationInterval = 0;
            
            final String passcode = "0";
            String encryptionKey;
            encryptionKey = "";
            
            final Collection<String> lockingStrings = new ArrayList<String>();
            String userStr = "";
            
            boolean isTSUR = false;
            int entitlementId = 0;
            
            ActivationType actType = ActivationType.UNRECOGNIZED;
            LicenseOption licOpt = LicenseOption.UNRECOGNIZED;
            
            // remove backslashes, trim whitespace at front and back
            final String[] split = currIncrLine.trim().replaceAll("\\\\", "").split("\\s+");
            
            final ArrayList<String> finishedSplit = new ArrayList<String>();
            StringBuffer quotedStuff = null;
            
            // Tokens are rejoined with single spaces while the running text has an odd number of
            // double quotes, and then the quotes are removed: VENDOR_STRING="VI=30 and LO=CN"
            // become VENDOR_STRING=VI=30 LO=CN. Tokens after a quote that never closes are not
            // added.
            for (final String currString : split) {
                if (quotedStuff == null) {
                    quotedStuff = new StringBuffer(currString);
                } else {
                    quotedStuff.append(" "+currString);
                }
                final Matcher matcher = Pattern.compile("\"").matcher(quotedStuff);
                int count = 0;
                while (matcher.find()) {
                    count++;
                }
                if (count%2 == 0) {
                    final Matcher replaceMatch = Pattern.compile("\"").matcher(quotedStuff);
                    finishedSplit.add(replaceMatch.replaceAll(""));
                    quotedStuff = null;
                }
            }
            
            final String[] licLineArray = finishedSplit.toArray(new String[0]);
            if (licLineArray.length >= 7) {
                
                // Seven required fields.
                
                feature = licLineArray[FEATURE_IDX];
                // Ensure we have a valid passcode version
                final int passVer;
                try {
                    // A non-integer version, or one below 19, skips the whole piece: 18 is dropped
                    // and 19 is kept.
                    passVer = Integer.parseInt(licLineArray[PASSCODE_IDX]);
                    if (passVer < passCodeVersion) {
                        continue;
                    }
                } catch (final NumberFormatException e) {
                    continue;
                }
                
                encryptionKey = licLineArray[ENC_KEY_INX];
                boolean process = true;
                
                // Let's get the useful fields.
                for (final String aLine : licLineArray) {
                    // Keyword prefixes are matched ignoring case; a later SN= or vendor value
                    // overwrites an earlier one, while host IDs add up.
                    if (aLine.toUpperCase().startsWith(VENDOR_STRING)) {
                        final String remainder = aLine.substring(VENDOR_STRING.length());
                        // The vendor value is colon-separated, so VI=30:EI=7:LO=CN sets interval
                        // 30, entitlement 7 and option CONCURRENT. A non-numeric VI, EI or AT part
                        // keeps its default, and an unknown LO code gives UNRECOGNIZED.
                        final String[] vsSplt = remainder.split(":");
                        for (final String curr_vs : vsSplt) {
                            if (curr_vs.toUpperCase().startsWith(VALIDATION_INTERVAL)) {
                                final String number = curr_vs.substring(VALIDATION_INTERVAL.length());
                                try {
                                    validationInterval = Integer.parseInt(number);
                                } catch (final NumberFormatException e) {
                                    // O.K., he'll just keep the default then.
                                }
                            } else if(curr_vs.toUpperCase().startsWith(ENTITLEMENT_ID)) {
                                final String number = curr_vs.substring(ENTITLEMENT_ID.length());
                                try {
                                    entitlementId = Integer.parseInt(number);
                                } catch (final NumberFormatException e) {
                                    // O.K., he'll just keep the default then.
                                }
                            } else if(curr_vs.toUpperCase().startsWith(ACTIVATION_TYPE)){
                                final String number = curr_vs.substring(ACTIVATION_TYPE.length());
                                try {
                                    actType = ActivationType.getActivationType(Integer.parseInt(number));
                                } catch (final NumberFormatException e) {
                                    // O.K., he'll just keep the default then.
                                }
                            } else if(curr_vs.toUpperCase().startsWith(LICENSE_OPTION)){
                                licOpt = LicenseOption.getLicenseOption(curr_vs.substring(LICENSE_OPTION.length()));
                            }
                        }
                    }
                    
                    if (aLine.toUpperCase().startsWith(SERIAL_NUM)) {
                        final String num = aLine.substring(SERIAL_NUM.length());
                        // For STUDENT the entitlement ID becomes the license number, but only an
                        // EI set by an earlier token in this piece counts; otherwise it is 0.
                        if (!num.equals("STUDENT")){
                            try {
                                // Can it be parsed as an int?
                                Integer.parseInt(num);
                            } catch (final NumberFormatException e) {
                                // A serial that is not an int, such as letters or a value past int
                                // range, marks the record TSUR; its text is still kept as the
                                // license number.
                                isTSUR = true;
                            }
                            sn = num;
                        } else {
                            sn = Integer.toString(entitlementId);
                        }
                    }
                    
                    if (aLine.toUpperCase().startsWith(HOSTID)) {
                        final String lockStr = aLine.substring(HOSTID.length());
                        // A quoted list such as HOSTID="A B" arrives as one token and is split
                        // again here.
                        final String[] lockingInfo = lockStr.trim().split("\\s+");
                        for (final String curr_lock : lockingInfo) {
                            if (curr_lock.toUpperCase().startsWith(HOSTID_DEMO) ||
                                    curr_lock.toUpperCase().startsWith(HOSTID_ANY) ||
                                    curr_lock.toUpperCase().startsWith(HOSTID_IDNUM) ||
                                    curr_lock.toUpperCase().startsWith(HOSTID_INTERNET)) {
                                // not a machine locking string
                            } else if (curr_lock.toUpperCase().startsWith(HOSTID_USER)) {
                                // user= is not included in the list of locking strings
                            } else {
                                // Only the part before the first colon is a locking string, minus
                                // any key= prefix: K=abc:def records abc and sets the user string
                                // to def. A later entry with a colon overwrites that user string.
                                final String[] lockParts = curr_lock.split(":");
                                final int equal = lockParts[0].indexOf('=');
                                if (equal > 0) {
                                    lockingStrings.add(lockParts[0].substring(equal+1));
                                } else {
                                    lockingStrings.add(lockParts[0]);
                                }
                                if (lockParts.length > 1) {
                                    userStr = lockParts[1];
                                }
                            }
                        }
                    }
                }
                if (process) {
                    licenseCollection.add(new LicenseInfoImpl(feature, sn, validationInterval,
                            encryptionKey, lockingStrings, userStr,
                            entitlementId, actType, licOpt, passVer, isTSUR));
                }
            }
        }
        return licenseCollection;
    }
    
    /**
     * Returns an empty list when the file is not found, and otherwise the Reader overload's
     * result.
     */
    @Override
        public Collection<LicenseInfo> parseLicenseFile(final File licFile) {
        FileReader rdr = null;
        Collection<LicenseInfo> lics = new ArrayList<LicenseInfo>(0);
        try {
            rdr = new FileReader(licFile);
            lics = parseLicenseFile(rdr);
        } catch (final FileNotFoundException e) {
            // return default
        } finally {
            if (rdr != null) {
                try {
                    rdr.close();
                } catch (final IOException e) {
                    // NOOP :(
                }
            }
        }
        return lics;
    }
    
    /**
     * Finds a line starting, after optional spaces, with SERVER, a host name, a host ID made of
     * word characters, =, . or *, and an optional numeric port; SERVER myhost 0a1b2c3d 27000
     * matches. Matching is case-sensitive.
     */
    @Override
        public boolean containsServerLine(final String licLine) {
        // SERVER <hostname> <hostID> [<port>]
        return Pattern.compile("(\\n|^)\\s*SERVER\\s+\\S+\\s+[\\w=.*]+\\s*\\d*\\s*").matcher(licLine).find();
    }
    
    /**
     * True only if the text contains, separated by whitespace or backslashes, a date-shaped token
     * (two digits, three letters and four digits joined by dashes), then a user count starting
     * with 1-9, then 12 to 20 hex digits. A count of 0 or the word uncounted in that place does
     * not satisfy the pattern.
     */
    @Override
        public boolean hasCountedIncrementLine(final String licenseFileData) {
        final String regex = ".*[\\s\\\\]+"  // Leading
            + "\\d{2}-\\p{Alpha}{3}-\\d{4}"// Date
            + "[\\s\\\\]+([1-9]\\d*)"      // Counted number of users
            + "[\\s\\\\]+\\p{XDigit}{12,20}"
            + "[\\s\\\\]+.*"; // Stuff at the end

        return Pattern.compile(regex, Pattern.DOTALL).matcher(licenseFileData).matches();
    }
}
