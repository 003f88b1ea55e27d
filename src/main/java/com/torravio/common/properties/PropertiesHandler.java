/*
 * Loads the classpath file formed by appending .properties to the given name and reads typed
 * values from it. A load failure becomes an unchecked IllegalStateException, so constructing a
 * handler fails at once.
 */
package com.torravio.common.properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Parametros de un archivo &lt;nombre&gt;.properties del classpath.
 */
public class PropertiesHandler {

    private final Configuration configuration;

    public PropertiesHandler(String pName) {
        this.configuration = getConfig(pName);
    }

    public int getIntValue(String pKey) {
        // getInt throws when the key is missing or its value is not an integer; it does not fall
        // back to a default.
        return configuration.getInt(pKey);
    }

    public static Configuration getConfig(String pName) {
        try {
            return new PropertiesConfiguration(pName + ".properties");
        } catch (ConfigurationException e) {
            throw new IllegalStateException("No se puede leer " + pName + ".properties", e);
        }
    }
}
