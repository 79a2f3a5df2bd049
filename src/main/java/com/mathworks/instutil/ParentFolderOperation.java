package com.mathworks.instutil;

import java.io.File;

/**
 * Operation wrapper for something that requires a parent folder.
 */
public interface ParentFolderOperation {
    /**
     * Executes an operation on a file inside a parent folder.
     * @param file A file inside a parent folder. Must be non-null and have a non-null parent.
     */
    void execute(File file);
}
