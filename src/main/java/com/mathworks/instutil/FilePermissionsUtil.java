package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

/**
 * File permissions through the Java file API; no native library is needed.
 */
public class FilePermissionsUtil implements FilePermissions {
    /**
     * Octal 0200, the owner's write bit of a Unix mode.
     */
    private static final int OWNER_WRITE_BIT = 0200;

    @Override
    public void setFileWritable(File file, boolean writable) {
        // The false argument applies the change to all users, not only the owner; the result of
        // setWritable is not returned.
        file.setWritable(writable, false);
    }

    @Override
    public boolean allowOtherUserUpdate(File path, String language) {
        // The language argument is not used; the path becomes writable for every user.
        return path.setWritable(true, false);
    }

    /**
     * Access control lists need the Windows native library, so this always answers false.
     */
    @Override
    public boolean allowTrusteeTypeUpdate(File path, TrusteeType trusteeType, String language, long accessMask) {
        return false;
    }

    @Override
    public void setFilePermissions(String absolutePath, int mode) throws IOException {
        final Path path = Paths.get(absolutePath);
        try {
            // An IOException from the POSIX call is passed on; only an unsupported file system
            // takes the fallback.
            Files.setPosixFilePermissions(path, toPosixFilePermissions(mode));
        } catch (UnsupportedOperationException e) {
            // Not a POSIX file system (Windows): only the owner's write bit has a counterpart.
            path.toFile().setWritable((mode & OWNER_WRITE_BIT) != 0);
        }
    }

    // PosixFilePermission lists owner, group and others read/write/execute in the order of the mode
    // bits, from 0400 down to 0001.
    private static Set<PosixFilePermission> toPosixFilePermissions(int mode) {
        final Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission permission : PosixFilePermission.values()) {
            // Each step shifts one bit lower. For example, mode 0754 gives owner read, write and
            // execute, group read and execute, and others read. Bits above 0777 are ignored.
            if ((mode & (0400 >> permission.ordinal())) != 0) {
                permissions.add(permission);
            }
        }
        return permissions;
    }
}
