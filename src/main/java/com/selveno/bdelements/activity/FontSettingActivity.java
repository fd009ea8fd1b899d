/*
 * Lets the user choose the article text size on a four-step slider and saves the choice as "type"
 * in the "textStyle" preferences. setContentLayout finds the views, initViews opens prefs and
 * hooks up the slider, and loadData moves the slider to the saved style. loadData needs initViews
 * to have run first, because it reads prefs.
 */
package com.selveno.bdelements.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;

/**
 * Article text size setting: a four-step slider (small, normal, big, super) stored as "type" in
 * the "textStyle" preferences, which the article screens read to zoom their text. The sample text
 * follows the slider.
 */
public class FontSettingActivity extends BaseActivity {
    /**
     * STYLES and SAMPLE_SP run in parallel and must keep the same length. A slider position
     * indexes both: position 2 stores "big" and shows the sample at 19sp.
     */
    public static final String[] STYLES = {"small", "normal", "big", "super"};
    public static final float[] SAMPLE_SP = {15f, 17f, 19f, 22f};
    public SeekBar slideBar;
    public TextView sampleText;
    public SharedPreferences prefs;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FontSettingActivity.class));
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_font_setting);
        slideBar = findViewById(R.id.font_slide_bar);
        sampleText = findViewById(R.id.text);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initViews() {
        prefs = getSharedPreferences("textStyle", MODE_PRIVATE);
        // A max of 3 gives positions 0 to 3, one for each style.
        slideBar.setMax(STYLES.length - 1);
        slideBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SAMPLE_SP[progress]);
                // Only moves made by the user are saved. The setProgress call in loadData also
                // fires this listener with fromUser false, so restoring the saved value does not
                // write it back.
                if (fromUser) {
                    prefs.edit().putString("type", STYLES[progress]).apply();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void loadData() {
        String style = prefs.getString("type", "normal");
        // A stored value that is missing or unknown falls back to position 1, "normal".
        int level = 1;
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i].equals(style)) level = i;
        }
        slideBar.setProgress(level);
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SAMPLE_SP[level]);
    }
}
