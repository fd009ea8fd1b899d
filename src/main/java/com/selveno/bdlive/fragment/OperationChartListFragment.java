/*
 * Shows chat messages in a RecyclerView, filled from the lt list of an operation message response.
 * Each page resume reloads from the stored url, and every non-null batch replaces the whole list
 * and gets a fresh MessageAdapter. addMessage and scrollToLatest then work on that adapter.
 * Because the adapter holds the very list the fragment stored, appended messages also appear in
 * the fragment's messages field. The nested adapter binds each LiveMessage to one row layout with
 * avatar, name, sex icon, time and content.
 */
package com.selveno.bdlive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.OperationMessagePresenter;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.OperationMessage;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OperationChartListFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public String url;

    public MessageAdapter adapter;

    /**
     * The list handed to the current adapter; it is the same object as adapter.items until the
     * next batch replaces both.
     */
    public List messages = new ArrayList<>();

    public OperationMessagePresenter messageLoader;

    public OperationChartListFragment() {

    }

    public OperationChartListFragment(String url) {
        this.url = url;
    }

    /**
     * Needs a batch to have arrived first, since adapter is only assigned in loadChart's callback.
     */
    public void addMessage(LiveMessage message) {
        adapter.appendAndScroll(message, recyclerView);
    }

    public void loadChart() {
        // Created once; later calls reuse the presenter and only request the url again.
        if (messageLoader == null) {
            messageLoader = new OperationMessagePresenter(this.baseActivity, this, new OperationMessagePresenter.OperationMessageView() {
                @Override
                public void onMessage(OperationMessage message) {
                    List<LiveMessage> newMessages = message.getLt();
                    if (newMessages != null) {
                        // A batch replaces the old list instead of merging, so a message appended
                        // since the last load is kept only if the new batch contains it.
                        messages = newMessages;
                        adapter = new MessageAdapter(baseActivity, messages);
                        recyclerView.setAdapter(adapter);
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

        messageLoader.loadMessages(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_operation_chart_list;
    }

    @Override
    public void readArguments(Bundle args) {
        // the saved state holds the url when the system rebuilds this page
        if (args != null) {
            url = args.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chart_list);

        // The layout manager is set once here, while adapters are replaced with each batch.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onPageResumed() {
        loadChart();
    }

    @Override
    public void onViewReady() {

    }

    public void scrollToLatest() {
        // Both the view and the adapter must exist, otherwise nothing happens.
        if (this.recyclerView != null && adapter != null) {
            this.recyclerView.invalidate();
            this.recyclerView.scrollToPosition(adapter.items.size() - 1);
        }
    }

    /**
     * Uses a single view type, so every row is a MessageViewHolder.
     */
    public static class MessageAdapter extends RecyclerView.Adapter {

        /**
         * The list is used as given, so additions through appendAndScroll change the caller's list
         * too.
         */
        public List items;

        public Context context;

        public MessageAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        public void appendAndScroll(LiveMessage message, RecyclerView recyclerView) {
            items.add(message);
            try {
                // Only the new last position is announced, so existing rows are not rebound; an
                // exception from the notify or scroll is printed and swallowed, with the item
                // already added to the list.
                this.notifyItemInserted(items.size() - 1);
                recyclerView.scrollToPosition(items.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static class MessageViewHolder extends RecyclerView.ViewHolder {

            public ImageView headImage;

            public TextView userNameView;

            public ImageView sexView;

            public TextView timeView;

            public TextView contentView;

            public MessageViewHolder(View itemView) {
                super(itemView);

                headImage = itemView.findViewById(R.id.imgHead);
                userNameView = itemView.findViewById(R.id.user_name);
                sexView = itemView.findViewById(R.id.user_sex);
                timeView = itemView.findViewById(R.id.user_time);
                contentView = itemView.findViewById((R.id.user_content));
            }
        }

        public void bindMessage(MessageViewHolder holder, int position) {
            LiveMessage message = (LiveMessage) items.get(position);
            ImageLoader.load(this.context, ((LiveMessage) items.get(position)).getUserPhoto(), holder.headImage);
            holder.userNameView.setText(((LiveMessage) items.get(position)).getUserName());
            // Sex 0 shows the sex_nan icon; any other value shows sex_nv.
            if (((LiveMessage) items.get(position)).getSex() == 0) {
                holder.sexView.setImageResource(R.mipmap.sex_nan);
            } else {
                holder.sexView.setImageResource(R.mipmap.sex_nv);
            }
            holder.timeView.setText(((LiveMessage) items.get(position)).getCreateTimeString());
            holder.contentView.setText(((LiveMessage) items.get(position)).getContent());
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches rows itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_message, parent, false);
            return new MessageViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates MessageViewHolder.
            bindMessage((MessageViewHolder) holder, position);
        }
    }

}
