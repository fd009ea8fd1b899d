package net.pelrovia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.startup.PrivacyPrefs;

/**
 * Starts the app the way a person does (README: the start command): the API stand-in on
 * 127.0.0.1, the manifest's LAUNCHER intent, then every screen the start screens open, into
 * MainActivity. Prints each screen and what it shows, and saves a PNG of each under
 * target/screens/. It runs as a returning user who has agreed to the privacy terms (first run and
 * consent are StartTest's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        System.out.println("API stand-in: " + AppTestSupport.SERVER.baseUrl());
        // Marks the first run as done before any screen reads it.
        context.getSharedPreferences("FirstRun", 0).edit().putBoolean("open", false).commit();
        PrivacyPrefs.agreePrivacy(context);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Stops after five screens, or when a screen started nothing before its wait ran out and
        // left intent null.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Activity activity = launch(intent);
            // what the screen loads arrives meanwhile; the last screen opens nothing and waits the whole time
            Intent[] next = new Intent[1];
            // A lambda can't assign a local, so the one-slot array carries the started intent out.
            // getNextStartedActivity removes what it returns, so the result has to be kept at the
            // moment it is asked for.
            AppTestSupport.idleUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
            show(screen, activity);
            intent = next[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            // Needs an intent with an explicit component, as the package manager's launch intent
            // has; the class is loaded by name so that this activity can be built.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(int screen, Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // The step number prefix keeps the files ordered, and keeps them apart when the same
        // activity appears twice.
        File png = new File("target/screens/" + screen + "-" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> fragments = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Object fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments.add(fragment.getClass().getSimpleName());
            }
        }
        // Keeps each text once, in the order the walk first meets it.
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(decor, texts);
        System.out.println("Screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  fragments: " + fragments);
        System.out.println("  shows: " + texts);
        System.out.println("  screenshot: " + png.getPath());
    }

    private static void collectTexts(View view, Set<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
