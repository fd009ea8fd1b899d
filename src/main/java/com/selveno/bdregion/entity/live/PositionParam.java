/*
 * Wraps a single id, fixed at construction because there is no setter.
 */
package com.selveno.bdregion.entity.live;

public class PositionParam {
    public String id;

    public PositionParam(String id) {
        this.id = id;
    }
}
