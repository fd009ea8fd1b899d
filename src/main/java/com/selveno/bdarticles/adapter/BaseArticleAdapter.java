package com.selveno.bdarticles.adapter;

import androidx.recyclerview.widget.RecyclerView;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import java.util.List;

/**
 * Extra is the item type of the appended and replaced lists. The selection and read-count hooks
 * default to no-ops, so subclasses override only the ones they support.
 */
public abstract class BaseArticleAdapter<T extends RecyclerView.ViewHolder,Extra> extends RecyclerView.Adapter<T> {


    public abstract void appendItems(List<Extra> items);

    public abstract void replaceItems(List<Extra> items);

    public abstract void setContentWidth(int width);

    public void updateSelectedId(ContentSelectedEvent event){}

    public void incrementReadCount(ReadSuccessEvent event){}
}
