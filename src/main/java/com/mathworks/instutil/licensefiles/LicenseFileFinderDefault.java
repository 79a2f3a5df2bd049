package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.Environment;
import com.mathworks.instutil.FolderUtilsImpl;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.MachineInfo;
import com.mathworks.instutil.PlatformImpl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class is the default implementation of the LicenseFileFinder interface
 */
public class LicenseFileFinderDefault implements LicenseFileFinder {

    private final String fMlRoot;
    private final String fLibPath;
    private final String fRel;
    private final Environment fEnv;
    /**
     * Matched as a suffix of a directory name, so any directory ending in "_licenses" is searched.
     */
    private final String SNU_LICENSE_DIR = "_licenses";

    /**
     * Public constructor to make an instance of the LicenseFileFinder
     *
     * @param root  the root of the matlab installation
     * @param rel   the release name we're looking for (e.g. R2008a)
     * @param env   the Environment we are interested in.  This parameter makes it possible to mock the interaction
     * with the user environment.
     */
    public LicenseFileFinderDefault(String root, String rel, Environment env) {
        this.fMlRoot = root;
        // The library path is derived as <root>/bin/<arch>. It is also used to load MachineInfo in
        // getUserLicenseFilesForAll.
        this.fLibPath = fMlRoot + File.separator + "bin" + File.separator + MachineInfo.getArch();
        this.fRel = rel;
        this.fEnv = env;
    }

    public LicenseFileFinderDefault(String root, String libpath, String rel, Environment env) {
        this.fMlRoot = root;
        this.fLibPath = libpath;
        this.fRel = rel;
        this.fEnv = env;
    }

    /* This implementation is set up to ignore immaterial exceptions so
     * as to be able to return whatever is found.
     */
    @Override
    public Collection<File> findCurrentLicenseFiles(LicenseLocationFactory factory) {
        // All three sources are gathered before merging. Each source returns an empty collection
        // rather than null when it finds nothing.
        Collection<File> userFiles = getUserLicenseFiles(factory);
        Collection<File> mdsFiles = getMachineLicenseFiles(factory);
        Collection<File> lmFiles = getLMLicenseFiles();

        // A LinkedHashSet drops duplicates while keeping first-seen order: user files first, then
        // machine files, then environment-variable files.
        Set<File> filesToReturn = new LinkedHashSet<File>(0);
        try {
            // Must test each collection to ensure prior exceptions
            // do not overrun an addAll causing an exception.
            if (userFiles.size() > 0) {
                filesToReturn.addAll(userFiles);
            }

            if (mdsFiles.size() > 0) {
                filesToReturn.addAll(mdsFiles);
            }

            if (lmFiles.size() > 0) {
                filesToReturn.addAll(lmFiles);
            }
        } catch (Exception ex) {
            // Unexpected exceptions are dropped such that whatever it found is returned.
        }

        return (filesToReturn);
    }

    /* This implementation is set up to ignore immaterial exceptions so
     * as to be able to return whatever is found.
     */
    @Override
    public Collection<File> findAllLicenseFiles(LicenseLocationFactory factory) {
        Collection<File> userFiles = getUserLicenseFilesForAll(factory);
        Collection<File> mdfFiles = getMachineLicenseFilesForAll(factory);
        Collection<File> lmFiles = getLMLicenseFiles();

        Set<File> filesToReturn = new LinkedHashSet<File>(0);
        try {
            // Must test each collection to ensure prior exceptions
            // do not overrun an addAll causing an exception.
            if (userFiles.size() > 0) filesToReturn.addAll(userFiles);
            if (mdfFiles.size() > 0) filesToReturn.addAll(mdfFiles);
            if (lmFiles.size() > 0) filesToReturn.addAll(lmFiles);
        } catch (Exception ex) {
            // Unexpected exceptions are dropped such that whatever it found
            // is returned in whatever condition it was found in.
        }
        return (filesToReturn);
    }

    /**
     * This method finds the license files in the user's license location.
     * The LicenseLocationFactory is used to build the location.
     *
     * @param factory the factory used to build the user license location
     * @return the license files found, or an empty collection
     */
    Collection<File> getUserLicenseFiles(LicenseLocationFactory factory) {
        LicenseFileLocation location = factory.getUserLicenseLocation(fLibPath, fRel, "");
        String userDir = location.getLicenseLocation();


        // Test to see if the directory exists
        File licDir = new File(userDir);

        // listFiles returns null for a missing directory or one that is not a directory. Both
        // cases give an empty list.
        File[] licFiles = licDir.listFiles(new LicenseUtil.LicFileFilter());
        if (licFiles != null && licFiles.length > 0) {
            return Arrays.asList(licFiles);
        }

        return new ArrayList<File>(0);
    }

    Collection<File> getUserLicenseFilesForAll(LicenseLocationFactory factory) {
        LicenseFileLocation location = factory.getUserLicenseLocation(fLibPath, fRel, "");
        String defaultDir = location.getLicenseLocation();

        Set<File> userFiles = new LinkedHashSet<File>();
        userFiles.addAll(getUserLicenseFiles(factory));

        // Walk the user's tree to find all licenses, splitting the location at the uname.
        String archStr = "";
        try {
            MachineInfo mi = new MachineInfo(fLibPath);
            archStr = mi.getUName();
        } catch (JNIException e) {
            e.printStackTrace();
            // Leave the archStr as an empty string
        }
        // archStr is used as a regular expression and its characters are not escaped. When it is
        // empty, splitting gives about one element per character, so the length check below skips
        // the extra search.
        final Pattern archPattern = Pattern.compile(archStr, Pattern.CASE_INSENSITIVE);
        String[] strs = archPattern.split(defaultDir);

        // The user directory is searched further only when the arch name occurs exactly once in
        // the default location, giving the text before it and the text after it.
        if (strs.length == 2) {
            userFiles.addAll(findFilesInUserDir(strs[0], strs[1], archStr));
        }

        return userFiles;
    }

    Collection<File> getMachineLicenseFiles(LicenseLocationFactory factory) {
        LicenseFileLocation location = factory.getMachineLicenseLocation(fMlRoot, fRel, "");
        String mdfDir = location.getLicenseLocation();

        try {
            File[] licFiles = new File(mdfDir).listFiles(new LicenseUtil.LicFileFilter());
            if (licFiles != null && licFiles.length > 0) {
                return Arrays.asList(licFiles);
            }
        } catch (SecurityException ex) {
            // Directories that cannot be listed are skipped.
        }
        return new ArrayList<File>(0);
    }

    Collection<File> getMachineLicenseFilesForAll(LicenseLocationFactory factory) {
        Set<File> mdfFiles = new LinkedHashSet<File>();

        // The licenses of this matlabroot
        mdfFiles.addAll(getMachineLicenseFiles(factory));

        // Follow PATH to find other MATLAB installations and check their licenses
        String path = fEnv.getenv("PATH");
        // With no PATH set, only the current root's machine licenses are returned.
        if (path == null) return mdfFiles;

        String[] paths = path.split(File.pathSeparator);
        for (String p : paths) {
            // Every entry on the PATH must be a directory
            File entry = new File(p);
            if (!entry.isDirectory()) {
                continue;
            }
            // ML_ROOT candidate entry must be matlab command and MDF library
            final String[] fq = getFileNamesToTest(p);
            File mlCanidate = new File(fq[0]);
            File mdfCandidate = new File(fq[1]);
            // A PATH entry counts as a MATLAB bin directory only if both the launcher and the
            // native library exist under it. The license location is then built from that
            // directory's parent.
            if (mlCanidate.exists() && mdfCandidate.exists()) {
                entry = new File(p);
                FolderUtilsImpl fi = new FolderUtilsImpl();
                if (fi.hasParent(entry)) {
                    String parentOfMlRoot = fi.getParent(entry);

                    LicenseFileLocation altLocation = factory.getMachineLicenseLocation(parentOfMlRoot, fRel, "");
                    String licLocation = altLocation.getLicenseLocation();

                    // IF SOMETHING IS FOUND, ADD IT
                    try {
                        File[] licFiles = new File(licLocation).listFiles(new LicenseUtil.LicFileFilter());
                        if (licFiles != null && licFiles.length > 0) {
                            List<File> foundFiles = Arrays.asList(licFiles);
                            try {
                                mdfFiles.addAll(foundFiles);
                            } catch (Exception ex) {
                                // Unexpected exceptions are dropped.
                            }
                        }
                    } catch (SecurityException ex) {
                        // Directories that cannot be listed are skipped.
                    }
                }
            }
        }

        return mdfFiles;
    }

    Collection<File> getLMLicenseFiles() {

        // License files named by the LM_LICENSE_FILE and MLM_LICENSE_FILE
        // environment variables.
        String lmFileVar = fEnv.getenv("LM_LICENSE_FILE");
        String mwFileVar = fEnv.getenv("MLM_LICENSE_FILE");

        // The lists from both variables are merged into one ordered set, so a file named by both
        // appears only once.
        ArrayList<File> lmLicenses = LicenseUtil.getLicenseFilesFromPath(lmFileVar);
        ArrayList<File> mwLicenses = LicenseUtil.getLicenseFilesFromPath(mwFileVar);

		Set<File> lmFiles = new LinkedHashSet<File>(0);
		try {
            // Two checks here to prevent unseen exceptions from causing addAll() to fail.
			if (lmLicenses.size() > 0) lmFiles.addAll(lmLicenses);
			if (mwLicenses.size() > 0) lmFiles.addAll(mwLicenses);
		} catch (Exception ex) {
			// Unexpected exceptions are dropped such that whatever it found
			// is returned in whatever condition it was found in.
		}
        return lmFiles;
    }

    /*---------------------- Private Helper Methods ------------------------------*/

    private class DirFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File file, String s) {
            return isLicDir(s);
        }
    }

    private boolean isLicDir(String aStr) {
        return aStr.endsWith(SNU_LICENSE_DIR);
    }

    private Collection<File> findFilesInUserDir(String start,
                                                String searchTail,
                                                String searchStr) {

        ArrayList<File> mlFiles = new ArrayList<File>();
        // lastIndexOf returns -1 when the tail has no separator, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        final int tailEnd = searchTail.lastIndexOf(File.separator);
        // The last path element of the tail is dropped. For example, "/R2008a/licenses" becomes
        // "R2008a" after the leading separator is stripped below.
        String partialRest = searchTail.substring(0, tailEnd);
        if (partialRest.startsWith(File.separator)) {
            partialRest = partialRest.substring(1);
        }

        // Rebuilds the path with the arch name that split removed. Its subdirectories ending in
        // "_licenses" are then scanned.
        String startPath = start + searchStr + File.separator + partialRest;
        final File dir = new File(startPath);

        File[] dirsToCheck = dir.listFiles(new DirFileFilter());
        if (dirsToCheck == null || dirsToCheck.length <= 0) {
            return mlFiles;
        }

        // Check each license directory for license files
        for (File subdir : dirsToCheck) {
            if (subdir == null || !subdir.isDirectory()) {
                continue;
            }

            try {
                File[] foundLics = subdir.listFiles(new LicenseUtil.LicFileFilter());
                if (foundLics == null || foundLics.length <= 0) {
                    continue;
                }
                mlFiles.addAll(Arrays.asList(foundLics));
            } catch (SecurityException ex) {
                // Directories that cannot be listed are skipped.
            }
        }
        return mlFiles;
    }

    private String[] getFileNamesToTest(String p) {
        // Element 0 is the launcher path and element 1 is the native library under <p>/<arch>. The
        // file names depend on the platform.
        final String[] mlFq = {"", ""};
        final String arch = MachineInfo.getArch();
        final PlatformImpl platform = new PlatformImpl();

        if (platform.isWindows()) {
            mlFq[0] = p + File.separator + "matlab.exe";
            mlFq[1] = p + File.separator + arch + File.separator + "instutil.dll";
        } else if (platform.isMac()) {
            mlFq[0] = p + File.separator + "matlab";
            mlFq[1] = p + File.separator + arch + File.separator + "libinstutil.jnilib";
        } else {
            mlFq[0] = p + File.separator + "matlab";
            mlFq[1] = p + File.separator + arch + File.separator + "libinstutil.so";
        }

        return mlFq;
    }
}
