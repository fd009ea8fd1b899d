/*
 * Launch screen that chooses between the first-run guide, the privacy agreement dialog and an
 * opening ad, then hands off to MainActivity. setContentLayout binds openScreenView, and initViews
 * wires the view's listener to navigateToMain and runs decideStartup. decideStartup then starts
 * InitActivity, asks for consent or calls loadOpenScreen. The view's countdown is stopped in
 * onStop and resumed or reloaded in onRestart, so the ad pauses while the screen is hidden.
 */
package net.pelrovia.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.splashscreen.SplashScreen;

import com.selveno.bdadvertise.entity.OpenScreen;
import com.selveno.bdadvertise.openscreen.OpenScreenView;
import com.selveno.bdbase.activity.BaseActivity;

import net.pelrovia.app.MainActivity;
import net.pelrovia.app.R;

import app.advert.OpenScreenLoader;

import app.startup.PrivacyPrefs;

import statusbar.StatusBarUtil;

/**
 * 开屏页：处理启动流程、展示开屏广告或跳转首次引导。
 */
public class AdActivity extends BaseActivity {

    /**
     * Assigned in setContentLayout. initViews, onRestart and onStop dereference it without a null
     * check, so they rely on that method having run first.
     */
    public OpenScreenView openScreenView;

    /**
     * Returns false without asking the superclass in two cases: this activity is a launcher MAIN
     * start that is not the task root, or the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT.
     * SplashScreen is installed only when the superclass check also passes.
     */
    @Override
    public boolean isDeviceSafe() {
        Intent intent = getIntent();
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
            return false;
        }
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            return false;
        }
        boolean result = super.isDeviceSafe();
        if (result) {
            SplashScreen.installSplashScreen(this);
        }
        return result;
    }

    @Override
    public void loadData() { }

    @Override
    public void initViews() {
        openScreenView.setListener(() -> navigateToMain());
        decideStartup();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_ad);
        StatusBarUtil.hideStatusBar(getWindow());
        openScreenView = findViewById(R.id.open_screen_view);
        setAgreed(true);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public final void decideStartup() {
        // The "open" flag in "FirstRun" defaults to true, so a fresh install takes the guide
        // branch. It is written false before InitActivity starts, so later launches fall through
        // to the consent check.
        SharedPreferences prefs = getSharedPreferences("FirstRun", 0);
        boolean firstRun = prefs.getBoolean("open", true);
        if (firstRun) {
            prefs.edit().putBoolean("open", false).apply();
            startActivity(new Intent(this, InitActivity.class));
            // Stops any countdown the view has begun before this activity finishes.
            if (openScreenView != null) {
                openScreenView.stopCountDown();
            }
            finish();
        } else if (!PrivacyPrefs.isPrivacyAgreed(this)) {
            showAgreementDialog();
        } else {
            loadOpenScreen();
        }
    }

    public final void loadOpenScreen() {
        OpenScreenLoader loader = new OpenScreenLoader(this, new OpenScreenLoader.OpenScreenCallback() {
            @Override
            public void onSuccess(OpenScreen openScreen) {
                // A null ad and the error callback both reach showScreen with null, so a failed
                // load is handled the same way as having no ad.
                if (openScreen == null) {
                    openScreenView.showScreen(null, hasDisplayFeature);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Style type 0 keeps the view above main_tabs; any other type lets it fill the
                    // whole parent.
                    if (openScreen.getStyleType() == 0) {
                        params.addRule(RelativeLayout.ABOVE, R.id.main_tabs);
                    }
                    openScreenView.setVisibility(View.VISIBLE);
                    openScreenView.setLayoutParams(params);
                    openScreenView.showScreen(openScreen, hasDisplayFeature);
                }
            }

            @Override
            public void error(int code, String message) {
                openScreenView.showScreen(null, hasDisplayFeature);
            }
        });
        loader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The countdown resumes only if an ad is showing and consent is given. Otherwise the ad is
        // loaded again once consent is given.
        if (openScreenView.getVisibility() == View.VISIBLE && PrivacyPrefs.isPrivacyAgreed(this)) {
            openScreenView.startCountDown();
        } else if (PrivacyPrefs.isPrivacyAgreed(this)) {
            loadOpenScreen();
        }
    }

    /**
     * Pairs with onRestart, which restarts the countdown if the ad is still visible when the
     * screen returns.
     */
    @Override
    public void onStop() {
        openScreenView.stopCountDown();
        super.onStop();
    }

    /**
     * Reached through the listener set in initViews. Finishing here keeps back navigation from
     * returning to the launch screen.
     */
    private void navigateToMain() {
        MainActivity.start(this, 1, null);
        finish();
    }
}
