/*
 * Returns relative paths for article, article-share and video-share web pages. The static mode
 * switch picks between two page sets: 1 selects the rmt-new pages, and any other value, including
 * the default 0, selects the NRpaisss pages. The szln article page and the spfx page ignore mode.
 */
package webbridge;

/**
 * @description : web 文章相关页面链接
 */
public abstract class PageUrls {
    /**
     * @description : 为 1 时使用 rmt-new 页面
     */
    public static int mode = 0;

    /**
     * @description : 图文详情页
     */
    public static String getArticlePage() {
        if (mode == 1) {
            return "/rmt-new/pages/article.html";
        }
        return "/NRpaisss/NRpl.html";
    }

    /**
     * Fixed path; mode does not affect it.
     */
    public static String getSzlnArticlePage() {
        return "/rmt-new/pages/article-szln.html";
    }

    /**
     * @description : 图文分享页
     */
    public static String getArticleSharePage() {
        if (mode == 1) {
            return "/rmt-new/pages/article-share.html";
        }
        return "/NRpaisss/NRfx_pl.html";
    }

    /**
     * @description : 视频分享页
     */
    public static String getVideoSharePage() {
        if (mode == 1) {
            return "/rmt-new/pages/video-share.html";
        }
        return "/NRpaisss/plwfx_yhf.html";
    }

    /**
     * Fixed path; mode does not affect it.
     */
    public static String getSpfxPage() {
        return "/NRpaisss/spfx.html";
    }
}
