package com.mathworks.instutil;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * Fills {0} of a file name pattern with the current locale, for example "Help_{0}.properties"
 * gives "Help_ja_JP.properties" in a Japanese locale.
 */
public class LocalizedHelpPathFinderImpl implements LocalizedHelpPathFinder {
    private final File localizedFile;

    public LocalizedHelpPathFinderImpl(String fileNamePattern, String baseDirectory) {
        // The locale is read once, here, so later locale changes are not seen. A quote in the
        // pattern must be doubled to appear as written.
        final String localizedName = new MessageFormat(fileNamePattern).format(new Object[]{Locale.getDefault().toString()});
        // A null baseDirectory leaves the name relative to the current folder.
        this.localizedFile = new File(baseDirectory, localizedName);
    }

    @Override
    public boolean localizedFileExists() {
        // A folder of that name does not count.
        return localizedFile.isFile();
    }

    @Override
    public String getAcceptedFilePath() {
        return localizedFile.getAbsolutePath();
    }
}
