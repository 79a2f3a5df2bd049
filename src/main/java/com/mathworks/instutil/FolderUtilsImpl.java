/*
 * Implements FolderUtils with java.io.File calls; only mkdirAsRoot goes through the
 * SecurityOverride, passing mode "777". The parent methods share one rule, that only a root has no
 * parent: getParentFile throws NoParentException there, and canWriteToParent checks hasParent
 * before it calls getParent, which rests on getParentFile. The upward walks in
 * recursivelyOperateOnFileAndParents and getFirstExistingDirectory both stop at a root.
 */
package com.mathworks.instutil;

import java.io.File;

/**
 * Folder operations on the local file system. Paths are taken as absolute, so a relative file's
 * parent is found in the current folder.
 */
public class FolderUtilsImpl implements FolderUtils {
    private static final String DOWNLOAD_FOLDER_NAME = "Downloads";
    /**
     * The Unix mode given to folders made as root, the mode copyFile gives files, so this process
     * can write into them afterwards.
     */
    private static final String FOLDER_PERMISSIONS = "777";
    private final SecurityOverride securityOverride;

    public FolderUtilsImpl() {
        this(new FilePermissionsUtil(), new DefaultSecurityOverrideImpl());
    }

    /**
     * @param filePermissions not needed by the folder operations; folders get the file system's
     *                        default mode
     * @param securityOverride used by mkdirAsRoot
     */
    public FolderUtilsImpl(FilePermissions filePermissions, SecurityOverride securityOverride) {
        this.securityOverride = securityOverride;
    }

    @Override
    public void createParentIfNecessary(File file) {
        // Made absolute first, so a bare name such as "out.txt" gets the current folder as its
        // parent; mkdirs also creates any missing ancestors.
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * For example "  /tmp//a/ " is trimmed to "/tmp//a/", which File reduces to "/tmp/a" on Unix.
     */
    @Override
    public String scrub(String path) {
        // File drops redundant and trailing separators.
        return new File(path.trim()).getPath();
    }

    @Override
    public boolean isAbsolute(String path) {
        return new File(path).isAbsolute();
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    @Override
    public boolean canWriteToFolder(String folder) {
        final File file = new File(folder);
        // A writable plain file does not count, as it is not a directory.
        return file.isDirectory() && file.canWrite();
    }

    @Override
    public boolean mkdirs(String filePath) {
        return new File(filePath).mkdirs();
    }

    @Override
    public boolean mkdirAsRoot(String filePath) {
        return securityOverride.mkdirAsRoot(filePath, FOLDER_PERMISSIONS);
    }

    @Override
    public File getParentFile(File file) {
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent == null) {
            // Reached only for a root, such as "/" on Unix.
            throw new NoParentException(file);
        }
        return parent;
    }

    @Override
    public boolean hasParent(File file) {
        return file.getAbsoluteFile().getParentFile() != null;
    }

    @Override
    public boolean canWriteToParent(File file) {
        // hasParent is checked first so that getParent cannot throw for a root.
        return hasParent(file) && canWriteToFolder(getParent(file));
    }

    @Override
    public void recursivelyOperateOnFileAndParents(File file, File lastParentFolderForOperation, ParentFolderOperation operation) {
        // Both paths are made absolute so the equals check below compares like with like;
        // File.equals compares path strings, not the files they name.
        final File lastFolder = lastParentFolderForOperation.getAbsoluteFile();
        File current = file.getAbsoluteFile();
        // For file /a/b/c.txt and last folder /a this operates on /a/b/c.txt, /a/b and /a, then
        // returns. If the last folder is not an ancestor, the walk continues up to the folder just
        // below the root.
        while (hasParent(current)) {
            operation.execute(current);
            if (current.equals(lastFolder)) {
                return;
            }
            current = current.getParentFile();
        }
    }

    @Override
    public boolean firstExistingDirectoryExists(File folderPath) {
        return getFirstExistingDirectory(folderPath) != null;
    }

    @Override
    public File getFirstExistingDirectory(File preferredFolder) {
        File current = preferredFolder.getAbsoluteFile();
        // An existing plain file is passed over like a missing path; null comes back only when
        // even the root is not a directory.
        while (current != null && !current.isDirectory()) {
            current = current.getParentFile();
        }
        return current;
    }

    @Override
    public File getSearchPathForFileBrowser(File preferredFolder, File fallbackFolder) {
        final File firstExistingDirectory = getFirstExistingDirectory(preferredFolder);
        return firstExistingDirectory != null ? firstExistingDirectory : fallbackFolder;
    }

    @Override
    public String getParent(File file) {
        return getParentFile(file).getPath();
    }

    @Override
    public String getDownloadFolder() {
        // The path is built from user.home without checking that the folder exists.
        return new File(System.getProperty("user.home"), DOWNLOAD_FOLDER_NAME).getAbsolutePath();
    }
}
