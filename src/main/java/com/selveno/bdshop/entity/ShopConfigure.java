package com.selveno.bdshop.entity;

/**
 * A user's shop state: isshopping 1 = the shop feature is on for this app; shopowner 1 = the user
 * owns a shop; shopStatus -1 none, 0 refused, 1 passed, 2 under review; cloase 1/0 per the
 * callers' open/closed checks; shopId, and the shop's front and merchant (back-office) urls.
 */
public class ShopConfigure {
    /**
     * Integer fields stay null when absent; compare them with equals or check for null before
     * unboxing to int.
     */
    private Integer isshopping;
    private Integer shopowner;
    private Integer shopStatus;
    private Integer cloase;
    private String shopId;
    private String shop_front;
    private String shop_merchants;

    public Integer getIsshopping() {
        return isshopping;
    }

    public Integer getShopowner() {
        return shopowner;
    }

    public Integer getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(Integer shopStatus) {
        this.shopStatus = shopStatus;
    }

    public Integer getCloase() {
        return cloase;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShop_front() {
        return shop_front;
    }

    public String getShop_merchants() {
        return shop_merchants;
    }
}
