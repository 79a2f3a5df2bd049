/*
 * A proxy check that is run first and then asked through isSuccess whether it passed, which is the
 * order ProxyTestThread uses.
 */
package com.mathworks.instutil.services;

public interface ProxyTester extends Runnable
    {
        public boolean isSuccess();
    }
