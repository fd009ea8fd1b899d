/*
 * Shows the first ten topic titles returned by TopicPresenter and lets the user open a read screen
 * for them. onViewReady sets up the list and requests topics, and each result is appended to
 * items, which backs the adapter. Both the read button and a tapped row pass the whole items list
 * to HotVoiceReadActivity. A tapped row also passes its position.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListCallback;
import app.galberio.TopicPresenter;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.HotVoiceReadActivity;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

public class HotVoiceFragment extends BaseFragment implements View.OnClickListener {
    public CornerImageView cover;
    public RecyclerView textList;
    public LinearLayout readButton;
    public LinearLayout textButton;
    /**
     * Shared by the adapter and the launch calls. onList only appends to it, so every result adds
     * to what is already there.
     */
    public List items = new ArrayList();
    public HotTitleAdapter adapter;
    public boolean loading = false;

    public TopicPresenter loader;

    public final void loadData() {
        if(loader == null) {
            // Created on the first loadData call and reused on later calls, so the callback is
            // registered only once.
            loader = new TopicPresenter(baseActivity, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    // A null list is ignored and leaves the current rows in place.
                    if(list != null) {
                        items.addAll(list);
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
        loader.loadTopics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_voice;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        adapter = new HotTitleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        textList.setLayoutManager(layoutManager);
        textList.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(textList.getContext(), layoutManager.getOrientation());
        textList.addItemDecoration(dividerItemDecoration);
        readButton.setOnClickListener(this);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if(v == readButton) {
            if(items.size() > 0) {
                // The cast works because items is the ArrayList created in its field initializer.
                // The full list is passed, including rows beyond the ten that are displayed.
                HotVoiceReadActivity.launch(baseActivity, (ArrayList) items);
            } else {
                // When nothing has loaded yet, a toast is shown instead of opening the read
                // screen.
                ToastUtil.show("暂无数据，无法播报");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView(View rootView) {
        cover = rootView.findViewById(R.id.cover);
        textList = rootView.findViewById(R.id.hot_text_list);
        readButton = rootView.findViewById(R.id.hot_voice_read);
        textButton = rootView.findViewById(R.id.hot_voice_text);
    }

    public static class HotTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public HotTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hot_title);
        }
    }

    public class HotTitleAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public HotTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int itemLayoutId = R.layout.hot_voice_item;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(itemLayoutId, parent, false);
            HotTitleViewHolder vh = new HotTitleViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((HotTitleViewHolder) holder, position);
        }

        public void bindItem(HotTitleViewHolder holder, int position) {
            DigitalServices item = (DigitalServices) items.get(position);
            // Titles longer than 14 characters are cut to their first 14 characters plus "...";
            // for example, a 20-character title shows 14 characters and the dots, while a
            // 14-character title is shown whole.
            if(item.getArticleTitle().length() > 14) {
                holder.titleView.setText(item.getArticleTitle().substring(0, 14) + "...");
            } else {
                holder.titleView.setText(item.getArticleTitle());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getBindingAdapterPosition();
                    if(adapterPosition != RecyclerView.NO_POSITION) {
                        // The position indexes the full items list, and because at most ten rows
                        // are displayed it is always between 0 and 9.
                        HotVoiceReadActivity.launchAtPosition(baseActivity, (ArrayList) items, adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if(items == null) {
                return 0;
            }
            // Caps the display at ten rows; for example, with 25 loaded topics only the first 10
            // appear.
            return Math.min(items.size(), 10);
        }
    }
}
