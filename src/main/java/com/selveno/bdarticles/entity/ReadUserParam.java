/*
 * Write-only request body with two String fields. It has setters and no getters, so an unset field
 * stays null.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/art/userReadList.
 */
public class ReadUserParam {
    private String artId;
    private String divcol;

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }
}
