package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Body of the media-by-ids requests.
 */
public class RegionByIdParam {
    private List<String> ids;

    /**
     * The given list itself is stored, so later changes to it show up in the request.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
