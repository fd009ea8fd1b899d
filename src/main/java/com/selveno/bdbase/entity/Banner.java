package com.selveno.bdbase.entity;

/**
 * One banner slide from the banner endpoint: title, picture url and the link a tap opens.
 */
public class Banner {
    /**
     * No setters: instances only come filled from the response, so the field names must match its
     * keys.
     */
    private String title;
    private String pic;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
