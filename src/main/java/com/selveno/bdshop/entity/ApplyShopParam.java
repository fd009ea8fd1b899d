/*
 * Holds the shop application form as plain fields to be sent as a request body, filled through the
 * setters. The four image fields (license, logo, cardFront, cardBack) also have getters. The text
 * fields can only be set, not read back through this class.
 */
package com.selveno.bdshop.entity;

/**
 * The shop application form; phones and the ID card number arrive RSA-encrypted.
 */
public class ApplyShopParam {
    private String name;
    private String type;
    private String description;
    private String phone;
    private String realName;
    private String idCard;
    private String adminPhone;
    private String address;
    private String license;
    private String logo;
    private String cardFront;
    private String cardBack;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setAdminPhone(String adminPhone) {
        this.adminPhone = adminPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }
}
