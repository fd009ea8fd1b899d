/*
 * Shows mixed search results, where each CircleSearchItem carries a type and a JSON payload.
 * getItemViewType picks a circle or a live layout from the type, and onCreateViewHolder inflates
 * that layout id directly. onBindViewHolder parses the payload with the shared Gson parser into a
 * CircleItem, PreLiveItem or LiveItem before filling the cell. Cell sizes are computed once in the
 * constructor from the screen width and written into every bound cell. Circle taps go to the
 * OnItemClickListener, while live, preview and region taps open pages directly, and getCircleItem
 * parses a circle payload again on request.
 */
package com.selveno.bdregion.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;

import com.selveno.bdregion.R;
import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import json.JsonParserHolder;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import clipboard.ClipboardUtil;

import image.ImageLoader;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List items;
    public final int itemWidth;
    public final int liveItemHeight;
    public final int circleItemHeight;
    /**
     * May be null, and circle taps then do nothing.
     */
    public OnItemClickListener itemClickListener;

    public SearchResultAdapter(Activity context, OnItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
        items = new ArrayList();
        // Half the screen width less 1 dp. With a 1080 px screen and 3 px per dp this is 540 - 3 =
        // 537 px.
        itemWidth = DisplayUtils.getScreenWidth(context) / 2 - DisplayUtils.dpToPx(context, 1.0f);
        // The width less 3 dp is scaled by 250/182, with the multiplication done before the
        // division to keep integer precision, and the 3 dp is added back. For 537 px: (537 - 9) *
        // 250 / 182 = 725, plus 9 = 734 px.
        liveItemHeight = ((itemWidth - DisplayUtils.dpToPx(context, 3.0f)) * 250) / 182 + DisplayUtils.dpToPx(context, 3.0f);
        // Same formula with a 647/364 ratio. For 537 px: 528 * 647 / 364 = 938, plus 9 = 947 px.
        circleItemHeight = ((itemWidth - DisplayUtils.dpToPx(context, 3.0f)) * 647) / 364 + DisplayUtils.dpToPx(context, 3.0f);
    }

    /**
     * Example: with 10 rows and 5 appended, the size becomes 15 and rows 10 to 14 are reported, so
     * existing cells are not rebound.
     */
    public void appendItems(List items) {
        this.items.addAll(items);
        // The appended rows are reported as inserted from the old size.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // A null or 0 type is a circle. Every other value, including 4 for previews, gets the live
        // layout and therefore a LiveViewHolder.
        CircleSearchItem item = (CircleSearchItem) items.get(position);
        // The layout id doubles as the view type.
        if (item.getType() == null || item.getType() == 0) {
            return R.layout.circle_search_item;
        }

        return R.layout.live_search_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CircleSearchItem resultItem = (CircleSearchItem) items.get(position);

        final Gson gson = JsonParserHolder.getInstance().getParser();
        if (holder instanceof CircleViewHolder) {
            CircleItem item;
            try {
                // When the payload parses to null, a bare CircleItem holding only the result's id
                // is used. In both cases the cover and title are then taken from the outer result,
                // overriding the payload.
                item = gson.fromJson(resultItem.getObjInfo(), CircleItem.class);
                if (item == null) {
                    item = new CircleItem();
                    item.setId(resultItem.getObjId());
                }
                item.setVideoCover(resultItem.getPhoto());
                item.setTitle(resultItem.getObjTitle());

            } catch (JsonSyntaxException e) {
                // On malformed JSON the bind stops here, and none of the cell's views, sizes or
                // listeners are touched.
                e.printStackTrace();
                return;
            }

            // The precomputed size is written into the existing layout params, so every circle
            // cell gets the same width and height whatever the layout file says.
            ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
            itemParams.width = itemWidth;
            itemParams.height = circleItemHeight;
            CircleViewHolder viewHolder = (CircleViewHolder) holder;
            // The distance is blanked for every circle result.
            viewHolder.distanceText.setText("");
            viewHolder.usernameText.setText(item.getUserName());
            ImageLoader.load(context, item.getPhoto(), viewHolder.avatarImage);
            ImageLoader.load(context, item.getVideoCover(), viewHolder.coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            // With no region name, the label is emptied and its listener removed, so a recycled
            // cell cannot open a previous row's region.
            if (TextUtils.isEmpty(item.getRegionName())) {
                viewHolder.locationText.setText("");
                viewHolder.locationText.setOnClickListener(null);
            } else {
                viewHolder.locationText.setText("#" + ClipboardUtil.toDisplayText(item.getRegionName()));
                // Copied to a final local because item is assigned more than once above, so the
                // listener cannot capture it.
                final CircleItem circle = item;
                viewHolder.locationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegionMainPageActivity.start(context, circle.getRegionId());
                    }
                });
            }
            // The avatar and the name both open the poster's live room.
            final String userId = item.getUserId();
            viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLiveRoom(context, userId);
                }
            });
            viewHolder.usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLiveRoom(context, userId);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time and passed with the raw search
                        // result, not the parsed circle.
                        itemClickListener.onItemClick(holder.getAbsoluteAdapterPosition(), resultItem);
                    }
                }
            });
        } else if (holder instanceof LiveViewHolder) {
            LiveViewHolder viewHolder;
            // Sizing is applied before the payload is parsed, so it is in place even when parsing
            // below fails.
            ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
            itemParams.width = itemWidth;
            itemParams.height = liveItemHeight;
            // 预告
            if (resultItem.getType() == 4) {
                viewHolder = (LiveViewHolder) holder;
                PreLiveItem item;
                try {
                    item = gson.fromJson(resultItem.getObjInfo(), PreLiveItem.class);
                    // Here the outer cover and title are used only when the payload is empty. A
                    // parsed payload keeps its own cover and title.
                    if (item == null) {
                        item = new PreLiveItem();
                        item.setId(resultItem.getObjId());
                        item.setCover(resultItem.getPhoto());
                        item.setTitle(resultItem.getObjTitle());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                ImageLoader.load(context, item.getCover(), viewHolder.coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                viewHolder.titleText.setText(item.getTitle());
                final LiveItem anchor = item.getAnchor();
                // With no anchor, the avatar and name are hidden. The VISIBLE branch restores them
                // on recycled cells.
                if (anchor == null) {
                    viewHolder.avatarImage.setVisibility(View.GONE);
                    viewHolder.nameText.setVisibility(View.GONE);
                } else {
                    viewHolder.avatarImage.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setText(anchor.getRegionName());
                    ImageLoader.load(context, anchor.getRegionPhoto(), viewHolder.avatarImage, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
                }

                final PreLiveItem preLiveItem = item;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteDispatcher.openCircleLivePre(context, preLiveItem.getId());
                    }
                });
            } else {
                LiveItem item;
                try {
                    item = gson.fromJson(resultItem.getObjInfo(), LiveItem.class);
                    if (item == null) {
                        item = new LiveItem();
                        item.setId(resultItem.getObjId());
                        item.setCover(resultItem.getPhoto());
                        item.setTitle(resultItem.getObjTitle());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                viewHolder = (LiveViewHolder) holder;
                // Made visible because a preview bind may have hidden the avatar on this recycled
                // holder.
                viewHolder.avatarImage.setVisibility(View.VISIBLE);
                final LiveItem liveItem = item;
                // A payload type other than 1, including null, shows the cover, the user's photo
                // and the user's name, and a tap opens a special page or the user's live room
                // depending on play status. Type 1 shows the region's photo and name and opens the
                // region page.
                if (item.getType() == null || item.getType() != 1) {
                    ImageLoader.load(context, item.getCover(), viewHolder.coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                    ImageLoader.load(context, item.getUserPhoto(), viewHolder.avatarImage, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
                    viewHolder.titleText.setText(item.getTitle());
                    viewHolder.nameText.setText(item.getUserName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (liveItem.getCasterPlayStatus() == 1 || liveItem.getCasterPlayStatus() == 1) {
                                RouteDispatcher.openSpecial(context, liveItem.getId());
                            } else {
                                RouteDispatcher.openLiveRoom(context, liveItem.getUserId());
                            }
                        }
                    });
                } else {
                    ImageLoader.load(context, item.getCover(), viewHolder.coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                    ImageLoader.load(context, item.getRegionPhoto(), viewHolder.avatarImage, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
                    ((LiveViewHolder) holder).titleText.setText(item.getTitle());
                    viewHolder.nameText.setText(item.getRegionName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RegionMainPageActivity.start(context, liveItem.getRegionId());
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the layout id from getItemViewType, so it is inflated as is. Any id other
        // than the circle layout yields a LiveViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.circle_search_item) {
            return new CircleViewHolder(view);
        } else {
            return new LiveViewHolder(view);
        }
    }

    /**
     * Replaces all rows and redraws everything, unlike appendItems, which reports only the
     * inserted range.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null for non-circle types, an empty payload and a JSON syntax error; a null type
     * counts as a circle, as in getItemViewType.
     */
    public CircleItem getCircleItem(int position) {
        CircleSearchItem item = (CircleSearchItem) items.get(position);
        if (item.getType() != null && item.getType() != 0) {
            return null;
        }
        try {
            CircleItem circleItem = JsonParserHolder.getInstance().getParser().fromJson(item.getObjInfo(), CircleItem.class);
            if (circleItem == null) {
                return null;
            }
            // As in the bind path, the cover and title come from the outer result rather than the
            // payload.
            circleItem.setVideoCover(item.getPhoto());
            circleItem.setTitle(item.getObjTitle());
            return circleItem;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CircleViewHolder extends RecyclerView.ViewHolder {

        public CornerImageView coverImage;
        public CircleImageView avatarImage;
        public TextView usernameText;
        public TextView distanceText;
        public TextView locationText;
        public LinearLayout bottomContainer;

        public CircleViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover);
            avatarImage = itemView.findViewById(R.id.headpic);
            usernameText = itemView.findViewById(R.id.username);
            distanceText = itemView.findViewById(R.id.distance);
            locationText = itemView.findViewById(R.id.location);
            bottomContainer = itemView.findViewById(R.id.bottom_container);
        }
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView coverImage;
        public CircleImageView avatarImage;
        public TextView nameText;
        public TextView titleText;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover);
            nameText = itemView.findViewById(R.id.name);
            titleText = itemView.findViewById(R.id.title);
            avatarImage = itemView.findViewById(R.id.headpic);
        }
    }

    /**
     * Receives circle taps with the current adapter position and the unparsed search result.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CircleSearchItem item);
    }
}
