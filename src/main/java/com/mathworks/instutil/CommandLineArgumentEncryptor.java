/*
 * Turns a list of argument strings into one text token and back, so arguments can pass between
 * Java processes. Encoding serializes the list, runs the bytes through DecodeInputStream, whose
 * XOR with a repeating key is its own inverse, and Base64-encodes the result. Decoding reverses
 * these steps and deserializes.
 */
package com.mathworks.instutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Facilitates passing a collection of command line arguments from one java process to another.
 */
public class CommandLineArgumentEncryptor {

    // Utility class should not have public constructor
    private CommandLineArgumentEncryptor() {}

    public static String encodeCommandLineArguments(List<String> args) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(args);
        byte[] arrayOfArgs = baos.toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(arrayOfArgs);
        DecodeInputStream dis = new DecodeInputStream(bais);
        byte[] bytesOfArgs = new byte[arrayOfArgs.length];
        // A ByteArrayInputStream gives back all of its bytes in one read here, so the whole buffer
        // is transformed before encoding.
        dis.read(bytesOfArgs);
        return new String(Base64.encodeBase64(bytesOfArgs));
    }

    public static Collection<String> decodeCommandLineArguments(String args) throws IOException, ClassNotFoundException {
        // Sized by the encoded text's character count, which exceeds the decoded byte count; the
        // object stream below reads only the serialized list, so the extra tail is never consumed.
        byte[] postMerge = new byte[args.length()];
        byte[] base64DecodedArgs = Base64.decodeBase64(args.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64DecodedArgs);
        DecodeInputStream dis = new DecodeInputStream(bais);
        dis.read(postMerge);

        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(postMerge)) {
            // Resolves only String, String arrays and java.util classes that implement Collection;
            // any other class named in the stream makes deserialization fail with
            // InvalidClassException.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if ("java.lang.String".equals(name) || "[Ljava.lang.String;".equals(name)) {
                    return super.resolveClass(desc);
                }
                if (name.startsWith("java.util.")) {
                    Class<?> cls = super.resolveClass(desc);
                    if (Collection.class.isAssignableFrom(cls)) {
                        return cls;
                    }
                }
                throw new InvalidClassException(name, "Unexpected class in command line arguments");
            }
        };
        return (List) ois.readObject(); // suppress unchecked conversion
    }
}
