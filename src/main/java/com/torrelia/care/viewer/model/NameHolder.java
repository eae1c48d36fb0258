/*
 * Mutable holder for one name string, null until setName is called.
 */
package com.torrelia.care.viewer.model;

public class NameHolder {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
