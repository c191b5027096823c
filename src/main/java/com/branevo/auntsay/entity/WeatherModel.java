/*
 * Gson target for the weather response, mapping a list of per-city results into nested classes for
 * current conditions, the UV index and air quality. Only the fields declared here are kept from
 * the JSON; every other key is ignored on parsing.
 */
package com.branevo.auntsay.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 天气接口（HeWeather x3）的回答，列表的键名带空格。
 */
public class WeatherModel {

    @SerializedName("HeWeather data service 3.0")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * 一个城市的天气：实况、生活指数和空气质量。
     */
    public static class Result {

        /**
         * Any of the three parts can be null when the response omits it, so check each one before
         * reading it.
         */
        private Now now;
        private Suggestion suggestion;
        private Aqi aqi;

        public Now getNow() {
            return now;
        }

        public Suggestion getSuggestion() {
            return suggestion;
        }

        public Aqi getAqi() {
            return aqi;
        }
    }

    /**
     * 实况：湿度、温度和天气状况。
     */
    public static class Now {

        /**
         * Humidity and temperature stay as strings, so no numeric parsing happens here.
         */
        private String hum;
        private String tmp;
        private Cond cond;

        public String getHum() {
            return hum;
        }

        public String getTmp() {
            return tmp;
        }

        public Cond getCond() {
            return cond;
        }
    }

    /**
     * 天气状况代码。
     */
    public static class Cond {

        /**
         * The condition code is parsed as an int, so a non-numeric code makes Gson fail the whole
         * parse.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * 生活指数，这里只用紫外线。
     */
    public static class Suggestion {

        /**
         * UV is the only index read from the suggestions; other indices are dropped.
         */
        private Uv uv;

        public Uv getUv() {
            return uv;
        }
    }

    /**
     * 紫外线指数：简述和说明。
     */
    public static class Uv {

        private String brf;
        private String txt;

        public String getBrf() {
            return brf;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * 空气质量。
     */
    public static class Aqi {

        private AqiCity city;

        public AqiCity getCity() {
            return city;
        }
    }

    /**
     * 城市的空气质量：PM2.5。
     */
    public static class AqiCity {

        /**
         * PM2.5 is kept as a string, like the other readings.
         */
        private String pm25;

        public String getPm25() {
            return pm25;
        }
    }
}
