/*
 * Stand-in for the Facebook SDK's GraphObject: the properties of a stand-in response.
 */
package com.facebook.model;

import java.util.Map;

/**
 * A class here; in the SDK, GraphObject is an interface.
 */
public class GraphObject {

    private final Map<String, Object> properties;

    public GraphObject(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String propertyName) {
        return properties.get(propertyName);
    }
}
