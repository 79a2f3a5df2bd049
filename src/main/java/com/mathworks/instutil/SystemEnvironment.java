/*
 * Exposes the process environment through Environment by delegating directly to System.getenv.
 */
package com.mathworks.instutil;

import java.util.Map;

public class SystemEnvironment implements Environment {

    @Override
    public String getenv(String name) {
        return System.getenv(name);
    }

    @Override
    public Map<String, String> getenv() {
        return System.getenv();
    }
}
