/*
 * Pairs each license management type constant with a fixed string key, read back through getKey.
 */
package com.mathworks.mlwebservices;

public enum LicenseManagementTypes {

    IS_MLS_FLEX("1767"),
    IS_UNSET("1768"),
    IS_FLEX("1720");
    
    private String key;
    
    LicenseManagementTypes(String key) {
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }    
}
