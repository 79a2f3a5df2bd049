package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.ArrayOfString;

import java.util.Properties;

/**
 * Chooses which controlling products the entitlement queries cover.
 */
public class ControllingProductProvider {
    /**
     * Returns the list of controlling products to be sent to the Web Entitlement Services
     *
     * @param environment System properties to be queried to determine the adequate controlling
     *                    products. Typically: {@code System.getProperties()}.
     * @return A non-null list of controlling products.
     */
    public ArrayOfString getControllingProducts(Properties environment) {
        ArrayOfString result = new ArrayOfString();

        // Any value of the property, even an empty one, selects the polyspace set.
        if (environment.getProperty("polyspace") != null) {
            result.addItem("PF");
            result.addItem("PA");
        } else {
            result.addItem("ML");
            result.addItem("DW");
            result.addItem("PR");
        }

        return result;
    }
}
