package com.mathworks.instutil.args;

import java.io.IOException;
import java.util.List;

/**
 * Utility that writes and reads from disk a list of strings representing
 * program arguments.
 */
public interface ArgumentsUtility {
    /**
     * Writes the list of arguments to a file on disk. This method will
     * perform whatever file operations are necessary to write the file
     * if it doesn't exist, or overwrite the file if it does.
     *
     * @param args      List of program arguments.
     * @param directory the directory to write the arguments to.
     * @throws IOException Thrown if there are any errors when writing the
     *                     arguments to the file.
     */
    void write(List<String> args, String directory)
            throws IOException;

    /**
     * Reads the list of arguments from a file on disk.  If the file does
     * not exist or is not readable, an empty list of arguments will
     * be returned.  The file is deleted after it has been read.
     *
     * @param directory the directory to read the arguments from.
     * @return List of program arguments.
     * @throws IOException Thrown if there are any errors when reading the
     *                     arguments from the file.
     */
    List<String> read(String directory)
            throws IOException, ClassNotFoundException, InterruptedException;
}
