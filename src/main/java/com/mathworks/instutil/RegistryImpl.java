package com.mathworks.instutil;

/**
 * Java-based wrapper for read/write access to the Windows registry.
 * The methods are implemented by the native library loaded through
 * {@link NativeUtility}, which the constructor taking a library path does.
 */
public class RegistryImpl implements Registry {

    /**
     * Loads the native library that backs the native methods. The no-argument constructor assumes
     * the library is already loaded.
     */
    public RegistryImpl(String libraryPath) throws JNIException {
        NativeUtility.loadNativeLibrary(libraryPath);
    }

    public RegistryImpl() {
    }

    /**
     * Uses JNI code to get a registry key value.
     *
     * @param keyRoot the root key to search in
     * @param subKey  the path to the key to return
     * @param name    the name of the key to return
     * @return the value stored in the registry key
     */
    @Override
    public native String getRegKeyValue(String keyRoot, String subKey, String name);

    /**
     * Uses JNI code to set a registry key's value
     *
     * @param keyRoot the root key to search in
     * @param subKey  the path to the key to set
     * @param key     the name of the key to set
     * @param value   the value to store in the registry key
     */
    @Override
    public native void setRegKeyValue(String keyRoot, String subKey, String key, String value);

    @Override
    public native void createRegKey(String keyRoot, String subKey);

    @Override
    public native int deleteRegKey(String keyRoot, String subKey);
    
    @Override
    public void deleteRegKeyIfValueMatches(String keyRoot, String subKey, String key, String valueToMatch) {
        String value = getRegKeyValue(keyRoot, subKey, key);
        // Matching ignores case. A null lookup result never matches, but a null valueToMatch
        // throws NullPointerException. On a match the whole sub-key is deleted, not just the one
        // value.
        if (valueToMatch.equalsIgnoreCase(value)) {
            deleteRegKey(keyRoot, subKey);
        }
        
    }
}
