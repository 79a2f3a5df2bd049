package com.mathworks.instutil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Local file operations.
 */
public interface IO {
    void createSymLink(String src, String destination) throws IOException;

    /**
     * Writes the stream to dst, then sets its modification time (0 leaves it unchanged) and mode.
     *
     * @return number of bytes written
     */
    long createFileFromStream(InputStream in, File dst, long modifiedTimeStamp, int mode, IOObserver... observers) throws IOException, InterruptedException;

    <T extends Collection<String>> T readLinesFromFile(File file, T lines) throws IOException;

    /**
     * @return number of bytes written, or -1 when nothing was copied
     */
    long copyFile(File source, File destination, IOObserver... observers) throws IOException;

    void deleteFile(File file);

    void copyDirectory(File srcDir, File destDir) throws IOException;

    void deleteDirectory(File file) throws IOException;

    String readFileToString(File file) throws IOException;

    void writeStringToFile(String data, File file, long modifiedTimeStamp, int mode, IOObserver... observers) throws IOException, InterruptedException;

    /**
     * With append true, data is added after the file's existing content.
     */
    void writeStringToFile(String data, File file, long modifiedTimeStamp, int mode, boolean append, IOObserver... observers) throws IOException, InterruptedException;

    boolean isDirectory(File file);

    boolean isFile(File file);

    /**
     * These folder methods have the same signatures as in FolderUtils.
     */
    String scrub(String path);

    boolean isAbsolute(String path);

    boolean exists(String path);

    boolean canWriteToFolder(String folder);

    boolean mkdirs(String filePath);

    void createParentIfNecessary(File file);

    boolean mkdirAsRoot(String filePath);

    File getParentFile(File file);

    boolean hasParent(File file);

    boolean canWriteToParent(File file);

    /**
     * Deletes the file, then each of its parents up to and including topmostFolderToDelete;
     * folders that are not empty stay.
     */
    void recursivelyDeleteFileAndParents(File file, File topmostFolderToDelete);

    File[] listFiles(File directory, FilenameFilter filter);

    /**
     * fileFilter chooses the files returned; dirFilter chooses the subfolders searched.
     */
    Collection<File> recursiveListFiles(File directory, IOFileFilter fileFilter, IOFileFilter dirFilter);

    void recursivelyOperateOnFileAndParents(File file, File lastParentFolderForOperation, ParentFolderOperation operation);

    boolean firstExistingDirectoryExists(File folderPath);

    File getFirstExistingDirectory(File preferredFolder);

    File getSearchPathForFileBrowser(File preferredFolder, File fallbackFolder);

    String getParent(File destinationFile);

    boolean cpFileAsRoot(String source, String destination);

    String getResourceFromFile(URL uri) throws IOException;

    /**
     * Appends the message, with time, URL and the host's IP address, to mw_download_error.log in
     * the temporary folder.
     */
    void logDownloadError(URL url, String message);

    String getDownloadFolder();
}
