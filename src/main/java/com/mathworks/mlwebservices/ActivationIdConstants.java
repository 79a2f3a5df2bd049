/*
 * Groups three string identifier constants that are shared through this interface.
 */
package com.mathworks.mlwebservices;

public interface ActivationIdConstants {
    public static final String SNU = "186";
    public static final String DC = "187";
    public static final String TSUR_ENTITLEMENT_TYPE_ID = "288";
}
