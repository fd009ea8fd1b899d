/*
 * Feeds a RecyclerView that mixes rendered page elements with article rows. getItemViewType maps
 * each item to a layout resource id. onCreateViewHolder uses that id both to inflate the layout
 * and to pick the holder class, and onBindViewHolder fills the holder according to its class.
 * Element rows are rendered once through ElementRenderer, cached on the item, and moved into
 * whichever holder binds them later. The display flags are read from DeviceConfig once at
 * construction, while the selected content id and the content width can change later, and each
 * change redraws the whole list.
 */
package com.selveno.bdarticles.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ElementWithView;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import common.DateFormatter;
import config.DeviceConfig;
import event.ContentSelectedEvent;
import event.ReadSuccessEvent;
import clipboard.ClipboardUtil;
import util.DurationFormatter;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import app.util.DisplayUtils;
import clipboard.ClipboardUtil;
import ui.builder.ElementRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Items are stored untyped: each entry is either an Element, which binding casts to
 * ElementWithView, or an Article, since getItemViewType casts every non-Element entry to Article.
 */
public class ArticleElementAdapter extends BaseArticleAdapter<RecyclerView.ViewHolder, Object> {
    /**
     * The three show flags are read once in the constructor, so each one applies the same way to
     * every bind for the adapter's lifetime.
     */
    public final boolean showDate;
    public final boolean showReadNum;
    public final boolean showDuration;
    /**
     * Renders element rows, and owns the event notifier that dismissElement posts to.
     */
    public final ElementRenderer elementManager;
    @NonNull
    public final Activity activity;
    /**
     * Compared with each audio row's client content id to set its selected state. It stays null
     * until the session or an event sets it, and null matches no row.
     */
    public String selectedContentId;
    @NonNull
    public final List items = new ArrayList<>();

    /**
     * Width in pixels used to size video, long-picture and three-picture covers. It starts at the
     * screen width, and setContentWidth replaces it.
     */
    public int contentWidth;
    /**
     * When true, the media name replaces source and author as the shown source on every article
     * row except audio rows.
     */
    public boolean useMediaSource;
    /**
     * Defaults to showing the article's own source rather than the media name.
     */
    public ArticleElementAdapter(@NonNull Activity activity) {
        this(activity, false);
    }

    public ArticleElementAdapter(@NonNull Activity activity,boolean useMediaSource) {
        this.activity = activity;
        this.showDate = DeviceConfig.isShowDate(activity);
        this.showReadNum = DeviceConfig.isShowReadNum(activity);
        this.showDuration = DeviceConfig.isShowTimeLong(activity);
        this.useMediaSource = useMediaSource;
        elementManager = new ElementRenderer();
        // The screen width is the starting content width, so a list narrower than the screen needs
        // setContentWidth for covers to fit.
        contentWidth = DisplayUtils.getScreenWidth(activity);
        // Runs last because it reads the activity field assigned above.
        loadSelectedContentId();
    }

    /**
     * Only a session of type 0 gives a selection. Otherwise the id is left null, which highlights
     * nothing.
     */
    private void loadSelectedContentId(){
        ContentSelectedEvent sessionInfo = RouteDispatcher.getSessionInfo(activity);
        if (sessionInfo != null && sessionInfo.getType() == 0) {
            selectedContentId = sessionInfo.getContentId();
        }
    }

    @Override
    public void appendItems(@Nullable List items) {
        // A null list leaves the stored items unchanged.
        if (items == null) {
            this.notifyItemChanged(this.items.size());
            return;
        }

        // The appended items are inserted after the old ones. Example: 5 old items and 3 new ones
        // insert positions 5, 6 and 7.
        int oldSize = this.items.size();

        this.items.addAll(items);

        if (!items.isEmpty()) {
            // Each new position is announced separately, so existing rows are not rebound.
            for (int i = 0; i < items.size(); i++) {
                this.notifyItemInserted(i + oldSize);
            }
        }
    }


    @Override
    public void replaceItems(List items) {
        // Clears and then copies the given list, so later structural changes to the caller's list
        // do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value is a layout resource id that onCreateViewHolder inflates directly.
        // Element items get the element container. Articles are chosen first by type and then by
        // style, with a null style treated as 0. Example: type 1 with style 3 gives the
        // three-picture layout, and type 9 gives the video layout whatever its style.
        Object o = items.get(position);
        if (o instanceof Element) {
            return R.layout.article_element_container;
        } else {
            Article article = (Article) o;
            if (article.getType() == 2 || article.getType() == 9) {
                return R.layout.article_video;
            } else if(article.getType() == 5){
                // 音频
                return R.layout.article_audio2;
            }else {
                // Style 4 shares the video layout and so the plain ViewHolder. Style 0, a null
                // style and any unlisted value fall back to the no-picture layout.
                int type = article.getStyle() == null ? 0 : article.getStyle();
                switch (type) {
                    case 1:
                        return R.layout.article_small_pic;
                    case 2:
                        return R.layout.article_long_pic;
                    case 3:
                        return R.layout.article_three_pic;
                    case 4:
                        return R.layout.article_video;
                    default:
                        return R.layout.article_no_pic;
                }
            }
        }
    }

    public List getItems() {
        return items;
    }

    @Override
    public void setContentWidth(int width) {
        this.contentWidth = width;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself a layout id, so it is inflated with no mapping. Passing false leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.article_element_container) {
            return new ElementContainer(view);
        } else if (viewType == R.layout.article_small_pic || viewType == R.layout.article_long_pic || viewType == R.layout.article_video) {
            return new ViewHolder(view);
        } else if (viewType == R.layout.article_three_pic) {
            return new ViewHolderThree(view);
        } else if (viewType == R.layout.article_audio2) {
            return new AudioViewHolder(view);
        } else {
            return new ViewHolderNoPic(view);
        }
    }

    @SuppressLint({"RecyclerView", "ResourceType", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, which onCreateViewHolder fixed from the layout id.
        if (holder instanceof ElementContainer) {
            ElementContainer container = (ElementContainer) holder;
            // Holders are recycled, so views left from a previous element are removed before this
            // row's views are added, and a row hidden for an earlier element is shown again.
            container.container.removeAllViews();
            holder.itemView.setVisibility(View.VISIBLE);
            // Element entries are cast to ElementWithView, which keeps the rendered views between
            // binds.
            ElementWithView item = (ElementWithView) items.get(position);
            if (item.getView() == null) {
                // Without a config nothing is rendered, so the row is hidden and nothing is
                // cached. The next bind of this item tries again.
                if (item.getConfig() == null) {
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }
                // Top and bottom views are optional extras around the body view and are built
                // before it.
                View top = ElementRenderer.createTopView(item, activity);
                View bottom = ElementRenderer.createBottomView(item, activity);
                View view = elementManager.renderElement(item,  activity, container.container);

                // A null body hides the row and caches nothing, so a later bind renders it again.
                // Top and bottom views built for it are dropped.
                if (view == null) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    // Caching all three views lets later binds reuse them instead of rendering
                    // again.
                    item.setView(view);
                    item.setTop(top);
                    item.setBottom(bottom);
                    if (top != null) {
                        ((ElementContainer) holder).container.addView(top);
                    }
                    ((ElementContainer) holder).container.addView(view);
                    if (bottom != null) {
                        ((ElementContainer) holder).container.addView(bottom);
                    }
                }
            } else {
                // The cached views may still be attached to the older container they were added to
                // together, which holds nothing else. It is emptied first, because adding a view
                // that already has a parent throws.
                if (item.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getView().getParent()).removeAllViews();
                }
                // Re-added in the same top, body, bottom order as on the first render.
                if (item.getTop() != null) {
                    container.container.addView(item.getTop());
                }
                container.container.addView(item.getView());
                if (item.getBottom() != null) {
                    container.container.addView(item.getBottom());
                }
            }

        } else if (holder instanceof ViewHolder) {
            Article article = (Article) items.get(position);
            // The divider is hidden on the first row and on any row directly below an element.
            if (position == 0 || items.get(position - 1) instanceof Element) {
                ((ViewHolder)holder).dividerView.setVisibility(View.GONE);
            }
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.titleView.setText(article.getTitle());
            // The shown source is the media name when useMediaSource is set, and the source view
            // is hidden if that name is null or empty. Otherwise it is the article's source,
            // falling back to the author when the source is null or empty. Example: an empty
            // source and an author "A" show "A".
            String source = article.getSource();
            //使用媒体名称作为来源
            if (useMediaSource){
                source = article.getMediaName();
            } else if (source == null | TextUtils.isEmpty(source)) {
                source = article.getAuthor();
            }
            if (source == null || source.isEmpty()) {
                viewHolder.sourceView.setVisibility(View.GONE);
            } else {
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            // showDate never changes, so the date view is either filled on every bind or hidden on
            // every bind.
            if (showDate) {
                viewHolder.dateView.setText(DateFormatter.format(article.getPublishedTime()));
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }
            if (showReadNum) {
                // A missing or zero read count shows no count, so a recycled holder does not keep
                // the previous row's count.
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    viewHolder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    viewHolder.readNumView.setText("");
                }
            } else {
                viewHolder.readNumView.setVisibility(View.GONE);
            }
            // Type 2 or 9, or style 2, gets a cover as wide as the content and sized to the
            // picture's ratio. Other articles, such as style 1 or a style 4 video layout, load
            // into the cover at its layout size.
            if (article.getType() == 2 || article.getType() == 9 || article.getStyle() == 2) {
                //视频 长图 - 设置图片高宽
                ViewGroup.LayoutParams layoutParams = viewHolder.coverView.getLayoutParams();
                // The cover spans the content width less 24dp. Example: 1080px of content at
                // density 3 gives 1080 - 72 = 1008px.
                layoutParams.width = contentWidth - DisplayUtils.dpToPx(activity, 24);
                // Without both picture dimensions the height uses 16:9. Example: 1008px at density
                // 3 is 336dp, and 336 * 9 / 16 = 189dp, which is 567px. With an 800 by 600 picture
                // the height is 336 * 600 / 800 = 252dp, which is 756px.
                if (article.getPicWidth() == null || article.getPicHeight() == null) {
                    layoutParams.height = DisplayUtils.dpToPx(activity, DisplayUtils.pxToDp(activity, 1F * layoutParams.width) * 9 / 16);
                } else {
                    layoutParams.height = DisplayUtils.dpToPx(activity, (float) (DisplayUtils.pxToDp(activity, 1F * layoutParams.width) * article.getPicHeight() / article.getPicWidth()));
                }
                ImageLoader.load(activity, article.getCoverPath(), viewHolder.coverView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                //小图
                ImageLoader.load(activity, article.getCoverPath(), viewHolder.coverView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }
            // The listener is set on every bind, so it always opens the article now shown in this
            // holder.
            holder.itemView.setOnClickListener(view -> openPicArticle(article, view));
        } else if (holder instanceof ViewHolderThree) {
            if (position == 0 || items.get(position - 1) instanceof Element) {
                ((ViewHolderThree)holder).dividerView.setVisibility(View.GONE);
            }
            Article article = (Article) items.get(position);
            ViewHolderThree threeHolder = (ViewHolderThree) holder;
            threeHolder.titleView.setText(article.getTitle());
            String source = article.getSource();
            //使用媒体名称作为来源
            if (useMediaSource){
                source = article.getMediaName();
            } else if (source == null | TextUtils.isEmpty(source)) {
                source = article.getAuthor();
            }
            if (source == null || source.isEmpty()) {
                threeHolder.sourceView.setVisibility(View.GONE);
            } else {
                threeHolder.sourceView.setVisibility(View.VISIBLE);
                threeHolder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            if (showDate) {
                threeHolder.dateView.setText(DateFormatter.format(article.getPublishedTime()));
            } else {
                threeHolder.dateView.setVisibility(View.GONE);
            }
            if (showReadNum) {
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    threeHolder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    threeHolder.readNumView.setText("");
                }
            } else {
                threeHolder.readNumView.setVisibility(View.GONE);
            }
            // Cover paths come from one comma-separated string, and any missing entry stays an
            // empty string. Example: "a,b" fills cover1 and cover2 and leaves cover3 empty.
            String cover1 = "";
            String cover2 = "";
            String cover3 = "";
            if (article.getCoverPath() != null) {
                String[] paths = article.getCoverPath().split(",");
                if (paths.length > 0) {
                    cover1 = paths[0];
                }
                if (paths.length > 1) {
                    cover2 = paths[1];
                }
                if (paths.length > 2) {
                    cover3 = paths[2];
                }
            }

            // The three covers share the content width less 36dp, at a 4:3 width to height.
            // Example: 1080px at density 3 gives (1080 - 108) / 3 = 324px wide, which is 108dp, so
            // 81dp or 243px high.
            int imageWidth = (contentWidth - DisplayUtils.dpToPx(activity, 36)) / 3;
            int imageHeight = DisplayUtils.dpToPx(activity, DisplayUtils.pxToDp(activity, 1F * imageWidth) * 3F / 4F);
            ViewGroup.LayoutParams layoutParams = threeHolder.cover1.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            threeHolder.cover1.setLayoutParams(layoutParams);
            layoutParams = threeHolder.cover2.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            threeHolder.cover2.setLayoutParams(layoutParams);
            layoutParams = threeHolder.cover3.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            threeHolder.cover3.setLayoutParams(layoutParams);
            ImageLoader.load(activity, cover1, threeHolder.cover1, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            ImageLoader.load(activity, cover2, threeHolder.cover2, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            ImageLoader.load(activity, cover3, threeHolder.cover3, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);

            holder.itemView.setOnClickListener(view -> openThreePicArticle(article, view));
        }else if(holder instanceof AudioViewHolder){
            // 音频
            if (position == 0 || items.get(position - 1) instanceof Element) {
                ((AudioViewHolder)holder).dividerView.setVisibility(View.GONE);
            }
            Article article = (Article) items.get(position);
            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            audioHolder.titleView.setText(article.getTitle());
            ImageLoader.load(activity, article.getFirstCover(), audioHolder.coverView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            // Audio rows resolve the source from source, then author, and ignore useMediaSource.
            // They also show no date or read count.
            String source = article.getSource();
            if (source == null | TextUtils.isEmpty(source)) {
                source = article.getAuthor();
            }
            if (source == null || "".equals(source)) {
                audioHolder.sourceView.setVisibility(View.GONE);
            } else {
                audioHolder.sourceView.setVisibility(View.VISIBLE);
                audioHolder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            // The length is formatted as milliseconds. A null or zero length, or the duration
            // setting being off, hides the view.
            if (article.getTimeLong() != null && article.getTimeLong() != 0 && this.showDuration) {
                audioHolder.durationView.setVisibility(View.VISIBLE);
                audioHolder.durationView.setText(DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS));
            } else {
                audioHolder.durationView.setVisibility(View.GONE);
            }

            // The row whose client content id equals selectedContentId is marked selected, and a
            // null selection marks none.
            holder.itemView.setSelected(article.getClientContentId().equals(selectedContentId));
            // Audio rows open through RouteDispatcher, unlike the other rows, which use
            // ArticleOpener.
            holder.itemView.setOnClickListener(view -> openAudioArticle(article, view));

        }else {
            // Holders for the no-picture layout bind here, and they show text only.
            if (position == 0 || items.get(position - 1) instanceof Element) {
                ((ViewHolderNoPic)holder).dividerView.setVisibility(View.GONE);
            }
            Article article = (Article) items.get(position);
            ViewHolderNoPic noPicHolder = (ViewHolderNoPic) holder;
            noPicHolder.titleView.setText(article.getTitle());
            String source = article.getSource();
            //使用媒体名称作为来源
            if (useMediaSource){
                source = article.getMediaName();
            }else if (source == null | TextUtils.isEmpty(source)) {
                source = article.getAuthor();
            }
            if (source == null || source.isEmpty()) {
                noPicHolder.sourceView.setVisibility(View.GONE);
            } else {
                noPicHolder.sourceView.setVisibility(View.VISIBLE);
                noPicHolder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            if (showDate) {
                noPicHolder.dateView.setText(DateFormatter.format(article.getPublishedTime()));
            } else {
                noPicHolder.dateView.setVisibility(View.GONE);
            }
            if (showReadNum) {
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    noPicHolder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    noPicHolder.readNumView.setText("");
                }
            } else {
                noPicHolder.readNumView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(view -> openNoPicArticle(article, view));
        }
    }

    /**
     * The three non-audio openers all forward to ArticleOpener.openArticle with the activity, so
     * the layout does not change what opens.
     */
    public final void openNoPicArticle(Article article, View view) {
        ArticleOpener.openArticle(article, activity);
    }

    private void openPicArticle(Article article, View view) {
        ArticleOpener.openArticle(article, activity);
    }

    // 打开新闻
    private void openThreePicArticle(Article article, View view) {
        ArticleOpener.openArticle(article, activity);
    }

    // 打开音频新闻
    public final void openAudioArticle(Article article, View view){
        // The room detail is opened from the article's id, divcol, title, url and url type.
        RouteDispatcher.openRoomDetail(activity,article.getId(),article.getDivcol(),
         article.getTitle(),article.getUrl(),article.getUrlType());
    }

    /**
     * This posts the event to the renderer's notifier (its element views' bind listeners), not to
     * items, so the row count is unchanged. The whole list is then redrawn.
     */
    public void dismissElement(Object item) {
        elementManager.getEventNotifier().post(item);
        this.notifyDataSetChanged();
    }

    /**
     * Shared by the small-picture, long-picture and video layouts, so each of those layouts is
     * searched for all six ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleView;
        public TextView sourceView;
        public TextView dateView;
        public TextView readNumView;
        public CornerImageView coverView;
        public View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
            coverView = itemView.findViewById(R.id.image);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }

    /**
     * Holder for the three-picture layout, whose three covers binding sizes equally.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder {
        public FontTextView titleView;
        public TextView sourceView;
        public TextView dateView;
        public TextView readNumView;
        public LinearLayout imageList;
        public CornerImageView cover1, cover2, cover3;
        public View dividerView;

        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
            imageList = itemView.findViewById(R.id.imglist);
            cover1 = itemView.findViewById(R.id.image1);
            cover2 = itemView.findViewById(R.id.image2);
            cover3 = itemView.findViewById(R.id.image3);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }

    // 音频视图
    public static class AudioViewHolder extends  RecyclerView.ViewHolder{
        public FontTextView titleView;
        public TextView sourceView;
        public CornerImageView coverView;
        public TextView durationView;
        public View dividerView;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            coverView = itemView.findViewById(R.id.image);
            durationView = itemView.findViewById(R.id.time_long);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }


    /**
     * Text-only holder, with no cover view.
     */
    public static class ViewHolderNoPic extends RecyclerView.ViewHolder {
        public FontTextView titleView;
        public TextView sourceView;
        public TextView dateView;
        public TextView readNumView;
        public View dividerView;

        public ViewHolderNoPic(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }

    /**
     * Wraps the LinearLayout that receives an element's top, body and bottom views. Binding
     * empties it before each use.
     */
    public static class ElementContainer extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ElementContainer(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    @Override
    public void updateSelectedId(ContentSelectedEvent event) {

        // Type 0 selects the event's content id. Any other type sets an empty id, which marks no
        // row unless an article has an empty client content id. Every row is redrawn because the
        // previously selected position is not tracked.
        if(event.getType() == 0){
            this.selectedContentId = event.getContentId();
        }else{
            this.selectedContentId = "";
        }
        notifyDataSetChanged();
    }

    @Override
    public void incrementReadCount(ReadSuccessEvent event) {
        // Element entries are skipped, and only articles are checked.
        for(Object object:items){
            if(object instanceof Article){
                Article article = (Article) object;

                // Every matching article is incremented, not just the first. indexOf finds the
                // first occurrence of that exact object. A null count becomes one.
                if(article.getClientContentId().equals(event.getContentId())){
                    article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                    notifyItemChanged(items.indexOf(article));
                }
            }
        }
    }
}
