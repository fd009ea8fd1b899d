/*
 * Drives the app from its launch intent through a chain of screens by synthetic taps and, after
 * each screen settles, audits every visible clickable view in the window tree. The activity in use
 * lives in one field that open replaces, so decor, check and shown act on whatever screen that
 * field holds. touch dispatches a down and up pair at the middle of a view's visible rectangle
 * after hit confirms something there takes touches. check walks the tree recursively and gathers
 * faults as strings, and hit and reaches mimic touch dispatch (last-drawn child first) to decide
 * whether a control is covered.
 */
package net.pelrovia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.startup.PrivacyPrefs;
import app.tab.TabCache;

/**
 * A person's walk on a 360 x 740 dp phone from the launcher: the start screens into the main
 * screen, each bottom tab, an article from the home feed, and the sign-in and sign-up from "me", all by
 * touches at what the screen shows. Every control the code listens to on each screen must have a
 * size, show a picture or a word, lie on the screen (or in a list that scrolls) and be what a touch
 * at its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {
    /**
     * open replaces this with each new activity; the walk sets it back by hand when it returns to
     * the main screen, since no back press is simulated.
     */
    private Activity screen;

    @Test
    public void walkFromTheLauncherByTouch() {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // Marks the first run as done and privacy as agreed, so the launch screen goes on to the
        // open-screen ad instead of the guide.
        context.getSharedPreferences("FirstRun", 0).edit().putBoolean("open", false).commit();
        PrivacyPrefs.agreePrivacy(context);
        TabCache.getInstance(context).clearAll(); // a fresh install: no server tabs cached by an earlier test
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        check();
        Intent next = nextStarted(); // the open-screen ad counts down into the main screen
        assertNotNull(next);
        open(next);
        assertTrue(screen instanceof MainActivity);
        settle();
        Dialog pop = ShadowDialog.getLatestDialog(); // the pop ad, closed by its close button
        // getLatestDialog may be null or already dismissed, so the close step runs only when a
        // dialog is actually up.
        if (pop != null && pop.isShowing()) {
            check("the pop ad", pop.getWindow().getDecorView());
            // The dialog has its own window, so both the hit test and the dispatched touch use its
            // decor view as root, not the activity's.
            touch(pop.getWindow().getDecorView(), find(pop.getWindow().getDecorView(), "no"));
        }
        check();
        // Ends on 首页 so the home feed, and with it the article title tapped next, is on screen.
        for (String tab : new String[] {"视频", "融媒", "专题", "我的", "首页"}) {
            touch(decor(), shown(tab));
            check();
        }
        touch(decor(), shown("市政府召开年度工作会议"));
        // Kept because open replaces screen with the article; assigning it back resumes the walk
        // on the main activity.
        Activity main = screen;
        open(nextStarted());
        assertEquals("ArticleActivity", screen.getClass().getSimpleName());
        check();
        screen = main;
        touch(decor(), shown("我的"));
        touch(decor(), find(decor(), "profile_layout"));
        open(nextStarted());
        assertEquals("LoginPwdActivity", screen.getClass().getSimpleName());
        check();
        touch(decor(), find(decor(), "register"));
        open(nextStarted());
        assertEquals("RegistActivity", screen.getClass().getSimpleName());
        check();
    }

    /**
     * Class.forName resolves the class that the started intent names; a name that does not resolve
     * fails the test as an AssertionError instead of a checked exception.
     */
    private void open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent nextStarted() {
        // The one-element array lets the lambda keep the intent it polled: getNextStartedActivity
        // removes it from the queue, so calling it again would return the next one or null.
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** What a screen loads from the stand-in arrives meanwhile. */
    private static void settle() {
        // The condition depends only on the clock, so idleUntil keeps running queued work for the
        // full 1.5 s however early the screen is ready.
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private View decor() {
        return screen.getWindow().getDecorView();
    }

    private void check() {
        settle();
        check(screen.getClass().getSimpleName(), decor());
    }

    private static void check(String name, View root) {
        // All faults are gathered before the single assertion, so its message lists every bad
        // control on the screen at once.
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertEquals("on " + name + ": " + faults, 0, faults.size());
    }

    private static void check(View root, View view, boolean scrolls, List<String> faults) {
        // A hidden or gone view is skipped together with its whole subtree. The checks stop at the
        // first that fails, in the order zero size, blank, off screen, covered; for example a 0 x
        // 48 px button is reported only as 0 px. An off-screen control inside a scrolling
        // container is allowed, since scrolling can bring it in.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.hasOnClickListeners()) {
            // The entry name is looked up only when the view has an id; getResourceEntryName
            // throws for NO_ID.
            String name = view.getClass().getSimpleName() + " " + (view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()));
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (blank(view)) {
                faults.add(name + " shows no picture or word");
            } else if (!view.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight())) {
                if (!scrolls) faults.add(name + " is off the screen");
            } else if (!reaches(hit(root, shown.exactCenterX(), shown.exactCenterY()), view)) {
                faults.add(name + " is covered");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Once any ancestor scrolls the flag stays true for every descendant below it.
            boolean inList = scrolls || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof RecyclerView
                    || view instanceof AbsListView || view instanceof ViewPager || view instanceof android.widget.HorizontalScrollView;
            for (int i = 0; i < group.getChildCount(); i++) check(root, group.getChildAt(i), inList, faults);
        }
    }

    /**
     * A background always counts as showing something. Otherwise an image needs a drawable and a
     * text needs non-whitespace text, and a group is blank only when all of its visible children
     * are blank, so an empty group is blank. Any other view without a background is not blank.
     */
    private static boolean blank(View view) {
        if (view.getBackground() != null) return false;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() == null;
        if (view instanceof TextView) return ((TextView) view).getText().toString().trim().isEmpty();
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE && !blank(group.getChildAt(i))) return false;
        }
        return true;
    }

    private static boolean reaches(View hit, View target) {
        // Climbs from the view that took the touch up to the last parent that is a View. A touch
        // taken by a clickable child inside target still counts as reaching target, and a null hit
        // returns false.
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == target) return true;
        }
        return false;
    }

    /** The view a touch at x, y reaches: children drawn last first, the deepest one that takes touches. */
    private static View hit(View view, float x, float y) {
        Rect rect = new Rect();
        // Coordinates are screen-global, like getGlobalVisibleRect, and are cut to int; a branch
        // whose visible part misses the point yields nothing.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains((int) x, (int) y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = hit(group.getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        // A view that takes no clicks returns null, so the parent's loop tries the earlier-drawn
        // siblings and then the parent itself.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** A tap at the middle of what shows of the view, on the window that holds it. */
    private static void touch(View root, View target) {
        assertNotNull(target);
        Rect shown = new Rect();
        assertTrue(target + " is not on the screen", target.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        // This only asks that some view takes touches at that point, not that it is target;
        // covering is reported by check.
        assertNotNull(target + " is reached by no touch", hit(root, x, y));
        long time = SystemClock.uptimeMillis();
        // Both events share one down time and the up comes 50 ms later: a short tap, not a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static View find(View root, String id) {
        // getIdentifier returns 0 for an unknown name.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** The view on this screen that shows text, once it shows (what the stand-in answers may come late). */
    private View shown(String text) {
        View[] found = new View[1];
        // The tree is searched again after each idle until the text appears; if it never does,
        // null is returned and the next touch fails on assertNotNull.
        AppTestSupport.idleUntil(() -> (found[0] = text(decor(), text)) != null);
        return found[0];
    }

    /**
     * Depth-first in child order with exact, whole-text equality; the first match wins, so a label
     * shown twice resolves to the earlier one in the tree.
     */
    private static View text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = text(group.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
