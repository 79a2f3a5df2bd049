package com.mathworks.instutil;

import java.util.ResourceBundle;

/**
 * Loads resource bundles for the default locale.
 */
public class ResourceDefaultLocaleImpl implements ResourceLocale {
    /**
     * @param baseName the base name of the resource bundle
     * @return {@link ResourceBundle#getBundle(String)}
     */
    @Override
    public ResourceBundle getBundle (final String baseName){
        // Resolves the bundle against the JVM default locale each time it is called.
        return ResourceBundle.getBundle(baseName);
    }

}
