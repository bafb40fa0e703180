package de.galsator.stappy.core.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One named week schedule of a Stadtinfo ("main" or another name) with its daily hours.
 */
public class StappyStadtInfoWeeklyOpeningHours implements Serializable {
    private String name = "";
    private boolean isFavorite = false;
    private ArrayList<StappyStadtinfoOpeningHours> hourses = new ArrayList<StappyStadtinfoOpeningHours>();
    /**
     * The Stadtinfo this schedule belongs to; an empty one until set.
     */
    private StappyStadtinfo stappyStadtinfo = new StappyStadtinfo();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public ArrayList<StappyStadtinfoOpeningHours> getHourses() {
        return hourses;
    }

    public void setHourses(ArrayList<StappyStadtinfoOpeningHours> hourses) {
        this.hourses = hourses;
    }

    public StappyStadtinfo getStappyStadtinfo() {
        return stappyStadtinfo;
    }

    public void setStappyStadtinfo(StappyStadtinfo stappyStadtinfo) {
        this.stappyStadtinfo = stappyStadtinfo;
    }
}
