/*
 * Shows a drop-down list of CircleDetail entries that grows and shrinks in height with an
 * animation, and reports the entry the user taps. setList supplies the items and sets the target
 * height. show and hide run animators that scale the RecyclerView height between zero and
 * maxHeight while fading outView at the same rate. The inner SelectAdapter reads the shared list
 * field and, on each tap, writes the shared select field before calling the OnSelectListener. Call
 * setList before show, since every animation frame reads maxHeight.
 */
package com.selveno.bdcircle.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleDetail;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class SendTopSelectView extends LinearLayout {
    public Context context;
    public RecyclerView recyclerView;
    public OnSelectListener listener;
    /**
     * Read directly by SelectAdapter; setList swaps in the caller's list reference rather than
     * copying its items.
     */
    public List<CircleDetail> list = new ArrayList<>();
    /**
     * Target list height in pixels for show and the starting height for hide; it is read on every
     * animation frame, so a setList between calls changes the next animation.
     */
    public int maxHeight;
    /**
     * Last chosen entry, set either by a tap in the adapter or by setSelect; null until one of
     * them runs.
     */
    public CircleDetail select;
    public View outView;
    public final long duration = 300;
    public SendTopSelectView(Context context) {
        this(context,null);
    }

    public SendTopSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SendTopSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public SendTopSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CircleDetail getSelect() {
        return select;
    }

    /**
     * The animator is built on the first call and reused, so later calls only restart it; it runs
     * the value from 1 to 0 over 300ms.
     */
    public void hide() {
        if (hideAnimator == null){
            hideAnimator = ValueAnimator.ofFloat(1,0);
            hideAnimator.setDuration(300);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Collapses the list and fades the backdrop; the view is hidden once fully collapsed
                    float value = (float) animation.getAnimatedValue();
                    // For example, maxHeight 400px at value 0.25 gives 100px. With an empty list
                    // maxHeight is 0, so h is 0 on the very first frame and the view is hidden at
                    // once.
                    int h = (int) (maxHeight*value);
                    recyclerView.getLayoutParams().height = h;
                    recyclerView.requestLayout();
                    outView.setAlpha(value);
                    if (h == 0){
                        setVisibility(GONE);
                    }
                }
            });
        }
        hideAnimator.start();
    }
    /**
     * Created lazily by show and hide and kept for reuse.
     */
    public ValueAnimator showAnimator, hideAnimator;
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dailog_send_top_select,this);
        recyclerView = findViewById(R.id.select_list);
        outView = findViewById(R.id.out);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new SelectAdapter());
        // Default height of 500dp, used until setList computes one from the item count.
        maxHeight = DisplayUtils.dpToPx(context, 500);
    }

    /**
     * Visibility is set before animating so the growing list can be seen. The height runs from 0
     * to maxHeight over 300ms, for example half of maxHeight at value 0.5, and outView fades in at
     * the same rate.
     */
    public void show(){
        setVisibility(VISIBLE);
        if (showAnimator == null){
            showAnimator = ValueAnimator.ofFloat(0,1);
            showAnimator.setDuration(300);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    recyclerView.getLayoutParams().height = (int) (maxHeight*value);
                    recyclerView.requestLayout();
                    outView.setAlpha(value);
                }
            });
        }
        showAnimator.start();
    }

    public void setList(List<CircleDetail> list) {
        // A null list is ignored, keeping the previous items and height.
        if (list == null){
            return;
        }
        this.list = list;
        // The adapter redraws from the new list. The height below is also capped at 500dp: 3 items
        // give 240dp, but 10 items give 500dp rather than 800dp.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The list is never taller than 80dp per item
        maxHeight = Math.min(list.size()* DisplayUtils.dpToPx(context, 80),DisplayUtils.dpToPx(context, 500));
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The index refers to the current list, and one outside it throws IndexOutOfBoundsException;
     * the listener is not notified.
     */
    public void setSelect(int i) {
        this.select = list.get(i);
    }

    public class SelectAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.asdk_item_circle_top_select,parent,false);
            return new SelectHolder(v);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SelectHolder) holder,position);
        }

        /**
         * Each bind installs a fresh click handler that captures this row's entry, so a recycled
         * holder reports the entry it currently shows.
         */
        public void bindItem(SelectHolder holder, int position) {
            CircleDetail detail = list.get(position);
            ImageLoader.load(context,detail.getIcon(),holder.icon);
            holder.nameView.setText(detail.getName());
            holder.describesView.setText(detail.getDescribes());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select is updated before the listener runs, so calling getSelect inside
                    // onSelect returns the tapped entry.
                    select = detail;
                    if (listener != null){
                        listener.onSelect(select);
                    }
                }
            });
        }
    }

    public static class SelectHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView nameView,describesView;
        public SelectHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ct_img);
            nameView = itemView.findViewById(R.id.ct_t1);
            describesView = itemView.findViewById(R.id.ct_t2);
        }
    }
    public interface OnSelectListener{
        void onSelect(CircleDetail select);
    }
}
