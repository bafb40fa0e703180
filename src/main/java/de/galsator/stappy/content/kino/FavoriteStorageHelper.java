/*
 * Keeps the favorite cinemas in memory and mirrors them as a Gson JSON array in the app's private
 * SharedPreferences. getInstance lazily creates the single helper, whose constructor loads the
 * list stored under FAVORITE_KINO. addFavorite and removeFavorite change the in-memory list and
 * rewrite the whole array under the given key, and removals are also reported to the one
 * registered FavoriteDeleteListener. isFavorite answers from memory, while getContentItems rereads
 * storage and replaces the in-memory list.
 */
package de.galsator.stappy.content.kino;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.kino.model.CinemaFavorite;

import java.util.ArrayList;

public class FavoriteStorageHelper {
    private static final String TAG = FavoriteStorageHelper.class.getSimpleName();

    private static FavoriteStorageHelper sInstance = null;
    /**
     * The list every method shares; it can be null after getContentItems, which is why
     * addFavorite, removeFavorite and isFavorite check it.
     */
    private ArrayList<CinemaFavorite> contentItems = new ArrayList<>();
    public static String FAVORITE_KINO = "Favorite_Kino";

    /**
     * Only one listener is held; each setDeleteListener call replaces the previous one.
     */
    private FavoriteDeleteListener listener;

    private FavoriteStorageHelper() {
        // Loads the stored favorites, so isFavorite and addFavorite start from them.
        getContentItems(FAVORITE_KINO);
    }

    /**
     * Created on the first call and kept in the static field from then on.
     */
    public static FavoriteStorageHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FavoriteStorageHelper();
        }
        return sInstance;
    }

    public void setDeleteListener(FavoriteDeleteListener listener) {
        this.listener = listener;
    }


    public void addFavorite(CinemaFavorite contentItem, String key) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();

        // A null list, as getContentItems can leave it, is replaced by an empty one, so the new
        // item becomes its only entry.
        if (contentItems == null){
            contentItems = new ArrayList<>();
        }
        // There is no duplicate check, so adding the same cinema twice stores it twice.
        contentItems.add(contentItem);

        Logger.getLogger().v(TAG, "destinations.size(): " +contentItems.size());
        // The whole list is written, not only the new item; apply saves asynchronously, while the
        // in-memory list has already changed.
        String json = gson.toJson(contentItems);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Every element equal to contentItem triggers the listener, if one is set. The remaining list
     * is then rewritten under the key.
     */
    public void removeFavorite(CinemaFavorite contentItem, String key) {

        if (contentItems != null) {
            SharedPreferences prefs = getPreferences();
            SharedPreferences.Editor editor = prefs.edit();

            // After a removal, i steps back so the element that shifted into slot i is tested too:
            // removing B from [A, B, B, C] removes both Bs and calls the listener twice.
            for (int i = 0; i < contentItems.size(); i++) {
                if (contentItems.get(i).equals(contentItem)){
                    contentItems.remove(i);
                    i--;
                    if (listener != null) {
                        listener.onFavoriteDeleted(contentItem);
                    }
                }
            }

            Gson gson = new Gson();
            String json = gson.toJson(contentItems);
            editor.putString(key, json);
            editor.apply();
        }

    }

    /**
     * Each call rereads and reparses storage and replaces the shared list, so every caller gets a
     * separately parsed list that is no longer the one the helper holds after the next call.
     */
    public ArrayList<CinemaFavorite> getContentItems(String key) {
        String json = getPreferences().getString(key, "");

        Gson gson = new Gson();
        contentItems = gson.fromJson(json, new TypeToken<ArrayList<CinemaFavorite>>() {
        }.getType());

        if (contentItems != null) {
            Logger.getLogger().v(TAG, "getContentItems contentItems.size(): " + contentItems.size());
        }


        return contentItems;
    }

    /**
     * Checks only the in-memory list, which is loaded from the preferences when the helper is
     * created. id must not be null.
     */
    public boolean isFavorite(String id) {

        if (contentItems != null) {
            for (CinemaFavorite favorite : contentItems) {
                if (id.equals(favorite.getId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * All favorites live in the app-wide preferences file named by
     * AppSettings.SHARED_PREFERENCES_KEY, opened through the application context.
     */
    private SharedPreferences getPreferences() {
        return Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

}
