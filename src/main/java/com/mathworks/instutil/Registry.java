/*
 * Declares registry access addressed by a root-key name, a subkey path and a value name.
 * HKEY_LOCAL_MACHINE gives callers the root name as a string.
 */
package com.mathworks.instutil;

public interface Registry {
    
    public static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    
    public String getRegKeyValue(String keyRoot, String subKey, String name);

    public void setRegKeyValue(String keyRoot, String subKey, String key, String value);
    
    // Creates the given registry key.
    public void createRegKey(String keyRoot, String subKey);
    
    public int deleteRegKey(String keyRoot, String subKey);
    
    public void deleteRegKeyIfValueMatches(String keyRoot, String subKey, String key, String valueToMatch);
}
