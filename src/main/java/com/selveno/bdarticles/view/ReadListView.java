package com.selveno.bdarticles.view;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.UserReadAdapter;
import com.selveno.bdarticles.entity.UserRead;

import java.util.List;

/**
 * One page of the read / unread tabs of a video page: the users in a list (avatar, name,
 * department).
 */
public class ReadListView extends LinearLayout {
    public final UserReadAdapter adapter;

    /**
     * There is only a code constructor, so this view cannot be declared in XML.
     */
    public ReadListView(Context context) {
        super(context);
        inflate(context, R.layout.view_read_list, this);
        RecyclerView list = findViewById(R.id.read_list);
        adapter = new UserReadAdapter(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    /**
     * Replaces the shown users; a null list shows none.
     */
    public void setReadList(List<UserRead> users) {
        // The adapter never receives null. A null list becomes a new empty list, which clears the
        // rows.
        adapter.replaceUsers(users == null ? new java.util.ArrayList<>() : users);
    }
}
