/*
 * Turns a weather JSON response into a StappyWeather and maps the response's icon keys to
 * drawables. parseWeatherResponse reads the stream once into a tree and hands it to
 * parseWeatherCurrentResponse and parseWeatherDailyResponse. It then builds the hourly list itself
 * and, when the check passes, the astronomy list. Each sub-parser catches its own IOException,
 * prints it and returns null, so a failed part leaves a null inside the result. An IOException
 * from reading the stream or from the hourly or astronomy steps makes the whole result null.
 */
package de.galsator.stappy.core.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.galsator.stappy.R;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.objects.StappyWeather;
import de.galsator.stappy.core.objects.StappyWeatherAstronomy;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.objects.StappyWeatherDailyForecast;
import de.galsator.stappy.core.objects.StappyWeatherHourlyForecast;
import de.galsator.stappylibrary.utils.DateHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WeatherHelper {
    private static final String TAG = WeatherHelper.class.getSimpleName();


    public static StappyWeather parseWeatherResponse(InputStream json, String regionname) {
        StappyWeather sw;
        try {
            sw = new StappyWeather();
            JsonNode node = JsonObjectMapper.getInstance().readTree(json);
            sw.setRegionName(regionname);
            sw.setCurrentObservations(parseWeatherCurrentResponse(node));
            sw.setDailyForecasts(parseWeatherDailyResponse(node));

            JsonNode hour = node.path("hourly_forecast");
            ArrayList<StappyWeatherHourlyForecast> result = new ArrayList<>();

            // The node is re-read through its own token stream and cast. A value that is not a
            // JSON array throws ClassCastException, which the IOException catch does not handle.
            ArrayNode arrayNode = (ArrayNode) JsonObjectMapper.getInstance().readTree(hour.traverse());
            for (JsonNode n : arrayNode) {
                StappyWeatherHourlyForecast df = new StappyWeatherHourlyForecast();

                df.setCellType("wetter");
                // Hourly fields are read with textValue, which gives null for non-string nodes, so
                // these values are expected as JSON strings.
                df.setHour(n.path("FCTTIME").path("hour").textValue());
                df.setMin(n.path("FCTTIME").path("min").textValue());
                df.setDescription(n.path("condition").textValue());
                df.setIconSki(n.path("icon").textValue());
                df.setTemperature(n.path("temp").path("metric").textValue());
                df.setHumidity(n.path("humidity").textValue());
                df.setWindSpeed(n.path("wspd").path("metric").textValue());
                // A missing or non-numeric degrees string throws NumberFormatException, which
                // escapes this method.
                df.setWindDirection(Integer.valueOf(n.path("wdir").path("degrees").textValue()));

                result.add(df);
            }

            sw.setHourlyForecasts(result);

            JsonNode astronomy = node.path("astronomy10day");

            // path returns a missing node rather than null for an absent key. Astronomy forecasts
            // are set only when this check passes.
            if (astronomy != null && !astronomy.toString().isEmpty()) {
                ArrayList<StappyWeatherAstronomy> astronomyResult = new ArrayList<>();
                ArrayNode astronomynode = (ArrayNode) JsonObjectMapper.getInstance().readTree(astronomy.traverse());
                for (JsonNode n : astronomynode) {
                    StappyWeatherAstronomy sa = new StappyWeatherAstronomy();

                    // Epoch is read with longValue and hour with intValue, which both give 0 for
                    // nodes that are not numbers. The minutes stay as text.
                    sa.setSunriseTimestamp(n.path("sunrise").path("date").path("epoch").longValue());
                    sa.setSunriseHour(String.valueOf(n.path("sunrise").path("date").path("hour").intValue()));
                    sa.setSunriseMinute(n.path("sunrise").path("date").path("min").textValue());
                    sa.setSunsetTimestamp(n.path("sunset").path("date").path("epoch").longValue());
                    sa.setSunsetHour(String.valueOf(n.path("sunset").path("date").path("hour").intValue()));
                    sa.setSunsetMinute(n.path("sunset").path("date").path("min").textValue());

                    astronomyResult.add(sa);
                }
                sw.setAstronomyForecasts(astronomyResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sw = null;
        }
        return sw;
    }

    public static StappyWeatherCurrent parseWeatherCurrentResponse(JsonNode node) {
        StappyWeatherCurrent sw;
        try {
            JsonNode current = node.path("current_observation");
            // Binds the whole current_observation object onto StappyWeatherCurrent's fields.
            sw = JsonObjectMapper.getInstance().readValue(current.traverse(), StappyWeatherCurrent.class);
        } catch (IOException e) {
            e.printStackTrace();
            sw = null;
        }
        return sw;
    }

    public static ArrayList<StappyWeatherDailyForecast> parseWeatherDailyResponse(JsonNode node) {
        ArrayList<StappyWeatherDailyForecast> result;
        try {
            // Chained path calls do not throw on missing keys; a missing level ends in a missing
            // node.
            JsonNode forecast = node.path("forecast").path("simpleforecast").path("forecastday");
            result = new ArrayList<>();

            ArrayNode arrayNode = (ArrayNode) JsonObjectMapper.getInstance().readTree(forecast.traverse());
            for (JsonNode n : arrayNode) {
                StappyWeatherDailyForecast df = new StappyWeatherDailyForecast();

                df.setCellType("wetter");
                // Here epoch is a string parsed with Long.parseLong, unlike the numeric epoch in
                // the astronomy block. A null or non-digit value throws NumberFormatException,
                // which is not caught here.
                df.setTimestamp(Long.parseLong(n.path("date").path("epoch").textValue()));
                // The cast to int keeps only the low 32 bits of the normalized timestamp.
                df.setCategoryId((int)DateHelper.getNormalizedTimestamp(df.getTimestamp()));
                df.setDescription(n.path("conditions").textValue());
                df.setIconSki(n.path("icon").textValue());
                df.setTempHigh(n.path("high").path("celsius").textValue());
                df.setTempLow(n.path("low").path("celsius").textValue());
                // Numeric fields go through intValue or doubleValue and then String.valueOf, so a
                // missing humidity becomes "0" and missing snow becomes "0.0".
                df.setHumidity(String.valueOf(n.path("avehumidity").intValue()));
                df.setSnowAllday(String.valueOf(n.path("snow_allday").path("cm").doubleValue()));
                df.setWindSpeed(String.valueOf(n.path("avewind").path("kph").intValue()));
                df.setWindDirection(n.path("avewind").path("degrees").intValue());

                result.add(df);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static int getIconResource(String weatherIcon) {
        int result;
        // Switching on a null string throws NullPointerException. Unlisted keys fall back to the
        // cloudy icon, while "unknown" maps to the storm icon; for example, "chancerain" gives the
        // rain icon.
        switch (weatherIcon) {
            case "chanceflurries":
            case "chancesleet":
            case "chancesnow":
            case "flurries":
            case "sleet":
            case "snow":
                result = R.drawable.icon_content_wetter_snow;
                break;
            case "chancerain":
            case "rain":
                result = R.drawable.icon_content_wetter_rain;
                break;
            case "chancestorms":
            case "tstorms":
            case "unknown":
                result = R.drawable.icon_content_wetter_tstorms;
                break;
            case "clear":
            case "sunny":
                result = R.drawable.icon_content_wetter_sunny;
                break;
            case "cloudy":
            case "mostlycloudy":
                result = R.drawable.icon_content_wetter_cloudy;
                break;
            case "fog":
            case "hazy":
                result = R.drawable.icon_content_wetter_fog;
                break;
            case "partlysunny":
            case "mostlysunny":
            case "partlycloudy":
                result = R.drawable.icon_content_wetter_mostlysunny;
                break;
            default:
                result = R.drawable.icon_content_wetter_cloudy;
                break;
        }
        return result;
    }

    public static int getImageResource(String weatherIcon) {
        int result;
        // Picks one of three backgrounds. Snow, fog, partly cloudy, partly sunny and any unlisted
        // key get the cloudy image; rain and storms get the rain image; only clear, sunny and
        // mostlysunny get the sunny image. So "mostlysunny" pairs the mostly-sunny icon with the
        // sunny background.
        switch (weatherIcon) {
            case "chanceflurries":
            case "chancesleet":
            case "chancesnow":
            case "flurries":
            case "sleet":
            case "snow":
                result = R.drawable.image_content_wetter_cloudy_bg;
                break;
            case "chancerain":
            case "rain":
            case "chancestorms":
            case "tstorms":
            case "unknown":
                result = R.drawable.image_content_wetter_rain_bg;
                break;
            case "clear":
            case "sunny":
            case "mostlysunny":
                result = R.drawable.image_content_wetter_sunny_bg;
                break;
            case "cloudy":
            case "mostlycloudy":
                result = R.drawable.image_content_wetter_cloudy_bg;
                break;
            case "fog":
            case "hazy":
                result = R.drawable.image_content_wetter_cloudy_bg;
                break;
            case "partlysunny":
            case "partlycloudy":
                result = R.drawable.image_content_wetter_cloudy_bg;
                break;
            default:
                result = R.drawable.image_content_wetter_cloudy_bg;
                break;
        }
        return result;
    }
}
