/*
 * Shows up to four similar articles in a two-column grid with a button that reloads them, and
 * hides itself on error or when the result is empty. bind stores the id and divCol, then posts a
 * runnable so the view's width is known before it computes the image height and requests data. The
 * change button repeats requestData with the same stored values. The SimListPresenter callback
 * copies the results into the shared items list and refreshes ArticleAdapter2, which reads items
 * and itemHeight when binding and forwards taps to the optional listener.
 */
package com.selveno.bdarticles.view;

import app.article.SimListPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.SimParam;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class CommendView extends LinearLayout {
    public RecyclerView list;
    public ArticleAdapter2 adapter;
    public FontTextView changeButton;
    public List items;
    public Context context;
    /**
     * Cover image height in pixels; 0 or a negative value means bindItem leaves the layout's own
     * height.
     */
    public int itemHeight = 0;
    public String itemId;
    public String divCol;
    public SimListPresenter presenter;
    /**
     * Optional; taps are ignored while it is null.
     */
    public OnArticleClickListener listener;

    public void setListener(OnArticleClickListener listener) {
        this.listener = listener;
    }

    public interface OnArticleClickListener {
        void onArticleClick(Article article);
    }

    public CommendView(Context context) {
        super(context);
        initView(context);
    }

    public CommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void updateItemHeight(int width) {
        // Integer math multiplies before dividing, which keeps precision. Example: width 716 px at
        // density 3 (33 dp = 99 px) gives (617 * 242) / 684 = 149314 / 684 = 218 px. Only rows
        // rebound by the notify pick up the new height.
        itemHeight = (width - DisplayUtils.dpToPx(context, 33.0F)) * 242 / 684;
        adapter.notifyDataSetChanged();
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_commend, this);
        changeButton = findViewById(R.id.commend_change);
        list = findViewById(R.id.commend_list);

        // This one list object is kept for the view's lifetime; onLoaded clears and refills it
        // rather than replacing it.
        items = new ArrayList<Article>();

        list.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new ArticleAdapter2();
        list.setAdapter(adapter);
        list.addItemDecoration(new SpaceItemDecoration(9));

        // Any load error hides the whole view.
        presenter = new SimListPresenter(new SimListPresenter.SimListView() {
            @Override
            public void error(int i, String s) {
                setVisibility(GONE);
            }

            @Override
            public void onLoaded(List list) {
                items.clear();
                items.addAll(list);
                if (items.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }, null, context);

        changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    public void requestData() {
        // Both values come only from bind, so until bind runs the change button does nothing.
        if (itemId == null || divCol == null) {
            return;
        }
        SimParam param = new SimParam();
        // Asks for four items, which fill two rows of the two-column grid.
        param.setSize(4);
        param.setNeedpic(true);
        param.setType(2);
        param.setId(itemId);
        param.setDivcol(divCol);
        presenter.loadSimilar(param);
    }

    public void bind(String id, String divCol) {
        this.itemId = id;
        this.divCol = divCol;
        // Deferred with post so that getWidth reflects a laid-out view. Computed inline before the
        // first layout, the width could be 0, giving (0 - 99) * 242 / 684 = -35 at density 3,
        // which bindItem would skip.
        post(new Runnable() {
            @Override
            public void run() {
                int w = getWidth();
                // Same formula as updateItemHeight but without a notify, because the load that
                // requestData starts notifies the adapter when it returns.
                itemHeight = (w - DisplayUtils.dpToPx(context, 33.0F)) * 242 / 684;
                requestData();
            }
        });
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView imageView;
        public FontTextView titleView;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.commend_image);
            titleView = itemView.findViewById(R.id.commend_title);
        }
    }

    public class ArticleAdapter2 extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_commend, viewGroup, false);
            return new ArticleViewHolder(v);
        }

        public void bindItem(ArticleViewHolder vh, int position) {
            final Article article = (Article) items.get(position);
            // Only a positive height is written, so a recycled holder keeps its last height while
            // itemHeight is still 0.
            if (itemHeight > 0) {
                vh.imageView.getLayoutParams().height = itemHeight;
            }
            // The cover path may hold several comma-separated paths and only the first is loaded;
            // a path without a comma is used whole.
            String[] iconData = article.getCoverPath().split(",");
            ImageLoader.load(context, iconData[0], vh.imageView,
                    com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            vh.titleView.setText(article.getTitle());
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives taps.
            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onArticleClick(article);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((ArticleViewHolder) viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
