/*
 * Loads the properties file lazily on the first lookup and keeps it for the process; the lock
 * makes that load happen once even with concurrent callers.
 */
package com.iflytek.inputmethod.depend.config.urladdress;

import com.iflytek.common.util.log.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Web addresses by key, read once from urladdresses.properties beside this class.
 */
public class UrlAddresses {

    private static Properties addresses;

    /**
     * Returns the address for the key, or null for an unknown key. Reads only the bundled file,
     * never the network.
     */
    public static synchronized String getUrlNonblocking(String key) {
        // Assigned before loading, so after an IOException the map stays empty and later calls
        // return null without reading again.
        if (addresses == null) {
            addresses = new Properties();
            try (InputStream in = UrlAddresses.class.getResourceAsStream("urladdresses.properties")) {
                addresses.load(in);
            } catch (IOException e) {
                Logging.d("UrlAddresses", "no url addresses: " + e);
            }
        }
        return addresses.getProperty(key);
    }
}
