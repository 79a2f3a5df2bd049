package com.mathworks.instutil;

import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Implementations fetch a URL through a proxy configuration into a local file and report progress
 * to the given observers.
 */
public interface Downloader {
    /**
     * Download a file.  The given file is overwritten.
     *
     * @param proxyConfig The proxy configuration used for downloading from the URL
     * @param url         The URL object to download from
     * @param destination The destination file to save to
     * @param observers   Optional observers to track the operation progress
     * @return number of bytes written to file
     * @throws InterruptedException
     */
    public long download(ProxyConfiguration proxyConfig, URL url, File destination, IOObserver... observers) throws InterruptedException, IOException;
}
