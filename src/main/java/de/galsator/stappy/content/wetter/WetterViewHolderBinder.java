/*
 * Fills a WetterViewHolder from one forecast item, choosing what to show by the item's type. Daily
 * items show a date and a low and high temperature; hourly items show a time and a single
 * temperature, with the low field hidden. Both branches set the condition icon, wind arrow,
 * description, precipitation and wind speed.
 */
package de.galsator.stappy.content.wetter;

import android.content.Context;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyWeatherDailyForecast;
import de.galsator.stappy.core.objects.StappyWeatherHourlyForecast;
import de.galsator.stappy.core.utils.NewWeatherHelper;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.DateHelper;

public class WetterViewHolderBinder implements IViewHolderBinder {

    @Override
    public void bind(Context context, CoreTableViewHolder holder, IStappyContentItem item, AbstractSmartFragment parent, int position) {

        // The cast requires the adapter to pair this binder with WetterViewHolder rows; any other
        // holder type throws ClassCastException.
        WetterViewHolder defaultViewHolder = (WetterViewHolder) holder;

        // Items of any other type leave the row as it was.
        if (item instanceof StappyWeatherDailyForecast) {
            StappyWeatherDailyForecast dailyForecast = (StappyWeatherDailyForecast) item;

            defaultViewHolder.date.setText(DateHelper.getWeatherDailyDate(dailyForecast.getTimestamp()));
            defaultViewHolder.conditionIcon.setImageResource(NewWeatherHelper.getIconResource(dailyForecast.getIcon()));
            // The wind icon is turned by the wind direction minus 45 degrees, so a direction of 90
            // gives a rotation of 45.
            defaultViewHolder.windIcon.setRotation(dailyForecast.getWindDirection() - 45);
            // Made visible again because a recycled row may come from an hourly item, which hides
            // this view.
            defaultViewHolder.temperatureLow.setVisibility(View.VISIBLE);
            // Math.round rounds half up to a long, so 3.5 shows as "4 /" and -2.5 as "-2 /".
            defaultViewHolder.temperatureLow.setText(Math.round(Double.valueOf(dailyForecast.getTempLow())) + " /");
            defaultViewHolder.temperatureHigh.setText(Math.round(Double.valueOf(dailyForecast.getTempHigh())) + "");
            defaultViewHolder.description.setText(dailyForecast.getDescription());

            // The humidityText view shows the rounded precipitation value followed by a percent
            // sign.
            defaultViewHolder.humidityText.setText(Math.round(Double.valueOf(dailyForecast.getPrecipitation())) + "%");
            Logger.getLogger().v("Holder", "dailyPrecip Holder: " + dailyForecast.getPrecipitation());
            defaultViewHolder.windSpeedText.setText(dailyForecast.getWindSpeed() + "km/h");
        } else if (item instanceof StappyWeatherHourlyForecast) {
            StappyWeatherHourlyForecast hourlyForecast = (StappyWeatherHourlyForecast) item;

            defaultViewHolder.date.setText(hourlyForecast.getHour() + ":" + hourlyForecast.getMin());
            defaultViewHolder.conditionIcon.setImageResource(NewWeatherHelper.getIconResource(hourlyForecast.getIcon()));
            defaultViewHolder.windIcon.setRotation(hourlyForecast.getWindDirection() - 45);
            // Hourly rows show only one temperature, in temperatureHigh.
            defaultViewHolder.temperatureLow.setVisibility(View.GONE);
            // The decimal point becomes a comma, so "7.5" shows as "7,5"; this value is not
            // rounded.
            defaultViewHolder.temperatureHigh.setText(hourlyForecast.getTemperature().replace(".", ","));
            defaultViewHolder.description.setText(hourlyForecast.getDescription());

            defaultViewHolder.humidityText.setText(Math.round(Double.valueOf(hourlyForecast.getPrecipitation())) + "%");
            defaultViewHolder.windSpeedText.setText(hourlyForecast.getWindSpeed() + "km/h");
        }
    }
}
