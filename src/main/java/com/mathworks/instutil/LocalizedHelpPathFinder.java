package com.mathworks.instutil;

/**
 * Finds the file of a help file pattern for the current locale.
 */
public interface LocalizedHelpPathFinder {
    /**
     * @return true if the file for the current locale exists.
     */
    boolean localizedFileExists();

    /**
     * @return the absolute path of the file for the current locale.
     */
    String getAcceptedFilePath();
}
