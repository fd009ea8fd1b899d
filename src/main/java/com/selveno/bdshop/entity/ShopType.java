package com.selveno.bdshop.entity;

/**
 * An industry type a shop is applied under; shown in the type chooser by its name.
 */
public class ShopType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
