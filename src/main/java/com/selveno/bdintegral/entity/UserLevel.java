/*
 * Read-only holder of the user's level: a name and an icon string, exposed through getters only.
 */
package com.selveno.bdintegral.entity;

/**
 * The signed-in user's level.
 */
public class UserLevel {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
