/*
 * Shows a list of Domain entries and plays a live stream for the chosen one through a
 * PlaybackListener. Arguments or saved state supply the selected id, a stream url, the list and an
 * auth value under the same four keys, so a rebuilt page restores what onSaveInstanceState wrote.
 * Each page resume rebuilds the adapter, wires its select, deselect and click callbacks, and
 * starts playback of the current url at once. A click swaps in the clicked domain's url before
 * playing.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.NoProgramAdapter;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import app.stream.LiveStream;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoProgramFragment extends BaseFragment {

    /**
     * The stream built by the latest startPlayback call; each call replaces it.
     */
    public LiveStream request;

    public String domainId, url;

    public String auth;

    /**
     * Holds Domain objects, since the click handler casts each element it reads by position.
     */
    public ArrayList domains;

    public RecyclerView recyclerView;

    public NoProgramAdapter adapter;

    /**
     * May be null; every callback checks it, so playback requests are dropped until setListener is
     * called.
     */
    public PlaybackListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_program;
    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            domainId = args.getString("domainId");
            url= args.getString("url");
            domains = args.getParcelableArrayList("list");
            auth = args.getString("auth");
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onPageResumed() {
        // Layout manager and adapter are rebuilt on every page resume; the SpaceItemDecoration is
        // added only once.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.baseActivity));

        adapter = new NoProgramAdapter(this.baseActivity, domains, domainId);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(15));
        }

        // Selecting an item forwards to onPrevious and deselecting to onNext; neither changes the
        // playing stream.
        adapter.setListener(new NoProgramAdapter.OnProgramSelectListener() {
            @Override
            public void onItemSelected(int index) {
                notifyPrevious();
            }

            @Override
            public void onItemDeselected(int index) {
                notifyNext();
            }

            @Override
            public void onClick(int position) {
                // domainId and url are updated before playback because startPlayback reads only
                // the url field, so the clicked domain is what plays.
                Domain domain = (Domain) domains.get(position);
                domainId = domain.getId();
                try {
                    // The pull field is parsed as JSON and its "m3u8" entry becomes the url; if
                    // parsing fails the previous url stays and playback still restarts with it.
                    JSONObject json = new JSONObject(domain.getPull());
                    url = json.getString("m3u8");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startPlayback(domain);
                // The adapter's highlighted id is set only after playback has been requested.
                adapter.setCurrentId(domain.getId());
            }
        });

        // Plays the url from arguments or saved state, with no domain attached.
        startPlayback(null);
    }

    private void notifyPrevious() {
        if (listener != null) {
            listener.onPrevious();
        }
    }

    private void notifyNext() {
        if (listener != null) {
            listener.onNext();
        }
    }

    public void setListener(NoProgramFragment.PlaybackListener listener) {
        this.listener = listener;
    }

    public final void startPlayback(Domain domain) {
        // Epoch seconds; with now at 1700000000 the stream spans 1699996400 to 1700003600, an hour
        // on either side.
        long now = System.currentTimeMillis() / 1000;

        // plays a window of one hour around the current time
        request = new LiveStream(url, now - (3600), now + 3600, auth);
        request.setTitle("");

        if (listener != null) {
            // autoHide is always true here, and domain is null for the call made on page resume.
            listener.onPlay(request, true, domain);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the keys onSaveInstanceState writes, which are the same keys readArguments
        // reads.
        if (savedInstanceState != null) {
            domainId = savedInstanceState.getString("domainId");
            url = savedInstanceState.getString("url");
            domains = savedInstanceState.getParcelableArrayList("list");
            auth = savedInstanceState.getString("auth");
        }
    }


    @Override
    public void onViewReady() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("domainId", domainId);
        outState.putString("url", url);
        outState.putString("auth", auth);
        outState.putParcelableArrayList("list", domains);

    }


    /**
     * Implemented by the host to receive stream requests and previous or next navigation.
     */
    public interface PlaybackListener {

        void onPlay(LiveStream request, boolean autoHide, Domain domain);

        void onNext();

        void onPrevious();
    }

}
