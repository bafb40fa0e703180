/*
 * Keeps the app's favourites in memory as lists split by content class, and rebuilds them from
 * DataAccess each time they are read. It tells registered listeners after each add or delete.
 * addFavourite and deleteFavourite write through DataAccess and then fire the notification.
 * getFavouritesByType and getFavoriteCategoryItems both call setLists first, so the lists they use
 * match the store at call time. The same list objects are reused on every read, so a list handed
 * out earlier is cleared and refilled by the next read. getFavoriteCategoryItems builds a filter
 * menu whose option types are codes that getFavouritesByType accepts.
 */
package de.galsator.stappy.content.favoriten;

import android.content.Context;

import de.galsator.stappy.R;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;

import java.util.ArrayList;
import java.util.List;

public class FavouriteStorage {

	/**
	 * Created on the first sharedInstance call; later calls return this same object.
	 */
	private static FavouriteStorage instance;
	
    /**
     * allFavourites gets every item of every non-empty category, and the other four get items by
     * class. These lists are returned directly, so their contents change on the next setLists
     * call.
     */
    private final ArrayList<IStappyContentItem> allFavourites = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> angeboteFavourites = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> eventFavourites = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> stadtinfoFavourites = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> vereineFavourites = new ArrayList<IStappyContentItem>();
	
    /**
     * Called synchronously, in the order they were added.
     */
    private final List<FavouriteStorageChangeListener> listeners = new ArrayList<FavouriteStorageChangeListener>();
	
    private FavouriteStorage(){
		
	}
	
	/**
	 * Singleton: instance zurückliefern
	 * @return FavouriteStorage
	 */
	public static FavouriteStorage sharedInstance() {
		if(instance == null) {
			instance = new FavouriteStorage();
		}
		return instance;
	}	

	
	
	/**
	 * Only writes through DataAccess and notifies; the in-memory lists are rebuilt on the next
	 * read, not here.
	 */
	public void addFavourite(IStappyContentItem contentItem) {
		DataAccess.getInstance().addFavorite(contentItem);
		fireNotifyOnFavouriteStorageChanged();
	}
	
	/**
	 * Picks the id getter and type code from the item's runtime class. An item of any other class
	 * deletes nothing, but listeners are still notified below.
	 */
	public void deleteFavourite(IStappyContentItem contentItem) {
		if(contentItem instanceof StappyAngebot) {
			StappyAngebot item = (StappyAngebot) contentItem;
			DataAccess.getInstance().deleteFavorite(item.getAngebotid(), 5);
			
		} else if(contentItem instanceof StappyEvent) {
			StappyEvent item = (StappyEvent) contentItem;
			DataAccess.getInstance().deleteFavorite(item.getEventid(), 4);
			
		} else if(contentItem instanceof StappyStadtinfo) {
			StappyStadtinfo item = (StappyStadtinfo) contentItem;
			DataAccess.getInstance().deleteFavorite(item.getInfoid(), 9);
			
		} else if(contentItem instanceof StappyVerein) {
			StappyVerein item = (StappyVerein) contentItem;
			DataAccess.getInstance().deleteFavorite(item.getVereinid(), 8);
		}
		fireNotifyOnFavouriteStorageChanged();		
	}

	
	
	/**
	 * Rebuilds all lists and then returns one of the shared lists. An unknown code falls back to
	 * allFavourites, so 7 gives the same list as 0.
	 */
	public ArrayList<IStappyContentItem> getFavouritesByType(int favouriteType) {
		setLists();
		ArrayList<IStappyContentItem> resultList;
		switch (favouriteType) {
		case 0:			resultList = allFavourites;				break;		
		case 5:			resultList = angeboteFavourites;		break;
		case 4:			resultList = eventFavourites;			break;
		case 9:			resultList = stadtinfoFavourites;		break;
		case 3:			resultList = vereineFavourites;			break;
		default:		resultList = allFavourites;				break;
		}
		return resultList;
	}
	
	/**
	 * Clears every list first so items never pile up across calls, then refills them from the
	 * DataAccess favourites dataset.
	 */
	private void setLists() {
		allFavourites.clear();
		angeboteFavourites.clear();
		eventFavourites.clear();
		stadtinfoFavourites.clear();
		vereineFavourites.clear();

		ArrayList<IStappyContentItem> source = new ArrayList<>();
		// The dataset entries are copied into a separate list, and the loop runs over that list.
		source.addAll(DataAccess.getInstance().getFavorites().getDataset());
		
		for (IStappyContentItem item : source) {
			// Every dataset entry is cast to StappyCategory; an entry of another class throws
			// ClassCastException here.
			StappyCategory category = (StappyCategory) item;
			if(category.getContentItems().size() > 0) {
				ArrayList<IStappyContentItem> items = category.getContentItems();
				for (IStappyContentItem favorite : items) {
					if (favorite instanceof StappyAngebot) {
						StappyAngebot angebot = (StappyAngebot) favorite;
						// Each matched item is marked with the "favorite" cell type and linked to
						// its category. This changes the objects that DataAccess handed out.
						angebot.setCellType("favorite");
						angebot.setCategorie(category);
						angeboteFavourites.add(favorite);
						
					} else if (favorite instanceof StappyEvent) {
						StappyEvent event = (StappyEvent) favorite;
						event.setCellType("favorite");
						event.setCategorie(category);
						eventFavourites.add(favorite);
						
					} else if (favorite instanceof StappyStadtinfo) {
						StappyStadtinfo stadtinfo = (StappyStadtinfo) favorite;
						stadtinfo.setCellType("favorite");
						stadtinfo.setCategorie(category);
						stadtinfoFavourites.add(favorite);
						
					} else if (favorite instanceof StappyVerein) {
						StappyVerein verein = (StappyVerein) favorite;
						verein.setCellType("favorite");
						verein.setCategorie(category);
						vereineFavourites.add(favorite);
					}
				}				
				// All items of the category go into allFavourites, including classes that match no
				// branch above. For example, a category with 2 events and 1 other item adds 2 to
				// eventFavourites and 3 to allFavourites.
				allFavourites.addAll(items);
			}
		}
	}
	
	
	/**
	 * Menü mit Filter-Options
	 */
	public ArrayList<IStappyContentItem> getFavoriteCategoryItems(Context context) {
		// Rebuilds first so that the size checks below reflect the current store.
		setLists();
		
        ArrayList<IStappyContentItem> rootMenuItems=new ArrayList<IStappyContentItem>();

        // The close entry always sits at position 0 and the all-favourites entry always at 1 with
        // option type 0. Optional entries follow.
        StappyMenu closeMenuitem = new StappyMenu("Close", "icon_menu_left_close", "internal", "left2", "menu_favoriten");
        closeMenuitem.setCellType("menu_settings");
        closeMenuitem.setPosition(0);
        rootMenuItems.add(closeMenuitem);
        
        StappyMenu favoritesMenuItem = new StappyMenu(context.getString(R.string.favorites_all), "icon_menu_left_favoriten", "internal", "left2", "menu_favoriten");
        favoritesMenuItem.setCellType("menu_settings");
        favoritesMenuItem.setPosition(1);
        favoritesMenuItem.setOptionType(0);
        rootMenuItems.add(favoritesMenuItem);

    	// Counts positions for the optional entries, so they have no gaps. For example, with only
    	// events and Vereine present, events get 2 and Vereine get 3.
    	int iPos = 2;
        if (angeboteFavourites.size() > 0) {
	        StappyMenu angeboteMenuItem = new StappyMenu(context.getString(R.string.favorites_angebote), "icon_menu_left_angebote", "internal", "left2", "menu_favoriten");
	        angeboteMenuItem.setCellType("menu_settings");
	        angeboteMenuItem.setPosition(iPos++);
	        // Each option type equals the getFavouritesByType code of the list it stands for, so
	        // choosing the entry selects that list.
	        angeboteMenuItem.setOptionType(5);
	        rootMenuItems.add(angeboteMenuItem);
        }

        if (eventFavourites.size() > 0) {
	        StappyMenu eventMenuItem = new StappyMenu(context.getString(R.string.favorites_events), "icon_menu_left_events", "internal", "left2", "menu_favoriten");
	        eventMenuItem.setCellType("menu_settings");
	        eventMenuItem.setPosition(iPos++);
	        eventMenuItem.setOptionType(4);
	        rootMenuItems.add(eventMenuItem);
        }

        if (stadtinfoFavourites.size() > 0) {
	        StappyMenu stadtinfoMenuItem = new StappyMenu(context.getString(R.string.favorites_stadtinfos), "icon_menu_left_stadtinfos", "internal", "left2", "menu_favoriten");
	        stadtinfoMenuItem.setCellType("menu_settings");
	        stadtinfoMenuItem.setPosition(iPos++);
	        stadtinfoMenuItem.setOptionType(9);
	        rootMenuItems.add(stadtinfoMenuItem);
        }
        
        if (vereineFavourites.size() > 0) {
	        StappyMenu vereinMenuItem = new StappyMenu(context.getString(R.string.favorites_vereine), "icon_menu_left_vereinsnews", "internal", "left2", "menu_favoriten");
	        vereinMenuItem.setCellType("menu_settings");
	        vereinMenuItem.setPosition(iPos++);
	        vereinMenuItem.setOptionType(3);
	        rootMenuItems.add(vereinMenuItem);
        }

        return rootMenuItems;
	}

	
	
	public void addListener(FavouriteStorageChangeListener listener) {
		// There is no duplicate check, so a listener added twice is notified twice.
		listeners.add(listener);
	}

	public void removeListener(FavouriteStorageChangeListener listener) {
		listeners.remove(listener);
	}

	
	/**
	 * The list is iterated directly, so listeners must not add or remove listeners inside their
	 * callback.
	 */
	private void fireNotifyOnFavouriteStorageChanged() {
		for (FavouriteStorageChangeListener listener : listeners) {
			listener.onFavouriteStorageChanged();
		}
	}
	
}
