/*
 * Fills the shared ViewHolderRegistry with the built-in cell types on the IntentService worker
 * thread. A caller starts it through startInitializingWithCoreContent, which sends an intent with
 * the one action this service checks. onHandleIntent then runs the registration list, which
 * appends 27 entries in a fixed order. Since an entry's list position becomes its view type, the
 * order of the addLayout calls sets every numeric type, and adapters can resolve a cell type only
 * after this work has run.
 */
package de.galsator.stappy.core.view;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import de.galsator.stappy.R;
import de.galsator.stappy.content.abfallkalender.viewholder.AbfallkalenderViewHolder;
import de.galsator.stappy.content.abfallkalender.viewholder.AbfallkalenderViewHolderBinder;
import de.galsator.stappy.content.adventskalender.viewholder.AdventskalenderViewHolder;
import de.galsator.stappy.content.adventskalender.viewholder.AdventskalenderViewHolderBinder;
import de.galsator.stappy.content.audio.viewholder.AudioViewHolder;
import de.galsator.stappy.content.audio.viewholder.AudioViewHolderBinder;
import de.galsator.stappy.content.mittagstisch.viewholder.CategoryMittagstischViewHolder;
import de.galsator.stappy.content.mittagstisch.viewholder.CategoryMittagstischViewHolderBinder;
import de.galsator.stappy.content.oepnv.premium.route.viewholder.SubTripStartResultViewHolder;
import de.galsator.stappy.content.oepnv.premium.route.viewholder.SubTripStartResultViewHolderBinder;
import de.galsator.stappy.content.oepnv.premium.route.viewholder.TripTypeViewHolder;
import de.galsator.stappy.content.oepnv.premium.route.viewholder.TripTypeViewHolderBinder;
import de.galsator.stappy.content.oepnv.premium.search.viewholder.StartFavoritesViewHolder;
import de.galsator.stappy.content.oepnv.premium.search.viewholder.StartFavoritesViewHolderBinder;
import de.galsator.stappy.content.solarrechner.viewholder.SolarPictureViewHolder;
import de.galsator.stappy.content.solarrechner.viewholder.SolarPictureViewHolderBinder;
import de.galsator.stappy.content.solarrechner.viewholder.SolarPlaceViewHolder;
import de.galsator.stappy.content.solarrechner.viewholder.SolarPlaceViewHolderBinder;
import de.galsator.stappy.content.stadtinfo.StadtinfoViewHolder;
import de.galsator.stappy.content.stadtinfo.StadtinfoViewHolderBinder;
import de.galsator.stappy.content.start.viewholder.DescriptionViewHolder;
import de.galsator.stappy.content.start.viewholder.DescriptionViewHolderBinder;
import de.galsator.stappy.content.start.viewholder.IconViewHolder;
import de.galsator.stappy.content.start.viewholder.IconViewHolderBinder;
import de.galsator.stappy.content.stoerungsmelder.holders.StoerungsmelderPlaceViewHolder;
import de.galsator.stappy.content.stoerungsmelder.holders.StoerungsmelderPlaceViewHolderBinder;
import de.galsator.stappy.content.suche.viewholder.SearchHistoryViewHolder;
import de.galsator.stappy.content.suche.viewholder.SearchHistoryViewHolderBinder;
import de.galsator.stappy.content.suche.viewholder.SearchResultViewHolder;
import de.galsator.stappy.content.suche.viewholder.SearchResultViewHolderBinder;
import de.galsator.stappy.content.verkehrsmeldungen.viewholder.VerkehrsmeldungViewHolder;
import de.galsator.stappy.content.verkehrsmeldungen.viewholder.VerkehrsmeldungViewHolderBinder;
import de.galsator.stappy.content.werbung.viewholder.WerbungPagerViewHolder;
import de.galsator.stappy.content.werbung.viewholder.WerbungPagerViewHolderBinder;
import de.galsator.stappy.content.werbung.viewholder.WerbungViewHolder;
import de.galsator.stappy.content.werbung.viewholder.WerbungViewHolderBinder;
import de.galsator.stappy.core.binders.CategoryIconViewHolder;
import de.galsator.stappy.core.binders.CategoryIconViewHolderBinder;
import de.galsator.stappy.core.binders.CategoryImageViewHolder;
import de.galsator.stappy.core.binders.CategoryImageViewHolderBinder;
import de.galsator.stappy.core.binders.CategoryOverviewViewHolder;
import de.galsator.stappy.core.binders.CategoryOverviewViewHolderBinder;
import de.galsator.stappy.core.binders.FavoriteViewHolder;
import de.galsator.stappy.core.binders.FavoriteViewHolderBinder;
import de.galsator.stappy.core.binders.LeftMenuDefaultViewHolder;
import de.galsator.stappy.core.binders.LeftMenuDefaultViewHolderBinder;
import de.galsator.stappy.core.binders.MenuSettingsViewHolder;
import de.galsator.stappy.core.binders.MenuSettingsViewHolderBinder;
import de.galsator.stappy.core.binders.RightMenuDefaultViewHolder;
import de.galsator.stappy.core.binders.RightMenuDefaultViewHolderBinder;
import de.galsator.stappy.core.binders.RightMenuExtendedViewHolder;
import de.galsator.stappy.core.binders.RightMenuExtendedViewHolderBinder;
import de.galsator.stappy.core.fragment.menu.RegionViewHolder;
import de.galsator.stappy.core.fragment.menu.RegionViewHolderBinder;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ViewHolderRegistryInitIntentService extends IntentService {
    /**
     * Both the starter and onHandleIntent compare against this action string; an intent with any
     * other action is ignored.
     */
    private static final String INTIALIZE_WITH_CORE_CONTENT_ACTION = "INTIALIZE_WITH_CORE_CONTENT_ACTION";

    /**
     * IntentService needs a no-argument constructor so the system can create the service; the name
     * passed up labels its worker thread.
     */
    public ViewHolderRegistryInitIntentService() {
        super("ViewHolderRegistryInitIntentService");
    }

    /**
     * Only sends the request and returns at once. Registration happens later on the worker thread,
     * so lookups made before it finishes either go out of range or throw the not-registered error.
     */
    public static void startInitializingWithCoreContent(Context context) {
        Intent intent = new Intent(context, ViewHolderRegistryInitIntentService.class);
        intent.setAction(INTIALIZE_WITH_CORE_CONTENT_ACTION);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Skips a null intent so getAction is never called on it.
        if (intent != null) {
            final String action = intent.getAction();
            // Comparing from the constant side also handles a null action without throwing.
            if (INTIALIZE_WITH_CORE_CONTENT_ACTION.equals(action)) {
                initializeViewHolderRegistryWithCoreCellTypes();
            }
        }
    }

    /**
     * Registers each type through the same singleton; with an empty registry the first call gets
     * view type 0 and the last (advent) gets 26. Running this a second time appends 27 more
     * entries at 27 to 53, but the string lookup returns the first match, so items still resolve
     * to 0 to 26.
     */
    private void initializeViewHolderRegistryWithCoreCellTypes() {
        // Category cell types come first: category_icon is view type 0, category_image 1,
        // category_overview 2 and category_mittagstisch 3.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_category_celltype_icon, "category_icon", CategoryIconViewHolder.class, CategoryIconViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_category_celltype_image, "category_image", CategoryImageViewHolder.class, CategoryImageViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_category_celltype_overview, "category_overview", CategoryOverviewViewHolder.class, CategoryOverviewViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_category_celltype_mittagstisch, "category_mittagstisch", CategoryMittagstischViewHolder.class, CategoryMittagstischViewHolderBinder.class);

        // description and icons use the content_start layouts and take types 4 and 5.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_start_celltype_description, "description", DescriptionViewHolder.class, DescriptionViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_start_celltype_icons, "icons", IconViewHolder.class, IconViewHolderBinder.class);

        // Menu types 6 to 9. The key region is paired with the
        // core_leftmenu_celltype_einstellungen layout, so the key and the layout name differ here.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_leftmenu_celltype_default, "left_menu_default", LeftMenuDefaultViewHolder.class, LeftMenuDefaultViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_rightmenu_celltype_default, "right_menu_default", RightMenuDefaultViewHolder.class, RightMenuDefaultViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_rightmenu_celltype_extended, "right_menu_extended", RightMenuExtendedViewHolder.class, RightMenuExtendedViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_leftmenu_celltype_einstellungen, "region", RegionViewHolder.class, RegionViewHolderBinder.class);

        // A single entry, stadtinfo, at type 10.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_stadtinfo_celltype, "stadtinfo", StadtinfoViewHolder.class, StadtinfoViewHolderBinder.class);

        // Left-menu layouts for settings, search history, search result and favorite take types 11
        // to 14; items must name the key string in getCellType, not the layout.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_leftmenu_celltype_settings, "menu_settings", MenuSettingsViewHolder.class, MenuSettingsViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_leftmenu_celltype_search_history, "search_history", SearchHistoryViewHolder.class, SearchHistoryViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_leftmenu_celltype_search_result, "search_result", SearchResultViewHolder.class, SearchResultViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.core_leftmenu_celltype_favorite, "favorite", FavoriteViewHolder.class, FavoriteViewHolderBinder.class);

        // Three entries at types 15 to 17: start_favorites, route_start and triptype_picker, each
        // with its own holder and binder class.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_oepnv_celltype_favorites_start, "start_favorites", StartFavoritesViewHolder.class, StartFavoritesViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_oepnv_celltype_route_start_premium, "route_start", SubTripStartResultViewHolder.class, SubTripStartResultViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_oepnv_celltype_route_triptype_picker, "triptype_picker", TripTypeViewHolder.class, TripTypeViewHolderBinder.class);

        // werbung and werbung_pager take types 18 and 19; they are separate keys, so an item gets
        // the pager variant only by naming werbung_pager.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_werbung_celltype, "werbung", WerbungViewHolder.class, WerbungViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_werbung_celltype_pager, "werbung_pager", WerbungPagerViewHolder.class, WerbungPagerViewHolderBinder.class);

        // audio is type 20.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_audio_celltype, "audio", AudioViewHolder.class, AudioViewHolderBinder.class);

        // solar_place and solar_picture take types 21 and 22.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_solarrechner_celltype_place, "solar_place", SolarPlaceViewHolder.class, SolarPlaceViewHolderBinder.class);
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_solarrechner_celltype_picture, "solar_picture", SolarPictureViewHolder.class, SolarPictureViewHolderBinder.class);

        // stoerungsmelder_place is type 23; its layout resource name uses content_storungsmelder
        // while the key uses stoerungsmelder, so a search for one spelling misses the other.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_storungsmelder_celltype_place, "stoerungsmelder_place", StoerungsmelderPlaceViewHolder.class, StoerungsmelderPlaceViewHolderBinder.class);

        // The key trash_container is type 24 and maps to the Abfallkalender holder and binder.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_abfallkalender_celltype_trash, "trash_container", AbfallkalenderViewHolder.class, AbfallkalenderViewHolderBinder.class);

        // verkehrsmeldung is type 25.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_verkehrsmeldung_celltype, "verkehrsmeldung", VerkehrsmeldungViewHolder.class, VerkehrsmeldungViewHolderBinder.class);

        // advent is the last registration, type 26. New types appended after it leave all earlier
        // numbers unchanged, while inserting one higher up shifts every type below it.
        ViewHolderRegistry.sharedInstance().addLayout(R.layout.content_adventskalender_celltype, "advent", AdventskalenderViewHolder.class, AdventskalenderViewHolderBinder.class);
    }
}
