/*
 * Displays a city name, a low/high temperature pair, a condition text and a matching icon, fetched
 * through a WeatherLoader created in init. showToast starts a load, and the loader's callback
 * fills the views. When the response has no day forecast or the load fails, the whole view is
 * hidden instead. It becomes visible again only when a later response carries a day forecast.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdbase.entity.weather.WeatherDay;
import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;

import app.stats.WeatherLoader;

/**
 * 天气信息视图
 */
public class WeatherView extends RelativeLayout {
    public TextView cityView, tempView, conditionView;
    public WeatherLoader weatherProvider;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        View.inflate(context, R.layout.element_weather, this);
        cityView = findViewById(R.id.city);
        tempView = findViewById(R.id.temp);
        conditionView = findViewById(R.id.weather);
        weatherProvider = new WeatherLoader(context, new WeatherLoader.WeatherCallback() {
            @Override
            public void onWeather(Weather weather) {
                // The icon view is looked up on each response rather than kept in a field.
                BaseImageView weatherIcon = findViewById(R.id.icon);

                // A missing city leaves the previous city text in place while the rest still
                // updates.
                if (weather.getCity() != null) {
                    cityView.setText(weather.getCity().getNameCn());
                }

                WeatherDay weatherDay = weather.getWeather();
                if (weatherDay != null) {
                    WeatherView.this.setVisibility(VISIBLE);
                    String low = weatherDay.getLow();
                    String high = weatherDay.getHigh();
                    // Joins the strings as given, so a low of "12" and a high of "20" shows
                    // "12/20". A null part prints as "null".
                    tempView.setText(low + "/" + high);

                    String condition = weatherDay.getType();
                    conditionView.setText(condition);

                    // The icon resource comes from the loader's mapping of the same condition
                    // string, resolved against the context's theme.
                    weatherIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), weatherProvider.iconFor(condition), context.getTheme()));
                }else {
                    // A response without a day forecast hides the whole view until a later
                    // forecast shows it again.
                    WeatherView.this.setVisibility(GONE);
                }
            }

            @Override
            public void error(int code, String message) {
                WeatherView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Requests weather for the given city with 0 as the second argument; the outcome arrives
     * through the callback registered in init.
     */
    public void showToast(String city){
        weatherProvider.loadWeather(city,0);
    }
}
