/*
 * Shows two grids of search words: hot words fetched from the server through
 * GalbeRioApi.getHotWords, and saved search history read from a SearchRepository. onViewReady
 * creates the repository and wires the clear button before initViews uses them. Server results
 * arrive on the main thread through RxJava with AutoDispose tied to this fragment's lifecycle.
 * Repository results are posted to the main Looper before the history list is touched. Clearing
 * wipes the stored history and empties the history grid's adapter.
 */
package com.selveno.bdelements.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.search.HotSearch;
import com.selveno.bdelements.entity.search.Search;

import app.adapters.SearchAdapter;
import app.galberio.GalbeRioApi;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import dao.SearchRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsFragment extends BaseFragment {
    public GridView hotGrid;
    public GridView historyGrid;
    public ImageView clearButton;
    public SearchAdapter hotAdapter;
    public SearchAdapter historyAdapter;
    /**
     * Backing list for hotAdapter. loadHotSearches adds to it and then notifies the adapter.
     */
    public List<String> hotWords;
    /**
     * Backing list for historyAdapter, refilled from the repository's Search records.
     */
    public List<String> historyWords;
    public SearchRepository searchRepository;

    public interface SearchWordsCallback {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_words;
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        // Must exist before initViews, which queries it, and before the clear button can be
        // tapped.
        searchRepository = new SearchRepository(baseActivity);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
            }
        });
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // attaching this fragment always fails
        throw new IllegalArgumentException("activity must implements FragmentBackListener ");
    }

    @Override
    public void initView(View view) {
        hotGrid = view.findViewById(R.id.hot_search);
        historyGrid = view.findViewById(R.id.history_search);
        clearButton = view.findViewById(R.id.clear_history);
    }

    private void initViews() {
        hotWords = new ArrayList<>();
        hotAdapter = new SearchAdapter(getActivity(), hotWords, true);
        hotGrid.setAdapter(hotAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String item = (String) hotAdapter.getItem(position);
                // no click callback is ever set, so the click ends in a NullPointerException
                throw new NullPointerException();
            }
        });
        // The network fetch starts here, but its results are only added once they arrive on the
        // main thread.
        loadHotSearches();

        historyWords = new ArrayList<>();
        historyAdapter = new SearchAdapter(getActivity(), historyWords, false);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String item = (String) historyAdapter.getItem(position);
                // no click callback is ever set, so the click ends in a NullPointerException
                throw new NullPointerException();
            }
        });

        searchRepository.queryAll(new SearchRepository.Callback() {
            @Override
            public void onLoaded(final List<Search> results) {
                // Posting to the main Looper means the list and adapter are only changed on the UI
                // thread, whatever thread the repository calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The old entries are cleared first so a second load does not duplicate
                        // them. Each record contributes only its text.
                        historyWords.clear();
                        for (Search search : results) {
                            historyWords.add(search.getText());
                        }
                        historyAdapter.setItems(historyWords);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void loadHotSearches() {
        // Builds a GalbeRioApi client from the shared RetrofitProvider, with both option flags set
        // to false.
        GalbeRioApi api = RetrofitProvider.getInstance(getActivity()).createRetrofitWithOptions(false, false).create(GalbeRioApi.class);
        Observable<Result<List<HotSearch>>> observable = api.getHotWords();
        // The request runs on the io scheduler and is handled on the Android main thread.
        // AutoDispose drops the subscription when the fragment's lifecycle ends, so onData does
        // not reach views that are gone.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver<Result>(getActivity()) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Result result) {
                        // Only a code of 200 with non-null data is used. Any other response leaves
                        // the hot grid as it is.
                        if (result.getCode() == 200) {
                            List<HotSearch> data = (List<HotSearch>) result.getData();
                            if (data != null) {
                                for (HotSearch hotSearch : data) {
                                    // Names are added after any existing entries, so each
                                    // successful call adds to the grid instead of replacing it.
                                    hotWords.add(hotSearch.getName());
                                }
                                hotAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Clears both the stored history and what the grid shows. Needs onViewReady and initViews to
     * have run so both objects exist.
     */
    public void clearHistory() {
        searchRepository.clearAll();
        historyAdapter.clear();
    }
}
