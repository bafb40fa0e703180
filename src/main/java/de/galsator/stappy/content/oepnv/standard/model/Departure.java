/*
 * Models one departure entry that Jackson reads from JSON, ignoring unknown properties, and lets
 * it act as a list item through IStappyContentItem. The annotated fields keep the raw strings from
 * the JSON. The time string is turned into an hours-and-minutes display string only when
 * getTimeFormatted is first called, and the result is cached. The other fields, such as expanded,
 * route, delay and datetime, have no explicit JSON name and hold extra state set through their
 * setters.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Departure implements IStappyContentItem {
    private static final String TAG = Departure.class.getSimpleName();
    @JsonProperty("direction")
    private String direction;
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("trainNumber")
    private String trainNumber;
    @JsonProperty("trainCategory")
    private String trainCategory;
    @JsonProperty("stopid")
    private String stopid;
    @JsonProperty("stop")
    private String stop;
    @JsonProperty("date")
    private String date;
    @JsonProperty("time")
    private String time;
    /**
     * Cache for getTimeFormatted; it stays null until a parse of time succeeds.
     */
    private String timeFormatted;
    private Date datetime;
    /**
     * Default cell type returned by getCellType until setCellType replaces it.
     */
    private String cellType = "CellType.Fahrplan.timetable.section_cell";
    @JsonProperty("JourneyDetailRef")
    private JourneyDetailRef journeyDetailRef;

    /**
     * Whether the row is shown expanded; it starts false and only changes through setExpanded.
     */
    private boolean expanded;

    @Nullable
    private String route;

    @Nullable
    private String delay;

    public String getDirection() {
        return direction;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTrainCategory() {
        return trainCategory;
    }

    public String getStopid() {
        return stopid;
    }

    public String getStop() {
        return stop;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setTrainCategory(String trainCategory) {
        this.trainCategory = trainCategory;
    }

    public void setStopid(String stopid) {
        this.stopid = stopid;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public JourneyDetailRef getJourneyDetailRef() {
        return journeyDetailRef;
    }

    public void setJourneyDetailRef(JourneyDetailRef journeyDetailRef) {
        this.journeyDetailRef = journeyDetailRef;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    /**
     * Every departure reports category 0.
     */
    @Override
    public long getCategoryId() {
        return 0;
    }

    /**
     * Parses time with the pattern HH:mm:ss and formats it again as HH:mm, so "14:05:30" becomes
     * "14:05". The result is cached, so a later setTime does not change what this returns. On a
     * ParseException the error is logged and null is returned, and because the cache stays null,
     * the next call tries the parse again.
     */
    public String getTimeFormatted() {

        if (timeFormatted == null) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.GERMAN);
            SimpleDateFormat dfOutput = new SimpleDateFormat("HH:mm", Locale.GERMAN);
            try {
                timeFormatted = dfOutput.format(df.parse(time));
            } catch (ParseException e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
        }
        return timeFormatted;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    @Nullable
    public String getRoute() {
        return route;
    }

    @Nullable
    public String getDelay() {
        return delay;
    }

    public void setDelay(@Nullable String delay) {
        this.delay = delay;
    }
}
