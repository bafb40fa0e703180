package de.galsator.stappy.content.kino;

import de.galsator.stappy.content.kino.model.CinemaFavorite;

/**
 * Interface used to notify listeners that a cinema favorite was deleted
 */
public interface FavoriteDeleteListener {

    /**
     * Is going to get triggered when a favorite gets deleted in the {@link FavoriteStorageHelper}
     */
    void onFavoriteDeleted(CinemaFavorite listItem);
}
