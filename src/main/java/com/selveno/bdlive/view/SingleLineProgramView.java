/*
 * Shows a titled vertical list of programs fetched by a ListObserver for a code, each row showing
 * name, cover and description. loadPrograms stores the autoPlay flag, starts the fetch and sets
 * the title. The callback appends results to items and rebinds, or hides the whole view when the
 * result is empty. A row tap passes the tapped domain and the whole list to LiveModule.openLive
 * with the stored flag.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.ListObserver;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

import window.LiveModule;

public class SingleLineProgramView extends LinearLayout {
    public Context           context;
    public ElementCommonTitle title;
    public NoScrollListview   list;
    /**
     * Created in init and only ever appended to, so repeated loadPrograms calls add to what is
     * already shown. The same list object is handed to LiveModule.openLive on every tap.
     */
    public List<Domain>       items;
    public ListObserver       loader;
    public SingleLineAdapter  adapter;
    /**
     * Read at tap time, so the value from the latest loadPrograms applies to every row.
     */
    public boolean            autoPlay;

    public SingleLineProgramView(Context context) {
        super(context);
        init(context);
    }

    public SingleLineProgramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleLineProgramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void loadPrograms(String code, boolean autoPlay, String titleText) {
        this.autoPlay = autoPlay;
        loader.fetchList(code);
        // An empty title leaves whatever title is already shown.
        if (!TextUtils.isEmpty(titleText)) {
            title.setTitle(titleText);
        }
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_signle_line_program, this);
        title = findViewById(R.id.program_single_title);
        list = findViewById(R.id.program_single_list);

        items = new ArrayList<>();
        adapter = new SingleLineAdapter();
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Created once in init and reused by every loadPrograms call. error and finish are empty,
        // so a failed fetch leaves the list unchanged.
        loader = new ListObserver(context, null, new ListObserver.ItemsCallback() {
            @Override
            public void onItems(List items) {
                // A null or empty result hides the view even if earlier loads filled it.
                if (items == null || items.size() == 0) {
                    setVisibility(GONE);
                } else {
                    SingleLineProgramView.this.items.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String message) {

            }

            @Override
            public void finish() {

            }
        });
    }

    public class SingleLineAdapter extends RecyclerView.Adapter{
        @NonNull
        @Override
        public SingleLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_program_list_item, parent, false);
            return new SingleLineViewHolder(inflate);
        }

        public void bindItem(SingleLineViewHolder viewHolder, int i) {
            final Domain domain = items.get(i);
            //设置节目名字
            String showName = domain.getShowName();
            viewHolder.name.setText(showName);
            //设置头像
            ImageLoader.load(context, domain.getCover(), viewHolder.logo, R.mipmap.pic_loading, R.mipmap.pic_loading);

            viewHolder.describe.setText(domain.getExplains());

            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds while items is the ArrayList created in init.
                    LiveModule.openLive(domain, (ArrayList<Domain>) items, SingleLineProgramView.this.context, autoPlay);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((SingleLineViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class SingleLineViewHolder extends RecyclerView.ViewHolder{
        public CornerImageView logo;
        public TextView name, describe;
        public BaseImageView playButton;

        public SingleLineViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.single_domain_logo);
            name = itemView.findViewById(R.id.single_domain_name);
            describe = itemView.findViewById(R.id.single_domain_describe);
            playButton = itemView.findViewById(R.id.single_domain_play_btn);
        }
    }
}
