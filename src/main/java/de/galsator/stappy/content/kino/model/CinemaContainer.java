/*
 * Groups fetched cinemas and saved favourite cinemas under a kind label that defaults to
 * "cinemas". Both lists start empty, and the getters return the lists themselves, so callers fill
 * them in place.
 */
package de.galsator.stappy.content.kino.model;

import java.util.ArrayList;

public class CinemaContainer {

    private String kind = "cinemas";

    private ArrayList<KinoItem> cinemas = new ArrayList<KinoItem>();
    private ArrayList<CinemaFavorite> cinemaFavorites = new ArrayList<CinemaFavorite>() ;


    public ArrayList<KinoItem> getCinemas() {
        return cinemas;
    }

    public ArrayList<CinemaFavorite> getCinemaFavorites() {
        return cinemaFavorites;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
