package com.mathworks.instutil;

/**
 * Messages of the instutil resource bundle, looked up by key.
 */
public class InstUtilResourceBundle {
    public String getString(String key) {
        // A new resource locale is made on each call.
        return ResourceLocaleFactory.createResourceLocale(new PlatformImpl()).getBundle(InstutilResourceKeys.BUNDLE_NAME).getString(key);
    }
}
