package com.mathworks.instutil;

import java.util.ResourceBundle;

/**
 * Determine the per-Locale localization of a resource specified by a bundle name.
 */
public interface ResourceLocale {
    /**
     * @param baseName the base name of the resource bundle
     * @return the resource bundle for the given base name
     */
    ResourceBundle getBundle (String baseName);

}
