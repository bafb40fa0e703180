/*
 * Holds the app's search results in one shared instance: a raw list of result categories, per-type
 * lists for offers, events, city info and news, and a combined list. Setters replace a list,
 * rebuild the combined list where needed and then notify every registered
 * SucheStorageChangeListener, so screens re-read data through getSearchResultsByType.
 * getSearchResultsCategoryItems builds the side menu, and its option types are the same codes that
 * getSearchResultsByType accepts.
 */
package de.galsator.stappy.content.suche;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappySearchEvent;
import de.galsator.stappy.core.objects.StappySearchStadtinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SucheStorage {
	
    /**
     * Created lazily by sharedInstance, so every caller of sharedInstance shares this one object
     * and its lists.
     */
    private static SucheStorage instance;
    private static final String TAG = SucheStorage.class.getSimpleName();

    /**
     * Raw search response. setLists casts each entry to StappyCategory, whose content items are
     * the hits.
     */
    private final ArrayList<IStappyContentItem> allCategories = new ArrayList<IStappyContentItem>();
    /**
     * Concatenation of the per-type lists, also returned for any unknown type code.
     */
    private final ArrayList<IStappyContentItem> allSearchResults = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> angeboteSearchResults = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> eventSearchResults = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> stadtinfoSearchResults = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> vereinsnewsSearchResults = new ArrayList<IStappyContentItem>();

    /**
     * Notification follows registration order, and because an ArrayList keeps duplicates, a
     * listener added twice is notified twice.
     */
    private final List<SucheStorageChangeListener> listeners = new ArrayList<SucheStorageChangeListener>();

    private SucheStorage() {}

    /**
     * Creates the instance on the first call and returns that same one afterwards; there is no
     * locking around the null check.
     */
    public static SucheStorage sharedInstance() {
        if (instance == null) {
            instance = new SucheStorage();
        }
        return instance;
    }

    /**
     * Replaces the raw categories with the dataset DataAccess returns for the search term, then
     * notifies listeners. The per-type lists and the combined list are left as they were.
     */
    public void setAllCategories(String search) {
    	allCategories.clear();
    	allCategories.addAll(DataAccess.getInstance().getSearchResults(search).getDataset());
        fireNotifyOnSucheStorageChanged();
    }

    /**
     * Maps a menu option type to its list: 5 offers, 4 events, 9 city info, 3 news, and anything
     * else, such as 0 from the all-results entry, the combined list. The live field is returned,
     * so later setter calls change what a caller holds.
     */
    public ArrayList<IStappyContentItem> getSearchResultsByType(int type) {
        switch (type) {
            case 5:
                return angeboteSearchResults;
            
            case 4:
                return eventSearchResults;
            
            case 9:
                return stadtinfoSearchResults;
                
            case 3:
                return vereinsnewsSearchResults;
                
            default:
                return allSearchResults;
        }
    }
    
    /**
     * Replaces the event hits and rebuilds the combined list before notifying, so listeners see
     * both lists in step.
     */
    public void setEventCategory(List<IStappyContentItem> events) {
        eventSearchResults.clear();
        eventSearchResults.addAll(events);
        setAllResults();
        fireNotifyOnSucheStorageChanged();
    }

    /**
     * Same steps as setEventCategory, for offers.
     */
    public void setAngebotCategory(List<IStappyContentItem> angebote) {
        angeboteSearchResults.clear();
        angeboteSearchResults.addAll(angebote);
        setAllResults();
        fireNotifyOnSucheStorageChanged();
    }
    
    /**
     * Same steps as setEventCategory, for city info.
     */
    public void setStadtinfoCategory(List<IStappyContentItem> stadtinfos) {
        stadtinfoSearchResults.clear();
        stadtinfoSearchResults.addAll(stadtinfos);
        setAllResults();
        fireNotifyOnSucheStorageChanged();
    }
    
    /**
     * Rebuilds the combined list in a fixed order: events, then offers, then city info. The news
     * list is not added here.
     */
    private void setAllResults(){
    	allSearchResults.clear();
    	allSearchResults.addAll(eventSearchResults);
    	allSearchResults.addAll(angeboteSearchResults);
    	allSearchResults.addAll(stadtinfoSearchResults);
    }
   
    /**
     * Rebuilds all five lists from allCategories without notifying listeners.
     */
    private void setLists() {
        allSearchResults.clear();
        angeboteSearchResults.clear();
        eventSearchResults.clear();
        stadtinfoSearchResults.clear();
        vereinsnewsSearchResults.clear();
        
        for (IStappyContentItem contentCat : allCategories) {

            // Any entry that is not a StappyCategory throws ClassCastException here.
            StappyCategory favouriteCategory = (StappyCategory) contentCat;

            // Categories with no items contribute nothing, not even to the combined list.
            if (favouriteCategory.getContentItems().size() > 0) {
                ArrayList<IStappyContentItem> contentItems = favouriteCategory
                        .getContentItems();

                for (IStappyContentItem contentItem : contentItems) {

                    // Each hit gets the search_result cell type and a reference back to its
                    // category, which lets the header binder show the category name. Items of none
                    // of these four types are still added to the combined list below.
                    if (contentItem instanceof StappySearchAngebot) {
                    	StappySearchAngebot angebotItem = (StappySearchAngebot) contentItem;
                    	angebotItem.setCellType("search_result");
                    	angebotItem.setCategorie(favouriteCategory);
                        angeboteSearchResults.add(contentItem);

                    } else if (contentItem instanceof StappySearchEvent) {
                    	StappySearchEvent eventItem = (StappySearchEvent) contentItem;
                    	eventItem.setCellType("search_result");
                    	eventItem.setCategorie(favouriteCategory);
                        eventSearchResults.add(contentItem);

                    } else if (contentItem instanceof StappySearchStadtinfo) {
                    	StappySearchStadtinfo infoItem = (StappySearchStadtinfo) contentItem;
                    	infoItem.setCellType("search_result");
                    	infoItem.setCategorie(favouriteCategory);
                        stadtinfoSearchResults.add(contentItem);

                    } else if (contentItem instanceof StappyNews) {
                    	StappyNews newsItem = (StappyNews) contentItem;
                    	newsItem.setCellType("search_result");
                    	newsItem.setCategorie(favouriteCategory);
                        vereinsnewsSearchResults.add(contentItem);

                    }
                }
                // Adds items category by category, so the combined list stays grouped by category.
                allSearchResults.addAll(contentItems);
            }
        }
    }

    /**
     * Builds the menu: Close at position 0 and all results at 1, then one entry per non-empty type
     * list in the order offers, events, city info, clubs, numbered from 2 without gaps. Example:
     * with only events and city info non-empty, events gets position 2 and city info 3.
     */
    public ArrayList<IStappyContentItem> getSearchResultsCategoryItems() {
        ArrayList<IStappyContentItem> favoriteMenuItems = new ArrayList<IStappyContentItem>();

        StappyMenu closeItem = new StappyMenu("Close",
                "icon_menu_left_close", "internal", "left2", "menu_suche");
        closeItem.setCellType("menu_settings");
        closeItem.setPosition(0);
        favoriteMenuItems.add(closeItem);
        
        StappyMenu allItem = new StappyMenu("Alle Suchergebnisse",
                "icon_menu_left_suche", "internal", "left2", "menu_suche");
        allItem.setCellType("menu_settings");
        allItem.setPosition(1);
        allItem.setOptionType(0);
        favoriteMenuItems.add(allItem);
        
        int categoryPosition = 2;

        if (angeboteSearchResults.size() > 0) {
            StappyMenu angebotItem = new StappyMenu(
                    "Angebote",
                    "icon_menu_left_angebote", "internal", "left2", "menu_suche");
            angebotItem.setCellType("menu_settings");
            angebotItem.setPosition(categoryPosition);
            // Option type 5 selects the offer list in getSearchResultsByType; 4, 9 and 3 below
            // match the same way.
            angebotItem.setOptionType(5);
            favoriteMenuItems.add(angebotItem);
            categoryPosition++;
        }

        if (eventSearchResults.size() > 0) {
            StappyMenu eventItem = new StappyMenu(
                    "Events",
                    "icon_menu_left_events", "internal", "left2", "menu_suche");
            Logger.getLogger().v(TAG, "EVENT MEnu StappyMenu");
            eventItem.setCellType("menu_settings");
            eventItem.setPosition(categoryPosition);
            eventItem.setOptionType(4);
            favoriteMenuItems.add(eventItem);
            categoryPosition++;
        }

        if (stadtinfoSearchResults.size() > 0) {
            StappyMenu stadtinfoItem = new StappyMenu(
                    "Stadtinfos",
                    "icon_menu_left_stadtinfos", "internal", "left2", "menu_suche");
            stadtinfoItem.setCellType("menu_settings");
            stadtinfoItem.setPosition(categoryPosition);
            stadtinfoItem.setOptionType(9);
            favoriteMenuItems.add(stadtinfoItem);
            categoryPosition++;
        }

        if (vereinsnewsSearchResults.size() > 0) {
            StappyMenu vereinItem = new StappyMenu(
                    "Vereine",
                    "icon_menu_left_vereinsnews", "internal", "left2", "menu_suche");
            vereinItem.setCellType("menu_settings");
            vereinItem.setPosition(categoryPosition);
            vereinItem.setOptionType(3);
            favoriteMenuItems.add(vereinItem);
            categoryPosition++;
        }
        return favoriteMenuItems;
    }

    public void addListener(final SucheStorageChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Removes only the first matching registration.
     */
    public void removeListener(final SucheStorageChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Calls listeners synchronously in registration order. A listener that adds or removes
     * listeners during its callback makes the iterator throw ConcurrentModificationException.
     */
    private void fireNotifyOnSucheStorageChanged() {
        final Iterator<SucheStorageChangeListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            final SucheStorageChangeListener listener = iterator.next();
            listener.onSucheStorageChanged();
        }
    }
}
