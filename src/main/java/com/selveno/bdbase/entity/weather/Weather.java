package com.selveno.bdbase.entity.weather;

/**
 * The weather of a city (facade/app/elements/weather): the city and today's forecast.
 */
public class Weather {
    /**
     * Neither field is set here. Either one stays null if the response lacks it.
     */
    private City city;
    private WeatherDay weather;

    public City getCity() {
        return city;
    }

    public WeatherDay getWeather() {
        return weather;
    }

    public static class City {
        private String nameCn;

        public String getNameCn() {
            return nameCn;
        }
    }
}
