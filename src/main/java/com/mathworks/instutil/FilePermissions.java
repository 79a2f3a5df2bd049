package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;

/**
 * Platform-specific permission changes applied to installed files and folders.
 */
public interface FilePermissions {
    /**
     * Sets a file's writable access for all users
     * @param file a File to set writable permissions on
     * @param writable a boolean to set all file permissions
     */
    void setFileWritable(File file, boolean writable) throws JNIException;

    /**
     * Allows any other user to update the given path.
     *
     * @param path the path to update
     * @param language the system language
     * @return true if successful, false otherwise
     */
    boolean allowOtherUserUpdate(File path, String language);

    /**
     * Allows trustee to update the given path.
     *
     * @param path the path to update
     * @param trusteeType the type of trustee to update
     * @param language the system language
     * @param accessMask the desired access mask
     * @return true if successful, false otherwise
     */
    boolean allowTrusteeTypeUpdate(File path, TrusteeType trusteeType, String language, long accessMask);

    /**
     * Applies the given mode, for example 0777 from FileIO.copyFile, to the file at absolutePath.
     */
    void setFilePermissions(String absolutePath, int mode) throws IOException;
}
