package com.mathworks.instutil;

import java.io.File;

/**
 * Folder queries and folder creation.
 */
public interface FolderUtils {
    /**
     * Creates the file's parent folder, and its missing parents, when it does not exist.
     */
    void createParentIfNecessary(File file);

    /**
     * @return the path without surrounding white space, redundant separators or a trailing
     * separator.
     */
    String scrub(String path);

    boolean isAbsolute(String path);

    boolean exists(String path);

    /**
     * @return true if folder is an existing folder that can be written to.
     */
    boolean canWriteToFolder(String folder);

    boolean mkdirs(String filePath);

    /**
     * Creates the folder through the security override.
     */
    boolean mkdirAsRoot(String filePath);

    /**
     * @throws NoParentException if the file has no parent
     */
    File getParentFile(File file);

    boolean hasParent(File file);

    boolean canWriteToParent(File file);

    /**
     * Runs the operation on the file, then on each of its parents up to and including
     * lastParentFolderForOperation. A root folder, which has no parent, is never operated on.
     */
    void recursivelyOperateOnFileAndParents(File file, File lastParentFolderForOperation, ParentFolderOperation operation);

    boolean firstExistingDirectoryExists(File folderPath);

    /**
     * @return the folder itself, or its nearest parent, that exists as a directory; null if none.
     */
    File getFirstExistingDirectory(File preferredFolder);

    /**
     * @return the first existing directory of preferredFolder, or fallbackFolder if there is none.
     */
    File getSearchPathForFileBrowser(File preferredFolder, File fallbackFolder);

    /**
     * @throws NoParentException if the file has no parent
     */
    String getParent(File file);

    /**
     * @return the folder for downloads under the user's home folder.
     */
    String getDownloadFolder();
}
