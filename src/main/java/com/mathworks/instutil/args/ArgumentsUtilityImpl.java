package com.mathworks.instutil.args;

import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.InstUtilResourceBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Implementation of the arguments reader/writer.
 */
class ArgumentsUtilityImpl implements ArgumentsUtility {

    private Logger logger;
    private InstUtilResourceBundle res;

    ArgumentsUtilityImpl(final Logger logger,
                         final InstUtilResourceBundle res) {
        this.logger = logger;
        this.res = res;
    }

    /**
     * Writes the list of arguments to a file on disk. This method will
     * perform whatever file operations are necessary to write the file
     * if it doesn't exist, or overwrite the file if it does.
     *
     * @param args      List of program arguments.
     * @param directory the directory to write the arguments to.
     * @throws IOException - Thrown if there are any errors when writing the
     *                     arguments to the file.
     */
    @Override
    public void write(final List<String> args,
                      final String directory)
            throws IOException {

        // Only the outermost stream is closed. Closing it also closes the buffered and file
        // streams beneath it.
        ObjectOutputStream oos = null;
        try {
            // Create the arguments object
            Arguments inArgs = new Arguments();
            inArgs.setArgs(args);

            // Write the arguments object to disk
            FileOutputStream fos = new FileOutputStream(getFile(directory));
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            oos = new ObjectOutputStream(bos);
            oos.writeObject(inArgs);
        } finally {
            if (oos != null) {
                oos.close();
            }
        }
    }

    /**
     * Reads the list of arguments from a file on disk.  If the file does
     * not exist or is not readable, an empty list of arguments will
     * be returned.  The file is deleted after it has been read.
     *
     * @param directory the directory to read the arguments from.
     * @return List of program arguments.
     * @throws IOException - Thrown if there are any errors when reading the
     *                     arguments from the file.
     */
    @Override
    public List<String> read(final String directory)
            throws IOException, ClassNotFoundException, InterruptedException {

        // Init the list of arguments
        List<String> args = new ArrayList<String>();

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        File argFile = getFile(directory);

        // A missing or unreadable file is not an error. The caller gets an empty list back.
        if (argFile.isFile() && argFile.canRead()) {
            try {
                // Read the arguments from the file
                fis = new FileInputStream(argFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                ois = new ObjectInputStream(bis);
                Arguments inputArgs = (Arguments) ois.readObject();

                args.addAll(inputArgs.getArgs());
            } finally {
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    // A damaged header fails the object stream before it owns the file stream.
                    fis.close();
                }
                // The file is deleted even when reading or casting fails, so a damaged file is not
                // read again. The delete runs after the stream is closed.
                FileIO.deleteSingleFile(argFile, logger, res);
            }
        }

        return args;
    }

    /**
     * Adds a separator only when one is missing. For example, "/tmp" and "/tmp/" both give
     * "/tmp/args.tmp".
     */
    private File getFile(final String directory) {
        String argumentFilePath;
        if (directory.endsWith(File.separator)) {
            argumentFilePath = directory;
        } else {
            argumentFilePath = directory + File.separator;
        }
        return new File(argumentFilePath + "args.tmp");
    }
}
