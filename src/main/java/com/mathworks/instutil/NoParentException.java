package com.mathworks.instutil;

import java.io.File;

/**
 * Thrown when a given file has no parent.
 */
final class NoParentException extends RuntimeException {
    NoParentException(final File file) {
        // Reports the absolute path so the message identifies the file even if it was given as a
        // relative path.
        super("The file " + file.getAbsolutePath() + " has no parent.");
    }
}
