/*
 * Lays out Domain objects as square tiles in a grid. Each tile's side is computed from the screen
 * width so that three tiles fit per row, or six on a tablet. Each tile shows the domain name, a
 * cover image and an animated APNG playing badge decoded from the playing_pic.png asset.
 * setDomains supplies the list and a playable flag. A tile click hands the tapped domain, the
 * whole list and that flag to LiveModule.openLive.
 */
package com.selveno.bdlive.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import window.LiveModule;

import image.ImageLoader;

public class ChannelSquareGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List domains;
    private int itemWidth;
    private AssetStreamLoader playingPic;
    private boolean playable;

    public ChannelSquareGridAdapter(Context context) {
        this.domains = new ArrayList();
        this.context = context;
        // Screen width minus two 5dp gaps and two 7dp margins, split three ways with integer
        // division. For example, at 1080px wide and density 3: (1080 - 30 - 42) / 3 = 336px. The
        // context must be an Activity for the cast.
        itemWidth = (DisplayUtils.getScreenWidth((Activity) context) - DisplayUtils.dpToPx(context, 5) * 2 - DisplayUtils.dpToPx(context, 7) * 2) / 3;
        // One asset loader is shared by all tiles, and each holder builds its own APNGDrawable
        // from it.
        playingPic = new AssetStreamLoader(context, "playing_pic.png");
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
        // directly.
        return R.layout.channel_square_item_single;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent. The tile size comes from the LayoutParams set on the container
        // in onBindViewHolder.
        View view = View.inflate(context, viewType, null);
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Domain domain = (Domain) domains.get(position);
        String title = domain.getShowName();
        SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
        squareViewHolder.containerView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
        squareViewHolder.titleView.setText(title);
        // The "playing" tag marks a holder that already has the badge drawable, so rebinding a
        // recycled holder does not build a new APNGDrawable each time.
        if (!"playing".equals(squareViewHolder.playView.getTag())) {
            APNGDrawable apngDrawable = new APNGDrawable(playingPic);
            squareViewHolder.playView.setImageDrawable(apngDrawable);
            squareViewHolder.playView.setTag("playing");
        }
        ImageLoader.load(this.context, domain.getCover(), squareViewHolder.logoView, R.mipmap.pic_loading, R.mipmap.pic_loading);
        squareViewHolder.containerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The list is cast to ArrayList<Domain>, so setDomains must have been given an
                // ArrayList of Domain or the click throws.
                LiveModule.openLive(domain, (ArrayList<Domain>) getDomains(), getContext(), isPlayable());
            }
        });
    }

    public void setDomains(List domains, boolean playable) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (domains == null) {
            this.domains = new ArrayList();
        } else {
            this.domains = domains;
        }
        this.playable = playable;
        notifyDataSetChanged();
    }

    public void updateItemWidth(boolean isTablet) {
        if (isTablet) {
            // Tablets fit six tiles: five 5dp gaps between them plus two 7dp margins are removed
            // before dividing by six.
            itemWidth = (DisplayUtils.getScreenWidth((Activity) context) - DisplayUtils.dpToPx(context, 5) * (6 - 1) - DisplayUtils.dpToPx(context, 7) * 2) / 6;
        } else {
            int width = DisplayUtils.getScreenWidth((Activity) context);
            // In landscape (width greater than height) only half the screen width is used, so the
            // three tiles stay the same size as in portrait.
            if (width > DisplayUtils.getScreenHeight((Activity) context)) {
                width /= 2;
            }
            itemWidth = (width - DisplayUtils.dpToPx(context, 5) * 2 - DisplayUtils.dpToPx(context, 7) * 2) / 3;
        }
        notifyDataSetChanged();
    }

    public static class SquareViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CornerImageView logoView;
        LinearLayout containerView;
        ImageView playView;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            logoView = itemView.findViewById(R.id.logo);
            containerView = itemView.findViewById(R.id.container1);
            playView = itemView.findViewById(R.id.play_view);
        }
    }

    @Override
    public int getItemCount() {
        if (domains == null) {
            return 0;
        }
        return domains.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    protected Context getContext() {
        return context;
    }

    protected List getDomains() {
        return this.domains;
    }

    protected boolean isPlayable() {
        return this.playable;
    }
}
