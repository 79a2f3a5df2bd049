/*
 * Names for the labels and text fields of the proxy authentication prompt.
 */
package com.mathworks.instutil.wizard;

public enum InstutilComponentName implements ComponentName {
    PROXY_AUTHENTICATION_TOP_LABEL,
    PROXY_USER_LABEL,
    PROXY_USER_TEXT,
    PROXY_PASSWORD_TEXT,
    PROXY_PASSWORD_LABEL
}
