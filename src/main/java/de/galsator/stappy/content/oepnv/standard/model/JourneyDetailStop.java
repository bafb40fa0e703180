package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;

/**
 * One stop of a journey detail ("Stops"."Stop"): its name and its arrival and departure times
 * ("HH:mm:ss"). A time the answer does not give stays null, as on the first and last stop. The
 * timetable marks the stop the user chose as selected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JourneyDetailStop implements Serializable, IStappyContentItem {
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("arrTime")
    private String arrTime;
    @JsonProperty("depTime")
    private String depTime;
    @JsonIgnore
    private boolean selected = false;
    @JsonIgnore
    private String cellType = "CellType.Fahrplan.timetable.cell";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getDepTime() {
        return depTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }
}
