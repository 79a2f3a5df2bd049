/*
 * Checks two things about the encoder: encoding a list of command-line arguments and then decoding
 * the result gives the same list back, and decoding fails with InvalidClassException when the
 * encoded list holds a File.
 */
package com.mathworks.instutil;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class CommandLineArgumentEncryptorTest {
    @Test
    public void decodesWhatItEncoded() throws Exception {
        // Backslashes, a space and a non-ASCII character check that the round trip keeps every
        // character of each argument.
        final List<String> args = Arrays.asList("-mode", "silent", "C:\\Program Files\\App", "\u00fcber");
        final String encoded = CommandLineArgumentEncryptor.encodeCommandLineArguments(args);
        // Copying the decoded value into an ArrayList lets List equality compare it with the
        // input, whatever collection type decoding returns.
        assertEquals(args, new ArrayList<>(CommandLineArgumentEncryptor.decodeCommandLineArguments(encoded)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test(expected = InvalidClassException.class)
    public void refusesClassesOtherThanStringsAndCollections() throws Exception {
        final List files = Arrays.asList(new File("x"));
        CommandLineArgumentEncryptor.decodeCommandLineArguments(CommandLineArgumentEncryptor.encodeCommandLineArguments(files));
    }
}
