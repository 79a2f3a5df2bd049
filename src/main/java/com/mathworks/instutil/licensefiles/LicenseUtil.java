package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.NativeUtility;
import com.mathworks.instutil.PlatformImpl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class LicenseUtil extends NativeUtility {
    
    public LicenseUtil(final String thisdir) throws JNIException {
        super(thisdir);
    }
    
    public String getUserLicensePath() {
        return nativeGetUserLicensePath();
    }
    
    public int getDaysUntilExpiration(final String defaultFeature) {
        return nativeGetExpireDays(defaultFeature);
    }
    
    /**
     * Returns the version of the user login name whose user locking string matches that specified. If no such version exists,
     * or if the string is incorrectly formed and no version matches the specified string, an empty string is returned.
     *
     * @param loginName              the name who logged in as
     * @param userLockingString the user locking string for which we want to find a matching user login name
     * @return Returns the matching user login name or an empty string
     */
    public static String getMatchingUserLoginNameForUserLockingString(String userLockingString, String loginName) {
        // Match user locking string
        String matchingName = "";
        if (userLockingString.length() != 0) {
            // On Windows, also check the upper- and lower-case forms of the login name.
            loginName = loginName.trim();
            try {
                if (getUserLockingString(loginName).equalsIgnoreCase(userLockingString)) {
                    matchingName = loginName;
                } else if (new PlatformImpl().isWindows()) {
                    if (getUserLockingString(loginName.toUpperCase()).equalsIgnoreCase(userLockingString)) {
                        matchingName = loginName.toUpperCase();
                    }
                    
                    if (getUserLockingString(loginName.toLowerCase()).equalsIgnoreCase(userLockingString)) {
                        matchingName = loginName.toLowerCase();
                    }                
                }
            } catch (NumberFormatException e) {
                // Leave match blank.
            }
        }
        return matchingName;
    }
    
    /**
     * Splits a license path on the platform path separator; entries with @ are skipped,
     * license-file names count only if they exist as files, and directories add their license
     * files.
     */
    public static ArrayList<File> getLicenseFilesFromPath(final String licFile) {
        ArrayList<File> lfs = new ArrayList<File>();
        if (licFile != null) {
            final String[] split = licFile.split(File.pathSeparator);
            for (final String curr_split : split) {
                if (!curr_split.contains("@")) {
                    if (isLicFile(curr_split)) {
                        File tmp = new File(curr_split);
                        if (tmp.isFile()) {
                            lfs.add(tmp);
                        }
                    } else {
                        // Empty entries from doubled separators are skipped.
                        if (curr_split.length() != 0) {
                            File toaddFiles = null;
                            
                            boolean isDir = false;
                            try {
                                toaddFiles = new File(curr_split);
                                isDir = toaddFiles.isDirectory();
                            } catch (Exception pass) {} // NOOP :(
                            
                            if (isDir) {
                                try {
                                    File[] tmp = toaddFiles.listFiles(new LicFileFilter());
                                    if (tmp != null && tmp.length > 0) {
                                        lfs.addAll(Arrays.asList(tmp));
                                    }
                                } catch (SecurityException pass) {} // NOOP :(
                            }
                        }
                    }
                }
            }
        }
        return lfs;
    }
    
    /**
     * Hex of each code point with no padding or separator, so "ab" gives "6162" and different
     * names can collide.
     */
    public static String getUserLockingString(String userName) {
    	userName = userName.trim();
        final StringBuilder llBuff = new StringBuilder("");
        // Indexing by char means a surrogate pair also emits its low surrogate after the full code
        // point.
        for(int i=0;i<userName.length();i++){
            llBuff.append(Integer.toHexString(userName.codePointAt(i)));
        }
        return llBuff.toString(); 
    }
    
    /**
     * Extension test ignores case only on Windows.
     */
    static boolean isLicFile(final String fileName) {
        final LicenseFileExt[] licFileExt = LicenseFileExt.values();
        for (LicenseFileExt curr_ext : licFileExt) {
            if (new PlatformImpl().isWindows()) {
                if (fileName.toLowerCase().endsWith(curr_ext.getExt())) {
                	return true;
                }
            } else {
                if (fileName.endsWith(curr_ext.getExt())) {
                	return true;
                }
            }
        }
        return false;
    }
    
    static class LicFileFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            boolean isLic =  LicenseUtil.isLicFile(name);
            if(isLic){
                // Extension alone is not enough; directories with license-like names are rejected.
                return new File(dir,name).isFile();
            }else{
                return isLic;
            }
        }
    }
    
    private static native String nativeGetUserLicensePath();
    private static native int nativeGetExpireDays(String defaultFeature);
    
}
