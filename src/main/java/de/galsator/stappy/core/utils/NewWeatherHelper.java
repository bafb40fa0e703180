/*
 * Turns a JSON weather payload, read by JsonObjectMapper into a StappyWeatherResponse, into the
 * app's weather objects. The response holds parallel series, one per data index (temperature at 5,
 * humidity at 1, icon at 9 and so on); each is read from its first coordinate, and the series are
 * walked in step by index. parseWeatherResponse builds the current observation and the later
 * hourly entries, and parseWeatherDailyResponse builds up to eight daily forecasts. Each entry's
 * icon code is turned into a German description, and callers can map the same codes to drawables.
 */
package de.galsator.stappy.core.utils;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.objects.StappyWeather;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.objects.StappyWeatherDailyForecast;
import de.galsator.stappy.core.objects.StappyWeatherHourlyForecast;
import de.galsator.stappy.core.objects.weather.StappyWeatherData;
import de.galsator.stappy.core.objects.weather.StappyWeatherDataCoordinates;
import de.galsator.stappy.core.objects.weather.StappyWeatherDataCoordinatesDates;
import de.galsator.stappy.core.objects.weather.StappyWeatherResponse;
import de.galsator.stappylibrary.utils.DateHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
* Parses weather responses and maps weather icon codes to resources and descriptions.
*
*/
public class NewWeatherHelper
{
  private static final String TAG = NewWeatherHelper.class
		.getSimpleName();
  /**
   * Shared by both parse methods; each call replaces it with a new instance.
   */
  private static StappyWeather sw;

  

  /**
   * Expects every series it reads to have at least as many entries as the temperature series. A
   * shorter series throws IndexOutOfBoundsException and a malformed number throws
   * NumberFormatException; neither is caught here.
   */
  public static StappyWeather parseWeatherResponse(byte[] json, String regionname, String latitude, String longitude)
  {
    sw = new StappyWeather();

    sw.setRegionLatitude(latitude);
    sw.setRegionLongitude(longitude);

    try {
    	TimeZone tz = TimeZone.getDefault();
    	Date now = new Date();
    	Calendar rightNow = Calendar.getInstance();
    	int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
    	// Whole hours of the device zone's current UTC offset; integer division drops fractions,
    	// so +02:00 (7,200,000 ms) gives 2 and +05:30 gives 5.
    	int timeOffset = ((tz.getOffset(now.getTime()) / 3600000));
    	
    	StappyWeatherResponse object = JsonObjectMapper.getInstance().readValue(json, StappyWeatherResponse.class);
    	
    	ArrayList<StappyWeatherHourlyForecast> hourlyResult = new ArrayList<StappyWeatherHourlyForecast>();

    	// Temperature
    	ArrayList<StappyWeatherDataCoordinatesDates> hourlyForecastTemp = object.getData().get(5).getCoordinates().get(0).getDates();
    	// Humidity
    	ArrayList<StappyWeatherDataCoordinatesDates> hourlyForecastHum = object.getData().get(1).getCoordinates().get(0).getDates();
    	// Precipitation
    	ArrayList<StappyWeatherDataCoordinatesDates> hourlyForecastPrec = object.getData().get(0).getCoordinates().get(0).getDates();
    	// WindSpeed
    	ArrayList<StappyWeatherDataCoordinatesDates> hourlyForecastWindSpeed = object.getData().get(11).getCoordinates().get(0).getDates();
    	// Wind Direction
    	ArrayList<StappyWeatherDataCoordinatesDates> hourlyForecastWindDirection = object.getData().get(10).getCoordinates().get(0).getDates();
    	// Icon = IconId
    	ArrayList<StappyWeatherDataCoordinatesDates> hourlyForecastIcon = object.getData().get(9).getCoordinates().get(0).getDates();

    	// The temperature list's length bounds the walk over all six series.
    	for(int i = 0; i < hourlyForecastTemp.size(); i++) {
    		StappyWeatherHourlyForecast hf = new StappyWeatherHourlyForecast();

    		hf.setCellType("wetter");
    		// Characters 11-12 of a date in the form yyyy-MM-ddTHH:mm hold the hour. The hour wraps
    		// past midnight: 22 with offset 2 becomes "0". Negative offsets can give values below
    		// 0, which the filter below drops, and the minutes stay unshifted.
    		hf.setHour(Integer.toString((Integer.valueOf(hourlyForecastTemp.get(i).getDate().substring(11, 13)) + timeOffset) % 24));
    		hf.setMin(hourlyForecastTemp.get(i).getDate().substring(14, 16));	
    		hf.setTemperature(hourlyForecastTemp.get(i).getValue());
    		hf.setHumidity(hourlyForecastHum.get(i).getValue());
    		hf.setPrecipitation(hourlyForecastPrec.get(i).getValue());
    		hf.setWindSpeed(hourlyForecastWindSpeed.get(i).getValue());
    		// Wind direction arrives as a decimal string and is truncated to an int, so 247.9
    		// becomes 247.
    		float wind = Float.valueOf(hourlyForecastWindDirection.get(i).getValue());
    		hf.setWindDirection((int)wind);
    		hf.setIcon(Integer.valueOf(hourlyForecastIcon.get(i).getValue()));
    		hf.setDescription(getDescription(Integer.valueOf(hourlyForecastIcon.get(i).getValue())));
    		
    		///////////////
    		// Current Observations
    		if(Integer.valueOf(hf.getHour()) == currentHour){
	    		StappyWeatherCurrent currentObservation = new StappyWeatherCurrent();
	    		currentObservation.setTemperature(object.getData().get(5).getCoordinates().get(0).getDates().get(i).getValue());
	    		Logger.getLogger().v(TAG, "currentObservation: " + currentObservation.getTemperature());
	    		// Humidity and precipitation are rounded and given a percent sign, so 63.6 becomes
	    		// 64%.
	    		currentObservation.setHumidity(Math.round(Float.parseFloat(object.getData().get(1).getCoordinates().get(0).getDates().get(i).getValue()))+"%");
	    		currentObservation.setPrecipitation(Math.round(Float.parseFloat(object.getData().get(0).getCoordinates().get(0).getDates().get(i).getValue()))+"%");
	    		currentObservation.setWindSpeed(object.getData().get(11).getCoordinates().get(0).getDates().get(i).getValue());
	    		// The timestamp is the moment of parsing, not the forecast's date.
	    		currentObservation.setTimestamp(System.currentTimeMillis());
	    		currentObservation.setIcon(Integer.valueOf(object.getData().get(9).getCoordinates().get(0).getDates().get(i).getValue()));
	    		currentObservation.setDescription(getDescription(Integer.valueOf(object.getData().get(9).getCoordinates().get(0).getDates().get(i).getValue())));
	
	    		sw.setCurrentObservations(currentObservation);
    		}
    		///////////////
    		
    		if(Integer.valueOf(hf.getHour())  > currentHour && Integer.valueOf(hf.getHour()) <= 23){ 
    			hourlyResult.add(hf);
    		}
    	}
    	sw.setHourlyForecasts(hourlyResult);
    
    } catch (IOException e) {
    	e.printStackTrace();
    }

    sw.setRegionName(regionname);

    return sw;
  }

  public static ArrayList<StappyWeatherDailyForecast> parseWeatherDailyResponse(byte[] json)
  {
    // Replaces the shared sw even though this method returns only the list.
    sw = new StappyWeather();

    ArrayList<StappyWeatherDailyForecast> dailyResult = new ArrayList<StappyWeatherDailyForecast>();   

    
    try {
    	StappyWeatherResponse object = JsonObjectMapper.getInstance().readValue(json, StappyWeatherResponse.class);
    	Logger.getLogger().v(TAG, object.getUser());
    	
    	// Temperature
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastTemp = object.getData().get(5).getCoordinates().get(0).getDates();
    	// Humidity
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastHum  = object.getData().get(1).getCoordinates().get(0).getDates();
    	// Precipitation Amount
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastPrec  = object.getData().get(0).getCoordinates().get(0).getDates();
    	// WindSpeed
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastWindSpeed  = object.getData().get(11).getCoordinates().get(0).getDates();
    	// Wind Direction
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastWindDirection  = object.getData().get(10).getCoordinates().get(0).getDates();
    	// Icon = IconId
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastIcon  = object.getData().get(9).getCoordinates().get(0).getDates();
    	// Visibility
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyVisibility  = object.getData().get(8).getCoordinates().get(0).getDates();
    	// Temperature Min
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastMin  = object.getData().get(7).getCoordinates().get(0).getDates();
    	// Temperature Max
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastMax  = object.getData().get(6).getCoordinates().get(0).getDates();
    	// Sunrise
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastSunrise  = object.getData().get(3).getCoordinates().get(0).getDates();
    	// Sunset
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastSunset  = object.getData().get(4).getCoordinates().get(0).getDates();
    	// Snow Amount
    	ArrayList<StappyWeatherDataCoordinatesDates> dailyForecastSnow  = object.getData().get(2).getCoordinates().get(0).getDates();

    	// All twelve series are indexed by the same i, bounded by the temperature list's length.
    	// Entries after the eighth are still built and parsed before the index check drops them.
    	for(int i = 0; i < dailyForecastTemp.size(); i++) {
    		StappyWeatherDailyForecast df = new StappyWeatherDailyForecast();
    		df.setCellType("wetter");
    		df.setTempLow(dailyForecastMin.get(i).getValue());
    		df.setTempHigh(dailyForecastMax.get(i).getValue());
    		df.setHumidity(dailyForecastHum.get(i).getValue());
    		df.setPrecipitation(dailyForecastPrec.get(i).getValue());
    		df.setWindSpeed(dailyForecastWindSpeed.get(i).getValue());
    		float wind = Float.valueOf(dailyForecastWindDirection.get(i).getValue());
    		df.setWindDirection((int)wind);
    		df.setSunrise(dailyForecastSunrise.get(i).getValue());
    		df.setSunset(dailyForecastSunset.get(i).getValue());
    		df.setIcon(Integer.valueOf(dailyForecastIcon.get(i).getValue()));
    		df.setDescription(getDescription(Integer.valueOf(dailyForecastIcon.get(i).getValue())));
    		// The day's timestamp comes from the temperature entry's date string; convertDateToMs
    		// handles its format and fallback.
    		df.setTimestamp(convertDateToMs(dailyForecastTemp.get(i).getDate()));
    		df.setVisibility(dailyVisibility.get(i).getValue());
    		df.setSnowAllday(dailyForecastSnow.get(i).getValue());
    		df.setCategoryId((int)DateHelper.getNormalizedTimestamp(df.getTimestamp()));
    		
    		// 8 Wetterberichte
    		if( i <= 7){
    			dailyResult.add(df);
    		}
    	}
	
	} catch (IOException e) {
    	e.printStackTrace();
	}
    
    return dailyResult;
  }

  /**
   * Each icon code n and its 100+n form share a drawable. Codes with no case here, such as 4, 10,
   * 13, 15 and 16, and any other unlisted code fall through to the cloudy drawable.
   */
  public static int getIconResource(int icon) {
    switch (icon) {
      case 1:
      case 101:
        return R.drawable.icon_content_wetter_sunny;

      case 5:
      case 105:
      case 8:
      case 108:
        return R.drawable.icon_content_wetter_rain;

      case 9:
      case 109:
      case 7:
      case 107:
      case 6:
      case 106:
        return R.drawable.icon_content_wetter_snow;

      case 2:
      case 102:
      case 3:
      case 103:
        return R.drawable.icon_content_wetter_mostlysunny;

      case 11:
      case 111:
      case 12:
      case 112:
        return R.drawable.icon_content_wetter_fog;

      case 14:
      case 114:
    	  return R.drawable.icon_content_wetter_tstorms;
    	  
    }
    return R.drawable.icon_content_wetter_cloudy;
    
  }
  
  /**
   * Uses the same n and 100+n pairing as getIconResource, but splits the codes more finely: 5 and
   * 8 share a drawable yet get different texts. Any unlisted code returns "wolkig".
   */
  public static String getDescription(int icon)
  {
    switch (icon)
    {
      case 1:
      case 101:
        return "sonnig";

      case 8:
      case 108:
        return "Regenschauer";

      case 5:
      case 105:
        return "Regen";

      case 9:
      case 109:
        return "Schneeschauer";
        
      case 6:
      case 106:
          return "Schneeregen";

      case 7:
      case 107:
          return "Schnee";

          
      case 2:
      case 102:
        return "leicht bewölkt";

      case 3:
      case 103:
        return "teilweise bewölkt";
        
      case 4:
      case 104:
          return "bewölkt";  
          
      case 15:
      case 115:
          return "Nieselregen";  
          
      case 12:
      case 112:
          return "dichter Nebel";
          
      case 13:
      case 113:
          return "Glätte";
          
      case 16:
      case 116:
          return "Sandsturm";
          
      case 11:
      case 111:
          return "Nebel";
        
      case 10:
      case 110:
          return "Graupelschauer";
          
      case 14:
      case 114:
    	  return "Gewitter";
    }
    return "wolkig";
  }

  /**
   * The trailing Z is matched as a literal letter, not as a zone, so the time is read in the
   * device's default zone. On a parse error the stack trace is printed and the current time is
   * returned instead.
   */
  public static long convertDateToMs(String date){
	  Logger.getLogger().v(TAG, "date: " + date);
	  // A new formatter is built on each call, so calls never share SimpleDateFormat's mutable
	  // parse state.
	  SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
	  Date formattedDate = new Date();
	  try {
		formattedDate = df.parse(date);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	  return formattedDate.getTime();
  }
  
  /**
   * Codes 1 to 3 and their 100+ forms get the sunny background, and 5, 8 and 14 with their 100+
   * forms get the rain one. Every other code, including the snow and fog codes, gets the cloudy
   * background.
   */
  public static int getImageResource(int icon)
  {
    switch (icon)
    {
      case 1:
      case 2:
      case 3:
      case 101:
      case 102:
      case 103:
        return R.drawable.image_content_wetter_sunny_bg;

      case 8:
      case 14:
      case 108:
      case 114:
      case 5:
      case 105:
        return R.drawable.image_content_wetter_rain_bg;

      default:
        return R.drawable.image_content_wetter_cloudy_bg;
    }
  }
}
