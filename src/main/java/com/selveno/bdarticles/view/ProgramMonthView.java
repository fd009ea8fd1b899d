/*
 * A bottom dialog that lets the user step month by month through a channel's items, highlight one
 * day and report it. setDate must run first: it builds selectedDate, refreshes the title and calls
 * loadArticles, whose presenter callback replaces articles and redraws the list. The arrow buttons
 * move selectedDate one month unless it already equals minMonth or maxMonth, then reload. Tapping
 * a row moves selectedDate to that row's day. Confirm sends the date as yyyy-MM-dd to the listener
 * and closes. selectedDate is a single mutable object that the dialog and its adapter share, so
 * every change made by one is seen by the other.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.PagedListPresenter;
import app.callback.ListCallback;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ProgramMonthData;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;
import date.DateHelper;
import image.ImageLoader;
import toast.ToastUtil;

import java.util.List;

/**
 * @Desc 按月查看节目
 */
public class ProgramMonthView extends BaseDialog implements View.OnClickListener {

    public Context context;
    public ImageView leftButton;
    public ImageView rightButton;
    public FontTextView monthText;
    public FontTextView confirmButton;
    public RecyclerView artsList;
    public ProgramMonthAdapter adapter;
    public int channelId;
    /**
     * Compared by string equality with selectedDate.format("yyyy-MM"), so they must use that
     * zero-padded year-month form; while they are null, equals never matches and the arrows have
     * no limit.
     */
    public String minMonth, maxMonth;
    public List<ProgramMonthData> articles;
    public PagedListPresenter loader;

    /**
     * Null until setDate runs; updateTitle, loadArticles, onClick and bindItem all dereference it.
     * addMonth and setDate change it in place rather than replacing it.
     */
    public DateHelper selectedDate;

    public OnDateSelectListener listener;

    public ProgramMonthView(Context context, int channelId) {
        super(context);
        this.channelId = channelId;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.view_program_month);
        leftButton = findViewById(R.id.program_month_left);
        rightButton = findViewById(R.id.program_month_right);
        monthText = findViewById(R.id.program_month);
        artsList = findViewById(R.id.arts_list);
        confirmButton = findViewById(R.id.program_month_confirm);
        setupWindow(true, Gravity.BOTTOM);
        adapter = new ProgramMonthAdapter();
        artsList.setAdapter(adapter);
        artsList.setLayoutManager(new LinearLayoutManager(context));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setMonthRange(String minMonth, String maxMonth) {
        this.maxMonth = maxMonth;
        this.minMonth = minMonth;
    }

    /**
     * 加载文章
     */
    public final void loadArticles() {
        // The presenter is created on the first load and reused afterwards, so later calls only
        // issue a new request through the same callback.
        if(loader == null){
            loader = new PagedListPresenter(context, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    // The whole list is replaced, not appended; bindItem reads its elements as
                    // ProgramMonthData.
                    articles = list;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void finish() {

                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        // The request key is year-month only, so every day within one month shares a single load.
        loader.loadPagedList(channelId, selectedDate.format("yyyy-MM"));
    }

    public void setDate(int year, int month, int day) {
        // Each prefix is "0" only for values below 10, giving the two digits that the yyyy-MM-dd
        // pattern expects: month 3 and day 7 become "03" and "07", while month 11 gets no prefix.
        String month1 = "";
        String day1 = "";
        if (month < 10) {
            month1 = "0";
        }
        if (day < 10) {
            day1 = "0";
        }
        this.selectedDate = new DateHelper(new StringBuilder().append(year).append("-")
                .append(month1).append(month).append("-")
                .append(day1).append(day).toString(), "yyyy-MM-dd");
        // The title and the load run after selectedDate is rebuilt, so both use the new date.
        updateTitle();
        loadArticles();
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public final void updateTitle() {
        monthText.setText(selectedDate.format("yyyy年MM月"));
    }

    @Override
    public void onClick(View v) {
        // Only an arrow click that actually moves the date falls through to the title update and
        // reload at the end. A boundary hit, confirm, or any other view returns early.
        if(v == leftButton){
            if(!selectedDate.format("yyyy-MM").equals(minMonth)){
                selectedDate.addMonth(-1);
            }else return;
        }else if(v == rightButton){
            if(!selectedDate.format("yyyy-MM").equals(maxMonth)){
                selectedDate.addMonth(1);
            }else return;
        }else if(v == confirmButton){
            if(listener != null){
                // The listener is optional; the dialog is dismissed whether or not one is set.
                listener.onDateSelected(selectedDate.format("yyyy-MM-dd"));
            }
            dismiss();
            return;
        }else return;

        updateTitle();
        loadArticles();
    }

    public interface OnDateSelectListener{
        void onDateSelected(String date);
    }

    public class ProgramMonthAdapter extends RecyclerView.Adapter<ProgramArtViewHolder>{

        @Override
        public ProgramArtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_month_art_item,
                    parent, false);
            return new ProgramArtViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProgramArtViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(ProgramArtViewHolder holder, int position){
            ProgramMonthData data = articles.get(position);
            holder.titleText.setText(data.getArticles().getTitle());
            holder.timeText.setText(new DateHelper(data.getArticles().getPublishedTime()).format("HH:mm"));
            holder.dateText.setText(new DateHelper(data.getDate(), "yyyy-MM-dd").format("dd日"));
            // The date label is marked selected only on the row whose day equals selectedDate,
            // which highlights the current choice.
            holder.dateText.setSelected(data.getDate().equals(selectedDate.format("yyyy-MM-dd")));
            ImageLoader.load(context, data.getArticles().getFirstCover(),
                    holder.cover, com.selveno.bdviews.R.mipmap.pic_loading,com.selveno.bdviews.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> onDayClick(data, v));
        }

        public final void onDayClick(ProgramMonthData data, View view){
            // Only the shared selectedDate changes, and all rows are rebound so the highlight
            // moves. No reload happens and the listener is not called until confirm is pressed.
            selectedDate.setDate(data.getDate(),"yyyy-MM-dd");
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Stays zero until the first list arrives.
            return articles != null ? articles.size() : 0;
        }
    }

    public static class ProgramArtViewHolder extends RecyclerView.ViewHolder{

        public BaseImageView cover;
        public FontTextView titleText;
        public FontTextView timeText;
        public FontTextView dateText;

        public ProgramArtViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.program_month_art_cover);
            titleText = itemView.findViewById(R.id.program_month_art_title);
            timeText = itemView.findViewById(R.id.program_month_art_time);
            dateText = itemView.findViewById(R.id.program_month_art_date);
        }
    }
}
