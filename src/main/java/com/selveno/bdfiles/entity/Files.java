package com.selveno.bdfiles.entity;

/**
 * An uploaded file as the upload service reports it: url is the whole address, cdn + local the
 * same address in two parts; oldUrl is the address before transcoding, and status 2 means the
 * file is ready. A video also carries its cover (mcover) and a description of its stream
 * (videoMsg); a picture its size.
 */
public class Files {
    private String id;
    private String url;
    /**
     * The cdn and local parts are kept apart from url. Join them yourself if you need the address
     * from its two parts.
     */
    private String cdn;
    private String local;
    private String oldUrl;
    private String divcol;
    private int status;
    /**
     * Only a video is described as carrying mcover and videoMsg, so expect these to be absent on
     * other files.
     */
    private String mcover;
    private String videoMsg;
    /**
     * Size of a picture. Unless the data sets these int fields, they stay 0.
     */
    private int imgWidth;
    private int imgHeight;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCdn() {
        return cdn;
    }

    public String getLocal() {
        return local;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public String getDivcol() {
        return divcol;
    }

    public int getStatus() {
        return status;
    }

    public String getMcover() {
        return mcover;
    }

    public String getVideoMsg() {
        return videoMsg;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }
}
