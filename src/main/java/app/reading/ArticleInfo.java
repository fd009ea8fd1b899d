/*
 * Serializable holder of an article's title, url, cover and id, exposed through plain getters and
 * setters.
 */
package app.reading;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
    public String title;
    public String url;
    public String cover;
    /**
     * id starts at -1, not 0, until setId is called.
     */
    public int id = -1;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }
}
