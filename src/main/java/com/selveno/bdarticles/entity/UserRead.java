package com.selveno.bdarticles.entity;

/**
 * A user in the read / unread lists of an article.
 */
public class UserRead {
    private String headPic;
    private String showName;
    /**
     * Getters only, so instances come from deserialization.
     */
    private String department;

    public String getHeadPic() {
        return headPic;
    }

    public String getShowName() {
        return showName;
    }

    public String getDepartment() {
        return department;
    }
}
