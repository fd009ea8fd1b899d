/*
 * Shows a list of Article records as RecyclerView rows, choosing one of several row layouts for
 * each article. getItemViewType maps an article's type and style to a layout resource id, and that
 * id doubles as the view type: onCreateViewHolder inflates it and picks one of four holder
 * classes, then onBindViewHolder fills the holder according to its class. The date, read-count and
 * duration display flags are fixed at construction, either read from DeviceConfig or passed in. A
 * selected content id, loaded from RouteDispatcher session info and changed by selection events,
 * only marks audio rows as selected, and read events bump one row's count in place.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;
import clipboard.ClipboardUtil;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import common.DateFormatter;
import config.DeviceConfig;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.hooks.RouteDispatcher;

import clipboard.ClipboardUtil;
import util.DurationFormatter;

import image.ImageLoader;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for dp/px conversion, image loading and opening articles; the Activity constructors
     * store the activity here.
     */
    public final Context context;

    /**
     * The adapter keeps the caller's list reference itself, so clearArticles and appendArticles
     * change that same list and the caller sees the changes.
     */
    public List<Article> articles;
    /**
     * Null until loadSelectedId finds a type 0 session event; set to "" by updateSelectedId for
     * other event types, which leaves no audio row marked selected.
     */
    public String selectedContentId;
    /**
     * Flags are final, so changing them needs a new adapter.
     */
    public final boolean showTimeLong;
    public final boolean showDate;
    public final boolean showReadNum;
    /**
     * Width in pixels that the full-width and three-picture image sizes are computed from; change
     * it through setScreenWidth so rows are rebound.
     */
    public int screenWidth;


    /**
     * Holder for article_three_pic, which has three image slots inside imglist.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder {
        //标题
        public FontTextView title;
        //来源
        public TextView source;
        //日期
        public TextView date;
        //阅读量
        public TextView readnum;
        //图片列表
        public LinearLayout imglist;
        public CornerImageView image1;
        public CornerImageView image2;
        public CornerImageView image3;
        public View divider_line;

        public ViewHolderThree(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            readnum = itemView.findViewById(R.id.readnum);
            imglist = itemView.findViewById(R.id.imglist);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            divider_line = itemView.findViewById(R.id.divider_line);
            // Every holder hides its divider when created, and nothing in this adapter shows it
            // again.
            divider_line.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the small-picture, long-picture and video layouts, so all three must define these
     * view ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //标题
        public FontTextView title;
        //来源
        public TextView source;
        //日期
        public TextView date;
        //阅读量
        public TextView readnum;
        //图片
        public CornerImageView image;
        public View divider_line;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            readnum = itemView.findViewById(R.id.readnum);
            image = itemView.findViewById(R.id.image);
            divider_line = itemView.findViewById(R.id.divider_line);
            divider_line.setVisibility(View.GONE);
        }
    }


    /**
     * Text-only holder, also the fallback for any layout id not matched in onCreateViewHolder.
     */
    public static class ViewHolderNoPic extends RecyclerView.ViewHolder {
        //标题
        public FontTextView title;
        //来源
        public TextView source;
        //日期
        public TextView date;
        //阅读量
        public TextView readnum;
        public View divider_line;

        public ViewHolderNoPic(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            readnum = itemView.findViewById(R.id.readnum);
            divider_line = itemView.findViewById(R.id.divider_line);
            divider_line.setVisibility(View.GONE);

        }
    }


       /**
        * Audio row holder: it has a duration view but no date or read-count views.
        */
       public static class AudioViewHolder extends RecyclerView.ViewHolder {
        //标题
        public FontTextView title;
        //来源(作者)
        public TextView source;
        //图片
        public CornerImageView image;
           public TextView timeLong;
           public View divider_line;

        public AudioViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            image = itemView.findViewById(R.id.image);
            timeLong = itemView.findViewById(R.id.time_long);
            divider_line = itemView.findViewById(R.id.divider_line);
            divider_line.setVisibility(View.GONE);
        }
    }


    /**
     * Takes the screen width from the caller instead of measuring an Activity; display flags come
     * from DeviceConfig.
     */
    public ArticleAdapter(List<Article> articles, Context context, int screenWidth) {
        this.articles = articles;
        this.context = context;
        this.showDate = DeviceConfig.isShowDate(context);
        this.showReadNum = DeviceConfig.isShowReadNum(context);
        this.showTimeLong = DeviceConfig.isShowTimeLong(context);
        this.screenWidth = screenWidth;
        // Called last because it reads the context field set above.
        loadSelectedId();
    }

    /**
     * Measures the screen width from the activity and reads the display flags from DeviceConfig.
     */
    public ArticleAdapter(List<Article> articles, Activity activity) {
        this.articles = articles;
        this.context = activity;
        this.showDate = DeviceConfig.isShowDate(activity);
        this.showReadNum = DeviceConfig.isShowReadNum(activity);
        this.showTimeLong = DeviceConfig.isShowTimeLong(activity);
        this.screenWidth = DisplayUtils.getScreenWidth(activity);
        loadSelectedId();
    }


    /**
     * Date and read-count flags come from the caller, and durations are always shown.
     */
    public ArticleAdapter(List<Article> articles, Activity activity, boolean showDate, boolean showReadNum) {
        this.articles = articles;
        this.context = activity;
        this.showDate = showDate;
        this.showReadNum = showReadNum;
        this.showTimeLong = true;
        this.screenWidth = DisplayUtils.getScreenWidth(activity);
        loadSelectedId();
    }

    /**
     * Only audio rows open through here, passing id, divcol, title, url and url type to
     * RouteDispatcher; the other rows open through ArticleOpener.
     */
    private void openArticle(Article article, View view) {
        RouteDispatcher.openRoomDetail(context, article.getId(), article.getDivcol(), article.getTitle(), article.getUrl(), article.getUrlType());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type is a layout resource id, so it can be inflated directly; attachToRoot is
        // false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.article_small_pic || viewType == R.layout.article_long_pic || viewType == R.layout.article_video) {
            return new ViewHolder(itemView);
        } else if (viewType == R.layout.article_three_pic) {
            return new ViewHolderThree(itemView);
        } else if (viewType == R.layout.article_audio2) {
            return new AudioViewHolder(itemView);
        } else {
            // article_no_pic and any other layout id get the text-only holder.
            return new ViewHolderNoPic(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Type is checked before style, so types 2, 9 and 5 ignore style: an article of type 2
        // with style 3 still gets the video layout, not three pictures.
        final Article article = articles.get(position);
        //视频和音频 不一样
        if (article.getType() == 2 || article.getType() == 9) {
            return R.layout.article_video;
        } else if(article.getType() == 5){
            return R.layout.article_audio2;
        }
        else {
            // A null style counts as 0, and unknown styles such as 7 fall to the default, so both
            // give the text-only layout.
            int style = article.getStyle() == null ? 0 : article.getStyle();
            switch (style) {
                case 0:
                    return R.layout.article_no_pic;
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


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches test the holder class rather than the view type, so the three layouts sharing
        // ViewHolder are bound by the same code.
        final Article article = articles.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.title.setText(article.getTitle());
            String source1 = article.getSource();
            // Source falls back to author when source is null or empty; if both are empty the
            // source view is hidden.
            if (source1 == null | TextUtils.isEmpty(source1)) {
                source1 = article.getAuthor();
            }
            if (source1 == null || "".equals(source1)) {
                vh.source.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because recycled holders may carry the
                // previous row's state.
                vh.source.setVisibility(View.VISIBLE);
                vh.source.setText(ClipboardUtil.toDisplayText(source1));
            }
            //时间
            if (showDate) {
                if (article.getPublishedTime() != null) {
                    vh.date.setText(DateFormatter.format(article.getPublishedTime()));
                }
            } else {
                vh.date.setVisibility(View.GONE);
            }
            //阅读数
            if (showReadNum) {
                if (article.getReadedNum() != null) {
                    // The count is formatted by ClipboardUtil.formatCount and followed by the
                    // fixed suffix "阅读" (reads).
                    vh.readnum.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                }
            } else {
                vh.readnum.setVisibility(View.GONE);
            }
            // Video types and style 2 get a full-width image whose height follows the picture's
            // aspect ratio.
            if (article.getType() == 2 || article.getType() == 9 ||
                    article.getStyle() == 2) {
                //如果是视频，或者 特殊的大图 长图 设置他的长度
                ViewGroup.LayoutParams lp = vh.image.getLayoutParams();
                // 24 dp leaves 12 dp of margin on each side.
                lp.width = screenWidth - DisplayUtils.dpToPx(context, 24); //两边边距12dp
                if (article.getPicWidth() != null && article.getPicHeight() != null) {
                    // Height is the width times picHeight / picWidth, computed in dp and converted
                    // back: at density 2 a 1000 px width is 500 dp, a 600x400 picture gives about
                    // 333 dp, or about 667 px.
                    lp.height = DisplayUtils.dpToPx(context, (float) (DisplayUtils.pxToDp(context, lp.width * 1.0f) * article.getPicHeight() / article.getPicWidth()));
                } else {
                    //如果后台没有定义宽 高 默认按照16：9的
                    lp.height = DisplayUtils.dpToPx(context, DisplayUtils.pxToDp(context, lp.width * 1.0f) * 9 / 16);
                }
            }

            //图片
            if (TextUtils.isEmpty(article.getFirstCover())) {
                vh.image.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(context, article.getCoverPath(), vh.image, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }


            // The listener captures this bind's article, and each bind of a recycled holder
            // replaces it.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openArticle(article, context);
                }
            });
        }
        //三张图
        else if (holder instanceof ViewHolderThree) {
            ViewHolderThree vh = ((ViewHolderThree) holder);
            vh.title.setText(article.getTitle());
            String source1 = article.getSource();
            if (source1 == null | TextUtils.isEmpty(source1)) {
                source1 = article.getAuthor();
            }
            if (source1 == null || "".equals(source1)) {
                vh.source.setVisibility(View.GONE);
            } else {
                vh.source.setVisibility(View.VISIBLE);
                vh.source.setText(ClipboardUtil.toDisplayText(source1));
            }

            //时间
            if (showDate) {
                // A negative read count hides the date text as well as the count in three-picture
                // rows; a null count still allows the date.
                if (article.getPublishedTime() != null && (article.getReadedNum() == null || article.getReadedNum() >= 0)) {
                    vh.date.setText(DateFormatter.format(article.getPublishedTime()));
                }
            } else {
                vh.date.setVisibility(View.GONE);
            }
            //阅读数
            if (showReadNum) {
                if (article.getReadedNum() != null && article.getReadedNum() >= 0) {
                    vh.readnum.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                }
            } else {
                vh.readnum.setVisibility(View.GONE);
            }

            //图片
            String cover1 = "";
            String cover2 = "";
            String cover3 = "";
            if (article.getCoverPath() != null) {
                // The cover path is split on commas and only the first three entries are used;
                // with "a,b" the third slot stays "" and shows the placeholder.
                String[] covers = article.getCoverPath().split(",");
                if (covers.length > 0) {
                    cover1 = covers[0];
                }
                if (covers.length > 1) {
                    cover2 = covers[1];
                }
                if (covers.length > 2) {
                    cover3 = covers[2];
                }
            }
            // Three equal images share the screen width minus 36 dp of spacing, with height three
            // quarters of width: at density 3 a 1080 px screen gives (1080 - 108) / 3 = 324 px
            // wide and 243 px high.
            int imglistWidth = screenWidth - DisplayUtils.dpToPx(context, 12 * 3);
            int imgWidth = imglistWidth / 3;
            int imgHeight = DisplayUtils.dpToPx(context, DisplayUtils.pxToDp(context, imgWidth * 1.0f) * 3 / 4);
            //第一张图
            ViewGroup.LayoutParams lp = vh.image1.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgHeight;
            // Setting the params back makes each image lay out again at the computed size.
            vh.image1.setLayoutParams(lp);
            //第二张图片
            ViewGroup.LayoutParams lp2 = vh.image2.getLayoutParams();
            lp2.width = imgWidth;
            lp2.height = imgHeight;
            vh.image2.setLayoutParams(lp2);
            //第三张图片
            ViewGroup.LayoutParams lp3 = vh.image3.getLayoutParams();
            lp3.width = imgWidth;
            lp3.height = imgHeight;
            vh.image3.setLayoutParams(lp3);

            if (TextUtils.isEmpty(cover1)) {
                vh.image1.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(context, cover1, vh.image1, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }
            if (TextUtils.isEmpty(cover2)) {
                vh.image2.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(context, cover2, vh.image2, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }
            if (TextUtils.isEmpty(cover3)) {
                vh.image3.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(context, cover3, vh.image3, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openArticle(article, context);
                }
            });
        } else if (holder instanceof AudioViewHolder) {
            //音频等视频  不一样的视图
            AudioViewHolder vh = (AudioViewHolder) holder;

            vh.title.setText(article.getTitle());
            //图片
            if (TextUtils.isEmpty(article.getFirstCover())) {
                vh.image.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
            } else {
                ImageLoader.load(context, article.getCoverPath(), vh.image, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            }
            //来源
            String source1 = article.getSource();
            if (source1 == null | TextUtils.isEmpty(source1)) {
                source1 = article.getAuthor();
            }

            if (source1 == null || "".equals(source1)) {
                vh.source.setVisibility(View.GONE);
            } else {
                vh.source.setVisibility(View.VISIBLE);
                vh.source.setText(ClipboardUtil.toDisplayText(source1));
            }
            // The duration is hidden when it is null, zero or turned off, and is otherwise
            // formatted as milliseconds.
            if(article.getTimeLong()==null ||article.getTimeLong()==0 || !showTimeLong){
                vh.timeLong.setVisibility(View.GONE);
            }else{
                vh.timeLong.setVisibility(View.VISIBLE);
                String t = DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS);
                vh.timeLong.setText(t);
            }


            //选中状态
            holder.itemView.setSelected(article.getClientContentId().equals(selectedContentId));
            // Audio rows open through openArticle, not ArticleOpener.
            holder.itemView.setOnClickListener(v -> openArticle(article, v));


        } else {
            //只有文字
            ViewHolderNoPic vh = (ViewHolderNoPic) holder;
            vh.title.setText(article.getTitle());
            String source = article.getSource();
            if (source == null | TextUtils.isEmpty(source)) {
                source = article.getAuthor();
            }

            if (source == null || "".equals(source)) {
                vh.source.setVisibility(View.GONE);
            } else {
                vh.source.setVisibility(View.VISIBLE);
                vh.source.setText(ClipboardUtil.toDisplayText(source));
            }
            //时间
            if (showDate) {
                if (article.getPublishedTime() != null) {
                    vh.date.setText(DateFormatter.format(article.getPublishedTime()));
                }
            } else {
                vh.date.setVisibility(View.GONE);
            }
            //阅读数
            if (showReadNum) {
                // Text-only and three-picture rows hide negative counts, while the shared
                // ViewHolder rows only check for null.
                if (article.getReadedNum() != null && article.getReadedNum() >= 0) {
                    vh.readnum.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
                }
            } else {
                vh.readnum.setVisibility(View.GONE);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openArticle(article, context);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since every method here uses it directly.
        return articles.size();
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }


    /**
     * Empties the held list without notifying the RecyclerView, so the rows on screen only change
     * at the next notify, for example from appendArticles.
     */
    public void clearArticles() {
        this.articles.clear();
    }

    public void appendArticles(List<Article> articles) {

        // A null list is ignored; otherwise items are added to the held list, which must accept
        // additions, and every row is rebound.
        if (articles == null) {
            return;
        }
        this.articles.addAll(articles);
        this.notifyDataSetChanged();
    }

    /**
     * Rebinding all rows recomputes the image sizes from the new width.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so changes made to it are seen by the adapter.
     */
    public List<Article> getArticles() {
        return articles;
    }


    /**
     * Only a type 0 session event sets the id; otherwise the current value is kept, and no rows
     * are notified.
     */
    public final void loadSelectedId() {
        //刷新当前选中的ID
        final ContentSelectedEvent selectedEvent = RouteDispatcher.getSessionInfo(context);
        if (selectedEvent != null && selectedEvent.getType() == 0) {
            selectedContentId = selectedEvent.getContentId();
        }
    }

    /**
     * A non-type-0 event clears the selection to "", and all rows are rebound so audio rows update
     * their selected state.
     */
    public void updateSelectedId(ContentSelectedEvent event) {
        if (event.getType() == 0) {
            selectedContentId = event.getContentId();
        } else {
            selectedContentId = "";
        }
        this.notifyDataSetChanged();
    }

    /**
     * Finds the first article whose client content id equals the event's, adds one to its read
     * count (null becomes 1), refreshes only that position and stops; if nothing matches, nothing
     * changes.
     */
    public void onArticleRead(ReadSuccessEvent event) {
        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            if (event.getContentId().equals(articles.get(i).getClientContentId())) {
                article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                notifyItemChanged(i);
                return;
            }

        }
    }

}
