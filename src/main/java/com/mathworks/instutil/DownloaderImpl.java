/*
 * Downloads a URL into a file, replacing its contents. download creates missing parent folders,
 * opens the destination channel, picks a proxy from the configuration and delegates to
 * downloadFile. That method streams the body in 1 MB chunks, notifies observers after each chunk,
 * and opens a new connection at the current byte position when IOUtil.updateObservers returns
 * true.
 */
package com.mathworks.instutil;

import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class DownloaderImpl implements Downloader {

    private final URLConnectionFactory urlConnectionFactory;
    private final FolderUtils folderUtils;

    public DownloaderImpl(URLConnectionFactory urlConnectionFactory, FolderUtils folderUtils) {
        this.urlConnectionFactory = urlConnectionFactory;
        this.folderUtils = folderUtils;
    }

    @Override
    public long download(ProxyConfiguration proxyConfig, URL url, File destination, IOObserver... observers) throws InterruptedException, IOException {
        folderUtils.createParentIfNecessary(destination);
        FileOutputStream fos = null;
        FileChannel destChannel = null;
        long numBytesDownloaded = 0;
        try {
            // Opening with append false truncates any existing file, so each download starts from
            // an empty destination.
            fos = new FileOutputStream(destination, false);
            destChannel = fos.getChannel();
            final Proxy proxy = proxyConfig.findProxyForURL(url);
            numBytesDownloaded += downloadFile(destChannel, url, proxy, observers);
        } finally {
            IOUtils.closeQuietly(fos);
            IOUtil.closeQuietly(destChannel);
        }
        return numBytesDownloaded;
    }

    private long downloadFile(FileChannel destChannel, URL url, Proxy proxy, IOObserver... observers) throws IOException, InterruptedException {
        long positionInDestinationFile = 0;

        // The first request is made with position zero, the start of the resource.
        URLConnection urlConnection = urlConnectionFactory.createURLConnection(url, proxy, positionInDestinationFile);
        InputStream urlIn = null;
        ReadableByteChannel urlChannel = null;
        try {
            urlIn = urlConnection.getInputStream();
            urlChannel = Channels.newChannel(urlIn);

            final ByteBuffer buffer = ByteBuffer.allocate((int) FileUtils.ONE_MB);
            int bytesRead;
            while ((bytesRead = urlChannel.read(buffer)) != -1) {
                positionInDestinationFile += bytesRead;
                // flip limits the buffer to the bytes just read for the write, and clear below
                // readies it for the next read.
                buffer.flip();
                destChannel.write(buffer);
                buffer.clear();
                boolean staledConnection = IOUtil.updateObservers(bytesRead, observers);
                if (staledConnection) {
                    // the connection becomes stale. renew.
                    IOUtils.closeQuietly(urlIn);
                    IOUtil.closeQuietly(urlChannel);
                    // Passes the running byte total so the factory can start the new connection at
                    // that offset instead of at zero.
                    urlConnection = urlConnectionFactory.createURLConnection(url, proxy, positionInDestinationFile);
                    urlIn = urlConnection.getInputStream();
                    urlChannel = Channels.newChannel(urlIn);
                }
            }
        } finally {
            IOUtils.closeQuietly(urlIn);
            IOUtil.closeQuietly(urlChannel);
        }
        // The result sums the bytes read across every connection, e.g. chunks of 1048576 and 500
        // give 1049076.
        return positionInDestinationFile;
    }
}
