package com.selveno.bdfiles.entity;

/**
 * One stored file looked up by id and divcol (upload/api/feign/one); status 2 means it is ready.
 */
public class FileItem {
    private String id;
    private String url;
    private String divcol;
    /**
     * Only the value 2 is described as ready. No other status is interpreted here.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDivcol() {
        return divcol;
    }

    public int getStatus() {
        return status;
    }
}
