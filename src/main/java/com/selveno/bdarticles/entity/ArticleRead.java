package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Users who have and have not read an article (cms/app/art/userReadList).
 */
public class ArticleRead {
    /**
     * There are no setters, so both lists stay null unless deserialization fills them.
     */
    private List<UserRead> read;
    private List<UserRead> unread;

    public List<UserRead> getRead() {
        return read;
    }

    public List<UserRead> getUnread() {
        return unread;
    }
}
