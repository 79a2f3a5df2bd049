/*
 * Serves a random file from a local HTTP server that answers each Range request with a 206 body,
 * sent in two parts with a pause between them. Checks that DownloaderImpl writes the whole file
 * into a folder it has to create. When the observer reports the connection stale once, the
 * downloader is expected to resume with a second Range request.
 */
package com.mathworks.instutil;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mathworks.webproxy.PropertiesProxyConfiguration;
import com.sun.net.httpserver.HttpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class DownloaderImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void downloadsAndResumesWithARangeRequestWhenTheConnectionIsStale() throws Exception {
        // A fixed seed gives the same bytes on every run, and 300000 bytes is far more than the
        // server's 1000-byte first part.
        final byte[] source = new byte[300000];
        new Random(1).nextBytes(source);
        // The handler runs on a server thread, not the test thread, so the Range headers it
        // records go into a thread-safe list.
        final List<String> ranges = new CopyOnWriteArrayList<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            final String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Takes the start offset from a header such as bytes=1000-; a request with no Range
            // header fails here, so the downloader must always send one.
            final int start = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (source.length - 1) + "/" + source.length);
            // A request that starts at the end gets -1, meaning no body; otherwise the length is
            // what remains, so start 1000 gives 299000.
            exchange.sendResponseHeaders(206, start == source.length ? -1 : source.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                // The body comes in two parts, so the first read ends before the end.
                final int firstPart = Math.min(1000, source.length - start);
                out.write(source, start, firstPart);
                out.flush();
                Thread.sleep(100);
                out.write(source, start + firstPart, source.length - start - firstPart);
            } catch (Exception ignored) {
                // the client closed the stale connection
            }
        });
        server.start();
        try {
            final URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin");
            final File destination = new File(temp.getRoot(), "new/folder/file.bin");
            final long[] firstChunk = {0};
            // Returning true for the first reported chunk only signals a stale connection once;
            // the chunk's size is kept to build the expected second Range.
            final IOObserver staleOnce = bytes -> {
                if (firstChunk[0] == 0) {
                    firstChunk[0] = bytes;
                    return true;
                }
                return false;
            };
            final Downloader downloader = new DownloaderImpl(new URLConnectionFactoryImpl(), new FolderUtilsImpl());

            assertEquals(source.length, downloader.download(new PropertiesProxyConfiguration(new Properties()), url, destination, staleOnce));
            assertArrayEquals(source, Files.readAllBytes(destination.toPath()));
            // Exactly two requests are expected: one from byte 0, and one from the byte count
            // reported just before the stale signal.
            assertEquals(Arrays.asList("bytes=0-", "bytes=" + firstChunk[0] + "-"), ranges);
        } finally {
            server.stop(0);
        }
    }
}
