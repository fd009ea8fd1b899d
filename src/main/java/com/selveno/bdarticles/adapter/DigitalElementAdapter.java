/*
 * Backs a mixed feed that holds element items and article items in one list. getItemViewType
 * returns a layout resource id as the view type, and onCreateViewHolder inflates that id directly
 * and maps it to one of four holder classes. An element item is rendered once through
 * ElementRenderer, its view is cached on the item and then moved into whichever container holder
 * binds it. An article item gets its title, source, date, read count and up to three cover images,
 * and a tap opens it with openDigitalArticle and the current columnName. Items are either appended
 * with one insert notification per position or replaced with a full refresh.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import clipboard.ClipboardUtil;

import clipboard.ClipboardUtil;
import app.util.DisplayUtils;
import image.ImageLoader;

import ui.builder.ElementRenderer;

import java.util.ArrayList;
import java.util.List;

public class DigitalElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    /**
     * False after construction but public and mutable; when true, article rows show the media name
     * instead of the source or author.
     */
    public boolean showMediaName;
    public final boolean showDate;
    public final boolean showReadNum;
    /**
     * Raw list mixing Element and Article objects. It is final and changed only in place, and
     * getItems hands out this same list, so changes made through it raise no notification.
     */
    public final List items;

    public String columnName;

    /**
     * One renderer per adapter, shared by every element bind and by refreshElement.
     */
    public final ElementRenderer elementRenderer;

    public DigitalElementAdapter(Activity activity, String columnName) {
        items = new ArrayList();
        this.activity = activity;
        showMediaName = false;
        this.showDate = DeviceConfig.isShowDate(activity);
        this.showReadNum = DeviceConfig.isShowReadNum(activity);
        this.columnName = columnName;
        elementRenderer = new ElementRenderer();
    }

    /**
     * A null list only refreshes the position at the current size. The appended items are inserted
     * after the old ones, e.g. with 5 old and 3 new items, positions 5..7.
     */
    public void appendItems(List items) {
        if (items == null) {
            notifyItemChanged(this.items.size());
        } else {
            int index = this.items.size();
            this.items.addAll(items);
            // One insert notification per new item, so an empty list notifies nothing.
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    notifyItemInserted(index + i);
                }
            }
        }

    }

    public List getItems() {
        return items;
    }

    /**
     * Clears and refills the existing list, so a list got earlier from getItems stays current. The
     * argument must not be null, because addAll would throw after clear has already emptied the
     * list.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Posts the given object to the renderer's event notifier first, then rebinds every row.
     */
    public void refreshElement(Object view) {
        elementRenderer.getEventNotifier().post(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Elements are checked first; any other item is cast to Article and must be one.
        if (item instanceof Element) {
            return R.layout.article_element_container;
        } else {
            Article article = (Article) item;
            // Types 2 and 9 always use the video layout, whatever their style.
            if (article.getType() == 2
                    || article.getType() == 9) {
                return R.layout.article_video;
            }
            // A null style counts as 0. E.g. style 3 gives the three-picture layout, style 4 the
            // video layout, and null, 0 or any unlisted style the no-picture layout.
            switch (article.getStyle() == null ? 0 : article.getStyle()) {
                case 1:
                    return R.layout.article_small_pic;
                case 2:
                    return R.layout.article_long_pic;
                case 3:
                    return R.layout.digital_three_pic;
                case 4:
                    return R.layout.article_video;
            }
            return R.layout.article_no_pic;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it can be inflated without a lookup table.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == R.layout.article_element_container) {
            return new ContainerViewHolder(view);
        } else if (viewType == R.layout.article_small_pic
                || viewType == R.layout.article_long_pic
                || viewType == R.layout.article_video) {
            return new ArticleViewHolder(view);
        } else if (viewType == R.layout.digital_three_pic) {
            return new ThreePicViewHolder(view);
        }
        return new TextArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContainerViewHolder) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
            // The container is cleared first because a recycled holder may still hold another
            // element's view, and a row hidden for another element is shown again.
            containerViewHolder.container.removeAllViews();
            holder.itemView.setVisibility(View.VISIBLE);
            ElementWithView elementWithView = (ElementWithView) items.get(position);
            // Rendering happens only while no view is cached; later binds reuse the stored view.
            if (elementWithView.getView() == null) {
                if (elementWithView.getConfig() != null) {
                    View view = elementRenderer.renderElement(elementWithView, activity, containerViewHolder.container);
                    // A null render result, like a missing config, hides the row, but the row
                    // keeps its position in the list.
                    if (view == null) {
                        holder.itemView.setVisibility(View.GONE);
                    } else {
                        elementWithView.setView(view);
                        containerViewHolder.container.addView(view);
                    }

                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            } else {
                // An Android view can have only one parent, and the cached view may still sit in
                // another holder's container; without detaching it first, addView would throw
                // IllegalStateException.
                ViewParent parent = elementWithView.getView().getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(elementWithView.getView());
                }
                containerViewHolder.container.addView(elementWithView.getView());
            }
        } else if (holder instanceof ArticleViewHolder) {
            Article article = (Article) items.get(position);
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            articleViewHolder.title.setText(article.getTitle());
            String sourceName = article.getSource();
            // Source order: the media name when showMediaName is set (even if that is empty),
            // otherwise the source, otherwise the author. E.g. an empty source with author "X"
            // shows "X".
            if (showMediaName) {
                sourceName = article.getMediaName();
            } else if (sourceName == null | TextUtils.isEmpty(sourceName)) {
                sourceName = article.getAuthor();
            }
            if (sourceName == null || "".equals(sourceName)) {
                articleViewHolder.source.setVisibility(View.GONE);
            } else {
                articleViewHolder.source.setVisibility(View.VISIBLE);
                articleViewHolder.source.setText(ClipboardUtil.toDisplayText(sourceName));
            }
            if (showDate) {
                articleViewHolder.date.setText(DateFormatter.format(article.getPublishedTime()));
            } else {
                articleViewHolder.date.setVisibility(View.GONE);
            }
            if (showReadNum) {
                // A null or zero read count shows no count, so a recycled holder does not keep a
                // previous row's value.
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    articleViewHolder.readNum.setText("浏览：" + ClipboardUtil.formatCount(article.getReadedNum()));
                } else {
                    articleViewHolder.readNum.setText("");
                }
            } else {
                articleViewHolder.readNum.setVisibility(View.GONE);
            }
            // Long-picture and video rows are resized only when both picture dimensions are known;
            // otherwise the cover keeps its layout size.
            if ((article.getType() == 2 || article.getType() == 9 || article.getStyle() == 2) && article.getPicWidth() != null && article.getPicHeight() != null) {
                // Full-width cover scaled to the picture's aspect ratio
                ViewGroup.LayoutParams params = articleViewHolder.cover.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 24);
                // Height is the width in dp times picHeight/picWidth, converted back to px, in
                // float arithmetic. E.g. a width of 336dp and an 800x450 picture give 189dp.
                params.height = DisplayUtils.dpToPx(activity, (float) (1f * DisplayUtils.pxToDp(activity, params.width * 1f) * article.getPicHeight() / article.getPicWidth()));
                ImageLoader.load(activity, article.getCoverPath(), articleViewHolder.cover, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(activity, article.getCoverPath(), articleViewHolder.cover, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // columnName is read through the adapter when the row is clicked, so a later
                    // change to the field applies to rows already bound.
                    ArticleOpener.openDigitalArticle(article, activity, columnName);
                }
            });


        } else if (holder instanceof ThreePicViewHolder) {
            Article article = (Article) items.get(position);
            ThreePicViewHolder threePicViewHolder = (ThreePicViewHolder) holder;
            threePicViewHolder.title.setText(article.getTitle());
            String sourceName = article.getSource();
            if (showMediaName) {
                sourceName = article.getMediaName();
            } else if (sourceName != null && !TextUtils.isEmpty(sourceName)) {
            } else {
                sourceName = article.getAuthor();
            }

            if (sourceName == null || "".equals(sourceName)) {
                threePicViewHolder.source.setVisibility(View.GONE);
            } else {
                threePicViewHolder.source.setVisibility(View.VISIBLE);
                threePicViewHolder.source.setText(ClipboardUtil.toDisplayText(sourceName));
            }
            if (showDate) {
                threePicViewHolder.date.setText(DateFormatter.format(article.getPublishedTime()));
            } else {
                threePicViewHolder.date.setVisibility(View.GONE);
            }
            if (showReadNum) {
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    threePicViewHolder.readNum.setText("浏览：" + ClipboardUtil.formatCount(article.getReadedNum()));
                } else {
                    threePicViewHolder.readNum.setText("");
                }
            } else {
                threePicViewHolder.readNum.setVisibility(View.GONE);
            }
            String pic1 = "", pic2 = "", pic3 = "";
            if (article.getCoverPath() != null) {
                // E.g. "a,b" fills pic1 and pic2 and leaves pic3 empty; any paths after the third
                // are ignored.
                String[] pics = article.getCoverPath().split(",");
                if (pics.length > 0)
                    pic1 = pics[0];
                if (pics.length > 1)
                    pic2 = pics[1];
                if (pics.length > 2)
                    pic3 = pics[2];
            }

            // Three equal cells share the screen width minus 36dp, with height three quarters of
            // the cell width; e.g. a 108dp cell gets an 81dp height.
            int width = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 36)) / 3;
            int height = DisplayUtils.dpToPx(activity, 1f * DisplayUtils.pxToDp(activity, width * 1f) * 3 / 4);
            // All three covers are resized on every bind, so a recycled holder always matches the
            // current screen width.
            ViewGroup.LayoutParams params = threePicViewHolder.cover1.getLayoutParams();
            params.width = width;
            params.height = height;
            threePicViewHolder.cover1.setLayoutParams(params);
            params = threePicViewHolder.cover2.getLayoutParams();
            params.width = width;
            params.height = height;
            threePicViewHolder.cover2.setLayoutParams(params);
            params = threePicViewHolder.cover3.getLayoutParams();
            params.width = width;
            params.height = height;
            threePicViewHolder.cover3.setLayoutParams(params);

            ImageLoader.load(activity, pic1, threePicViewHolder.cover1, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            ImageLoader.load(activity, pic2, threePicViewHolder.cover2, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            ImageLoader.load(activity, pic3, threePicViewHolder.cover3, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openDigitalArticle(article, activity, columnName);
                }
            });
        } else {
            Article article = (Article) items.get(position);
            TextArticleViewHolder textArticleViewHolder = (TextArticleViewHolder) holder;
            textArticleViewHolder.title.setText(article.getTitle());
            String sourceName = article.getSource();
            if (showMediaName) {
                sourceName = article.getMediaName();
            } else if (sourceName == null | TextUtils.isEmpty(sourceName)) {
                sourceName = article.getAuthor();
            }

            if (sourceName == null || "".equals(sourceName)) {
                textArticleViewHolder.source.setVisibility(View.GONE);
            } else {
                textArticleViewHolder.source.setVisibility(View.VISIBLE);
                textArticleViewHolder.source.setText(ClipboardUtil.toDisplayText(sourceName));
            }
            if (showDate) {
                textArticleViewHolder.date.setText(DateFormatter.format(article.getPublishedTime()));
            } else {
                textArticleViewHolder.date.setVisibility(View.GONE);
            }
            if (showReadNum) {
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    // Text-only rows add a suffix after the count, which the picture rows do not.
                    textArticleViewHolder.readNum.setText("浏览：" + ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    textArticleViewHolder.readNum.setText("");
                }
            } else {
                textArticleViewHolder.readNum.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openDigitalArticle(article, activity, columnName);
                }
            });
        }
    }

    /**
     * Holds a LinearLayout that receives each element's rendered view; onBindViewHolder empties it
     * before every bind.
     */
    public static class ContainerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public ContainerViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Serves the small-picture, long-picture and video layouts, which all supply these five ids.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public TextView source;
        public TextView date;
        public TextView readNum;
        public CornerImageView cover;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            title = (FontTextView) itemView.findViewById(R.id.title);
            source = (TextView) itemView.findViewById(R.id.source);
            date = (TextView) itemView.findViewById(R.id.date);
            readNum = (TextView) itemView.findViewById(R.id.readnum);
            cover = (CornerImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Finds the three fixed cover slots of the three-picture layout, which onBindViewHolder sizes
     * and fills.
     */
    public static class ThreePicViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public TextView source;
        public TextView date;
        public TextView readNum;
        public LinearLayout imageList;
        public CornerImageView cover1;
        public CornerImageView cover2;
        public CornerImageView cover3;

        public ThreePicViewHolder(View itemView) {
            super(itemView);
            title = (FontTextView) itemView.findViewById(R.id.title);
            source = (TextView) itemView.findViewById(R.id.source);
            date = (TextView) itemView.findViewById(R.id.date);
            readNum = (TextView) itemView.findViewById(R.id.readnum);
            imageList = (LinearLayout) itemView.findViewById(R.id.imglist);
            cover1 = (CornerImageView) itemView.findViewById(R.id.image1);
            cover2 = (CornerImageView) itemView.findViewById(R.id.image2);
            cover3 = (CornerImageView) itemView.findViewById(R.id.image3);
        }
    }

    /**
     * Holds only text views, so no cover is loaded for no-picture rows.
     */
    public static class TextArticleViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public TextView source;
        public TextView date;
        public TextView readNum;

        public TextArticleViewHolder(View itemView) {
            super(itemView);
            title = (FontTextView) itemView.findViewById(R.id.title);
            source = (TextView) itemView.findViewById(R.id.source);
            date = (TextView) itemView.findViewById(R.id.date);
            readNum = (TextView) itemView.findViewById(R.id.readnum);
        }
    }

}
