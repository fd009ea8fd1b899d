/*
 * Drives one search box through three states by swapping the single fragment_container between
 * words, suggestions and results. afterTextChanged handles typing: it picks the words or
 * suggestions fragment and fetches suggestions. search is reached from the button, the keyboard's
 * search key, a history or keyword tap, or the launch extra; it saves the word and shows the
 * results. Two flags link these paths: settingText stops search's own setText from sending the
 * screen back to suggestions, and showingResult makes back clear the box instead of closing the
 * screen.
 */
package com.selveno.bdelements.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.fragment.SearchKeyWordFragment;
import com.selveno.bdelements.fragment.SearchWordsFragment2;

import java.util.List;

import app.galberio.GalbeRioApi;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import dao.SearchRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ui.builder.FragmentRegistry;

/**
 * Search screen: hot words and saved history (SearchWordsFragment2) while the box is empty,
 * keyword suggestions (SearchKeyWordFragment) while typing, and the article results built by
 * FragmentRegistry's page fragments once a word is searched. Each searched word is saved to the
 * history.
 */
public class SearchActivity extends BaseActivity implements SearchWordsFragment2.OnHistoryClickListener,
        SearchKeyWordFragment.OnKeywordClickListener {
    /**
     * Intent extra keys filled by startWithSyn. loadData searches the EXTRA_TEXT value.
     */
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TYPE = "type";

    public EditText searchText;
    public View clearButton;
    public TextView searchButton;
    public View backButton;
    public SearchWordsFragment2 wordsFragment;
    public SearchKeyWordFragment keywordFragment;
    public SearchRepository repository;
    /**
     * True from a search that showed results until the next edit of the box. onBackPressed checks
     * it.
     */
    public boolean showingResult;
    /**
     * Set only around search's own setText, so afterTextChanged skips the fragment swap and the
     * suggestion fetch for that change.
     */
    public boolean settingText;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Starting from a context that is not an Activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen and searches the given text at once (voice search hands its transcript
     * here).
     */
    public static void startWithSyn(Context context, String text, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search);
        searchText = findViewById(R.id.search_text);
        clearButton = findViewById(R.id.search_clear);
        searchButton = findViewById(R.id.search_btn);
        backButton = findViewById(R.id.back);
    }

    @Override
    public void initViews() {
        repository = new SearchRepository(this);
        wordsFragment = new SearchWordsFragment2();
        keywordFragment = new SearchKeyWordFragment(this, this);
        backButton.setOnClickListener(v -> finish());
        clearButton.setOnClickListener(v -> searchText.setText(""));
        // The text is trimmed, so a box holding only spaces searches nothing.
        searchButton.setOnClickListener(v -> search(searchText.getText().toString().trim()));
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // The words fragment shows first, before any text change.
        showFragment(wordsFragment);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString().trim();
                // The clear button follows the trimmed text, even during search's own setText.
                clearButton.setVisibility(word.isEmpty() ? View.GONE : View.VISIBLE);
                if (settingText) {
                    return;
                }
                // Any edit leaves the results state, so back will then close the screen unless a
                // new search runs.
                showingResult = false;
                if (word.isEmpty()) {
                    showFragment(wordsFragment);
                } else {
                    showFragment(keywordFragment);
                    loadSuggestions(word);
                }
            }
        });
    }

    @Override
    public void loadData() {
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        // Only a non-empty launch text is searched. A plain start shows the words list.
        if (!TextUtils.isEmpty(text)) {
            search(text);
        }
    }

    public final void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after the activity's state has been
        // saved, where commit would throw. A swap made then can be lost if the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public final void loadSuggestions(String word) {
        // Each text change sends its own request. It runs on the io scheduler and answers on the
        // main thread, where the box and the fragment can be touched. AutoDispose ends it with
        // this activity's lifecycle.
        RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(GalbeRioApi.class)
                .suggestArticles(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver<Result<List<String>>>(this) {
                    @Override
                    public void onData(Result<List<String>> result) {
                        // A late answer for a word no longer in the box is dropped.
                        if (result.getCode() == 200 && result.getData() != null
                                && word.equals(searchText.getText().toString().trim()) && keywordFragment.adapter != null) {
                            keywordFragment.updateKeywords(result.getData());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Saves the word and shows its results; an empty word does nothing.
     */
    public final void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // The word is saved before the results are built, so it enters the history even when no
        // page fragments are registered.
        repository.insert(word);
        // The box is rewritten only when the word differs from its raw text. For example, with
        // "abc " in the box the trimmed word "abc" differs, so the box becomes "abc". settingText
        // spans just this setText so the watcher ignores it, and setSelection puts the cursor at
        // the end.
        if (!word.equals(searchText.getText().toString())) {
            settingText = true;
            searchText.setText(word);
            searchText.setSelection(word.length());
            settingText = false;
        }
        FragmentRegistry.PageFragments pageFragments = FragmentRegistry.getInstance().getPageFragments();
        // With no PageFragments registered, the word is saved but the shown fragment stays as it
        // is, and showingResult stays false.
        if (pageFragments != null) {
            showingResult = true;
            showFragment(pageFragments.buildFragmentByUrl(word));
        }
    }

    @Override
    public void onHistoryClick(String keyword) {
        search(keyword);
    }

    @Override
    public void onKeywordClick(String keyword) {
        search(keyword);
    }

    @Override
    public void onBackPressed() {
        if (showingResult) {
            // Clearing the box fires afterTextChanged, which resets showingResult and brings back
            // the words list. The screen stays open.
            searchText.setText("");
            return;
        }
        super.onBackPressed();
    }
}
