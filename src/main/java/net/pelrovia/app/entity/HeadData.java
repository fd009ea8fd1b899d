/*
 * Plain data holder with getters and setters only. The int fields stay 0 until set, so
 * appHomeHeaderOpen defaults to the shown state. filePath is not part of the server's header
 * fields and is filled separately once the image is on disk.
 */
package net.pelrovia.app.entity;

/**
 * 首页头部背景 (script-server/api/script/getAppHomeHeader)
 * appHomeHeaderOpen 为 0 时显示; filePath 为下载到本地的图片
 */
public class HeadData {
    private String appHomeHeader;
    private int appHomeHeaderOpen;
    /**
     * Width and height are whole numbers that stay 0 when never set.
     */
    private int appHomeHeaderWidth;
    private int appHomeHeaderHeight;
    private String filePath;

    public String getAppHomeHeader() {
        return appHomeHeader;
    }

    public void setAppHomeHeader(String appHomeHeader) {
        this.appHomeHeader = appHomeHeader;
    }

    public int getAppHomeHeaderOpen() {
        return appHomeHeaderOpen;
    }

    public void setAppHomeHeaderOpen(int appHomeHeaderOpen) {
        this.appHomeHeaderOpen = appHomeHeaderOpen;
    }

    public int getAppHomeHeaderWidth() {
        return appHomeHeaderWidth;
    }

    public void setAppHomeHeaderWidth(int appHomeHeaderWidth) {
        this.appHomeHeaderWidth = appHomeHeaderWidth;
    }

    public int getAppHomeHeaderHeight() {
        return appHomeHeaderHeight;
    }

    public void setAppHomeHeaderHeight(int appHomeHeaderHeight) {
        this.appHomeHeaderHeight = appHomeHeaderHeight;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
