/*
 * Binds Article objects into a RecyclerView for digital-edition pages, choosing one of five
 * layouts per row and one of three holder classes. getItemViewType returns a layout resource id,
 * onCreateViewHolder inflates that id and picks the holder class from it, and onBindViewHolder
 * fills the holder according to its class. Every bind reads the same list and the same showDate,
 * showReadNum and pageTag settings. A row click opens the article through
 * ArticleOpener.openDigitalArticle with pageTag. The list changes through appendArticles,
 * setArticles and markArticleRead, and each of them is followed by a notify call so the view
 * redraws.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import common.DateFormatter;
import app.util.DisplayUtils;
import event.ReadSuccessEvent;
import image.ImageLoader;
import clipboard.ClipboardUtil;
import clipboard.ClipboardUtil;

import java.util.List;

/**
 * 数字报文章列表的适配器
 */
public class DigitalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied, so appendArticles adds into the very list passed
     * to the constructor or to setArticles, and that list must accept addAll.
     */
    public List<Article> articles;
    public final Activity activity;

    /**
     * Fixed at construction. When false, each holder's date view is set GONE on bind. When true,
     * its visibility is left as the layout inflated it.
     */
    public final boolean showDate;
    /**
     * Works the same way as showDate, but for the read-count view.
     */
    public final boolean showReadNum;

    /**
     * Passed unchanged to ArticleOpener.openDigitalArticle on every row click.
     */
    public String pageTag;

    public DigitalListAdapter(List<Article> articles, Activity activity, boolean showDate, boolean showReadNum,
                              String pageTag) {
        this.articles = articles;
        this.activity = activity;
        this.showDate = showDate;
        this.showReadNum = showReadNum;
        this.pageTag = pageTag;
    }

    public void appendArticles(List<Article> articles) {
        // A null batch is ignored. Otherwise every row is rebound with notifyDataSetChanged rather
        // than a range insert.
        if (articles == null) {
            return;
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void setArticles(List<Article> articles) {
        // Swaps in the caller's list itself and rebinds all rows. Unlike appendArticles, no null
        // check is made here.
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * 将显示在UI中的某文章的阅读数加一
     */
    public void markArticleRead(ReadSuccessEvent event) {
        // Only the first article whose client content id matches is bumped by one; duplicates
        // further down stay unchanged. A null count becomes one.
        for (int i = 0; i < this.articles.size(); i++) {
            Article article = this.articles.get(i);
            // event.getContentId() is the receiver of equals, so it must be non-null. An article
            // whose client id is null simply does not match.
            if (event.getContentId().equals(this.articles.get(i).getClientContentId())) {
                article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                // Only row i is rebound, which redraws its read count.
                this.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value is a layout resource id that onCreateViewHolder inflates directly.
        // Type 2 or 9 selects the video layout before style is read. Otherwise style 1 to 4 picks
        // a layout, and a null or any other style gives the no-picture layout; for example, type 1
        // with style 3 gives article_three_pic.
        Article article = articles.get(position);
        if (article.getType() == 9 || article.getType() == 2) {
            return R.layout.article_video;
        }
        int style = article.getStyle() == null ? 0 : article.getStyle();
        switch (style) {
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder class, not the view type, decides the branch, so the small-picture,
        // long-picture and video layouts all arrive in this first branch as SmallPicViewHolder.
        Article article = articles.get(i);
        if (viewHolder instanceof SmallPicViewHolder) {
            SmallPicViewHolder holder = (SmallPicViewHolder) viewHolder;
            holder.titleView.setText(article.getTitle());
            String source = article.getSource();
            // The author is used when the source is null or empty. TextUtils.isEmpty already
            // covers null.
            if ((source == null | TextUtils.isEmpty(source))) {
                source = article.getAuthor();
            }
            // Views are recycled, so the source view is made visible again for a row that has one.
            if (source == null || "".equals(source)) {
                holder.sourceView.setVisibility(View.GONE);
            } else {
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            if (showDate) {
                if (article.getPublishedTime() != null) {
                    holder.dateView.setText(DateFormatter.format(article.getPublishedTime()));
                }
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
            if (showReadNum) {
                if (article.getReadedNum() != null) {
                    // The count goes through ClipboardUtil.formatCount and gets the 阅读 suffix. A
                    // null count clears the text instead.
                    holder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    holder.readNumView.setText("");
                }
            } else {
                holder.readNumView.setVisibility(View.GONE);
            }
            // Video types, and style 2 with a known picture size, get an image box sized to the
            // picture. Its width is the getScreenWidth result less dpToPx(24). Its height is that
            // width passed through pxToDp, multiplied by picHeight/picWidth and passed back
            // through dpToPx; an 800 by 450 picture gives a factor of 450/800 = 0.5625. Other rows
            // keep the layout's own image size.
            if ((article.getType() == 2 || article.getType() == 9 || article.getStyle() == 2) &&
                    article.getPicWidth() != null && article.getPicHeight() != null) {
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                int width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 24.0F);
                params.width = width;
                params.height = DisplayUtils.dpToPx(activity,
                        (float) (DisplayUtils.pxToDp(activity, width * 1.0F) * article.getPicHeight()
                                / article.getPicWidth()));
                String url = article.getCoverPath();
                ImageLoader.load(activity, url, holder.imageView, com.selveno.bdbase.R.mipmap.pic_loading,
                        com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                String url = article.getCoverPath();
                ImageLoader.load(activity, url, holder.imageView, com.selveno.bdbase.R.mipmap.pic_loading,
                        com.selveno.bdbase.R.mipmap.pic_loading);
            }
            // The listener is set on every bind because holders are reused and the lambda captures
            // this row's article.
            holder.itemView.setOnClickListener(v -> {
                openArticle(article, v);
            });
        } else if (viewHolder instanceof ThreePicViewHolder) {
            ThreePicViewHolder holder = (ThreePicViewHolder) viewHolder;
            holder.titleView.setText(article.getTitle());
            String source = article.getSource();
            if ((source == null | TextUtils.isEmpty(source))) {
                source = article.getAuthor();
            }
            if (source == null || "".equals(source)) {
                holder.sourceView.setVisibility(View.GONE);
            } else {
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            if (showDate) {
                // A null read count does not keep the date from showing.
                if (article.getPublishedTime() != null && (article.getReadedNum() == null || article.getReadedNum() >= 0)) {
                    holder.dateView.setText(DateFormatter.format(article.getPublishedTime()));
                }
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
            if (showReadNum) {
                // In this branch a negative count is treated like a null one and clears the text.
                if (article.getReadedNum() != null && article.getReadedNum() >= 0) {
                    holder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    holder.readNumView.setText("");
                }
            } else {
                holder.readNumView.setVisibility(View.GONE);
            }
            String url1 = "";
            String url2 = "";
            String url3 = "";
            // The cover path holds comma-separated URLs. The first three fill the images, later
            // ones are ignored, and missing ones become an empty string; for example, "a,b" gives
            // url1 a, url2 b and url3 empty.
            if (article.getCoverPath() != null) {
                String[] pathArray = article.getCoverPath().split(",");
                url1 = pathArray.length > 0 ? pathArray[0] : "";
                url2 = pathArray.length > 1 ? pathArray[1] : "";
                url3 = pathArray.length > 2 ? pathArray[2] : "";
            }
            // The row is split into three equal columns: the getScreenWidth result less
            // dpToPx(36), divided by 3 with integer division. Each image's height is three
            // quarters of that width after the pxToDp/dpToPx round trip, so if the two conversions
            // cancel, a 300 px column gets a 225 px height.
            int width = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 36.0F)) / 3;
            int imgSizePx = DisplayUtils.dpToPx(activity,
                    DisplayUtils.pxToDp(activity, width * 1.0F) * 3.0F / 4.0F);
            // The changed params are set back on each of the three views.
            ViewGroup.LayoutParams params1 = holder.firstImageView.getLayoutParams();
            params1.width = width;
            params1.height = imgSizePx;
            holder.firstImageView.setLayoutParams(params1);
            ViewGroup.LayoutParams params2 = holder.secondImageView.getLayoutParams();
            params2.width = width;
            params2.height = imgSizePx;
            holder.secondImageView.setLayoutParams(params2);
            ViewGroup.LayoutParams params3 = holder.thirdImageView.getLayoutParams();
            params3.width = width;
            params3.height = imgSizePx;
            holder.thirdImageView.setLayoutParams(params3);
            ImageLoader.load(activity, url1, holder.firstImageView, com.selveno.bdbase.R.mipmap.pic_loading,
                    com.selveno.bdbase.R.mipmap.pic_loading);
            ImageLoader.load(activity, url2, holder.secondImageView, com.selveno.bdbase.R.mipmap.pic_loading,
                    com.selveno.bdbase.R.mipmap.pic_loading);
            ImageLoader.load(activity, url3, holder.thirdImageView, com.selveno.bdbase.R.mipmap.pic_loading,
                    com.selveno.bdbase.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openDigitalArticle(article, activity, pageTag);
                }
            });
        } else {
            // Any holder that is neither of the other two classes is cast here. This matches
            // onCreateViewHolder, which returns NoPicViewHolder for every other layout.
            NoPicViewHolder holder = (NoPicViewHolder) viewHolder;
            holder.titleView.setText(article.getTitle());
            String source = article.getSource();
            if ((source == null | TextUtils.isEmpty(source))) {
                source = article.getAuthor();
            }
            if (source == null || "".equals(source)) {
                holder.sourceView.setVisibility(View.GONE);
            } else {
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.sourceView.setText(ClipboardUtil.toDisplayText(source));
            }
            if (showDate) {
                if (article.getPublishedTime() != null) {
                    holder.dateView.setText(DateFormatter.format(article.getPublishedTime()));
                }
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
            if (showReadNum) {
                if (article.getReadedNum() != null && article.getReadedNum() >= 0) {
                    holder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                } else {
                    holder.readNumView.setText("");
                }
            } else {
                holder.readNumView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openDigitalArticle(article, activity, pageTag);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the layout id from getItemViewType and is inflated as it is. attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        // Three layouts share SmallPicViewHolder, so each of them must contain the title, source,
        // date, readnum and image ids that it looks up.
        if (i == R.layout.article_small_pic || i == R.layout.article_long_pic ||
                i == R.layout.article_video) {
            return new SmallPicViewHolder(view);
        }
        if (i == R.layout.article_three_pic) {
            return new ThreePicViewHolder(view);
        }
        return new NoPicViewHolder(view);
    }

    /**
     * 打开该文章
     */
    private void openArticle(Article article, View v) {
        ArticleOpener.openDigitalArticle(article, activity, pageTag);
    }

    /**
     * ViewHolder只有标题布局
     */
    public static class NoPicViewHolder extends RecyclerView.ViewHolder {
        // 标题
        public FontTextView titleView;
        // 来源
        public TextView sourceView;
        // 日期
        public TextView dateView;
        // 阅读数
        public TextView readNumView;

        /**
         * Finds the four views once per inflated row, so binding does no lookups. As a color int,
         * -1 is 0xFFFFFFFF, opaque white, and every title is set to it.
         */
        public NoPicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
            titleView.setTextColor(-1);
        }
    }

    /**
     * ViewHolder带标题和右边的小图
     */
    public static class SmallPicViewHolder extends RecyclerView.ViewHolder {
        // 标题
        public FontTextView titleView;
        // 来源
        public TextView sourceView;
        // 日期
        public TextView dateView;
        // 阅读数
        public TextView readNumView;
        // 文章封面图
        public CornerImageView imageView;

        /**
         * Does the same lookups and sets the same white title as NoPicViewHolder, plus the cover
         * image that onBindViewHolder may resize.
         */
        public SmallPicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
            imageView = itemView.findViewById(R.id.image);
            titleView.setTextColor(-1);
        }
    }

    /**
     * ViewHolder带标题和三张图
     */
    public static class ThreePicViewHolder extends RecyclerView.ViewHolder {
        // 标题
        public FontTextView titleView;
        // 来源
        public TextView sourceView;
        // 日期
        public TextView dateView;
        // 阅读数
        public TextView readNumView;
        // 三张图
        public LinearLayout imageListLayout;
        // 第一张图
        public CornerImageView firstImageView;
        // 第二张图
        public CornerImageView secondImageView;
        // 第三张图
        public CornerImageView thirdImageView;

        /**
         * Looks up the three image slots that onBindViewHolder sizes as equal columns, along with
         * the shared text views.
         */
        public ThreePicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
            imageListLayout = itemView.findViewById(R.id.imglist);
            firstImageView = itemView.findViewById(R.id.image1);
            secondImageView = itemView.findViewById(R.id.image2);
            thirdImageView = itemView.findViewById(R.id.image3);
            titleView.setTextColor(-1);
        }
    }

}
