package com.selveno.bdbase.entity.weather;

/**
 * One day's forecast: lowest and highest temperature as shown, and the condition text.
 */
public class WeatherDay {
    /**
     * low and high are display strings, not numbers, and are shown as given.
     */
    private String low;
    private String high;
    private String type;

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    public String getType() {
        return type;
    }
}
