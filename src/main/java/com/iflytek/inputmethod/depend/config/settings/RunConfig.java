/*
 * Keeps flags in a static map for the life of the process only, and nothing is stored; both
 * methods lock on the class, and an unset key returns the given default.
 */
package com.iflytek.inputmethod.depend.config.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Run-time flags of the process, by key.
 */
public class RunConfig {

    private static final Map<String, Boolean> BOOLEANS = new HashMap<>();

    public static synchronized boolean getBoolean(String key, boolean defValue) {
        Boolean value = BOOLEANS.get(key);
        return value == null ? defValue : value;
    }

    public static synchronized void setBoolean(String key, boolean value) {
        BOOLEANS.put(key, value);
    }
}
