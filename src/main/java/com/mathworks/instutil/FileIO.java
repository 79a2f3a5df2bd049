/*
 * Implements the IO file operations: copying, writing and deleting files and folders, listing,
 * symbolic links, and an append-only download error log. Writes funnel through
 * createFileFromStream, which ensures the parent folder exists, copies the stream in 1 MB channel
 * transfers while updating observers, and then sets the timestamp and permission mode. Folder
 * queries and folder creation are delegated to a FolderUtilsImpl built from the same permissions
 * and security override, and root copying goes to the security override. Deletes retry once after
 * 100 ms.
 */
package com.mathworks.instutil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

public class FileIO implements IO {
    /**
     * 1 MB; the transfer loop also uses this size as its stop test, ending after the first
     * transfer that is shorter.
     */
    private static final long DEFAULT_BUFFER_SIZE = 1048576L;
    /**
     * Returned by listFiles instead of null, so callers can iterate without a null check.
     */
    private static final File[] EMPTY_FILE_ARRAY = {};
    private final FilePermissions filePermissions;
    private final SecurityOverride securityOverride;
    private final FolderUtils folderUtils;

    /**
     * Defaults to a SecurityOverride whose root operations are no-ops that report success.
     */
    public FileIO(String libraryName, FilePermissions p) throws JNIException {
        this(libraryName, p, new DefaultSecurityOverrideImpl());
    }

    public FileIO(String libraryName, FilePermissions p, SecurityOverride securityOverride) throws JNIException {
        this(p, securityOverride);
        // Loads the named native library once the fields are set; a failure surfaces as
        // JNIException from this constructor.
        NativeUtility.loadNativeLibrary(libraryName);
    }

    public FileIO(FilePermissions p) {
        this(p, new DefaultSecurityOverrideImpl());
    }

    public FileIO(FilePermissions p, SecurityOverride securityOverride) {
        this.filePermissions = p;
        this.securityOverride = securityOverride;
        this.folderUtils = new FolderUtilsImpl(p, securityOverride);
    }

    /**
     * Copies a single file from source to destination.
     *
     * @param source      a File to copy from
     * @param destination File to copy to
     * @return number of bytes written to file
     */
    public static long copySingleFile(File source, File destination) {
        // Builds a fresh FileIO with default permissions and security override on each call; an
        // IOException yields -1, the same value copyFile returns when it copies nothing.
        try {
            FileIO fileIO = new FileIO(new FilePermissionsUtil());
            return fileIO.copyFile(source, destination);

        } catch (IOException e) {
            return -1L;
        }
    }

    public static boolean deleteSingleFile(File file, Logger logger, InstUtilResourceBundle messages) throws InterruptedException {
        //Log an error message if we are unable to delete the file, then retry once after a short wait.
        if (file.exists()) {
            if (!file.delete()) {
                String filePath = file.getAbsolutePath();
                Object[] args = { filePath };
                // The messages are looked up in the bundle and formatted with the absolute path as
                // argument {0}.
                String formatThis = messages.getString("log.delete.first");
                String formattedMsg = new MessageFormat(formatThis).format(args);
                logger.log(Level.SEVERE, formattedMsg);
                // If the thread is interrupted during this wait, InterruptedException reaches the
                // caller and no second attempt is made.
                Thread.sleep(100L);
                if (!file.delete()) {
                    formatThis = messages.getString("log.delete.second");
                    formattedMsg = new MessageFormat(formatThis).format(args);
                    logger.log(Level.SEVERE, formattedMsg);
                    return false;
                }
            }
        }
        // A missing file counts as success, as does a delete that succeeds on either attempt.
        return true;
    }

    @Override
    public void createSymLink(String src, String destination) throws IOException {
        final File destinationFile = new File(destination);
        createParentIfNecessary(destinationFile);

        // On Windows the link is emulated by a copy: src is resolved against the destination's
        // parent folder, and a copy of zero or fewer bytes counts as failure, so an empty source
        // file also throws.
        if ((new PlatformImpl()).isWindows()) {
            String destinationPath = getParent(destinationFile);
            File sourceFile = new File(destinationPath, src);
            long bytesWritten = copySingleFile(sourceFile, destinationFile);

            if (bytesWritten <= 0) {
                throw new IOException("Error copying file " + sourceFile.getAbsolutePath() + " to " + destination);
            }

            return;
        }

        // Any existing non-folder entry at the destination is deleted before the native link call;
        // folders are left in place.
        if (!destinationFile.isDirectory()) {
            deleteFile(destinationFile);
        }

        nativeCreateSymLink(src, destination);
    }

    @Override
    public long createFileFromStream(InputStream in, File dst, long modifiedTimeStamp, int mode, IOObserver... observers) throws IOException, InterruptedException {
        return this.createFileFromStream(in, dst, modifiedTimeStamp, mode, false, observers);
    }

    private long createFileFromStream(InputStream in, File dst, long modifiedTimeStamp, int mode, boolean append, IOObserver... observers) throws IOException, InterruptedException {
        enforceMaxPathLength();
        folderUtils.createParentIfNecessary(dst);
        // Makes an existing destination writable before it is overwritten; for a file that does
        // not exist yet, setWritable just returns false.
        dst.setWritable(true);
        long result = copyToFileFromStream(in, dst, append, observers);
        // Timestamp and mode are applied after the content is written, because writing would
        // otherwise update the modification time.
        setModificationTime(dst, modifiedTimeStamp);
        this.filePermissions.setFilePermissions(dst.getAbsolutePath(), mode);
        return result;
    }


    /**
     * Read the lines from the given file into the given Collection
     *
     * @param file   the file to read
     * @param lines  the Collection to read the lines into
     * @param <T>    the type of the Collection
     * @return lines read into the given Collection
     * @throws java.io.IOException in case of an I/O error
     */
    @Override public <T extends Collection<String>> T readLinesFromFile(File file, T lines) throws IOException {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            // FileReader decodes with the platform default charset; lines are added to the
            // caller's collection, so its existing entries stay.
            List<String> lineList = IOUtils.readLines(fileReader);
            for (Object line : lineList) {
                lines.add(line.toString());
            }
        } finally {
            IOUtils.closeQuietly(fileReader);
        }
        return lines;
    }

    @Override
    public long copyFile(File source, File destination, IOObserver... observers) throws IOException {
        long bytesWritten = -1L;
        // Returns -1 without copying when source and destination are the same File or the source
        // is not a regular file.
        if (!source.equals(destination) && source.isFile()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(source);
                // Octal 777 (decimal 511) grants read, write and execute to everyone; the source's
                // last-modified time is carried over.
                bytesWritten = createFileFromStream(inputStream, destination, source.lastModified(), Integer.parseInt("777", 8), observers);
            } catch (InterruptedException e) {
                // An interrupted copy is reported as -1 rather than thrown.
                return -1L;
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }

        return bytesWritten;
    }

    @Override
    public void deleteFile(File file) {
        boolean retry = true;
        tryToDeleteFile(file, retry);
    }

    // If the deletion fails, wait a short while and try once more.
    private void tryToDeleteFile(File file, boolean retry) {
        // Directories are removed with File.delete, which fails on non-empty ones; other paths go
        // through forceDelete, where a missing file is not treated as a failure.
        boolean failed = false;
        if (file.isDirectory()) {
            boolean wasDeleted = file.delete();
            if (!wasDeleted) {
                failed = true;
            }
        } else {
            try {
                forceDelete(file);
            } catch (FileNotFoundException ignored) {
                // File was already deleted
            } catch (IOException ignored) {
                failed = true;
            }
        }
        // The recursion is at most two deep: the retry passes false, so a second failure is
        // dropped without notice.
        if (retry && failed) {
            waitFor100ms();
            boolean cantRetry = false;
            tryToDeleteFile(file, cantRetry);
        }
    }

    /**
     * The interrupt is swallowed, so the retry still runs after a shortened wait.
     */
    private static void waitFor100ms() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
            // do nothing
        }
    }

    private void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is checked before the delete so a failure can be told apart: a missing
            // file throws FileNotFoundException, an existing one throws IOException.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent){
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    @Override
    public void copyDirectory(File srcDir, File destDir) throws IOException {
        // Clears any existing destination first, so files that exist only in the old copy do not
        // survive; true preserves file dates.
        deleteDirectory(destDir);
        FileUtils.copyDirectory(srcDir, destDir, true);
    }

    @Override
    public void deleteDirectory(File file) throws IOException {
        try {
            // cleanDirectory empties the folder so it can then be deleted; its
            // IllegalArgumentException for a missing path or a non-folder is ignored below.
            FileUtils.cleanDirectory(file);
            deleteFile(file);
        }
        catch (IllegalArgumentException iae) {
            // file does not exist
        }
    }

    @Override
    // NOTE: Should be used only for small strings!
    public String readFileToString(File file) throws IOException {
        return FileUtils.readFileToString(file);
    }

    @Override
    // NOTE: Should be used only for small strings!
    public void writeStringToFile(String data, File file, long modifiedTimeStamp, int mode, IOObserver... observers) throws IOException, InterruptedException {
        writeStringToFile(data, file, modifiedTimeStamp, mode, false, observers);
    }

    @Override
    // NOTE: Should be used only for small strings!
    public void writeStringToFile(String data, File file, long modifiedTimeStamp, int mode, boolean append, IOObserver... observers) throws IOException, InterruptedException {
        // getBytes encodes with the platform default charset.
        InputStream in = new ByteArrayInputStream(data.getBytes());
        createFileFromStream(in, file, modifiedTimeStamp, mode, append, observers);
    }


    @Override
    public boolean isDirectory(File file) {
        return file.isDirectory();
    }

    @Override
    public boolean isFile(File file) {
        return file.isFile();
    }

    @Override
    public String scrub(String path) {
        return this.folderUtils.scrub(path);
    }

    @Override
    public boolean isAbsolute(String path) {
        return this.folderUtils.isAbsolute(path);
    }

    @Override
    public boolean exists(String path) {
        return this.folderUtils.exists(path);
    }

    @Override
    public boolean canWriteToFolder(String folder) {
        return this.folderUtils.canWriteToFolder(folder);
    }

    @Override
    public boolean mkdirs(String filePath) {
        return this.folderUtils.mkdirs(filePath);
    }

    @Override
    public void createParentIfNecessary(File file) {
        this.folderUtils.createParentIfNecessary(file);
    }

    @Override
    public boolean mkdirAsRoot(String filePath) {
        return this.folderUtils.mkdirAsRoot(filePath);
    }

    @Override
    public File getParentFile(File file){ return this.folderUtils.getParentFile(file);}

    @Override
    public boolean hasParent(File file){ return this.folderUtils.hasParent(file);}

    @Override
    public boolean canWriteToParent(File file) { return this.folderUtils.canWriteToParent(file);}

    @Override
    public void recursivelyDeleteFileAndParents(File file, File topmostFolderToDelete) {
        // The operation handed to FolderUtils deletes each folder it is given through deleteFile,
        // so each gets the single retry.
        final ParentFolderOperation operation = new ParentFolderOperation() {
            @Override
            public void execute(File folder) {
                FileIO.this.deleteFile(folder);
            }
        };
        recursivelyOperateOnFileAndParents(file, topmostFolderToDelete, operation);
    }

    /**
     * This method may initiate blocking communication with the file system.
     */
    @Override
    public File[] listFiles(File directory, FilenameFilter filter) {
        // File.listFiles returns null when the path is not a folder or cannot be read.
        File[] files = directory.listFiles(filter);
        if (files != null) {
            return files;
        }
        return EMPTY_FILE_ARRAY;
    }

    @Override
    public Collection<File> recursiveListFiles(File directory, IOFileFilter fileFilter, IOFileFilter dirFilter) {
        try {
            return FileUtils.listFiles(directory, fileFilter, dirFilter);
        } catch (IllegalArgumentException e) {
            // The given file is no longer a valid directory. Return an empty list instead.
            return new ArrayList<File>();
        }
    }

    @Override
    public void recursivelyOperateOnFileAndParents(File file, File lastParentFolderForOperation, ParentFolderOperation operation) {
        this.folderUtils.recursivelyOperateOnFileAndParents(file, lastParentFolderForOperation, operation);
    }

    @Override
    public boolean firstExistingDirectoryExists(File folderPath) {
        return this.folderUtils.firstExistingDirectoryExists(folderPath);
    }

    @Override
    public File getFirstExistingDirectory(File preferredFolder) {
        return folderUtils.getFirstExistingDirectory(preferredFolder);
    }

    @Override
    public File getSearchPathForFileBrowser(File preferredFolder, File fallbackFolder){
        return this.folderUtils.getSearchPathForFileBrowser(preferredFolder, fallbackFolder);
    }

    @Override
    public String getParent(File destinationFile){
        return this.folderUtils.getParent(destinationFile);
    }

    @Override
    public boolean cpFileAsRoot(String source, String destination) {
        return this.securityOverride.cpFileAsRoot(source, destination);
    }

    @Override
    public String getResourceFromFile(URL uri) throws IOException {
        // try-with-resources closes the content stream; the cast requires getContent to return an
        // InputStream, otherwise ClassCastException is thrown.
        try (InputStream content = (InputStream) uri.getContent()) {
            return IOUtils.toString(content);
        }
    }

    private void enforceMaxPathLength() {
    }

    private static long copyToFileFromStream(InputStream in, File dst, boolean append, IOObserver... observers) throws IOException, InterruptedException {
        long positionInDestinationFile = 0;
        FileOutputStream fileOutputStream = null;
        FileChannel destChannel = null;
        try {
            fileOutputStream = new FileOutputStream(dst, append);
            destChannel = fileOutputStream.getChannel();
            final ReadableByteChannel srcChannel = Channels.newChannel(in);

            if (append) {
                // Start writing at the end of the file
                positionInDestinationFile = dst.length();
            }
            // Starting at the buffer size forces one pass, and the loop ends at the first transfer
            // shorter than 1 MB: 2.5 MB takes 1 MB, 1 MB and 0.5 MB, while exactly 2 MB takes a
            // third transfer of 0.
            long bytesRead = DEFAULT_BUFFER_SIZE;
            while (bytesRead == DEFAULT_BUFFER_SIZE){
                bytesRead = destChannel.transferFrom(srcChannel, positionInDestinationFile, DEFAULT_BUFFER_SIZE);
                positionInDestinationFile += bytesRead;
                // Observers receive each transfer size, including a final zero; the boolean result
                // is not used here.
                IOUtil.updateObservers(bytesRead, observers);
            }
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
            IOUtil.closeQuietly(destChannel);
        }
        return positionInDestinationFile;
    }

    private static void setModificationTime(File file, long modifiedTimeStamp) {
        // Zero means there is no timestamp to apply, so the time set by the write is kept.
        if (modifiedTimeStamp != 0L) {
            file.setLastModified(modifiedTimeStamp);
        }
    }

    private static native void nativeCreateSymLink(String src, String destination) throws IOException;

    @Override public void logDownloadError(URL url, String message) {
        // Entries accumulate in mw_download_error.log in the JVM temp folder, opened for
        // appending.
        File logFile = new File(new File(System.getProperty("java.io.tmpdir")), "mw_download_error.log");

        ByteArrayInputStream msgStream = null;
        ReadableByteChannel readChannel = null;

        FileOutputStream logStream = null;
        FileChannel logChannel = null;
        try {
            // The host lookup runs first; if it fails with UnknownHostException, which is an
            // IOException, no entry is written.
            String ip = InetAddress.getByName(url.getHost()).getHostAddress();
            // Each entry is the date prefix, the message, then the URL and the resolved IP in
            // parentheses, ending with the platform line separator.
            DateFormat dateFormat = new SimpleDateFormat("[MM/dd/yyyy-HH:mm:ss]: ");
            message = dateFormat.format(new Date()) + message + " (" + url.toString() + ")(" + ip + ")" + System.getProperty("line.separator");

            msgStream = new ByteArrayInputStream(message.getBytes());
            readChannel = Channels.newChannel(msgStream);

            logStream = new FileOutputStream(logFile, true);
            logChannel = logStream.getChannel();

            // The count passed is the byte length, which is larger than the character count when
            // a message has multibyte characters.
            logChannel.transferFrom(readChannel, logFile.length(), message.getBytes().length);

        } catch (IOException io) {
            // I/O failures while logging are swallowed rather than thrown to the caller.
            return;
        } finally {
            IOUtil.closeQuietly(msgStream);
            IOUtil.closeQuietly(readChannel);

            IOUtil.closeQuietly(logStream);
            IOUtil.closeQuietly(logChannel);
        }
    }

    @Override
    public String getDownloadFolder() {
        return folderUtils.getDownloadFolder();
    }

}
