package com.selveno.bdcircle.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.entity.CircleTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the circle theme list adapters: holds the shown themes and the list-wide updates the
 * feed fragment makes (remove, like state, the lists handed to the video player).
 */
public abstract class CircleThemeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final List<CircleTheme> themes = new ArrayList<>();

    public abstract void setItems(List<CircleTheme> items);

    public abstract void appendItems(List<CircleTheme> items);

    public abstract void onScreenWidthChanged(int screenWidth);

    public ArrayList<CircleTheme> getDisplayItems() {
        return new ArrayList<>(themes);
    }

    /**
     * Only the video themes (type 2) of the shown list.
     */
    public ArrayList<CircleTheme> getVideoItems() {
        ArrayList<CircleTheme> videos = new ArrayList<>();
        for (CircleTheme theme : themes) {
            if (theme.getType() == 2) {
                videos.add(theme);
            }
        }
        return videos;
    }

    public void removeTheme(String id) {
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).getId().equals(id)) {
                themes.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void updateLike(String id, boolean liked) {
        for (int i = 0; i < themes.size(); i++) {
            CircleTheme theme = themes.get(i);
            if (theme.getId().equals(id)) {
                if ((theme.getMyLike() == 1) != liked) {
                    theme.setMyLike(liked ? 1 : 0);
                    theme.setLikes(theme.getLikes() + (liked ? 1 : -1));
                    notifyItemChanged(i);
                }
                return;
            }
        }
    }
}
