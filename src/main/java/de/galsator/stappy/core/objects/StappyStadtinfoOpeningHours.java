package de.galsator.stappy.core.objects;

import java.io.Serializable;

/**
 * One opening slot of a day: dayOfWeek runs from Monday = 1 to Sunday = 7, open and close are
 * "HH:mm" texts ("" for none). name is the week schedule it belongs to.
 */
public class StappyStadtinfoOpeningHours implements Serializable {
    private String name = "";
    private int dayOfWeek = 0;
    private String open = "";
    private String close = "";
    private boolean isFavorite = false;
    /**
     * The Stadtinfo this slot belongs to; an empty one until set, so its id can be set directly.
     */
    private StappyStadtinfo stappyStadtinfo = new StappyStadtinfo();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public StappyStadtinfo getStappyStadtinfo() {
        return stappyStadtinfo;
    }

    public void setStappyStadtinfo(StappyStadtinfo stappyStadtinfo) {
        this.stappyStadtinfo = stappyStadtinfo;
    }
}
