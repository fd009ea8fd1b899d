/*
 * Holds one config string, read through getConfig. Nothing here parses it.
 */
package com.selveno.bdcircle.entity;


public class Page {
    public String config;

    public String getConfig() {
        return config;
    }
}
