/*
 * Runs a hold-to-talk voice search screen. Pressing the search button switches the views to the
 * listening state and starts a VoiceRecognizer session, and lifting or cancelling the touch stops
 * it. Partial and final recognized text are written into searchText. When the session finishes,
 * non-empty text is passed to SearchActivity and the screen returns to idle. The recording flag is
 * shared by the touch handler and the recognizer callbacks, and it stops a second session from
 * starting while one is running. A result list renders the articles field, and tapping a row opens
 * that article through RouteDispatcher.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.SearchActivity;
import com.selveno.bdelements.entity.Article;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import speech.asr.VoiceRecognizer;

import toast.ToastUtil;

public class FictionSearchFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    public CornerImageView coverImage;
    public RecyclerView textList;
    public LinearLayout searchButton;
    public TextView searchText;
    public BaseImageView reVoiceButton;
    public TextView searchButtonText;
    public ImageView loadingImage;
    public LinearLayout searchTextLayout;
    public LinearLayout functionLayout;
    /**
     * Created in onViewReady, after initView has bound textList.
     */
    public SearchResultAdapter2 adapter;

    /**
     * Backs SearchResultAdapter2 directly; getItemCount treats null as an empty list.
     */
    public List<Article> articles = new ArrayList<>();;
    /**
     * Created lazily by the first startListening call and released in onDestroy if it was ever
     * created.
     */
    public VoiceRecognizer voiceRecognizer;
    /**
     * Set by startListening. Cleared by stopListening, onRetriesExhausted and onFinish, so it only
     * reflects sessions this class started.
     */
    public boolean recording = false;

    /**
     * Builds the recognizer with its callbacks. The four callbacks write recognized text into
     * searchText, and the two terminal ones reset recording and return the views to idle.
     */
    private void initVoiceRecognizer() {
        voiceRecognizer = new VoiceRecognizer(baseActivity, baseActivity, new VoiceRecognizer.RecognizerCallback() {
            @Override
            public void onSuccess(String sr) {
                // Final and partial results both overwrite searchText, so the final text replaces
                // whatever partial text was shown.
                searchText.setText(sr);
            }

            @Override
            public void onRetriesExhausted() {
                // Clears the flag before returning to idle so that the next touch-down can start a
                // new session.
                recording = false;
                ToastUtil.show("长时间没有接收到声音，如需继续使用重新点击搜索后开始说话");
                showState(1);
            }

            @Override
            public void onPartialResult(String sr) {
                searchText.setText(sr);
            }

            @Override
            public void onFinish() {
                recording = false;
                // showState(2) cleared searchText when the session began, so an empty field here
                // means nothing was recognized in this session. In that case the screen goes idle
                // with a toast; otherwise the text is sent to SearchActivity with 0 as the last
                // argument.
                if(TextUtils.isEmpty(searchText.getText().toString())) {
                    showState(1);
                    ToastUtil.show("未识别到语音内容");
                } else {
                    SearchActivity.startWithSyn(baseActivity, searchText.getText().toString(), 0);
                    showState(1);
                }
            }
        });
        // Turns voice activity detection off on the recognizer, leaving the hold-to-talk release
        // to call stopListening.
        voiceRecognizer.setVadEnabled(false);
    }

    /**
     * Initializes the recognizer on first use, then returns early while a session is already
     * running so a repeated press cannot start a second one.
     */
    private void startListening() {
        if(voiceRecognizer == null) {
            initVoiceRecognizer();
        }
        if(recording) {
            return;
        }
        voiceRecognizer.startListening();
        recording = true;
    }

    /**
     * Does nothing when no recognizer exists yet or no session is active, so a stray release is
     * harmless.
     */
    private void stopListening() {
        if(voiceRecognizer == null || !recording) {
            return;
        }
        voiceRecognizer.stopListening();
        // The flag is also cleared by onRetriesExhausted and onFinish when the session ends on its
        // own.
        recording = false;
    }

    // 1: idle, 2: listening, 3: showing the result list
    public final void showState(int state) {
        // Any value other than 1, 2 or 3 leaves the views unchanged. State 2 loads a fresh APNG
        // from assets on every call. State 3 leaves functionLayout in whatever visibility it had
        // before.
        switch (state) {
            case 2:
                searchText.setText("");
                searchButtonText.setText("松开发送");
                searchTextLayout.setVisibility(View.VISIBLE);
                textList.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.GONE);
                APNGDrawable apngDrawable = APNGDrawable.fromAsset(baseActivity, "loadings.png");
                loadingImage.setImageDrawable(apngDrawable);
                break;
            case 3:
                searchButtonText.setText("按住说话");
                searchTextLayout.setVisibility(View.GONE);
                textList.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                searchButtonText.setText("按住说话");
                searchTextLayout.setVisibility(View.GONE);
                textList.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Binds the views and shows idle; it must run before any showState call, since showState
     * dereferences these fields.
     */
    @Override
    public void initView(View view) {
        coverImage = view.findViewById(R.id.cover);
        textList = view.findViewById(R.id.text_list);
        searchButton = view.findViewById(R.id.search_btn);
        searchText = view.findViewById(R.id.search_text);
        reVoiceButton = view.findViewById(R.id.re_voice);
        searchButtonText = view.findViewById(R.id.search_btn_text);
        loadingImage = view.findViewById(R.id.loading);
        searchTextLayout = view.findViewById(R.id.search_text_lay);
        functionLayout = view.findViewById(R.id.gong_neng);
        showState(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fiction_search;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void onPageResumed() {

    }

    /**
     * The search button gets only a touch listener, so pressing it goes through onTouch. The
     * re-voice button uses onClick.
     */
    @Override
    public void onViewReady() {
        adapter = new SearchResultAdapter2();
        textList.setLayoutManager(new LinearLayoutManager(baseActivity));
        textList.setAdapter(adapter);
        textList.addItemDecoration(new VertSpaceItemDecoration(12));
        searchButton.setOnTouchListener(this);
        reVoiceButton.setOnClickListener(this);
    }

    /**
     * showState(2) runs before startListening's recording check, so a click during an active
     * session still clears the displayed text.
     */
    @Override
    public void onClick(View v) {
        if(v == searchButton || v == reVoiceButton) {
            showState(2);
            startListening();
        }
    }

    /**
     * Releases the recognizer only if startListening ever created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(voiceRecognizer != null) {
            voiceRecognizer.destroy();
        }
    }

    /**
     * A down event starts a session only when none is running, and up or cancel stops one only
     * when it is running. Returning true consumes every event, which is what lets the button
     * receive the later up or cancel of the same press.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && !recording) {
            showState(2);
            startListening();
        } else if((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && recording) {
            stopListening();
        }
        return true;
    }


    /**
     * A non-static inner class, so it reads the fragment's articles and baseActivity directly.
     */
    public class SearchResultAdapter2 extends RecyclerView.Adapter<SearchResultViewHolder> {
        @NonNull
        @Override
        public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fiction_search_text_item, parent, false);
            return new SearchResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            if (articles == null) return 0;
            return articles.size();
        }

        /**
         * Rows whose content id is "nodata" get their listener cleared. Because holders are
         * recycled, this keeps such a row from keeping a listener set for an earlier article.
         */
        public void bindItem(SearchResultViewHolder holder, int position) {
            final Article article = articles.get(position);
            holder.titleView.setText(article.getTitle());
            if ("nodata".equals(article.getClientContentId())) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null channel id is passed to RouteDispatcher as -1.
                        RouteDispatcher.openArticle(article.getClientContentId(), article.getDivcol(), article.getType(), article.getUrl(), article.getChannelId() == null ? -1 : article.getChannelId(), baseActivity);
                    }
                });
            }
        }
    }

    /**
     * Looks up the title view once per holder so binding does not repeat findViewById.
     */
    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
        }
    }

}
