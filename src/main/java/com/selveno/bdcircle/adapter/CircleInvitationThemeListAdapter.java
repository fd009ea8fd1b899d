/*
 * Binds a list of circle posts to RecyclerView rows, each showing the author, a collapsible text
 * body, a picture grid or a video cover, the time, the address, a comment count and a like
 * control. Rows are inflated from one layout and filled in onBindViewHolder. It picks the picture
 * layout by image count and, for a single image or a video, by the width and height parsed from
 * JSON metadata on the post. Grid cell size is derived from the screen width in the constructor
 * and recomputed by onScreenWidthChanged. Reporting opens a dialog from the adapter's own
 * ReportController; every other row action goes to an OnThemeActionListener, with picture taps
 * passing first through the adapter's own onClick.
 */
package com.selveno.bdcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DisplayUtils;
import image.ImageLoader;
import app.hooks.RouteDispatcher;
import channel.ChannelStore;
import time.TimeFormatter;
import toast.ToastUtil;

/**
 * Extends a generic base adapter whose themes list holds the rows, and every item in it is cast to
 * CircleTheme. The adapter is also the click listener for every picture view it creates.
 */
public class CircleInvitationThemeListAdapter extends CircleThemeAdapter<CircleInvitationThemeListAdapter.ThemeViewHolder>
        implements View.OnClickListener {

    public final int columns = 3;     // 3列

    /**
     * Spacing in pixels (3dp) between grid cells, both across a row and between rows. It is set
     * once and kept when the width changes.
     */
    public final int gap;
    /**
     * Width given to the picture grid: the screen width less 90dp.
     */
    public int contentWidth;
    /**
     * Side in pixels of each square grid cell, so that three cells and two gaps fill contentWidth.
     */
    public int itemSize;

    public final Context context;
    /**
     * Id of the logged-in user, compared with each post's author id to choose between the delete
     * and report buttons. It stays empty when no user is saved.
     */
    public String userId = "";
    /**
     * Shared by all rows. It is cleared on a like tap and restored one second later, so during
     * that second a like tap on any row is refused, not just on the row that was tapped.
     */
    public boolean likeEnabled = true;
    /**
     * Built once and reused by the report button of every row.
     */
    public final ReportController reporter;

    /**
     * Receives every row action except reporting. It may be null, and then each callback is
     * skipped.
     */
    public OnThemeActionListener listener;


    /**
     * Taken from ChannelStore.isGrayMode. When true, a liked count is drawn in the same #999999
     * grey as an unliked one instead of #ffff4444.
     */
    public boolean useRedLike = false;


    /**
     * Reads the logged-in user and the screen width once. The activity is kept as the context for
     * creating views, loading images and converting dp.
     */
    public CircleInvitationThemeListAdapter(Activity activity, OnThemeActionListener listener) {

        context = activity;
        this.listener = listener;
        useRedLike = ChannelStore.isGrayMode(activity);
        User loginUser = UserSave.getUser(activity);
        if (loginUser != null) {
            userId = loginUser.getId();
        }
        contentWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 90f);
        gap = DisplayUtils.dpToPx(activity, 3f);
        // Example on a 1080px screen at 3x density: contentWidth = 1080 - 270 = 810, gap = 9,
        // itemSize = (810 - 2 * 9) / 3 = 264. Integer division drops any remainder, so the grid
        // can fall a pixel or two short of contentWidth.
        itemSize = (contentWidth - gap * (columns - 1)) / columns;

        reporter = new ReportController(activity, 5, "1663225440690");

    }


    /**
     * Adds items at the end and notifies only the inserted range, which starts at the old size.
     * Appending 5 to 10 items gives size 15, so the start is 15 - 5 = 10 and the count is 5. A
     * null list is ignored and nothing is notified.
     */
    @Override
    public void appendItems(List themes) {
        // 保存到数据中
        if (themes == null) {
            return;
        }
        this.themes.addAll(themes);
        notifyItemRangeInserted(this.themes.size() - themes.size(), themes.size());
    }


    /**
     * Replaces all items and rebinds every row. A null list leaves the current items in place,
     * while an empty list clears them.
     */
    @Override
    public void setItems(List themes) {

        if (themes == null) {
            return;
        }
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    /**
     * Recomputes the cell size for a new pixel width with the same 90dp deduction and the same
     * gap. It then rebinds every row, because each grid built so far uses the old size.
     */
    @Override
    public void onScreenWidthChanged(int screenWidth) {
        contentWidth = screenWidth - DisplayUtils.dpToPx(context, 90f);
        itemSize = (contentWidth - gap * (columns - 1)) / columns;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Set as the tag of each picture view so the shared onClick can report the post's picture list
     * and which picture was tapped. Single-picture layouts store a new one-element list with
     * position 0.
     */
    public static class ImageTag {

        public List<String> images;
        public int position;

        public int getPosition() {
            return position;
        }

        public List<String> getImages() {
            return images;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }


    }

    /**
     * Acts only on ImageViews whose tag is an ImageTag; any other view returns without a callback.
     * Video frames set their own click listener and never reach this method.
     */
    @Override
    public void onClick(View v) {

        if (!(v instanceof ImageView) || v.getTag() == null || !(v.getTag() instanceof ImageTag)) {
            return;
        }

        ImageTag tag = (ImageTag) v.getTag();
        if (this.listener != null) {
            this.listener.onImageClick(tag.getImages(), tag.getPosition());
        }
    }

    /**
     * Caches the views of one circle_theme_item row by id. onBindViewHolder sets the text,
     * visibility and listeners of the views it uses again on every bind, because the holder is
     * reused for other posts.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;  // 头像
        public TextView nameView;  // 名字
        public Button followButton; // 关注按钮

        public LinearLayout likeLayout;
        public TextView likeCount;  // 点赞人数
        public BaseImageView likeIcon;  // 点赞图标

        public TextView contentView;  // 内容
        public TextView expandButton; // 展开按钮
        public LinearLayout imagesLayout; // 主题图片

        public TextView timeView;  // 发送时间

        public LinearLayout commentLayout;
        public TextView commentCount;  // 回复数量

        public ImageView deleteButton; // 删除按钮
        public ImageView reportButton; // 举报按钮

        public LinearLayout likePeoplesLayout;  // 显示点赞人的布局
        public LinearLayout commentsLayout;  // 显示评论的布局

        public TextView addressView;  // 位置

        public ThemeViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.imgHead);
            nameView = view.findViewById(R.id.tvName);
            followButton = view.findViewById(R.id.btFocus);
            likeLayout = view.findViewById(R.id.btLikeLayout);
            likeCount = view.findViewById(R.id.tvPraiseNum);
            likeIcon = view.findViewById(R.id.imgLike);

            contentView = view.findViewById(R.id.tvContent);
            expandButton = view.findViewById(R.id.expend_btn);
            imagesLayout = view.findViewById(R.id.themePictureLayout);

            timeView = view.findViewById(R.id.tv_send_time);

            commentLayout = view.findViewById(R.id.btComment);
            commentCount = view.findViewById(R.id.tvCommentNum);

            deleteButton = view.findViewById(R.id.btn_delete);
            reportButton = view.findViewById(R.id.btn_report);


            likePeoplesLayout = view.findViewById(R.id.doLikePeoplesLayout); // 显示点赞人的布局
            commentsLayout = view.findViewById(R.id.commentLayout); // 显示评论的布局

            addressView = view.findViewById(R.id.tvAddress); // 位置

        }
    }


    /**
     * Builds a grid with up to three square cells per row. It first adds the empty rows, each
     * tagged with its Integer index, then puts image i into row i / 3, found by that tag. The row
     * count is the ceiling of n / 3, with at least one row: 7 images give 7 / 3 + 1 = 3 rows,
     * holding 3, 3 and 1.
     */
    private void addThreeColumnImages(List<String> images, LinearLayout parent) {

        int rows = images.size() <= 3 ? 1 : (images.size() / 3 + (images.size() % 3 == 0 ? 0 : 1));
        for (int i = 0; i < rows; i++) {

            LinearLayout child = new LinearLayout(context);
            // Rows after the first are one gap taller and get that gap as top padding. This makes
            // the space between rows equal the space between cells while each row still holds a
            // full itemSize cell.
            if (i == 0) {
                child.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        itemSize
                ));
            } else {
                child.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        itemSize + gap
                ));
            }
            child.setOrientation(LinearLayout.HORIZONTAL);
            child.setTag(i);
            parent.addView(child);
            if (i > 0) {
                child.setPadding(0, gap, 0, 0);
            }
        }

        for (int i = 0; i < images.size(); i++) { // 按行放图片

            int index = i / 3;   // 放入第几行
            // The tag lookup expects the parent to be empty before this call. Rows tagged 0, 1 and
            // so on that were left from an earlier bind would be found instead of the new ones.
            LinearLayout row = parent.findViewWithTag(index);
            ImageView image = new ImageView(context);
            ImageTag imageTag = new ImageTag();
            imageTag.setPosition(i);
            // All cells share the same list object, so a tap hands the listener every picture of
            // the post, with position marking the one that was tapped.
            imageTag.setImages(images);
            image.setTag(imageTag);
            image.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cell except the first in its row gets a one-gap left margin. A full row is
            // therefore 3 * itemSize + 2 * gap wide, for example 3 * 264 + 18 = 810.
            if (i % 3 != 0) {
                ViewGroup.MarginLayoutParams params =
                        new ViewGroup.MarginLayoutParams(image.getLayoutParams());
                params.leftMargin = gap;

                image.setLayoutParams(params);
            }

            row.addView(image);
            image.setOnClickListener(this);
            Glide.with(context).load(images.get(i)).into(image);
        }
    }

    /**
     * Lays out exactly four pictures, as addImages passes, as a 2 x 2 grid with the same cell size
     * as the three-column grid. It always builds two rows, each itemSize * 2 + gap wide (264 * 2 +
     * 9 = 537). Image i goes to row i / 2, and odd i gets the left gap.
     */
    private void addTwoColumnImages(List<String> images, LinearLayout parent) {

        for (int i = 0; i < 2; i++) {
            LinearLayout row = new LinearLayout(context);
            if (i == 0) {
                row.setLayoutParams(new LinearLayout.LayoutParams(itemSize * 2 + gap, itemSize));
            } else {
                row.setLayoutParams(new LinearLayout.LayoutParams(itemSize * 2 + gap, itemSize + gap));
            }

            row.setTag(i);
            row.setOrientation(LinearLayout.HORIZONTAL);
            parent.addView(row);
            if (i > 0) {
                row.setPadding(0, gap, 0, 0);
            }
        }

        for (int i = 0; i < images.size(); i++) {
            int index = i / 2;
            LinearLayout row = parent.findViewWithTag(index);
            ImageView image = new ImageView(context);
            ImageTag imageTag = new ImageTag();
            imageTag.setPosition(i);
            imageTag.setImages(images);
            image.setTag(imageTag);
            image.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i % 2 != 0) {
                ViewGroup.MarginLayoutParams params =
                        new ViewGroup.MarginLayoutParams(image.getLayoutParams());
                params.leftMargin = gap;
                image.setLayoutParams(params);
            }

            row.addView(image);
            image.setOnClickListener(this);
            Glide.with(context).load(images.get(i)).into(image);
        }
    }

    /**
     * Shows one picture center-cropped in a fixed 188dp square. It is also the fallback when there
     * is no size metadata, when the metadata array is empty, or when width equals height.
     */
    private void addSquareImage(String image, LinearLayout parent) {  // 图片的长宽一样

        int size = DisplayUtils.dpToPx(context, 188f);

        ImageView imageView = new ImageView(context);
        ImageTag imageTag = new ImageTag();
        imageTag.setPosition(0);
        List<String> images = new ArrayList<>();
        images.add(image);
        imageTag.setImages(images);
        imageView.setTag(imageTag);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        Glide.with(context).load(image).into(imageView);
        parent.addView(imageView);
    }

    /**
     * Fixed 188 x 141dp center-cropped box for a picture that is wider than tall but does not pass
     * the wide-picture ratio test in addSingleImage.
     */
    private void addLandscapeImage(String image, LinearLayout parent) {  // 横图

        int width = DisplayUtils.dpToPx(context, 188f);
        int height = DisplayUtils.dpToPx(context, 141f);


        ImageView imageView = new ImageView(context);
        ImageTag imageTag = new ImageTag();
        imageTag.setPosition(0);
        List<String> images = new ArrayList<>();
        images.add(image);
        imageTag.setImages(images);
        imageView.setTag(imageTag);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        Glide.with(context).load(image).into(imageView);
        parent.addView(imageView);
    }

    /**
     * Fixed 141 x 188dp center-cropped box: the landscape box stood upright, for pictures taller
     * than wide that do not pass the tall test.
     */
    private void addPortraitImage(String image, LinearLayout parent) {  // 竖图

        int width = DisplayUtils.dpToPx(context, 141f);
        int height = DisplayUtils.dpToPx(context, 188f);


        ImageView imageView = new ImageView(context);
        ImageTag imageTag = new ImageTag();
        imageTag.setPosition(0);
        List<String> images = new ArrayList<>();
        images.add(image);
        imageTag.setImages(images);
        imageView.setTag(imageTag);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        Glide.with(context).load(image).into(imageView);
        parent.addView(imageView);
    }

    /**
     * Fixes only the width at 188dp and lets the height wrap. FIT_CENTER shows the whole very wide
     * picture instead of cropping it to a box.
     */
    private void addWideImage(String image, LinearLayout parent) {  // 宽度是高度的两倍以上

        int width = DisplayUtils.dpToPx(context, 188f);

        ImageView imageView = new ImageView(context);
        ImageTag imageTag = new ImageTag();
        imageTag.setPosition(0);
        List<String> images = new ArrayList<>();
        images.add(image);
        imageTag.setImages(images);
        imageView.setTag(imageTag);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        Glide.with(context).load(image).into(imageView);
        parent.addView(imageView);
    }

    /**
     * Fixes the height at 188dp and lets the width wrap, the upright counterpart of addWideImage.
     */
    private void addTallImage(String image, LinearLayout parent) {  // 高度是宽度的两倍以上

        int height = DisplayUtils.dpToPx(context, 188f);


        ImageView imageView = new ImageView(context);
        ImageTag imageTag = new ImageTag();
        imageTag.setPosition(0);
        List<String> images = new ArrayList<>();
        images.add(image);
        imageTag.setImages(images);
        imageView.setTag(imageTag);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                height
        ));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        Glide.with(context).load(image).into(imageView);
        parent.addView(imageView);
    }

    /**
     * Draws a video post as its cover picture in an upright 159 x 212dp frame. Taps on the frame
     * go to onThemeClick with the whole post, not to onImageClick, because the cover has no
     * ImageTag.
     */
    private void addVideoCover(CircleTheme theme, LinearLayout parent) {  // 视频封面

        int width = DisplayUtils.dpToPx(context, 159f);
        int height = DisplayUtils.dpToPx(context, 212f);

        RelativeLayout frameLayout = new RelativeLayout(context);
        frameLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        width,
                        height
                )
        );

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(theme.getVideoCover()).into(imageView);
        frameLayout.addView(imageView);

        // The play icon is added after the cover, so the RelativeLayout draws it on top, 32dp
        // square and centred.
        ImageView videoIcon = new ImageView(context);
        videoIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.mipmap.viedio_icon,
                        context.getTheme()
                )
        );

        int size = DisplayUtils.dpToPx(context, 32f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoIcon.setLayoutParams(params);

        frameLayout.addView(videoIcon);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onThemeClick(theme);
                }
            }
        });
        parent.addView(frameLayout);

    }

    /**
     * Same as addVideoCover with the sizes swapped to 212 x 159dp, for videos that are wider than
     * tall.
     */
    private void addLandscapeVideo(CircleTheme theme, LinearLayout parent) { // 横屏显示视频

        int width = DisplayUtils.dpToPx(context, 212f);
        int height = DisplayUtils.dpToPx(context, 159f);

        RelativeLayout frameLayout = new RelativeLayout(context);
        frameLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        width,
                        height
                )
        );

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(theme.getVideoCover()).into(imageView);
        frameLayout.addView(imageView);

        ImageView videoIcon = new ImageView(context);
        videoIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.mipmap.viedio_icon,
                        context.getTheme()
                )
        );

        int size = DisplayUtils.dpToPx(context, 32f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoIcon.setLayoutParams(params);

        frameLayout.addView(videoIcon);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onThemeClick(theme);
                }
            }
        });
        parent.addView(frameLayout);
    }

    /**
     * Chooses the video frame from JSON metadata with integer width and height keys. Empty
     * metadata gives the upright frame, width greater than height gives the landscape frame, and
     * equal or taller sizes give the upright frame. If the JSON fails to parse or lacks either
     * key, the exception is swallowed and nothing is added, so the layout is left visible but
     * empty.
     */
    private void addVideoOrLandscape(CircleTheme theme, LinearLayout parent) {

        String videoMsg = theme.getVideoMsg();
        if (TextUtils.isEmpty(videoMsg)) {
            // 直接显示封面即可
            addVideoCover(theme, parent);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(videoMsg);
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");

            if (width > height) { // 横屏
                addLandscapeVideo(theme, parent);
                return;
            }

            addVideoCover(theme, parent);

        } catch (JSONException ignore) {
        }

    }

    /**
     * Picks one of five single-picture boxes from the first entry of a JSON array of sizes. The
     * picture URL is always the first entry of the image list.
     */
    private void addSingleImage(CircleTheme theme, LinearLayout parent) {

        String imgMsg = theme.getImgMsg();
        String image = theme.getImgBean().get(0);
        if (TextUtils.isEmpty(imgMsg)) {
            addSquareImage(image, parent);
            return;
        }
        // A parse error, or a first entry missing width or height, is swallowed and adds no view.
        try {
            JSONArray jsonArray = new JSONArray(imgMsg);
            if (jsonArray.length() == 0) {
                addSquareImage(image, parent);
                return;
            }
            JSONObject object = jsonArray.getJSONObject(0);
            int width = object.getInt("width");
            int height = object.getInt("height");
            if (width > height) {  // 横着的
                // Integer division means the quotient must reach 3. For example, 1000 x 400 gives
                // 1000 / 400 = 2 and the landscape box, while 1200 x 400 gives 3 and the wide box.
                if (width / height > 2) {  // 宽度是高度的两倍以上
                    addWideImage(image, parent);
                } else {
                    addLandscapeImage(image, parent);
                }
                return;
            }

            if (width < height) { // 竖着的
                // The tall test works the same way: 400 x 1000 gives 2 and the portrait box, while
                // 400 x 1300 gives 3 and the tall box.
                if (height / width > 2) {  // 高度是宽度的两倍以上
                    addTallImage(image, parent);
                } else {
                    addPortraitImage(image, parent);
                }
                return;
            }

            // Equal width and height fall through to the square box.
            addSquareImage(image, parent);

        } catch (JSONException ignore) {
        }
    }


    /**
     * 添加图片
     */
    private void addImages(CircleTheme theme, LinearLayout parent) {

        // Chooses a layout by picture count. One picture uses metadata-driven sizing, exactly four
        // form a 2 x 2 grid, and every other count uses three columns, so two pictures fill part
        // of one row and five fill one row and a half. The caller passes only non-empty lists.
        List<String> images = theme.getImgBean();
        switch (images.size()) {
            case 1:
                // 单张图片时，获取宽高，计算显示图片的规格
                addSingleImage(theme, parent);
                break;
            case 4:
                addTwoColumnImages(images, parent);
                break;
            default:
                // 其余按3列算
                addThreeColumnImages(images, parent);
                break;
        }
    }

    /**
     * Fills a reused row with the post at position. Each choice below sets its views on both
     * branches so nothing from the previous post shows through, and every listener is created
     * again so that it captures this post.
     */
    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {  // 添加回调

        CircleTheme theme = themes.get(position);

        // The loading picture is used both as the placeholder and as the error image.
        ImageLoader.load(context, theme.getUserPhoto(), holder.avatar,
                com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        // Tapping the avatar or the name opens the author's live room by user id.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.openLiveRoom(context, theme.getUserId());
            }
        });
        holder.nameView.setText(theme.getUserName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.openLiveRoom(context, theme.getUserId());
            }
        });

        // 添加举报或删除按钮
        if (theme.getUserId().equals(userId)) {  // 作者是自己
            // The logged-in user wrote this post, so delete replaces report, and deleting goes to
            // the listener with the post's id and divcol.
            holder.reportButton.setVisibility(View.GONE);

            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onDelete(theme.getId(), theme.getDivcol());
                    }
                }
            });


        } else {

            // Other users' posts get report instead, handled by the adapter's ReportController
            // rather than the listener.
            holder.deleteButton.setVisibility(View.GONE);

            holder.reportButton.setVisibility(View.VISIBLE);
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reporter.showReportDialog(theme.getId(), theme.getDivcol());
                }
            });

        }


        // 添加文字内容
        // A recycled row starts collapsed, as inflated: two lines and no expand button.
        holder.contentView.setMaxLines(2);
        holder.expandButton.setVisibility(View.GONE);
        // Clearing the keyed tag drops an expanded flag of "1" left by an earlier post, so the
        // first tap on the expand button always expands.
        holder.expandButton.setTag(R.id.expend_btn, null);
        holder.expandButton.setText("全文");
        holder.contentView.setText(theme.getContent());
        // Line counts are only known after layout, so the check waits for a global layout pass. A
        // listener is added on every bind and removes itself on its first pass. The two-line text
        // ellipsizes its last line when it runs longer, and its layout then holds no more than
        // those two lines.
        holder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once so the check runs only on the first layout after this bind, not
                // on every later layout of the tree.
                holder.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = holder.contentView.getLayout();
                // getLayout can still be null if the text has not been laid out; then no expand
                // button is shown.
                if (layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {  // 文字超过2行就显示展开按钮

                    holder.expandButton.setVisibility(View.VISIBLE);
                    holder.expandButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The keyed tag holds the state: "1" means expanded, so a tap
                            // collapses back to two lines; any other value, including the null set
                            // on bind, expands to unlimited lines.
                            if ("1".equals(holder.expandButton.getTag(R.id.expend_btn))) {   // 当前是展开状态
                                holder.contentView.setMaxLines(2);
                                holder.expandButton.setTag(R.id.expend_btn, "0");
                                holder.expandButton.setText("展开");
                            } else {
                                holder.contentView.setMaxLines(Integer.MAX_VALUE);
                                holder.expandButton.setTag(R.id.expend_btn, "1");
                                holder.expandButton.setText("收起");
                            }
                        }
                    });
                }
            }
        });


        // 添加图片，图片类型，横的还是竖的等

        holder.imagesLayout.removeAllViews();
        // Old child views are removed first because the holder is reused and the grid builders
        // find rows by tag. Pictures take precedence over video: a type 2 post that has images
        // shows the images.
        if (theme.getImgBean() != null && theme.getImgBean().size() > 0) {  // 有图片

            holder.imagesLayout.setVisibility(View.VISIBLE);
            addImages(theme, holder.imagesLayout);
        } else {
            // Type 2 posts without pictures show a video frame; any other type without pictures
            // hides the area.
            if (theme.getType() == 2) {  // 视频
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // 去解析视频视频的属性，是横向的还是纵向的
                addVideoOrLandscape(theme, holder.imagesLayout);
            } else {
                holder.imagesLayout.setVisibility(View.GONE);
            }


        }

        String friendlyTime = TimeFormatter.format(theme.getCreateTime());
        holder.timeView.setText(friendlyTime);

        // An empty or null address is written as "" so the reused view loses the previous post's
        // address.
        if (TextUtils.isEmpty(theme.getAddress())) {
            holder.addressView.setText("");
        } else {
            holder.addressView.setText(theme.getAddress());
        }

        // A count of zero is hidden rather than shown as 0.
        if (theme.getComment() > 0) {
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText("" + theme.getComment());
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComment(theme.getId(), theme.getDivcol());
                }
            }
        });


        // A value of 1 marks a post the user has liked. The icon's selected state sets its look
        // and also decides the direction of the next like tap.
        if (theme.getMyLike() == 1) {  // 我自己点赞了
            holder.likeIcon.setSelected(true);
            holder.likeCount.setTextColor(Color.parseColor(useRedLike?"#999999" : "#ffff4444"));
        } else {
            holder.likeIcon.setSelected(false);
            holder.likeCount.setTextColor(Color.parseColor("#999999"));
        }

        // 添加点赞人数
        if (theme.getLikes() > 0) {
            holder.likeCount.setText("" + theme.getLikes());
            holder.likeCount.setVisibility(View.VISIBLE);
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the opposite of the icon's selected state as isLike. This handler changes
                // neither the icon nor the count; they change only when the row is bound again
                // with updated data.
                if (likeEnabled) {
                    likeEnabled = false;
                    if (listener != null) {

                        listener.onLike(theme.getId(),
                                theme.getDivcol(), !holder.likeIcon.isSelected());
                    }

                    // 延迟解限
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs one second later on the looper of the thread that built the
                            // Handler, which for a click is the UI thread, and re-enables likes
                            // for every row.
                            likeEnabled = true;
                        }
                    }, 1000L);
                } else {
                    // A tap within that second shows a toast and sends nothing.
                    ToastUtil.show("请不要频繁操作");
                }
            }
        });

    }

    /**
     * Inflates one row without attaching it, because RecyclerView adds the view itself. Every view
     * type uses this layout.
     */
    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circle_theme_item, parent, false);
        return new ThemeViewHolder(view);
    }


    /**
     * Callbacks for liking, deleting, opening and commenting on a post and for viewing its
     * pictures. The id-based calls pass the post's id together with its divcol value.
     */
    public interface OnThemeActionListener {
        void onLike(String id, String divcol, boolean isLike);  // 点赞

        void onDelete(String id, String divcol);  // 删除主题

        void onThemeClick(CircleTheme theme);  // 点击主题

        void onComment(String id, String divcol);  // 评论主题

        void onImageClick(List<String> images, int position);  // 点击图片

    }

    /**
     * Adds one to the comment count of each item whose id matches and rebinds that item's row. The
     * loop does not stop at the first match, so every item with a matching id is counted. indexOf
     * gives the first position equal to the item.
     */
    public void incrementComment(String themeId) {
        for (Object item : themes) {
            CircleTheme theme = (CircleTheme) item;
            if (theme.getId().equals(themeId)) {
                theme.setComment(theme.getComment() + 1);
                notifyItemChanged(themes.indexOf(theme));
            }
        }
    }

}
