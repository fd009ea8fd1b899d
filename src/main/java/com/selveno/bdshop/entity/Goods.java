package com.selveno.bdshop.entity;

import java.io.Serializable;

/**
 * One goods item of a shop; handed back to the caller as the "goods" extra.
 */
public class Goods implements Serializable {
    /**
     * Goods is written into an extra as Serializable, so any field added here must itself be
     * serializable, or writing the extra fails.
     */
    private String id;
    private String name;
    private String pic;
    private String price;
    private int saleCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
