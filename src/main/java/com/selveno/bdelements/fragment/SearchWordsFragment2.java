/*
 * Search page showing hot search words from the server in a divided vertical list and saved search
 * history from a SearchRepository as a flow of single-line text chips. onViewReady resolves the
 * chip colour, background and padding before initViews, because buildHistoryView reads them for
 * every chip. Taps on either a hot word or a history chip are passed to the host activity's
 * OnHistoryClickListener. Server data arrives through RxJava with AutoDispose, and repository
 * results are posted to the main Looper before the views are rebuilt.
 */
package com.selveno.bdelements.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.HotWordsAdapter;
import com.selveno.bdelements.entity.search.HotSearch;
import com.selveno.bdelements.entity.search.Search;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.others.WarpLinearLayout;

import app.galberio.GalbeRioApi;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import dao.SearchRepository;
import app.util.DisplayUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchWordsFragment2 extends BaseFragment {
    public interface OnHistoryClickListener{
        public void onHistoryClick(String keyword);
    }
    /**
     * Set in onAttach only when the host context implements OnHistoryClickListener.
     */
    public OnHistoryClickListener listener;
    public NoScrollListview hotList;
    public WarpLinearLayout historyLayout;
    public ImageView clearButton;
    public SearchRepository repository;
    /**
     * Despite its name, this holds the hot-search entries fetched by loadHistory and is the list
     * given to hotWordsAdapter.
     */
    public List<HotSearch> historyItems;
    public HotWordsAdapter hotWordsAdapter;

    public int textColor;
    public Drawable background;
    public int horizontalPadding;
    public int verticalPadding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_words2;
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // Without an attached activity, no resources or repository can be created, so setup is
        // skipped entirely.
        if (baseActivity == null) return;
        repository = new SearchRepository(baseActivity);
        // Style values are resolved once here and reused for every history chip built later.
        textColor = ResourcesCompat.getColor(baseActivity.getResources(), com.selveno.bdviews.R.color.gray_3, baseActivity.getTheme());
        background = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.search_his_bg, baseActivity.getTheme());
        horizontalPadding = DisplayUtils.dpToPx(baseActivity, 12);
        verticalPadding = DisplayUtils.dpToPx(baseActivity, 9);
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host only becomes the click target when it implements the interface. Otherwise
        // listener stays null.
        if (context instanceof OnHistoryClickListener) {
            listener = (OnHistoryClickListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPageResumed();
    }

    @Override
    public void initView(View view) {
        hotList = (NoScrollListview) view.findViewById(R.id.hot_search);
        historyLayout = (WarpLinearLayout) view.findViewById(R.id.history_search);
        clearButton = (ImageView) view.findViewById(R.id.clear_history);
    }

    private void initViews() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
            }
        });
        historyItems = new ArrayList<>();
        // The cast holds because historyItems was created as an ArrayList on the line above.
        hotWordsAdapter = new HotWordsAdapter(baseActivity, (ArrayList<HotSearch>) historyItems);
        hotList.setLayoutManager(new LinearLayoutManager(baseActivity));
        hotList.setAdapter(hotWordsAdapter);
        hotWordsAdapter.setOnItemClickListener(new HotWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String keyword) {
                listener.onHistoryClick(keyword);
            }
        });
        hotList.addItemDecoration(new DividerLine(baseActivity, 0));
        // The network fetch for hot words and the local history query both start here, and their
        // results arrive separately.
        loadHistory();
        repository.queryAll(new SearchRepository.Callback() {
            @Override
            public void onLoaded(final List<Search> results) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // All existing chips are removed before rebuilding, so repeated loads do
                        // not duplicate history. Chips that buildHistoryView returns as null are
                        // skipped.
                        historyLayout.removeAllViews();
                        for (Search search : results) {
                            View view = buildHistoryView(search.getText());
                            if (view == null) continue;
                            historyLayout.addView(view);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Returns null when the fragment has no activity. Otherwise it returns a wrap-content TextView
     * styled with the values resolved in onViewReady, whose tap reports its text to the listener.
     */
    public final View buildHistoryView(String text) {
        if (baseActivity == null) return null;
        TextView historyItem = new TextView(baseActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        historyItem.setLayoutParams(layoutParams);
        historyItem.setText(text);
        // The integer resource is passed to setTextSize(float), which treats it as scaled pixels
        // (sp).
        historyItem.setTextSize(baseActivity.getResources().getInteger(R.integer.searchHistoryText));
        historyItem.setTextColor(textColor);
        historyItem.setBackground(background);
        historyItem.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        historyItem.setSingleLine(true);
        historyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHistoryClick(text);
            }
        });
        return historyItem;
    }

    /**
     * Despite its name, this fetches hot search words from the server, not stored history.
     */
    public final void loadHistory() {
        if (baseActivity == null) return;
        GalbeRioApi api = RetrofitProvider.getInstance(baseActivity).createRetrofitWithOptions(false, false).create(GalbeRioApi.class);
        Observable<Result<List<HotSearch>>> observable = api.getHotWords();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver<Result>(baseActivity) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Result result) {
                        // Only a 200 response with non-null data is used. The entries are added
                        // after any already present, and the adapter is then redrawn.
                        if (result.getCode() == 200 && result.getData() != null) {
                            historyItems.addAll((Collection<? extends HotSearch>) result.getData());
                            hotWordsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Removes both the stored history and the chips currently shown.
     */
    private void clearHistory() {
        repository.clearAll();
        historyLayout.removeAllViews();
    }
}
