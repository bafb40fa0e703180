package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The start ("Origin") or end ("Destination") of one leg of a trip: the stop's name and position,
 * the planned date ("yyyy-MM-dd") and time ("HH:mm:ss"), the track, and the real-time date and
 * time when the answer has them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubTripDetail implements Serializable {

    private static final String TAG = SubTripDetail.class.getSimpleName();

    @JsonProperty("name")
    private String name;
    @JsonProperty("lat")
    private double latitude;
    @JsonProperty("lon")
    private double longitude;
    @JsonProperty("date")
    private String date;
    @JsonProperty("time")
    private String time;
    @JsonProperty("track")
    private String track;
    @JsonProperty("rtDate")
    private String rtDate;
    @JsonProperty("rtTime")
    private String rtTime;
    /**
     * Delay in minutes as some backends send it; 0 and -9999 mean none, a negative value early.
     */
    @JsonProperty("delayInMin")
    private int delayInMin = -9999;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * Null or empty when the answer names no track.
     */
    public String getTrack() {
        return track;
    }

    public int getDelayInMin() {
        return delayInMin;
    }

    /**
     * Minutes from the planned to the real-time date and time, e.g. planned 10:00, real time 10:03
     * gives 3. Without a real time, or when either fails to parse, it is 0.
     */
    public int getRealTimeDifference() {
        if (rtTime == null || rtTime.isEmpty()) {
            return 0;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
        try {
            long planned = df.parse(date + " " + time).getTime();
            long real = df.parse((rtDate != null && !rtDate.isEmpty() ? rtDate : date) + " " + rtTime).getTime();
            return (int) ((real - planned) / 60000L);
        } catch (ParseException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
            return 0;
        }
    }

    @Override
    public String toString() {
        return "SubTripDetail{" +
                "name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", track='" + track + '\'' +
                '}';
    }
}
