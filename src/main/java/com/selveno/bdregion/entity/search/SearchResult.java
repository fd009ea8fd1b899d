/*
 * Generic wrapper whose content list is returned as it is, so it can be null.
 */
package com.selveno.bdregion.entity.search;

import java.util.List;


public class SearchResult<T> {
    public List<T> content;

    public List<T> getContent() {
        return content;
    }
}
