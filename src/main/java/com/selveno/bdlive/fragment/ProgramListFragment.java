/*
 * Lists one day's program slots, plays the slot running now or the one the user taps, and moves
 * the running marker as slots start and the day ends. Arguments or saved state supply the Program,
 * the day as yyyy-MM-dd, a fallback live url, auth and an optional selected index. onViewReady
 * starts an idle poll tied to scrolling and builds the list through setupList, which picks the
 * current slot with findCurrentSlot and arms scheduleNextSwitch. The switch fires on a background
 * executor, hops to the main thread, recomputes the slot and schedules again, until onDestroy
 * stops both executors.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.SingleDomainItemAdapter;
import com.selveno.bdlive.entity.Program;

import app.stream.LiveStream;

import date.DateHelper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgramListFragment extends BaseFragment {

    public interface ProgramListener {
        void onPlay(LiveStream request, boolean isLive, boolean fromUser);
        void onDateChanged(String selectedDate, int todayIndex, int currentIndex, boolean fromUser);
        void onLastSlot(boolean isLastSelected);
        void onBeforeSelect();
    }

    public Program program;

    public String auth;

    public String date;

    public String url;

    /**
     * index is the selection passed in, with -1 meaning none so the running slot is selected;
     * currentIndex is the running slot, or -1 or 999 as findCurrentSlot returns.
     */
    public int index = -1, currentIndex = 0;

    public RecyclerView recyclerView;

    public SingleDomainItemAdapter adapter;

    public ProgramListener listener;

    /**
     * Only when true does a program without pull domains fall back to playLiveUrl.
     */
    public boolean firstLoad;

    public LiveStream playRequest;

    /**
     * Millisecond time of the last scroll, read by the idle poll.
     */
    public long lastTouch;

    public ScheduledExecutorService pollExecutor;

    /**
     * Holds at most one pending slot switch, since each scheduleNextSwitch cancels the previous
     * executor.
     */
    public ScheduledExecutorService switchExecutor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_program_list;
    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            program = (Program) args.getSerializable("program");
            date = args.getString("date");
            firstLoad = args.getBoolean("first");
            url = args.getString("url");
            auth = args.getString("auth");
            index = args.getInt("index", -1);
        }

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {

        this.lastTouch = System.currentTimeMillis();

        // reports the list as idle once it has not been scrolled for two seconds
        if (this.pollExecutor != null) {
            // A previous poll is shut down first so a repeated onViewReady leaves only one poll
            // running.
            this.pollExecutor.shutdown();
        }
        this.pollExecutor = Executors.newScheduledThreadPool(1);
        this.pollExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // With the last scroll at 10000 ms and now at 12500 ms the gap is 2500, so idle is
                // reported; this runs on the executor thread, not the main thread.
                if (now - lastTouch > 2000) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, ProgramListFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every scroll event restarts the two-second idle timer and reports scrolling.
                lastTouch = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, ProgramListFragment.this);
                }
            }
        });

        setupList();
    }

    private void setupList() {
        if (program.getPullDomain().isEmpty()) {
            if (firstLoad) {
                playLiveUrl();
            }
            return;
        }

        currentIndex = findCurrentSlot();
        // With no selection argument (index -1) and slot 2 running, the adapter starts with slot 2
        // both running and selected.
        adapter = new SingleDomainItemAdapter(this.baseActivity, program, currentIndex, index < 0 ? currentIndex : index);
        adapter.setOnItemClickListener(this::onDomainClicked);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.baseActivity));
        // 999 means the day's slots are over and -1 means none has started; only a real slot
        // plays, while a real slot or one not yet started schedules a switch.
        if (currentIndex >= 0 && currentIndex != 999) {

            scheduleNextSwitch();

            // The slot that plays is the one getLastPlayable returns for the current index; a
            // negative result skips playback while the switch stays armed.
            int i = program.getLastPlayable(currentIndex);
            if (i >= 0) {
                playProgram(i, false);
                updateSelection(i);
            }
            return;
        }

        if (currentIndex == -1) {
            scheduleNextSwitch();
            return;
        }

        if (currentIndex == 999) {
            String today = new DateHelper().format("yyyy-MM-dd");

            // For a finished day other than today nothing plays; on today the slot getLastPlayable
            // returns for the final slot plays.
            if (date.equals(today)) {
                int i = program.getLastPlayable(program.getPullDomain().size() - 1);
                playProgram(i, false);
                updateSelection(i);
            }
        }

    }

    /**
     * Runs on the main thread when the next slot starts; recomputing and then rescheduling keeps
     * the chain going slot by slot.
     */
    public void refreshIndex() {
        currentIndex = findCurrentSlot();
        adapter.setCurrentIndex(currentIndex);

        scheduleNextSwitch();
    }

    public final void onProgramEnded() {
        int selectedIndex = adapter.getSelectedIndex();
        // Compares the selection with the final slot's index; only a selected final slot loses its
        // selection.
        boolean isLastSelected = selectedIndex == program.getStartTimeStamp().size() - 1;
        currentIndex = 999;
        adapter.setCurrentIndex(currentIndex);
        if (isLastSelected) {
            adapter.setSelectedIndex(-1);
        }
        if (listener != null) {
            listener.onLastSlot(isLastSelected);
        }
    }

    // returns the running slot, -1 before the first slot or 999 once the day's slots are over
    public final int findCurrentSlot() {
        List<String> startTimes = program.getStartTimeStamp();
        List<String> endTimes = program.getEndTimeStamp();
        // With starts 1000, 2000, 3000 and a last end of 4000: now 2500 matches slot 1 because it
        // lies before the next start, 3500 matches slot 2 by its end time, and 4500 matches none
        // and falls to the date checks. Times compare as decimal strings, which agrees with
        // numeric order when both have the same number of digits.
        String now = "" + System.currentTimeMillis() / 1000L;

        for (int i = 0; i < startTimes.size(); i++) {
            if (i == startTimes.size() - 1) {
                if (now.compareTo(startTimes.get(i)) >= 0 && now.compareTo(endTimes.get(i)) < 0) {
                    return i;
                }
            } else {
                if (now.compareTo(startTimes.get(i)) >= 0 && now.compareTo(startTimes.get(i + 1)) < 0) {
                    return i;
                }
            }
        }

        // Dates compare as yyyy-MM-dd strings, so a later day sorts higher: a future day gives -1
        // and a past day 999.
        String today = new DateHelper().format("yyyy-MM-dd");

        if (date.compareTo(today) > 0) {
            return -1;
        }

        if (date.compareTo(today) < 0) {
            return 999;
        }
        if (startTimes.isEmpty()) {
            return 999;
        }

        // On today with no matching slot, a time before the first start gives -1 and anything
        // later means the slots are over.
        if (now.compareTo(startTimes.get(0)) < 0) {
            return -1;
        }
        return 999;
    }

    public final void onDomainClicked(int index) {
        playProgram(index, true);
        updateSelection(index);
    }


    public Runnable dayRunnable;

    public final void scheduleNextSwitch() {

        // Both runnables are created once and reused by every schedule.
        if (startRunnable == null) {
            startRunnable = () -> {
                postRefreshOnMain();
            };
        }

        if (dayRunnable == null) {
            dayRunnable = () -> {
                postProgramEnded();
            };
        }

        if (switchExecutor != null) {
            // shutdownNow cancels the pending switch so only the newest schedule can fire.
            switchExecutor.shutdownNow();
            switchExecutor = null;
        }

        switchExecutor = Executors.newSingleThreadScheduledExecutor();
        // From -1 the next slot is 0, so the first start is awaited; from the last slot or from
        // 999, nextIndex runs past the list and the day-end branch is taken.
        int nextIndex = currentIndex + 1;
        if (nextIndex < program.getStartTimeStamp().size()) {
            long next = Long.parseLong(program.getStartTimeStamp().get(nextIndex));
            long now = System.currentTimeMillis() / 1000L;
            if (next > now) {
                // With the next start at 1700003600 and now at 1700000000 the switch fires in 3600
                // seconds; a start already passed schedules nothing.
                switchExecutor.schedule(startRunnable, next - now, TimeUnit.SECONDS);
            }
        } else {
            // the last slot ends at its own end time or at the start of the next day, whichever is later
            String lastEndTime = program.getLastEndTime();
            long t1 = Long.parseLong(lastEndTime);

            DateHelper dateHelper = new DateHelper(date, "yyyy-MM-dd");
            long t2 = dateHelper.startOfDay().addDays(1).getTimeMillis();
            // t2 is in milliseconds and is divided by 1000 to compare with the end time in
            // seconds; a last end of 1700010000 against a next-day start of 1700020000 waits until
            // 1700020000.
            long end = Math.max(t1, t2 / 1000);
            long now = System.currentTimeMillis() / 1000L;
            if (end > now) {
                switchExecutor.schedule(dayRunnable, end - now, TimeUnit.SECONDS);
            }
        }
    }

    public Runnable startRunnable;

    public final void postProgramEnded() {
        // The executor thread must not touch views, so the change is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            onProgramEnded();
        });
    }

    public final void postRefreshOnMain() {
        new Handler(Looper.getMainLooper()).post(() -> {
            refreshIndex();
        });
    }

    public final void updateSelection(int index) {
        if (listener != null)
            listener.onBeforeSelect();
        // The listener hears onBeforeSelect before the adapter's selection changes.
        adapter.setSelectedIndex(index);
    }

    public final void playLiveUrl() {
        if (url != null && !url.isEmpty()) {
            long now = System.currentTimeMillis() / 1000;

            // The running slot's start and end are used when both lists reach currentIndex;
            // otherwise the stream spans an hour on either side of now.
            if(program.getStartTimeStamp() != null && program.getStartTimeStamp().size() > currentIndex && program.getEndTimeStamp() != null && program.getEndTimeStamp().size() > currentIndex)
                playRequest = new LiveStream(url, program.getStartTimeStamp().get(currentIndex), program.getEndTimeStamp().get(currentIndex), auth);
            else
                playRequest = new LiveStream(url, now - 3600, now + 3600, auth);

            playRequest.setTitle("");
            if (listener != null) {
                // Both flags are passed as true and false, whatever the slot.
                listener.onPlay(playRequest, true, false);
            }
        }
    }

    public final void playProgram(int index, boolean fromUser) {
        // Clamps to the pull domain list: with 5 domains, 7 becomes 4 and -2 becomes 0; the start,
        // end and name lists are then read at that same index.
        if (index > this.program.getPullDomain().size() - 1)
            index = this.program.getPullDomain().size() - 1;
        else if (index < 0) {
            index = 0;
        }
        playRequest = new LiveStream(this.program.getPullDomain().get(index), this.program.getStartTimeStamp().get(index), this.program.getEndTimeStamp().get(index), auth);
        playRequest.setTitle(this.program.getName().get(index));

        String today = new DateHelper().format("yyyy-MM-dd");
        // True only for today's running slot; any other slot or day gives false.
        boolean autoHide = date.equals(today) && index == currentIndex;

        if (listener != null) {
            // A name ending with this marker sends a null stream instead of the request, with
            // fromUser passed as false; the date callback still follows.
            if (this.program.getName().get(index).endsWith("(停播)")) {
                listener.onPlay(null, autoHide, false);
            } else {
                listener.onPlay(playRequest, autoHide, fromUser);
            }
            // The running slot is reported only for today; other days report -1.
            listener.onDateChanged(this.date, index, date.equals(today) ? currentIndex : -1, fromUser);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // index is not restored from saved state, unlike the other arguments.
            program = (Program) savedInstanceState.getSerializable("program");
            date = savedInstanceState.getString("date");
            firstLoad = savedInstanceState.getBoolean("first");
            url = savedInstanceState.getString("url");
            auth = savedInstanceState.getString("auth");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollExecutor != null) {
            // shutdown stops the periodic poll; the switch executor uses shutdownNow so a pending
            // switch does not fire after destroy.
            pollExecutor.shutdown();
            pollExecutor = null;
        }

        if (switchExecutor != null) {
            switchExecutor.shutdownNow();
            switchExecutor = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("program", program);
        outState.putString("date", date);
        outState.putString("url", url);
        outState.putString("auth", auth);
        outState.putBoolean("first", firstLoad);
    }

    public void setListener(ProgramListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until setupList has created the adapter.
     */
    public void setSelectedIndex(int index) {
        if(adapter != null) {
            adapter.setSelectedIndex(index);
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
    }
}
