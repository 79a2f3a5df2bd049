package com.mathworks.instutil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decode and read a stream of data.
 */
public final class DecodeInputStream extends FilterInputStream {

    /**
     * The XOR key is applied by absolute array index modulo 4, not by stream position. Encoding
     * and decoding therefore only match when both sides use the same buffer offsets.
     */
    private static byte[] TMWkey = new byte[]{(byte) 26, (byte) 27, (byte) 28, (byte) 29};

    public DecodeInputStream(InputStream in) {
        super(in);
    }

    /**
     * We don't implement single-byte read for this input stream
     * because we use block decoding. Client code should be using
     * read(byte[]) or read(byte[],int,int).
     */
    @Override
    public int read() throws IOException {
        // The key position depends on the array index, so a single-byte read has no index to
        // decode against.
        throw new IOException("An invalid read method was used in DecodeInputStream.  " +
                "One of the other read methods must be used.");
    }

    /**
     * Reads some number of bytes decoding them with the TMW key.
     * Fills up the passed array with bytes from the stream.
     *
     * @return the number of bytes read, or -1 if we've read to the end of the stream.
     */
    @Override
    public int read(byte[] b)
            throws IOException {
        // The whole array is XORed even when fewer bytes were read or the stream returned -1. Only
        // the first result bytes are meaningful.
        int result = in.read(b);
        decode(b, 0, b.length);
        return result;
    }

    /**
     * Reads some number of bytes decoding them with the TMW key.
     * Fills up the passed array with bytes from the stream.
     *
     * @param b   The buffer into which the data is read
     * @param off The start offset of the data
     * @param len The maximum number of bytes to read
     * @return the number of bytes read, or -1 if we've read to the end of the stream.
     */
    @Override
    public int read(byte[] b, int off, int len)
            throws IOException {
        int result = in.read(b, off, len);
        decode(b, off, len);
        return result;
    }

    /**
     * Because XOR is its own inverse, this one routine both encodes and decodes.
     */
    private static void decode(byte[] data, int offset, int len) {
        int endIndex = len + offset;
        for (int i = offset; i < endIndex; ++i) {
            data[i] ^= TMWkey[i % TMWkey.length];
        }
    }
}
