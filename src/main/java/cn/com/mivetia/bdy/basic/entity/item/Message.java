package cn.com.mivetia.bdy.basic.entity.item;

/**
 * Body of a push message (parsed with fastjson): title and text shown in the notification, a
 * picture for its large icon and the link opened on tap.
 */
public class Message {
    private String title;
    private String text;
    private String photo;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
