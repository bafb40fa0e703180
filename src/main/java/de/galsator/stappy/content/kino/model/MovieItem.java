package de.galsator.stappy.content.kino.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;

/**
 * One film of the film answers: title, poster url ("" for none), genre, the first day it runs
 * ("yyyy-MM-dd"), whether it is shown in the original version, its FSK rating as text and, in the
 * films-for-a-cinema answer, the show times ("HH:mm:ss").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieItem implements IStappyContentItem {
    private String id = "";
    private String title = "";
    private String poster = "";
    private String genre = "";
    private String day = "";
    private boolean ov = false;
    private String rated = "";
    private ArrayList<String> times = new ArrayList<String>();
    @JsonIgnore
    private String cellType = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDay() {
        return day;
    }

    public boolean isOv() {
        return ov;
    }

    public String getRated() {
        return rated;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public ArrayList<String> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<String> times) {
        this.times = times;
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
