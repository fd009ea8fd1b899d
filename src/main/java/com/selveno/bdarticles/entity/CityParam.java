package com.selveno.bdarticles.entity;

/**
 * Body of articletage/api/city/list: the article type whose cities are listed.
 */
public class CityParam {
    private int type;

    /**
     * This constructor is the only way to set type, which is the body's only field.
     */
    public CityParam(int type) {
        this.type = type;
    }
}
