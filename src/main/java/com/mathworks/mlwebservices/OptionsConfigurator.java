/*
 * Callback handed an Axis2 client Options object to configure in place.
 */
package com.mathworks.mlwebservices;

import org.apache.axis2.client.Options;

public interface OptionsConfigurator {
    void configureOptions(Options options);
}
