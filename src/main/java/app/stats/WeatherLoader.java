/*
 * Fetches weather for a city from WeatherApi and hands the result to a WeatherCallback. It also
 * maps a weather description to an icon resource. loadWeather runs the request on the io scheduler
 * and calls the callback on the main thread, while iconFor works independently of it.
 */
package app.stats;

import android.content.Context;

import com.selveno.bdbase.R;
import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 *功能：获取天气
 */
public class WeatherLoader {

    public final Context context;
    public final WeatherCallback callback;

    public WeatherLoader(Context context, WeatherCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface WeatherCallback {
        void onWeather(Weather weather);

        void error(int code, String msg);
    }

    /**
     * Keywords are tested in order and the first match wins, so text with two conditions gets the
     * earlier one: "小雨转多云" matches "多云" before "雨" is tested and gets the overcast icon. Sleet
     * comes first because its text contains both the rain and the snow character. Null or
     * unmatched text gets the fine icon.
     */
    public int iconFor(String weatherInfo) {

        if (weatherInfo == null) return R.mipmap.weather_fine_icon;

        int icon = R.mipmap.weather_fine_icon;

        if (weatherInfo.contains("雨夹雪")) {
            icon = R.mipmap.weather_sleet_icon;
        } else if (weatherInfo.contains("多云")) {
            icon = R.mipmap.weather_overcast_icon;
        } else if (weatherInfo.contains("霾")) {
            icon = R.mipmap.weather_haze_icon;
        } else if (weatherInfo.contains("雾")) {
            icon = R.mipmap.weather_frog_icon;
        } else if (weatherInfo.contains("雨")) {
            icon = R.mipmap.weather_rain_icon;
        } else if (weatherInfo.contains("雪")) {
            icon = R.mipmap.weather_snow_icon;
        } else if (weatherInfo.contains("风")) {
            icon = R.mipmap.weather_wind_iocn;
        } else if (weatherInfo.contains("阴")) {
            icon = R.mipmap.weather_cloud_icon;
        }
        return icon;
    }

    public void loadWeather(String city, int type) {

        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(WeatherApi.class)
                .getWeather(city, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {

                        // Success needs code 200 and non-null data. A 200 with null data goes to
                        // error with the server's code and message. With a null callback, the
                        // result is dropped.
                        if (result.getCode().intValue() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.onWeather((Weather) result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }
}
