/*
 * Maps each derived property constant to the string key returned by getKey.
 */
package com.mathworks.mlwebservices;

public enum DerivedProperty {
    IS_NETWORK("isNetwork"); //$NON-NLS-1$
    
    private String key;
    
    DerivedProperty(String key) {
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }
}
