/*
 * Shows dated groups of articles, each row holding a date header with a count, an optional append
 * button and a nested article list. When a group holds fewer articles than its count, the button
 * asks the listener to load more for that row. appendLogs then adds the loaded articles to the
 * group and rebinds only that row. replaceTimeLines resets the whole list, while appendTimeLines
 * adds groups at the end.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.text.FontTextView;

import date.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {
    public final Context context;
    public String defaultCover;
    /**
     * Concatenated into every header, so if it is never set, the header shows "null" in its place.
     */
    public String countUnit;//计数单位:条，篇...
    /**
     * Owned by the adapter. Callers' lists are copied into it rather than stored.
     */
    public final List<com.selveno.bdarticles.entity.TimeLineResult> timeLines;
    public TimeLineClickListener listener;


    public interface TimeLineClickListener{
        public void onAppendClick(int i);
    }

    public TimeLineAdapter(Context context){
        this.context = context;
        this.timeLines = new ArrayList<>();
    }

    /*追加列表*/
    public void appendTimeLines(List<com.selveno.bdarticles.entity.TimeLineResult> timeLineResults){
        // Taken before addAll, since after it the size already includes the new rows.
        int positionStart = timeLines.size();
        timeLines.addAll(timeLineResults);
        // For example 3 old plus 2 new inserts a range starting at 3 with a length of 2.
        this.notifyItemRangeInserted(positionStart,timeLineResults.size());
    }

    /*追加日志*/
    public void appendLogs(List<com.selveno.bdarticles.entity.Article> logs, int position){
        // A position past the end is ignored, and nothing is added.
        if(position < timeLines.size()){
            timeLines.get(position).addList(logs);
            this.notifyItemChanged(position);
        }
    }

    /**
     * pubDate is parsed as yyyy-MM-dd and then followed by the unit and the count. For example, a
     * count of 12 ends the header with " (12)".
     */
    public final String formatDateTitle(com.selveno.bdarticles.entity.TimeLineResult data){
        DateHelper dateHelper = new DateHelper(data.getPubDate(),"yyyy-MM-dd");
        return dateHelper.format("M月d日 ") + countUnit +" (" + data.getArtCount() +")";
    }

    public com.selveno.bdarticles.entity.TimeLineResult getTimeLine(int index){
        if(index < timeLines.size()) return this.timeLines.get(index);
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLineAdapter.ViewHolder holder, int i) {
        com.selveno.bdarticles.entity.TimeLineResult data = timeLines.get(i);
        holder.date.setText(formatDateTitle(data));
        // A null list hides the button, as does a list that already holds the full count.
        if(data.getList() != null && data.getList().size() < data.getArtCount()){
            holder.appendBtn.setVisibility(View.VISIBLE);
            holder.appendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is clicked, not captured at bind time,
                    // so it stays correct after rows are inserted above.
                    if(listener != null) listener.onAppendClick(holder.getAbsoluteAdapterPosition());
                }
            });
        }else holder.appendBtn.setVisibility(View.GONE);

        // A new child adapter is built on every bind; a null list clears the previous row's
        // adapter.
        if(data.getList() == null) {
            holder.logList.setAdapter(null);
            return;
        }
        // A new child adapter is built for the group's list on every bind, so the row always shows
        // that group's current list.
        TimeLineLogAdapter adapter = new TimeLineLogAdapter(data.getList(),this.context,this.defaultCover);
        holder.logList.setAdapter(adapter);
        holder.logList.setLayoutManager(new LinearLayoutManager(this.context));
    }

    @Override
    public TimeLineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.time_line_item, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Clears and copies rather than keeping the caller's list, so later changes to that list do
     * not reach the adapter.
     */
    public void replaceTimeLines(List<com.selveno.bdarticles.entity.TimeLineResult> timeLines){
        this.timeLines.clear();
        this.timeLines.addAll(timeLines);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timeLines.size();
    }

    public static TimeLineClickListener getListener(TimeLineAdapter adapter){
        return adapter.listener;
    }

    public void setListener(TimeLineClickListener listener){
        this.listener = listener;
    }

    public void setCountUnit(String countUnit){
        this.countUnit = countUnit;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public FontTextView date;
        public NoScrollListview logList;
        public BaseImageView appendBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.time_line_date);
            logList = itemView.findViewById(R.id.time_line_logs);
            appendBtn = itemView.findViewById(R.id.time_line_append_btn);
            // Added once per holder in the constructor, so rebinding does not stack more spacing.
            logList.addItemDecoration(new SpaceItemDecoration(10));
        }
    }
}
