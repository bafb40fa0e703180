/*
 * Supplies ViewPager pages showing current weather, one per StappyWeather in a list.
 * instantiateItem inflates a page, hides its progress bar and shows the information block. It then
 * fills the icon, wind arrow, temperature, description, precipitation and wind speed from the
 * weather's current observations, each field only when its value is non-empty. The page is added
 * to the container only when both the weather and its current observations are non-null.
 * destroyItem removes the page view cast to RelativeLayout, and isViewFromObject matches pages by
 * identity.
 */
package de.galsator.stappy.content.wetter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.StappyWeather;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.NewWeatherHelper;

import java.util.ArrayList;
import java.util.Locale;

public class PagerAdapterWetter extends PagerAdapter {

    private static final String TAG = PagerAdapterWetter.class.getSimpleName();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Kept as passed in; its size is the page count.
     */
    private final ArrayList<StappyWeather> weatherSet;

    public PagerAdapterWetter(Context context, ArrayList<StappyWeather> weatherArray) {
        weatherSet = weatherArray;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ViewGroup rootview = (ViewGroup) mLayoutInflater.inflate(R.layout.content_wetter_fragment_page, container, false);

        // getCount() is the list size, so this guards the get below against an empty list.
        if (getCount() > 0) {

            final StappyWeather weather = weatherSet.get(position);

            if (weather != null) {

                ProgressBar progressBar = (ProgressBar) rootview.findViewById(R.id.progressBar);
                LinearLayout currentInformation = (LinearLayout) rootview.findViewById(R.id.currentInformation);
                ImageView conditionIcon = (ImageView) rootview.findViewById(R.id.conditionIcon);
                ImageView windIcon = (ImageView) rootview.findViewById(R.id.windIcon);
                CustomTextView temperature = (CustomTextView) rootview.findViewById(R.id.temperature);
                CustomTextView conditionText = (CustomTextView) rootview.findViewById(R.id.conditionText);
                CustomTextView humidityText = (CustomTextView) rootview.findViewById(R.id.humidityText);
                CustomTextView windSpeedText = (CustomTextView) rootview.findViewById(R.id.windSpeedText);

                // The progress bar is swapped for the information block as soon as a weather
                // object exists, even if its current observations turn out null below.
                currentInformation.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                final StappyWeatherCurrent currentWeather = weather.getCurrentObservations();
                if (currentWeather != null) {

                    // Rotation in degrees is the wind direction minus 45, so a direction of 90
                    // turns the icon by 45 and a direction of 0 by -45.
                    windIcon.setRotation(currentWeather.getWindDirection() - 45);

                    // An icon code of 0 leaves the layout's default condition icon in place; any
                    // other code is mapped to a drawable by NewWeatherHelper.
                    if (currentWeather.getIcon() != 0) {
                        conditionIcon.setImageResource(NewWeatherHelper.getIconResource(currentWeather.getIcon()));
                    }

                    try {
                        if (currentWeather.getTemperature() != null && !currentWeather.getTemperature().equals("")) {
                            // Parsing normalises the number, e.g. "21" becomes 21.0 and is shown
                            // as "21,0 ˚C", and "21.5" as "21,5 ˚C", with a comma as decimal
                            // separator.
                            float temperatureFloat = Float.parseFloat(currentWeather.getTemperature());
                            temperature.setText(Float.toString(temperatureFloat).replace(".", ",") + " ˚C");
                            temperature.setVisibility(View.VISIBLE);
                        } else {
                            temperature.setText("");
                            temperature.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                    }

                    if (currentWeather.getDescription() != null && !currentWeather.getDescription().equals("")) {
                        conditionText.setText(currentWeather.getDescription());
                    }

                    if (currentWeather.getPrecipitation() != null && !currentWeather.getPrecipitation().equals("")) {
                        humidityText.setText(currentWeather.getPrecipitation());
                    }

                    if (currentWeather.getWindSpeed() != null && !currentWeather.getWindSpeed().equals("")) {
                        // With %s the speed string is inserted unchanged, e.g. "12" gives "12
                        // km/h".
                        windSpeedText.setText(String.format(Locale.GERMANY, "%s km/h", currentWeather.getWindSpeed()));
                    }


                    rootview.requestLayout();
                    // Reached only inside both null checks, after every field has been filled.
                    container.addView(rootview);
                }

            }

        }

        return rootview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of content_wetter_fragment_page to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return weatherSet.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
