/*
 * Emoji picker panel. It inflates a layout that holds a pager, a page indicator and a delete
 * button. It then fills the pager with one seven-column grid per emoji page, and the indicator
 * with one dot per page. The constructors store the context before calling initialize, because
 * both inner classes read that field while they are being built. initialize reads the indicator
 * attributes before creating the IndicatorBar, which consults them. Page changes move the
 * highlighted dot; tapping a grid cell turns its code point into a string for the
 * OnEmojiClickListener, and the delete button sends the marker "/DEL" through the same callback.
 */
package com.selveno.emjio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.emjio.EmojiGridAdapter;
import com.selveno.emjio.R;

import emoji.EmojiData;
import emoji.EmojiPages;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 * 可以选择显示的表情页面的导航按钮,里面有缺省的图标
 */
public class EmojiBoard extends LinearLayout {

    public ViewPager viewPager;
    public ImageView deleteButton;
    public IndicatorBar indicators;
    public int defaultIndicator = -1;
    /**
     * Drawable resource ids for normal and highlighted dots, taken from XML attributes; -1 means
     * none was given, and the bundled mipmap icons are used instead.
     */
    public int indicatorResId = -1;
    public int indicatorHoverResId = -1;
    /**
     * Receives both emoji strings and the "/DEL" marker; while it is null, taps on cells and on
     * the delete button do nothing.
     */
    public OnEmojiClickListener itemClickListener;
    public Context context;

    /**
     * Builds every page view up front and keeps it in pages for the adapter's lifetime, so pages
     * are attached and detached on demand but never rebuilt.
     */
    public class EmojiPagerAdapter extends PagerAdapter {

        public List<RecyclerView> pages = new ArrayList<>();

        public EmojiPagerAdapter() {
            int pageCount = EmojiPages.getPageCount();

            int i = 0;
            while (i < pageCount) {
                RecyclerView recyclerView = new RecyclerView(context);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
                EmojiGridAdapter adapter = new EmojiGridAdapter();
                // Each pass covers the slice [startIndex, endIndex) of EmojiData, and i is
                // incremented between the two products, so endIndex is the next page's start; for
                // example, with a page size of 20 and 50 emojis, the third pass takes 40 to 60,
                // clamped to 40 to 50.
                int startIndex = EmojiPages.getPageSize() * i;
                i++;
                int endIndex = EmojiPages.getPageSize() * i;
                if (EmojiData.getCount() < endIndex) {
                    endIndex = EmojiData.getCount();
                }
                // 布局预览时不加载表情页
                if (isInEditMode()) {
                    // Leaving before any page is added gives the layout preview an empty pager
                    // (getCount is 0), while the IndicatorBar still draws one dot per page.
                    break;
                }
                adapter.setItems(EmojiData.getRange(startIndex, endIndex));
                recyclerView.setAdapter(adapter);
                adapter.setListener(new EmojiGridAdapter.EmojiClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (itemClickListener != null) {
                            // Maps the cell back to its global index by taking the tapped grid to
                            // be the current pager item: on item 2 with a page size of 20, cell 3
                            // gives index 43.
                            int realPosition = viewPager.getCurrentItem() * EmojiPages.getPageSize();
                            int emojiInt = EmojiData.getCodePoint(realPosition + position);
                            // Character.toChars yields one char for a code point in the Basic
                            // Multilingual Plane and a surrogate pair above it, so the emoji
                            // string is one or two chars long.
                            char[] chars = Character.toChars(emojiInt);
                            String value = "";
                            for (int i = 0; i < chars.length; ++i) {
                                value += Character.toString(chars[i]);
                            }
                            itemClickListener.onClick(value);
                        }
                    }
                });
                pages.add(recyclerView);
            }

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cached view is attached as is; destroyItem only detaches it and leaves it in
            // pages for reuse.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Row of page dots added to the given container, one per emoji page and in page order, so a
     * dot's index matches its pager position.
     */
    public class IndicatorBar {
        public ViewGroup container;
        public List<ImageView> dots = new ArrayList<ImageView>();

        public IndicatorBar(ViewGroup layout) {
            container = layout;
            int dotCount = EmojiPages.getPageCount();

            for(int i = 0; i < dotCount; ++i) {
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                float scale = getBoardContext().getResources().getDisplayMetrics().density;
                // Converts 4 dp to pixels with rounding: at density 2.0 this is 4*2+0.5 = 8.5,
                // truncated to 8 px on each side.
                int margins = (int)(4.0F * scale + 0.5F);
                lp.setMargins(margins, 0, margins, 0);
                iv.setLayoutParams(lp);
                // The first dot starts highlighted to match the pager's initial item 0.
                if (i == 0) {
                    if (getIndicatorHoverResId() == -1) {
                        iv.setImageResource(R.mipmap.input_emoji_indicator_hover);
                    } else {
                        iv.setImageResource(getIndicatorHoverResId());
                    }
                } else {
                    if (getIndicatorResId() == -1) {
                        iv.setImageResource(R.mipmap.input_emoji_indicator);
                    } else {
                        iv.setImageResource(getIndicatorResId());
                    }
                }
                dots.add(iv);
                container.addView(iv);
            }
        }

        /**
         * Highlights only the dot at index and resets all others; an index outside 0 to size-1
         * leaves every dot in its normal image.
         */
        public void selectDot(int index) {
            for(int i = 0; i < dots.size(); ++i) {
                if (i != index) {
                    if (getIndicatorResId() == -1) {
                        dots.get(i).setImageResource(R.mipmap.input_emoji_indicator);
                    } else {
                        dots.get(i).setImageResource(getIndicatorResId());
                    }
                } else {
                    if (getIndicatorHoverResId() == -1) {
                        dots.get(i).setImageResource(R.mipmap.input_emoji_indicator_hover);
                    } else {
                        dots.get(i).setImageResource(getIndicatorHoverResId());
                    }
                }
            }

        }
    }

    public interface OnEmojiClickListener {
        void onClick(String emoji);
    }

    /**
     * xml中没有定义指示器时为-1,此时使用自带的指示器图标
     */
    private int getIndicatorResId() {
        return indicatorResId;
    }

    private int getIndicatorHoverResId() {
        return indicatorHoverResId;
    }

    private Context getBoardContext() {
        return context;
    }

    public EmojiBoard(Context context) {
        super(context);
        this.context = context;
        this.initialize((AttributeSet)null);
    }

    public EmojiBoard(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.initialize(attr);
    }

    public EmojiBoard(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        this.initialize(attr);
    }

    public void setItemClickListener(OnEmojiClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Meant to run once per instance, from a constructor after the context field is set; a second
     * call inflates another copy of the layout into this view and rebuilds the adapter and dots.
     */
    public final void initialize(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.input_emoji_board, this);
        viewPager = findViewById(R.id.view_pager);
        deleteButton = findViewById(R.id.delete);
        if (attrs != null) {
            // Read before the IndicatorBar is built, since its constructor picks dot images from
            // these ids.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EmojiBoard);
            indicatorResId = array.getResourceId(R.styleable.EmojiBoard_emojiIndicator, -1);
            indicatorHoverResId = array.getResourceId(R.styleable.EmojiBoard_emojiIndicatorHover, -1);
            array.recycle();
        }
        indicators = new IndicatorBar((ViewGroup)findViewById(R.id.indicator));
        viewPager.setAdapter(new EmojiPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page shown.
                indicators.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The delete action reuses the emoji callback, so listeners must tell "/DEL"
                    // apart from real emoji strings.
                    itemClickListener.onClick("/DEL");
                }
            }
        });
    }

}
