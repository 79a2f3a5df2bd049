/*
 * Works on a temporary folder. FileIO writes files with a given modification time and octal POSIX
 * mode, then reads, appends, copies files and folders, lists, and deletes. The tests also cover
 * the parent-path queries, the retry-then-log behaviour of deleteSingleFile, and the download
 * error log. The permission checks need a file system with POSIX attributes.
 */
package com.mathworks.instutil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.io.filefilter.TrueFileFilter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FileIOTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final FileIO io = new FileIO(new FilePermissionsUtil());

    @Test
    public void writesCopiesReadsListsAndDeletesFiles() throws Exception {
        final File root = temp.getRoot();
        final File lines = new File(root, "a/b/lines.txt");
        // The call returns the 6 bytes of x\ny\nz\n and creates the missing folders a and b; the
        // octal mode 0640 reads back as rw-r-----.
        assertEquals(6, io.createFileFromStream(new ByteArrayInputStream("x\ny\nz\n".getBytes()), lines, 1500000000000L, 0640));
        assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(lines.toPath())));
        assertEquals(1500000000000L, lines.lastModified());
        assertEquals(Arrays.asList("x", "y", "z"), io.readLinesFromFile(lines, new ArrayList<String>()));
        final File text = new File(root, "a/text.txt");
        io.writeStringToFile("hello", text, 0, 0600);
        // The trailing true appends to the file instead of replacing it, which gives hello world.
        io.writeStringToFile(" world", text, 0, 0600, true);
        assertEquals("hello world", io.readFileToString(text));
        // Reading through a file URL gives the same text as reading the file directly.
        assertEquals("hello world", io.getResourceFromFile(text.toURI().toURL()));

        final long[] told = {0};
        final File copy = new File(root, "c/copy.txt");
        // The observer's totals for the copy must add up to the 6 bytes the copy returns.
        assertEquals(6, io.copyFile(lines, copy, bytes -> {
            told[0] += bytes;
            return false;
        }));
        assertEquals(6, told[0]);
        // The copy does not take the source's rw-r----- mode, since rwxrwxrwx is expected, but it
        // does take the source's modification time.
        assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(copy.toPath())));
        assertEquals(lines.lastModified(), copy.lastModified());

        final File folderCopy = new File(root, "new/d");
        io.copyDirectory(new File(root, "a"), folderCopy);
        assertEquals("hello world", io.readFileToString(new File(folderCopy, "text.txt")));
        assertEquals(1, io.listFiles(folderCopy, (dir, name) -> name.endsWith(".txt")).length);
        assertEquals(2, io.recursiveListFiles(folderCopy, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE).size());

        io.deleteFile(copy);
        assertFalse(copy.exists());
        io.deleteDirectory(folderCopy);
        assertFalse(folderCopy.exists());
    }

    @Test
    public void deletesAFileWithItsEmptyParentsUpToTheFolderNamed() throws Exception {
        final File top = temp.newFolder("top");
        final File file = new File(top, "x/y/f.txt");
        io.writeStringToFile("f", file, 0, 0644);
        // Deleting f.txt also removes the emptied folders y and x and the folder top, but nothing
        // above top.
        io.recursivelyDeleteFileAndParents(file, top);
        assertFalse(top.exists());
        assertTrue(temp.getRoot().exists());
    }

    @Test
    public void answersFolderQueries() {
        final File missing = new File(temp.getRoot(), "no/such/folder");
        // The nearest existing ancestor of the missing path is the temporary root, and the
        // file-browser search path uses it, so the fallback is not taken.
        assertEquals(temp.getRoot(), io.getFirstExistingDirectory(missing));
        assertEquals(temp.getRoot(), io.getSearchPathForFileBrowser(missing, new File("/fallback")));
        // getParent works on the path alone, so it gives no/such even though that folder does not
        // exist.
        assertEquals(new File(temp.getRoot(), "no/such").getPath(), io.getParent(missing));
        // A file system root has no parent, so getParentFile must throw NoParentException rather
        // than return a value.
        assertFalse(io.hasParent(new File("/")));
        try {
            io.getParentFile(new File("/"));
            fail();
        } catch (NoParentException expected) {
            // a root has no parent
        }
    }

    @Test
    public void deleteSingleFileLogsBothFailedAttempts() throws Exception {
        final File folder = temp.newFolder("busy");
        final File inside = new File(folder, "inside");
        assertTrue(inside.createNewFile());
        final List<String> logged = new ArrayList<>();
        final Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });

        // A folder that is not empty can't be deleted, even by root.
        assertFalse(FileIO.deleteSingleFile(folder, logger, new InstUtilResourceBundle()));
        // One failed delete logs two messages: one before the retry and one when it gives up.
        final String path = folder.getAbsolutePath();
        assertEquals(Arrays.asList("Could not delete " + path + "; trying again.", "Could not delete " + path + "."), logged);
        assertTrue(FileIO.deleteSingleFile(inside, logger, new InstUtilResourceBundle()));
        // A successful delete logs nothing more, so the count stays at 2.
        assertEquals(2, logged.size());
    }

    @Test
    public void logDownloadErrorWritesTheWholeMessage() throws Exception {
        final String tmpdir = System.getProperty("java.io.tmpdir");
        // The log file goes under java.io.tmpdir, so pointing that at the temporary folder
        // isolates it; the old value is put back in finally.
        System.setProperty("java.io.tmpdir", temp.getRoot().getPath());
        try {
            io.logDownloadError(new URL("http://127.0.0.1/file.zip"), "T\u00e9l\u00e9chargement \u00e9chou\u00e9");
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        final String log = new String(Files.readAllBytes(new File(temp.getRoot(), "mw_download_error.log").toPath()));
        // Built through the default charset, as the log is.
        final String expected = new String(("T\u00e9l\u00e9chargement \u00e9chou\u00e9 (http://127.0.0.1/file.zip)(127.0.0.1)"
                + System.lineSeparator()).getBytes());
        // The message must be followed by the URL and its host in parentheses; endsWith leaves
        // room for any text written before it.
        assertTrue(log, log.endsWith(expected));
    }
}
