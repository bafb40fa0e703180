/*
 * Connects the app's screens to two back ends: the shared DatabaseControl store and the ApiRequest
 * singleton. Read methods open the store, query it, reshape the rows into containers of
 * StappyCategory cells, StappyOwner cells or option trees for the list views, and close it in a
 * finally block. Exceptions are printed and swallowed, so callers get an empty or default result
 * and no error. Write methods wrap a single store call in the same open, try and finally-close
 * shape. Network methods return nothing: they pass arguments, the application context and stored
 * coordinates or credentials to ApiRequest, and their results travel through ApiRequest. A few
 * methods do both, returning stored rows and also starting a refresh request.
 */
package de.galsator.stappy.core.database;

import de.galsator.stappy.AppConfig;
import de.galsator.stappy.ImageChooser;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageFilter;
import de.galsator.stappy.content.angebot.AngeboteItemContainer;
import de.galsator.stappy.content.mittagstisch.MittagsangeboteItemContainer;
import de.galsator.stappy.content.blog.BlogItemContainer;
import de.galsator.stappy.content.events.EventsItemContainer;
import de.galsator.stappy.content.lokalnews.LokalNewsItemContainer;
import de.galsator.stappy.content.regionpicker.Region;
import de.galsator.stappy.content.regionpicker.RegionStorage;
import de.galsator.stappy.content.ticker.TickerItemContainer;
import de.galsator.stappy.content.verein.VereinItemContainer;
import de.galsator.stappy.content.verkehrsmeldungen.StappyVerkehrsmeldung;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.navigation.content.RightMenuItemContainer;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyContentItemContainer;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyOption;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.objects.StappyStadtInfoWeeklyOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappylibrary.utils.DateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements IDataAccess and keeps no state beyond the singleton reference. Every store access
 * calls DatabaseControl.getInstance with the application context, so all methods share one store
 * object and each call does its own open and close.
 */
public class DataAccess implements IDataAccess {

    /**
     * Log tag for the Logger calls below, taken from the simple class name.
     */
    private static final String TAG = DataAccess.class.getSimpleName();

    /**
     * The single instance handed out by getInstance; it stays null until the first call creates
     * it.
     */
    private static DataAccess instance = null;

    /**
     * Creates the DataAccess on the first call and returns that same object on every later call,
     * so all callers share one instance.
     */
    public static DataAccess getInstance() {

        if (instance == null) {

            instance = new DataAccess();

        }

        return instance;

    }

    @Override
    public LokalNewsItemContainer getLokaleNews() {
        // Category id 0 is the value that makes getLokaleNewsForCatId load every news item of type
        // 2 rather than one category.
        return getLokaleNewsForCatId(0);
    }

    /**
     * Builds the lokalnews list: an optional werbung cell first, then one category cell for each
     * pair of date and category, with dates in the order they were first met. Each news item is
     * attached to the category that db.getCategory returns for its catid and newstype. Items whose
     * lookup returns null are left out. On an exception the container holds the cells added before
     * the failure.
     */
    public LokalNewsItemContainer getLokaleNewsForCatId(int catId) {

        // Every store-backed method starts this way: fetch the shared DatabaseControl, open it,
        // and close it in finally, so the close runs on success, on a caught exception and on an
        // early return.
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        // A raw list, because it holds both the werbung category and the grouped categories, and
        // the container receives both.
        ArrayList contentItems = new ArrayList();
        try {
            ArrayList<StappyNews> news;
            // A catId of 0 selects all news of type 2. Any other value loads the news of that
            // category through getAllNewsForCatid.
            if (catId == 0) {
                news = db.getAllNewsForType(2);
            } else {
                news = db.getAllNewsForCatid(catId);
            }

            //for separation by date
            LinkedHashMap<Long, ArrayList<StappyCategory>> hm = new LinkedHashMap<>();

            //For Werbung
            ArrayList<StappyWerbung> wlist = db.getAllWerbung("lokalnews");
            // The werbung rows for the lokalnews slot are wrapped in one StappyCategory with cell
            // type werbung and with category id and timestamp 0. It is added before the grouping
            // loop, so it is the first cell whenever it exists, and it never enters the date map.
            if (wlist.size() > 0) {
                StappyCategory werbung = new StappyCategory();
                werbung.setCellType("werbung");
                werbung.getContentItems().addAll(wlist);
                werbung.setCategoryId(0);
                werbung.setTimestamp(0);
                contentItems.add(werbung);
            }

            // Groups the items in hm, keyed by normalized timestamp. Because hm is a
            // LinkedHashMap, dates keep the order in which the query first returned an item for
            // them. Example: items A and B of category 7 on date D1 and item C of category 9 on
            // date D2 give D1 -> [category 7 holding A and B] and D2 -> [category 9 holding C], as
            // long as the second lookup for category 7 is equal to the first.
            for (StappyNews n : news) {
                // The category is looked up from the item's own catid and newstype. A null result
                // drops the item from the list entirely.
                StappyCategory sc = db.getCategory(n.getCatid(), n.getNewstype());
                if (sc != null) {

                    // Items whose timestamps normalize to the same value share one entry in hm.
                    long normalizedTimeStamp = DateHelper.getNormalizedTimestamp(n.getTimestamp());
                    // contains and indexOf go by StappyCategory.equals. A category repeated on the
                    // same date therefore receives the item on the instance already in the list,
                    // and the fresh lookup result is not kept.
                    if (hm.containsKey(normalizedTimeStamp)) {
                        ArrayList<StappyCategory> sclist = hm.get(normalizedTimeStamp);
                        if (sclist.contains(sc)) {
                            sclist.get(sclist.indexOf(sc)).getContentItems().add(n);
                        } else {
                            // A further category on an existing date is appended to that date's
                            // list. The put stores the same list again and leaves the map's order
                            // unchanged.
                            sc.getContentItems().add(n);
                            sclist.add(sc);
                            hm.put(normalizedTimeStamp, sclist);
                        }

                    } else {
                        // First item for this date: a new list is started, and the category takes
                        // the item's raw timestamp, not the normalized one. Only this branch sets
                        // a category timestamp.
                        sc.getContentItems().add(n);
                        sc.setTimestamp(n.getTimestamp());
                        ArrayList<StappyCategory> sclist = new ArrayList<StappyCategory>();
                        sclist.add(sc);
                        hm.put(normalizedTimeStamp, sclist);
                    }

                    // The category and the item both get the normalized timestamp, narrowed to int
                    // by the cast, as their category id. This links each item to its date group,
                    // while the werbung cell keeps id 0.
                    sc.setCategoryId((int) normalizedTimeStamp);
                    n.setCategoryId((int) normalizedTimeStamp);
                }
            }

            // Flattens the map date by date, keeping each category's position within its date, and
            // marks every grouped category as a category_image cell.
            for (Long key : hm.keySet()) {

                for (StappyCategory sc : hm.get(key)) {
                    sc.setCellType("category_image");
                    contentItems.add(sc);
                }
            }

        } catch (Exception e) {
            // Exceptions are printed and then ignored, and cells added before the failure are
            // still returned.
            e.printStackTrace();
        } finally {
            db.close();
        }

        // Always returns a container. It is empty when nothing matched or the store failed before
        // any cell was added.
        return new LokalNewsItemContainer(contentItems);

    }

    /**
     * Uses the same date grouping as getLokaleNewsForCatId, for type 3 news. Each item's category
     * is looked up by its vereinid with kind 8 instead of its catid and newstype, and the werbung
     * slot is vereinsnews.
     */
    @Override
    public VereinItemContainer getVereinsNews() {

        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            // Always loads every type 3 item; unlike the lokalnews and ticker lists there is no
            // category filter.
            ArrayList<StappyNews> news = db.getAllNewsForType(3);

            //for separation by date
            LinkedHashMap<Long, ArrayList<StappyCategory>> hm = new LinkedHashMap<>();
            //For Werbung
            ArrayList<StappyWerbung> wlist = db.getAllWerbung("vereinsnews");
            // Logs how many werbung rows the vereinsnews slot returned before the cell is built.
            Logger.getLogger().d(TAG, "Werbung size is= " + wlist.size());
            if (wlist.size() > 0) {
                StappyCategory werbung = new StappyCategory();
                werbung.setCellType("werbung");
                werbung.getContentItems().addAll(wlist);
                werbung.setCategoryId(0);
                werbung.setTimestamp(0);
                contentItems.add(werbung);
            }

            // An item whose vereinid has no kind 8 category gets null from getCategory and is
            // skipped.
            for (StappyNews n : news) {
                StappyCategory sc = db.getCategory(n.getVereinid(), 8);
                if (sc != null) {

                    long normalizedTimeStamp = DateHelper.getNormalizedTimestamp(n.getTimestamp());
                    if (hm.containsKey(normalizedTimeStamp)) {

                        ArrayList<StappyCategory> sclist = hm.get(normalizedTimeStamp);

                        if (sclist.contains(sc)) {
                            sclist.get(sclist.indexOf(sc)).getContentItems().add(n);

                        } else {
                            sc.getContentItems().add(n);
                            sclist.add(sc);
                            hm.put(normalizedTimeStamp, sclist);
                        }

                    } else {
                        sc.getContentItems().add(n);
                        sc.setTimestamp(n.getTimestamp());
                        ArrayList<StappyCategory> sclist = new ArrayList<StappyCategory>();
                        sclist.add(sc);
                        hm.put(normalizedTimeStamp, sclist);
                    }
                    // The same int-narrowed date id as in the lokalnews list, shared by the
                    // category and the item.
                    sc.setCategoryId((int) normalizedTimeStamp);
                    n.setCategoryId((int) normalizedTimeStamp);

                }
            }

            // Every grouped category becomes a category_image cell, in date order and then in list
            // order within each date.
            for (Long key : hm.keySet()) {

                for (StappyCategory sc : hm.get(key)) {
                    sc.setCellType("category_image");
                    contentItems.add(sc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new VereinItemContainer(contentItems);

    }

    @Override
    public TickerItemContainer getTickerNews() {
        // catId 0 makes getTickerNewsForCatId load all news of type 1.
        return getTickerNewsForCatId(0);
    }

    /**
     * Ticker version of the date grouping. It matches getLokaleNewsForCatId except that it loads
     * type 1 when catId is 0 and adds no werbung cell, so any first cell is a grouped category.
     */
    public TickerItemContainer getTickerNewsForCatId(int catId) {

        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            ArrayList<StappyNews> news;
            if (catId == 0) {
                news = db.getAllNewsForType(1);
            } else {
                news = db.getAllNewsForCatid(catId);
            }

            //for separation by date
            LinkedHashMap<Long, ArrayList<StappyCategory>> hm = new LinkedHashMap<>();
            for (StappyNews n : news) {
                // The lookup uses the item's catid and newstype, and a null result drops the item.
                StappyCategory sc = db.getCategory(n.getCatid(), n.getNewstype());
                if (sc != null) {

                    long normalizedTimeStamp = DateHelper.getNormalizedTimestamp(n.getTimestamp());
                    if (hm.containsKey(normalizedTimeStamp)) {

                        ArrayList<StappyCategory> sclist = hm.get(normalizedTimeStamp);

                        if (sclist.contains(sc)) {
                            sclist.get(sclist.indexOf(sc)).getContentItems().add(n);

                        } else {
                            sc.getContentItems().add(n);
                            sclist.add(sc);
                            hm.put(normalizedTimeStamp, sclist);
                        }

                    } else {
                        sc.getContentItems().add(n);
                        sc.setTimestamp(n.getTimestamp());
                        ArrayList<StappyCategory> sclist = new ArrayList<>();
                        sclist.add(sc);
                        hm.put(normalizedTimeStamp, sclist);
                    }

                    sc.setCategoryId((int) normalizedTimeStamp);
                    n.setCategoryId((int) normalizedTimeStamp);
                }
            }

            // Flattening as in the other news lists: category_image cells, date by date.
            for (Long key : hm.keySet()) {

                for (StappyCategory sc : hm.get(key)) {
                    sc.setCellType("category_image");
                    contentItems.add(sc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Returns a possibly empty TickerItemContainer, even when the store threw.
        return new TickerItemContainer(contentItems);
    }

    /**
     * Builds the events list in the same way as the news lists. It groups by the normalized start
     * timestamp of each event, looks categories up with kind 4 and uses the events werbung slot.
     */
    @Override
    public EventsItemContainer getEvents() {

        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            ArrayList<StappyEvent> events = db.getAllEvents();

            /*for separation by date, Long is timestamp normalized, ArrayList<StappyCategory> all category that have elements in list sclist*/
            LinkedHashMap<Long, ArrayList<StappyCategory>> hm = new LinkedHashMap<Long, ArrayList<StappyCategory>>();

            //For Werbung
            ArrayList<StappyWerbung> wlist = db.getAllWerbung("events");
            if (wlist.size() > 0) {
                StappyCategory werbung = new StappyCategory();
                werbung.setCellType("werbung");
                werbung.getContentItems().addAll(wlist);
                werbung.setCategoryId(0);
                werbung.setTimestamp(0);
                contentItems.add(werbung);
            }

            // The cell type is set before grouping, so the flattening loop below only copies
            // categories. A category found to repeat on the same date is set up and then not kept.
            for (StappyEvent event : events) {
                StappyCategory sc = db.getCategory(event.getCatid(), 4);
                if (sc != null) {
                    sc.setCellType("category_image");
                    // Grouping uses only the start timestamp, so an event is listed under the date
                    // of its start.
                    long normalizedTimeStamp = DateHelper.getNormalizedTimestamp(event.getTimestampStart());

                    if (hm.containsKey(normalizedTimeStamp)) {

                        ArrayList<StappyCategory> sclist = hm.get(normalizedTimeStamp);

                        if (sclist.contains(sc)) {
                            sclist.get(sclist.indexOf(sc)).getContentItems().add(event);

                        } else {
                            sc.getContentItems().add(event);
                            sclist.add(sc);
                            hm.put(normalizedTimeStamp, sclist);
                        }

                    } else {

                        ArrayList<StappyCategory> sclist = new ArrayList<StappyCategory>();
                        sc.getContentItems().add(event);
                        // The first category of a date takes the event's raw start timestamp.
                        sc.setTimestamp(event.getTimestampStart());
                        sclist.add(sc);
                        hm.put(normalizedTimeStamp, sclist);
                    }

                    // The int-narrowed date id goes on both the category and the event, as in the
                    // news lists.
                    sc.setCategoryId((int) normalizedTimeStamp);
                    event.setCategoryId((int) normalizedTimeStamp);

                }
            }
            // Copies the grouped categories into the result, date by date, after the werbung cell
            // if one was added.
            for (Long key : hm.keySet()) {
                for (StappyCategory sc : hm.get(key)) {
                    contentItems.add(sc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new EventsItemContainer(contentItems);
    }

    /**
     * Groups Angebot items by category and then by owner, not by date. Each kind 5 category maps
     * to the owners that have items in it, and each owner holds its items. The owners, not the
     * categories, become the cells of the returned list, each one labelled with its category's
     * name.
     */
    @Override
    public AngeboteItemContainer getAngebote() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {

            ArrayList<StappyAngebot> angebote = db.getAllAngebote();
            LinkedHashMap<StappyCategory, ArrayList<StappyOwner>> hm = new LinkedHashMap<>();

            //For Werbung
            ArrayList<StappyWerbung> wlist = db.getAllWerbung("angebote");
            if (wlist.size() > 0) {
                StappyCategory werbung = new StappyCategory();
                werbung.setCellType("werbung");
                werbung.getContentItems().addAll(wlist);
                werbung.setCategoryId(0);
                werbung.setTimestamp(0);
                contentItems.add(werbung);
            }

            for (StappyAngebot angebot : angebote) {
                // Items whose kind 5 category lookup returns null are skipped.
                StappyCategory sc = db.getCategory(angebot.getCatid(), 5);
                if (sc != null) {
                    // The owner may be null, and such an item is never stored. contains(null)
                    // finds nothing in a list that only ever receives non-null owners, and the
                    // else-if then fails as well.
                    StappyOwner owner = db.getOwner(angebot.getOwnerid());
                    // The map keys are StappyCategory objects, so this lookup goes by the
                    // category's equals and hashCode.
                    if (hm.containsKey(sc)) {
                        ArrayList<StappyOwner> ownerlist = hm.get(sc);
                        // An owner already listed under this category gets the item on the listed
                        // instance, found through indexOf and equals.
                        if (ownerlist.contains(owner)) {
                            ownerlist.get(ownerlist.indexOf(owner)).getContentItems().add(angebot);
                        } else if (owner != null) {
                            owner.getContentItems().add(angebot);
                            ownerlist.add(owner);
                            hm.put(sc, ownerlist);
                        }

                    } else {
                        if (owner != null) {
                            owner.getContentItems().add(angebot);
                            ArrayList<StappyOwner> ownerlist = new ArrayList<>();
                            ownerlist.add(owner);
                            hm.put(sc, ownerlist);
                        }
                    }
                }
            }

            // Category timestamps start from the current time and rise by one for each category.
            // Owners of one category share a value, and each category gets a distinct, rising one.
            // Example: with currentTimeMillis at 1000 and categories X and then Y, the owners of X
            // get 1001 and those of Y get 1002.
            long timestamp = System.currentTimeMillis();
            for (StappyCategory key : hm.keySet()) {
                timestamp = timestamp + 1;
                for (StappyOwner owner : hm.get(key)) {
                    owner.setCellType("category_image");
                    owner.setCategoryTimestamp(timestamp);
                    // The category's name is the only category detail carried into the owner cell.
                    owner.setCategoryName(key.getName());
                    contentItems.add(owner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new AngeboteItemContainer(contentItems);
    }

    /**
     * Uses the same category-then-owner grouping as getAngebote for the Mittagsangebote items,
     * with category kind 16 and no werbung cell. The MittagsangeboteItemContainer it builds is
     * returned through the AngeboteItemContainer type.
     */
    @Override
    public AngeboteItemContainer getMittagsangebote() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {

            ArrayList<StappyAngebot> angebote = db.getAllMittagsangebote();
            LinkedHashMap<StappyCategory, ArrayList<StappyOwner>> hm = new LinkedHashMap<>();

            for (StappyAngebot angebot : angebote) {
                StappyCategory sc = db.getCategory(angebot.getCatid(), 16);
                if (sc != null) {
                    // A null owner drops the item here too, just as in getAngebote.
                    StappyOwner owner = db.getOwner(angebot.getOwnerid());
                    if (hm.containsKey(sc)) {
                        ArrayList<StappyOwner> ownerlist = hm.get(sc);
                        if (ownerlist.contains(owner)) {
                            ownerlist.get(ownerlist.indexOf(owner)).getContentItems().add(angebot);
                        } else if (owner != null) {
                            owner.getContentItems().add(angebot);
                            ownerlist.add(owner);
                            hm.put(sc, ownerlist);
                        }

                    } else {
                        if (owner != null) {
                            owner.getContentItems().add(angebot);
                            ArrayList<StappyOwner> ownerlist = new ArrayList<>();
                            ownerlist.add(owner);
                            hm.put(sc, ownerlist);
                        }
                    }
                }
            }

            // Same rising per-category timestamps as in getAngebote, starting from the current
            // time plus one.
            long timestamp = System.currentTimeMillis();
            for (StappyCategory key : hm.keySet()) {
                timestamp = timestamp + 1;
                for (StappyOwner owner : hm.get(key)) {
                    owner.setCellType("category_image");
                    owner.setCategoryTimestamp(timestamp);
                    owner.setCategoryName(key.getName());
                    contentItems.add(owner);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // The cells are owners labelled with their category's name, not the items themselves.
        return new MittagsangeboteItemContainer(contentItems);
    }

    /**
     * Flat variant: every Mittagsangebote item becomes its own category_mittagstisch cell with no
     * category or owner lookup. Items that the grouped list would drop for a missing category or
     * owner are kept here.
     */
    @Override
    public AngeboteItemContainer getSingleMittagsangebote() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            for (StappyAngebot angebot : db.getAllMittagsangebote()) {
                angebot.setCellType("category_mittagstisch");
                contentItems.add(angebot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new MittagsangeboteItemContainer(contentItems);
    }

    /**
     * Writes the redeemed coupon count for one Angebot to the store. A failure is only printed, so
     * the caller gets no signal.
     */
    @Override
    public void updateAngeboteRedeemedCoupons(int angebotid, int redeemedCoupons) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.updateRedeemedCoupons(angebotid, redeemedCoupons);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns the option tree for one option type. Each top-level option gets its subtree and its
     * active and selected flags filled in by getSubOptionen, and is then marked as a region cell.
     */
    @Override
    public StappyContentItemContainer getOptionen(int type) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            // The second argument is the parent option id. -1 asks for the top level, and
            // getSubOptionen passes an option's own id to get its children.
            ArrayList<StappyOption> options = db.getAllOptionsForType(type, -1);
            for (StappyOption op : options) {
                op = getSubOptionen(db, op);
                op.setCellType("region");
                contentItems.add(op);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);
    }

    /**
     * Recursively fills an option's children and works out its flags from the bottom up. A parent
     * is active only if all its children are active, and selected if at least one is. Example:
     * children that are active and inactive give a parent that is inactive but selected, and no
     * active child gives inactive and unselected. It changes the object it was given and returns
     * that same object.
     */
    private StappyOption getSubOptionen(DatabaseControl db, StappyOption option) {
        try {
            ArrayList<StappyOption> ops = db.getAllOptionsForType(option.getType(), option.getId());
            boolean allSubOptionenActive = true;
            boolean subOptionenActive = false;
            // An option with no children is a leaf, and its active state comes from the stored
            // user options.
            if (ops.size() > 0) {
                for (StappyOption op : ops) {
                    // Children are resolved depth-first before their flags are read, so a child's
                    // active value already reflects its own subtree.
                    op = getSubOptionen(db, op);
                    op.setCellType("region");
                    if (op.getActive() == false) {
                        allSubOptionenActive = false;
                    } else {
                        subOptionenActive = true;
                    }
                    option.getContentItems().add(op);
                }
                // Active means the whole subtree is on. Selected marks a subtree in which at least
                // one leaf is on.
                option.setActive(allSubOptionenActive);
                option.setSelected(subOptionenActive);


            } else {
                // A leaf is active when the store holds a user option for its type and id, and a
                // leaf is never marked selected.
                option.setActive(db.existUserOption(option.getType(), option.getId()));
                option.setSelected(false);
            }

            // An option is marked default only when its id is a key of
            // AppConfig.OPTIONS_TO_SET_AS_DEFAULT and the value stored for it equals the option's
            // type. The same id under another type is not marked.
            if(AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) option.getId())){
                if(AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) option.getId()) == option.getType()){
                    option.setDefault(true);
                }
            }

        } catch (Exception e) {
            // A failure keeps whatever children and flags were set so far, and the caller still
            // receives the option.
            e.printStackTrace();
        }
        return option;
    }

    /**
     * Reports whether any user option of the given type is stored, and returns false when the
     * query throws.
     */
    @Override
    public boolean hasUserOptionsSelected(int type) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            // The return inside try still runs the finally block, so the store is closed after the
            // answer has been read.
            return db.existUserOptionForType(type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    /**
     * Stores one option as chosen by adding a user option row. Unlike the tree methods below, it
     * leaves the in-memory active flag unchanged.
     */
    @Override
    public void setOptionActive(StappyOption option) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.addUserOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Walks the option's children depth-first and activates only the leaves, both in memory and in
     * the store. Options that have children get no row of their own. The same option object is
     * returned.
     */
    @Override
    public StappyOption setAllSubOptionActive(StappyOption option) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            for (IStappyContentItem opt : option.getContentItems()) {
                // Each child is cast to StappyOption, so the tree must hold options only.
                if (((StappyOption) opt).getContentItems().size() > 0) {
                    setAllSubOptionActive((StappyOption) opt);

                } else {
                    ((StappyOption) opt).setActive(true);
                    db.addUserOption(((StappyOption) opt));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return option;

    }

    /**
     * Applies one active state to every leaf under the given top-level items. It writes through
     * setAllSubOptions with the store that is already open, so the whole walk runs inside this
     * single open and close.
     */
    @Override
    public void setAllOptionsAndSubOptions(ArrayList<IStappyContentItem> contentItems, boolean active) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            for (IStappyContentItem contentItem : contentItems) {
                StappyOption option = (StappyOption) contentItem;
                // Top-level items with children go to the recursive helper, while a childless
                // top-level item is added or removed directly.
                if (option.getContentItems().size() > 0) {
                    setAllSubOptions(db, option, active);
                } else {
                    if (active) {
                        db.addUserOption(option);
                    } else {
                        db.removeUserOption(option);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Recursive helper in which only leaves are written. Each leaf gets its in-memory active flag
     * and has its user option row added or removed, and branch options are never stored
     * themselves. The caller must open db before the call and close it afterwards.
     */
    private void setAllSubOptions(DatabaseControl db, StappyOption option, boolean active) {
        if (option.getContentItems().size() > 0) {
            for (IStappyContentItem subOption : option.getContentItems()) {
                setAllSubOptions(db, (StappyOption) subOption, active);
            }
        } else {

            option.setActive(active);
            if (active) {
                db.addUserOption(option);
            } else {
                db.removeUserOption(option);
            }
        }
    }

    /**
     * Removes the user option row for one option. The in-memory flag is left as it was.
     */
    @Override
    public void setOptionInactive(StappyOption option) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.removeUserOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Mirror of setAllSubOptionActive: every leaf under the option is set inactive in memory, and
     * its user option row is removed.
     */
    @Override
    public StappyOption setAllSubOptionInactive(StappyOption option) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            for (IStappyContentItem opt : option.getContentItems()) {
                if (((StappyOption) opt).getContentItems().size() > 0) {

                    setAllSubOptionInactive((StappyOption) opt);
                } else {
                    ((StappyOption) opt).setActive(false);
                    db.removeUserOption((StappyOption) opt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return option;
    }

    /**
     * Requests the full weather for the coordinates that ImageChooser supplies. Nothing is
     * returned, so the result arrives through ApiRequest.
     */
    @Override
    public void getWeatherFull() {
        ApiRequest.getInstance().getWeather(Stappy2Application.getContext(), "http://weather.example/wetter.php", ImageChooser.sharedInstance().getWeatherLatitude(), ImageChooser.sharedInstance().getWeatherLongitude());

    }

    /**
     * Region variant: the latitude, longitude and name come from RegionStorage, with one lookup by
     * regionId for each value.
     */
    @Override
    public void getWeatherFull(int regionId) {
        ApiRequest.getInstance().getWeather(Stappy2Application.getContext(), "http://weather.example/wetter.php", RegionStorage.sharedInstance().getRegionById(regionId).getLatitude(), RegionStorage.sharedInstance().getRegionById(regionId).getLongitude(), RegionStorage.sharedInstance().getRegionById(regionId).getName());

    }

    /**
     * Requests only the current weather for the ImageChooser coordinates.
     */
    @Override
    public void getWeatherCurrent() {
        ApiRequest.getInstance().getWeatherCurrent(Stappy2Application.getContext(), "http://weather.example/wetter.php", ImageChooser.sharedInstance().getWeatherLatitude(), ImageChooser.sharedInstance().getWeatherLongitude());
    }

    /**
     * Current weather for a stored region's coordinates, with no region name passed.
     */
    @Override
    public void getWeatherCurrent(int regionId) {
        ApiRequest.getInstance().getWeatherCurrent(Stappy2Application.getContext(), "http://weather.example/wetter.php", RegionStorage.sharedInstance().getRegionById(regionId).getLatitude(), RegionStorage.sharedInstance().getRegionById(regionId).getLongitude());
    }

    /**
     * Daily forecast request for the ImageChooser coordinates.
     */
    @Override
    public void getWeatherDailyForecastList() {
        ApiRequest.getInstance().getWeatherDaily(Stappy2Application.getContext(), "http://weather.example/wetter.php", ImageChooser.sharedInstance().getWeatherLatitude(), ImageChooser.sharedInstance().getWeatherLongitude());
    }

    /**
     * Daily forecast request for the coordinates of the region with this id.
     */
    @Override
    public void getWeatherDailyForecastList(int regionId) {
        ApiRequest.getInstance().getWeatherDaily(Stappy2Application.getContext(), "http://weather.example/wetter.php", RegionStorage.sharedInstance().getRegionById(regionId).getLatitude(), RegionStorage.sharedInstance().getRegionById(regionId).getLongitude());
    }


    /**
     * Sends one full weather request, with the region name, for each stored region the user has
     * selected. With no stored regions it falls back to getWeatherFull. With regions stored but
     * none selected, no request is sent.
     */
    @Override
    public void getWeatherAllRegions() {
        Logger.getLogger().d(TAG, "getWeatherAllRegions | size: " + RegionStorage.sharedInstance().getRegions().size());
        if (RegionStorage.sharedInstance().getRegions().size() > 0) {
            for (Region region : RegionStorage.sharedInstance().getRegions()) {

                // Selection is read through isRegionSelected, which opens and closes the store
                // once for each region.
                if (getInstance().isRegionSelected((int) region.getId())) {
                    ApiRequest.getInstance().getWeather(Stappy2Application.getContext(), "http://weather.example/wetter.php", region.getLatitude(), region.getLongitude(), region.getName());
                }

            }
        } else {
            // The fallback uses the ImageChooser coordinates and passes no region name.
            getWeatherFull();
        }
    }


    /**
     * Passes the location strings and radius to the Notdienste request without touching the store.
     */
    @Override
    public void getNotdienste(String latitude, String longitude, int radius) {
        ApiRequest.getInstance().getNotdienste(Stappy2Application.getContext(), latitude, longitude, radius);
    }

    /**
     * Returns the Apotheken rows currently in the store and, after closing it, starts an
     * ApiRequest refresh. The returned list is the stored state from before that request, and it
     * is empty if the read failed.
     */
    @Override
    public ArrayList<StappyApotheke> getApotheken() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList<StappyApotheke> result = new ArrayList<>();
        try {
            result = db.getAllApotheken();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // The refresh runs after the store is closed and does not change the list returned here.
        ApiRequest.getInstance().getApotheken(Stappy2Application.getContext());
        return result;
    }

    /**
     * Builds one search_result group for each content kind, each with an id and a localised title,
     * and adds every group even when its list is empty. The news groups use ids 1, 2 and 3, the
     * same numbers passed as the news type to getAllNewsForSearchterm. Events, Angebote and
     * stadtinfos follow with ids 4, 5 and 9.
     */
    @Override
    public StappyContentItemContainer getSearchResults(String searchTerm) {
        ArrayList contentItems = new ArrayList();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            StappyCategory sc = new StappyCategory();
            sc.setCellType("search_result");
            // The id equals the news type used in the query below, so each group can be matched to
            // its kind.
            sc.setCategoryId(1);
            sc.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_tickernews_title));
            sc.setContentItems(db.getAllNewsForSearchterm(1, searchTerm));
            contentItems.add(sc);

            StappyCategory sc1 = new StappyCategory();
            sc1.setCellType("search_result");
            sc1.setCategoryId(2);
            sc1.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_lokalnews_title));
            sc1.setContentItems(db.getAllNewsForSearchterm(2, searchTerm));
            contentItems.add(sc1);

            // The type 3 group is built only when the has_vereinsnews resource is true; otherwise
            // the list has five groups.
            if(Stappy2Application.getContext().getResources().getBoolean(R.bool.has_vereinsnews)) {
                StappyCategory sc2 = new StappyCategory();
                sc2.setCellType("search_result");
                sc2.setCategoryId(3);
                sc2.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_vereinsnews_title));
                sc2.setContentItems(db.getAllNewsForSearchterm(3, searchTerm));
                contentItems.add(sc2);
            }
            StappyCategory sc3 = new StappyCategory();
            sc3.setCellType("search_result");
            sc3.setCategoryId(4);
            sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_events_title));
            sc3.setContentItems(db.getAllEventsForSearchTerm(searchTerm));
            contentItems.add(sc3);

            StappyCategory sc4 = new StappyCategory();
            sc4.setCellType("search_result");
            sc4.setCategoryId(5);
            sc4.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_angebote_title));
            sc4.setContentItems(db.getAllAngeboteForSearchTerm(searchTerm));
            contentItems.add(sc4);

            StappyCategory sc5 = new StappyCategory();
            sc5.setCellType("search_result");
            sc5.setCategoryId(9);
            sc5.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_stadtinfo_title));
            sc5.setContentItems(db.getAllStadtinfosForSearchterm(searchTerm));
            contentItems.add(sc5);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);
    }

    /**
     * Assembles the start page from category_icon sections, each holding a limited set of items
     * and added only when it has at least one. Three extra-item sections, of types 21, 20 and 12,
     * come first, followed by the overview sections that the loop produces.
     */
    @Override
    public StappyContentItemContainer getStartPage() {
        ArrayList contentItems = new ArrayList();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            StappyCategory sc = new StappyCategory();
            sc.setCellType("category_icon");
            sc.setCategoryId(-1);
            // getIdentifier returns 0 when the package has no drawable of that name, and the
            // gewinnspiel icon is then used. Builds without the specific icon still show the
            // section.
            int resourceId = Stappy2Application.getContext().getResources().getIdentifier("icon_menu_left_stadtinfos_einkaufen_geschenkideen", "drawable", Stappy2Application.getContext().getPackageName());
            if (resourceId != 0) {
                sc.setIconResource(resourceId);
            } else {
                sc.setIconResource(R.drawable.icon_menu_left_gewinnspiel); //default
            }
            sc.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_start_adventskalender));
            sc.setContentItems(db.getExtraItemListForType(21));
            if (sc.getContentItems().size() > 0) {
                contentItems.add(sc);
            }

            StappyCategory sc1 = new StappyCategory();
            sc1.setCellType("category_icon");
            sc1.setCategoryId(-1);
            // Same lookup by name, falling back to the gewinnspiel icon.
            resourceId = Stappy2Application.getContext().getResources().getIdentifier("icon_menu_left_gewinnspiel_2", "drawable", Stappy2Application.getContext().getPackageName());
            if (resourceId != 0) {
                sc1.setIconResource(resourceId);
            } else {
                sc1.setIconResource(R.drawable.icon_menu_left_gewinnspiel); //default
            }
            sc1.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_start_gewinnspiel_2));
            sc1.setContentItems(db.getExtraItemListForType(20));
            if (sc1.getContentItems().size() > 0) {
                contentItems.add(sc1);
            }

            StappyCategory sc2 = new StappyCategory();
            sc2.setCellType("category_icon");
            sc2.setCategoryId(-1);
            // Same lookup by name with the same fallback icon.
            resourceId = Stappy2Application.getContext().getResources().getIdentifier("icon_menu_left_gewinnspiel_1", "drawable", Stappy2Application.getContext().getPackageName());
            if (resourceId != 0) {
                sc2.setIconResource(resourceId);
            } else {
                sc2.setIconResource(R.drawable.icon_menu_left_gewinnspiel); //default
            }
            sc2.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_start_gewinnspiel));
            sc2.setContentItems(db.getExtraItemListForType(12));
            if (sc2.getContentItems().size() > 0) {
                contentItems.add(sc2);
            }

            // The loop runs i from 1 to 5, so overview sections are added in the order angebote,
            // events, lokalnews, vereinsnews and mittagsangebote, whatever order the branches
            // below are written in.
            int range = 6;
            for (int i = 1; i < range; i++) {
                if (i == 6) {
                    sc = new StappyCategory();
                    sc.setCellType("category_icon");
                    sc.setTargetArea("main");
                    sc.setCategoryId(-1);
                    sc.setKey("ticker_overview");
                    sc.setIconResource(R.drawable.icon_menu_left_ticker);
                    sc.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_tickernews_title));
                    sc.setContentItems(db.getNewsWithLimit(1, Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                    if (sc.getContentItems().size() > 0) {
                        contentItems.add(sc);
                    }
                } else if (i == 3) {
                    StappyCategory sc3 = new StappyCategory();
                    sc3.setCellType("category_icon");
                    sc3.setTargetArea("main");
                    sc3.setCategoryId(-1);
                    sc3.setKey("lokalnews_overview");
                    sc3.setIconResource(R.drawable.icon_menu_left_lokalnews);
                    sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_lokalnews_title));
                    // The newest items of news type 2, capped by the start_page_item_limit
                    // resource. The key lokalnews_overview identifies the section.
                    sc3.setContentItems(db.getNewsWithLimit(2, Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                    if (sc3.getContentItems().size() > 0) {
                        contentItems.add(sc3);
                    }
                } else if (i == 4) {
                    // The vereinsnews section exists only when has_vereinsnews is set, as on the
                    // search page.
                    if(Stappy2Application.getContext().getResources().getBoolean(R.bool.has_vereinsnews)) {
                        StappyCategory sc3 = new StappyCategory();
                        sc3.setCellType("category_icon");
                        sc3.setTargetArea("main");
                        sc3.setCategoryId(-1);
                        sc3.setKey("vereinsnews_overview");
                        sc3.setIconResource(R.drawable.icon_menu_left_vereinsnews);
                        sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_vereinsnews_title));
                        sc3.setContentItems(db.getNewsWithLimit(3, Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                        if (sc3.getContentItems().size() > 0) {
                            contentItems.add(sc3);
                        }
                    }
                } else if (i == 2) {
                    StappyCategory sc3 = new StappyCategory();
                    sc3.setCellType("category_icon");
                    sc3.setTargetArea("main");
                    sc3.setCategoryId(-1);
                    sc3.setKey("events_overview");
                    sc3.setIconResource(R.drawable.icon_menu_left_events);
                    sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_events_title));
                    // Events overview, capped by the same start_page_item_limit.
                    sc3.setContentItems(db.getEventsWithLimit(Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                    if (sc3.getContentItems().size() > 0) {
                        contentItems.add(sc3);
                    }
                } else if (i == 1) {
                    StappyCategory sc3 = new StappyCategory();
                    sc3.setCellType("category_icon");
                    sc3.setTargetArea("main");
                    sc3.setCategoryId(-1);
                    sc3.setKey("angebote_overview");
                    sc3.setIconResource(R.drawable.icon_menu_left_angebote);
                    sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_angebote_title));
                    // Angebote overview, capped by the same item limit.
                    sc3.setContentItems(db.getAngeboteWithLimit(Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                    if (sc3.getContentItems().size() > 0) {
                        contentItems.add(sc3);
                    }
                } else if (i == 5) {
                    StappyCategory sc3 = new StappyCategory();
                    sc3.setCellType("category_icon");
                    sc3.setTargetArea("main");
                    sc3.setCategoryId(-1);
                    // The mittagsangebote_single resource only chooses the section key,
                    // mittags_single_overview or mittags_overview. The items shown are the same
                    // limited Mittagsangebote either way.
                    if(Stappy2Application.getContext().getResources().getBoolean(R.bool.mittagsangebote_single)){
                        sc3.setKey("mittags_single_overview");
                    }else{
                        sc3.setKey("mittags_overview");
                    }

                    sc3.setIconResource(R.drawable.icon_menu_left_mittagsangebot);
                    sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_mittagsangebote_title));
                    sc3.setContentItems(db.getMittagsangeboteWithLimit(Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                    if (sc3.getContentItems().size() > 0) {
                        contentItems.add(sc3);
                    }
                } else if (i == 8) {
                    StappyCategory sc3 = new StappyCategory();
                    sc3.setCellType("category_icon");
                    sc3.setTargetArea("left2");
                    sc3.setCategoryId(-1);
                    sc3.setKey("stadtinfo_menu");
                    sc3.setIconResource(R.drawable.icon_menu_left_stadtinfos);
                    sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_stadtinfo_title));
                    ArrayList<IStappyContentItem> stadtItems = db.getExtraItemListForType(14);
                    Logger.getLogger().d(TAG, "Stadt Items size: " + String.valueOf(stadtItems.size()));
                    for (IStappyContentItem stappyContentItem : stadtItems) {
                        StappyExtraItem extraItem = (StappyExtraItem) stappyContentItem;
                        Logger.getLogger().d(TAG, "Name: " + extraItem.getName());
                    }
                    sc3.setContentItems(stadtItems);
                    if (sc3.getContentItems().size() > 0) {
                        contentItems.add(sc3);
                    }
                } else if (i == 7) {
                    StappyCategory sc3 = new StappyCategory();
                    sc3.setCellType("category_icon");
                    sc3.setTargetArea("main");
                    sc3.setCategoryId(-1);
                    sc3.setKey("oepnv_search");
                    sc3.setIconResource(R.drawable.icon_menu_left_mobility);
                    sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.title_fahrplan));
                    ArrayList<IStappyContentItem> fahrplanItems = db.getExtraItemListForType(13);
                    Logger.getLogger().d(TAG, "Fahr Items size: " + String.valueOf(fahrplanItems.size()));
                    for (IStappyContentItem stappyContentItem : fahrplanItems) {
                        StappyExtraItem extraItem = (StappyExtraItem) stappyContentItem;
                        Logger.getLogger().d(TAG, "Fahr Name: " + extraItem.getName());
                    }
                    sc3.setContentItems(fahrplanItems);
                    if (sc3.getContentItems().size() > 0) {
                        contentItems.add(sc3);
                    }
                } else if (i == 9) {

                    if(Stappy2Application.getContext().getResources().getBoolean(R.bool.has_blog)){
                        StappyCategory sc3 = new StappyCategory();
                        sc3.setCellType("category_icon");
                        sc3.setTargetArea("main");
                        sc3.setCategoryId(-1);
                        sc3.setKey("blog_overview");
                        if(Stappy2Application.getContext().getResources().getBoolean(R.bool.icon_book_for_blog)) {
                            sc3.setIconResource(R.drawable.icon_menu_left_stadtinfos_bibliothek);
                        }else{
                            sc3.setIconResource(R.drawable.icon_menu_left_lebenlimburg);
                        }

                        sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_blog_title));
                        sc3.setContentItems(db.getBlogEntriesWithLimit(Stappy2Application.getContext().getResources().getInteger(R.integer.start_page_item_limit)));
                        if (sc3.getContentItems().size() > 0) {
                            contentItems.add(sc3);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);
    }

    /**
     * Loads one stadtinfo option and its whole kind 10 subtree, built with isVerein false. If the
     * lookup throws, the empty StappyStadtinfoOption created beforehand is returned.
     */
    @Override
    public StappyStadtinfoOption getStadtinfoOption(long id) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        StappyStadtinfoOption option = new StappyStadtinfoOption();
        try {
            option = db.getStadtinfoOption(id);
            // Adds the subtree to the loaded option itself and returns that same object.
            option = getSubStadtinfoOptions(db, option, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return option;
    }

    /**
     * Returns the top-level kind 10 stadtinfo options, each with its subtree. The option whose id
     * equals the stadtinfo_vereine_id resource is flagged as Verein, along with every option below
     * it. All other options are flagged false.
     */
    @Override
    public StappyContentItemContainer getStadtinfoOptions() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            ArrayList<StappyStadtinfoOption> infos = db.getAllStadtinfoOptions(-1, 10);
            for (StappyStadtinfoOption info : infos) {
                // The resource comparison is done once for the subtree and once for the top-level
                // option, so the two flags always agree.
                info = getSubStadtinfoOptions(db, info, (info.getId() == Stappy2Application.getContext().getResources().getInteger(R.integer.stadtinfo_vereine_id)) ? true : false);
                info.setIsVerein((info.getId() == Stappy2Application.getContext().getResources().getInteger(R.integer.stadtinfo_vereine_id)) ? true : false);
                contentItems.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);

    }

    /**
     * Depth-first walk that adds each kind 10 child to info's subinfos and passes the isVerein
     * flag down, so a subtree is flagged uniformly. A failure at one level keeps the children
     * added so far, and the same object is returned.
     */
    private StappyStadtinfoOption getSubStadtinfoOptions(DatabaseControl db, StappyStadtinfoOption info, boolean isVerein) {
        try {
            ArrayList<StappyStadtinfoOption> infos = db.getAllStadtinfoOptions(info.getId(), 10);
            if (infos.size() > 0) {
                for (StappyStadtinfoOption i : infos) {
                    i = getSubStadtinfoOptions(db, i, isVerein);
                    i.setIsVerein(isVerein);
                    info.getSubinfos().add(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The same tree walk for options of kind 15, returned as a RightMenuItemContainer. Every node
     * gets the right_menu_default cell type and no Verein flag.
     */
    @Override
    public RightMenuItemContainer getStadtwerkOptions() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
        try {
            ArrayList<StappyStadtinfoOption> infos = db.getAllStadtinfoOptions(-1, 15);

            for (StappyStadtinfoOption info : infos) {
                info = getSubStadtwerkOptions(db, info);
                contentItems.add(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new RightMenuItemContainer(contentItems);
    }

    /**
     * The cell type is set before the children are fetched, so a node whose child query fails
     * still keeps it.
     */
    private StappyStadtinfoOption getSubStadtwerkOptions(DatabaseControl db, StappyStadtinfoOption info) {
        try {
            info.setCellType("right_menu_default");
            ArrayList<StappyStadtinfoOption> infos = db.getAllStadtinfoOptions(info.getId(), 15);
            if (infos.size() > 0) {
                for (StappyStadtinfoOption i : infos) {
                    i = getSubStadtwerkOptions(db, i);
                    info.getSubinfos().add(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Verein lists are used only when the caller passes isVerein and the has_vereinsnews resource
     * is true. Otherwise the category's stored stadtinfo rows are returned, and a refresh is
     * started for them.
     */
    @Override
    public StappyContentItemContainer getStadtinfoContent(long catid, boolean isVerein) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {

            // With has_vereinsnews false, an isVerein request falls through to the stadtinfo rows
            // of the same catid.
            if (isVerein && Stappy2Application.getContext().getResources().getBoolean(R.bool.has_vereinsnews)) {
                ArrayList<StappyVerein> vereine;
                // With multiple_regions set, Verein rows are read through the region-aware query.
                if(Stappy2Application.getContext().getResources().getBoolean(R.bool.multiple_regions)) {
                    vereine = db.getAllVereineForCatidForRegions(catid);

                }else{
                 vereine = db.getAllVereineForCatid(catid);
                }
                contentItems.addAll(vereine);
            } else {
                ArrayList<StappyStadtinfo> infos = db.getAllStadtinfos(catid);
                contentItems.addAll(infos);
                // The refresh for this category starts after the stored rows are read, and its
                // result is not part of the returned container. The Verein branch sends no
                // request.
                ApiRequest.getInstance().getStadtinfo(Stappy2Application.getContext(), catid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);

    }

    /**
     * Performs the same stored read as the stadtinfo branch of getStadtinfoContent but starts no
     * refresh request.
     */
    public StappyContentItemContainer getStadtinfoContentWithoutApi(long catid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            ArrayList<StappyStadtinfo> infos = db.getAllStadtinfos(catid);
            contentItems.addAll(infos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);
    }

    /**
     * Returns the stored stadtinfo for the id and starts a single-item refresh with the flag true.
     * If the read throws, the empty StappyStadtinfo is returned and no request is sent, because
     * the request comes after the read inside the same try.
     */
    @Override
    public IStappyContentItem getStadtinfoSingleContent(long id) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        StappyStadtinfo info = new StappyStadtinfo();
        try {
            info = db.getStadtinfoForId(id);
            ApiRequest.getInstance().getStadtinfo(Stappy2Application.getContext(), id, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return info;
    }

    /**
     * Reads one Angebot by id. An exception leaves the empty StappyAngebot created beforehand as
     * the result.
     */
    @Override
    public StappyAngebot getAngebotSingleContent(long id) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        StappyAngebot angebot = new StappyAngebot();
        try {

            angebot = db.getAngebotForId(id);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return angebot;

    }

    /**
     * Reads one event by id, returning the empty StappyEvent created beforehand if the read
     * throws.
     */
    @Override
    public StappyEvent getEventSingleContent(long id) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        StappyEvent event = new StappyEvent();
        try {
            event = db.getEventsForId(id);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.close();
        }
        return event;
    }

    /**
     * Marks the item as a favorite and writes it into the store together with its media files.
     * Each media file gets the parent's type code and id before it is written: 4 for events, 5 for
     * Angebote, 9 for stadtinfos and 8 for Vereine. These are the codes deleteFavorite takes and
     * the ids getFavorites gives its groups. Items of any other class are ignored, though the
     * store is still opened and closed.
     */
    @Override
    public void addFavorite(IStappyContentItem item) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            if (item instanceof StappyEvent) {
                StappyEvent event = (StappyEvent) item;
                event.setIsFavorite(true);
                db.addEvent(event);
                // Media files are written after their parent, each pointing to the event through
                // setParentid.
                for (StappyMediaFile file : event.getMediaFiles()) {
                    file.setType(4);
                    file.setParentid(event.getEventid());
                    file.setIsFavorite(true);
                    db.addMediaFile(file);
                }
            } else if (item instanceof StappyAngebot) {
                StappyAngebot angebot = (StappyAngebot) item;
                angebot.setIsFavorite(true);
                db.addAngebot(angebot);
                for (StappyMediaFile file : angebot.getMediaFiles()) {
                    file.setType(5);
                    file.setParentid(angebot.getAngebotid());
                    file.setIsFavorite(true);
                    db.addMediaFile(file);
                }
            } else if (item instanceof StappyStadtinfo) {
                StappyStadtinfo info = (StappyStadtinfo) item;
                info.setIsFavorite(true);
                // Every weekly block and each of its hour entries is flagged first, so the flags
                // are already set when addStadtinfo is called.
                for (StappyStadtInfoWeeklyOpeningHours week : info.getOpeningHours()) {
                    week.setIsFavorite(true);
                    for (StappyStadtinfoOpeningHours hours : week.getHourses()) {
                        hours.setIsFavorite(true);
                    }
                }
                db.addStadtinfo(info);
                for (StappyMediaFile file : info.getMediaFiles()) {
                    file.setType(9);
                    file.setParentid(info.getInfoid());
                    file.setIsFavorite(true);
                    db.addMediaFile(file);
                }
            } else if (item instanceof StappyVerein) {
                StappyVerein verein = (StappyVerein) item;
                verein.setIsFavorite(true);
                db.addVerein(verein);
                for (StappyMediaFile file : verein.getMediaFiles()) {
                    file.setType(8);
                    file.setParentid(verein.getVereinid());
                    file.setIsFavorite(true);
                    db.addMediaFile(file);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Dispatches on the same type codes that addFavorite writes, and any other type does nothing.
     */
    @Override
    public void deleteFavorite(long id, int type) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            if (type == 4) {
                db.removeEventFavorite(id);
            } else if (type == 5) {
                db.removeAngebotFavorite(id);
            } else if (type == 9) {
                db.removeStadtinfoFavorite(id);
            } else if (type == 8) {
                db.removeVereinFavorite(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns four favorite groups in a fixed order: events, Angebote, stadtinfos and Vereine,
     * with ids 4, 5, 9 and 8. Each group is added even when it is empty.
     */
    @Override
    public StappyContentItemContainer getFavorites() {
        ArrayList contentItems = new ArrayList();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            StappyCategory sc = new StappyCategory();
            sc.setCellType("favorite");
            sc.setCategoryId(4);

            sc.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_events_title));
            sc.setContentItems(db.getEventFavorites());
            contentItems.add(sc);
            StappyCategory sc1 = new StappyCategory();
            sc1.setCellType("favorite");
            sc1.setCategoryId(5);
            sc1.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_angebote_title));
            sc1.setContentItems(db.getAngebotFavorites());
            contentItems.add(sc1);
            StappyCategory sc2 = new StappyCategory();
            sc2.setCellType("favorite");
            sc2.setCategoryId(9);
            sc2.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_stadtinfo_title));
            sc2.setContentItems(db.getStadtinfoFavorites());
            contentItems.add(sc2);
            StappyCategory sc3 = new StappyCategory();
            sc3.setCellType("favorite");
            sc3.setCategoryId(8);
            sc3.setName(Stappy2Application.getContext().getResources().getString(R.string.object_type_vereine_title));
            sc3.setContentItems(db.getVereinFavorites());
            contentItems.add(sc3);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new StappyContentItemContainer(contentItems);
    }

    /**
     * Returns the stored search terms, or the empty array created beforehand when the read throws.
     */
    @Override
    public String[] getSearchterms() {
        String[] result = new String[0];
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            result = db.getAllSearchterms();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Stores one search term. A failure is printed and otherwise ignored.
     */
    @Override
    public void addSearchterm(String searchTerm) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.addSearchTerm(searchTerm);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Removes one stored search term, ignoring failures in the same way.
     */
    @Override
    public void removeSearchTerm(String searchTerm) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.removeSearchTerm(searchTerm);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Writes the user data record to the store.
     */
    @Override
    public void addUserdata(StappyUserdata ud) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.addUserdata(ud);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * Falls back to a new, empty StappyUserdata only when the read throws.
     */
    @Override
    public StappyUserdata getUserdata() {
        StappyUserdata ud = new StappyUserdata();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            ud = db.getUserdata();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return ud;
    }

    /**
     * Stores one Zaehlerstand entry.
     */
    @Override
    public void addZaehlerstand(StappyZaehlerstand z) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.addZaehlerstand(z);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns every stored Zaehlerstand entry, or an empty list when the read throws.
     */
    @Override
    public ArrayList<StappyZaehlerstand> getAllZaehlerstaende() {
        ArrayList<StappyZaehlerstand> result = new ArrayList<>();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            result = db.getAllZaehlerstaende();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * The same read restricted to one type, with an empty list on failure.
     */
    @Override
    public ArrayList<StappyZaehlerstand> getAllZaehlerstaendeForType(int type) {
        ArrayList<StappyZaehlerstand> result = new ArrayList<>();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            result = db.getAllZaehlerstaendeForType(type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Deletes the Zaehlerstand entry with this id.
     */
    @Override
    public void removeZaehlerstand(int id) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.removeZaehlerstand(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Uses the request with credentials only when both the user and the password resources are
     * non-empty. If either is empty, the request goes out without credentials.
     */
    @Override
    public void getParkhaeuser() {
        String user = Stappy2Application.getContext().getResources().getString(R.string.server_parkhaeuser_api_user);
        String pass = Stappy2Application.getContext().getResources().getString(R.string.server_parkhaeuser_api_pass);
        if (!user.isEmpty() && !pass.isEmpty()) {
            ApiRequest.getInstance().getParkhaeuser(Stappy2Application.getContext(), user, pass);
        } else {
            ApiRequest.getInstance().getParkhaeuser(Stappy2Application.getContext());
        }
    }

    /**
     * Starts the Konstanz car park request and does not touch the store.
     */
    public void getParkhaeuserKonstanz() {
        ApiRequest.getInstance().getParkhaeuserKonstanz(Stappy2Application.getContext());
    }

    /**
     * Starts the Enwag car park request and does not touch the store.
     */
    public void getParkhaeuserEnwag() {
        ApiRequest.getInstance().getParkhaeuserEnwag(Stappy2Application.getContext());
    }

    /**
     * Starts the Limburg car park request and does not touch the store.
     */
    public void getParkhaeuserLimburg() {
        ApiRequest.getInstance().getParkhaeuserLimburg(Stappy2Application.getContext());
    }

    /**
     * Detail request for one car park, with the same credential rule as getParkhaeuser.
     */
    @Override
    public void getParkhausDetails(int id) {
        String user = Stappy2Application.getContext().getResources().getString(R.string.server_parkhaeuser_api_user);
        String pass = Stappy2Application.getContext().getResources().getString(R.string.server_parkhaeuser_api_pass);
        if (!user.isEmpty() && !pass.isEmpty()) {
            ApiRequest.getInstance().getParkhausDetails(Stappy2Application.getContext(), id, user, pass);
        } else {
            ApiRequest.getInstance().getParkhausDetails(Stappy2Application.getContext(), id);
        }
    }

    /**
     * Passes the token to ApiRequest unchanged.
     */
    @Override
    public void sendGCMToken(String token) {
        ApiRequest.getInstance().sendGCMToken(Stappy2Application.getContext(), token);
    }

    /**
     * Returns the stored garbage filters, or an empty list when the read throws.
     */
    @Override
    public ArrayList<StappyGarbageFilter> getGarbageFilter() {
        ArrayList<StappyGarbageFilter> result = new ArrayList<>();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            result = db.getAllGarbageFilter();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Postal code search for the garbage calendar, passed straight to ApiRequest.
     */
    @Override
    public void getGarbageCalendarPostalcodes(String searchterm) {
        ApiRequest.getInstance().getGarbageCalendarPostalcodes(Stappy2Application.getContext(), searchterm);
    }

    /**
     * Requests every street for one postal code.
     */
    @Override
    public void getAllGarbageCalendarStreets(String postalcode) {
        ApiRequest.getInstance().getAllGarbageCalendarStreets(Stappy2Application.getContext(), postalcode);
    }

    @Override
    public void getGarbageCalendarStreets(String searchterm, String postalcode) {

    }

    /**
     * Passes the street, postal code and types string to the date request unchanged.
     */
    @Override
    public void getGarbageCalendarDates(String street, String postalcode, String types) {
        ApiRequest.getInstance().getGarbageCalendarDates(Stappy2Application.getContext(), street, postalcode, types);
    }

    /**
     * Requests the garbage calendar detail for one id.
     */
    @Override
    public void getGarbageCalendarDetail(int id) {
        ApiRequest.getInstance().getGarbageCalendarDetail(Stappy2Application.getContext(), id);
    }

    /**
     * Reports a view of one Angebot to the server.
     */
    @Override
    public void reportAngebotView(int id) {
        ApiRequest.getInstance().reportAngebotView(Stappy2Application.getContext(), id);
    }

    /**
     * Requests the code for one Angebot.
     */
    @Override
    public void getAngebotCode(int angebotId) {
        ApiRequest.getInstance().getAngebotCode(Stappy2Application.getContext(), angebotId);
    }

    /**
     * Reports a redemption to the server. The local record is written separately by
     * saveCouponReport.
     */
    @Override
    public void reportAngebotRedeem(int id) {
        ApiRequest.getInstance().reportAngebotRedeem(Stappy2Application.getContext(), id);
    }

    /**
     * Sends the coupon report over the network, and stores nothing locally.
     */
    @Override
    public void sendCouponReport(int couponid, String kundenummer, String couponname) {
        ApiRequest.getInstance().sendCouponReport(Stappy2Application.getContext(), couponid, kundenummer, couponname);
    }

    /**
     * Records the coupon redemption locally. existCouponRedeem reads back what this method stores.
     */
    @Override
    public void saveCouponReport(int couponid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            db.addCouponRedeem(couponid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns false when the check throws, so a failed read looks the same as a coupon not yet
     * redeemed.
     */
    @Override
    public boolean existCouponRedeem(int couponid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            return db.existCouponRedeem(couponid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    /**
     * Requests the region for a postal code, and the answer comes back through ApiRequest.
     */
    @Override
    public void getRegionForPostalcode(int postalcode) {
        ApiRequest.getInstance().getRegionForPostalcode(Stappy2Application.getContext(), postalcode);
    }

    /**
     * Passes all calculator inputs to ApiRequest unchanged.
     */
    @Override
    public void getSolarCalculatorResult(double jahresstromverbrauch, double strompreis, String verbrauchsprofil, int dachausrichtung, int dachneigung, int plz) {
        ApiRequest.getInstance().getSolarCalculatorResult(Stappy2Application.getContext(), jahresstromverbrauch, strompreis, verbrauchsprofil, dachausrichtung, dachneigung, plz);
    }

    /**
     * Starts the PV calculator initialisation request.
     */
    @Override
    public void getPVCalculatorInit() {
        ApiRequest.getInstance().initPVCalculator(Stappy2Application.getContext());
    }

    /**
     * Sends the calculator result JSON string as given.
     */
    public void sendPVCalculatorResult(String json) {
        ApiRequest.getInstance().sendPVCalculatorResult(Stappy2Application.getContext(), json);
    }


    /**
     * Uploads the image file with its project and type ids.
     */
    @Override
    public void sendPVCalculatorImage(File file, int projektid, int typeid) {
        Logger.getLogger().d(TAG, "sendSolarCalculatorImage");
        ApiRequest.getInstance().sendPVCalculatorImage(Stappy2Application.getContext(), file, projektid, typeid);
    }

    /**
     * Passes the JSON and the contact fields to the inquiry request unchanged.
     */
    @Override
    public void sendSolarCalculatorInquiry(String json, String vorname, String nachname, String telefon, String email, String strasse, String hausnummer, int plz, String ort, int produktid) {
        ApiRequest.getInstance().sendSolarCalculatorInquiry(Stappy2Application.getContext(), json, vorname, nachname, telefon, email, strasse, hausnummer, plz, ort, produktid);
    }

    /**
     * Uploads the image file for the solar calculator with its project and type ids.
     */
    @Override
    public void sendSolarCalculatorImage(File file, int projektid, int typeid) {
        Logger.getLogger().d(TAG, "sendSolarCalculatorImage");
        ApiRequest.getInstance().sendSolarCalculatorImage(Stappy2Application.getContext(), file, projektid, typeid);
    }

    /**
     * Network variant that passes the URL and the isOepnv flag. The overload without arguments
     * reads the store instead.
     */
    @Override
    public void getVerkehrsmeldungen(String url, boolean isOepnv) {
        ApiRequest.getInstance().getVerkehrsmeldungen(Stappy2Application.getContext(), url, isOepnv);
    }

    /**
     * Builds Verkehrsmeldung objects from stored extra items of type 13, copying each item's name
     * into the title and its description into the description. A failing read stops the loop, and
     * the objects built so far are returned.
     */
    @Override
    public ArrayList<StappyVerkehrsmeldung> getVerkehrsmeldungen() {
        ArrayList<StappyVerkehrsmeldung> result = new ArrayList<>();
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            ArrayList<IStappyContentItem> verkehrItems = db.getExtraItemListForType(13);
            Logger.getLogger().d(TAG, "Verkehr Items size: " + String.valueOf(verkehrItems.size()));
            for (IStappyContentItem stappyContentItem : verkehrItems) {
                // Each item is cast to StappyExtraItem. A failing cast ends the loop through the
                // catch, keeping the entries added before it.
                StappyExtraItem extraItem = (StappyExtraItem) stappyContentItem;
                Logger.getLogger().d(TAG, "Name: " + extraItem.getName());

                StappyVerkehrsmeldung verkehrsmeldung = new StappyVerkehrsmeldung();
                verkehrsmeldung.setTitle(extraItem.getName());
                verkehrsmeldung.setDescription(extraItem.getDescription());

                result.add(verkehrsmeldung);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Returns one category_image cell for each kind 19 blog category that has at least one entry,
     * with its entries attached. Categories without entries are left out.
     */
    @Override
    public BlogItemContainer getBlogEntries() {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList<IStappyContentItem> result = new ArrayList<>();
        try {
            ArrayList<StappyCategory> cats = db.getAllCategoriesForType(19);
            for (StappyCategory cat : cats) {
                // The category's catid is narrowed to int for the entry query.
                ArrayList<StappyBlogEntry> blogEntries = db.getAllBlogEntriesForCatid((int) cat.getCatid());
                if(blogEntries.size()>0){
                    cat.getContentItems().addAll(blogEntries);
                    cat.setCellType("category_image");
                    result.add(cat);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return new BlogItemContainer(result);
    }

    /**
     * A region counts as selected when a user option of type 7 exists for its id, which is what
     * getWeatherAllRegions checks for each region. False is also returned when the query throws.
     */
    @Override
    public boolean isRegionSelected(int regionid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            return db.existUserOption(7, regionid);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    /**
     * The same check against user options of type 1, the news type that getTickerNewsForCatId
     * loads when given catId 0.
     */
    public boolean isTickernewsSelected(long tickerid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            return db.existUserOption(1, tickerid);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    /**
     * The same check against user options of type 2, the news type behind the lokalnews list.
     */
    public boolean isLokalnewsSelected(long lokalnewsid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        ArrayList contentItems = new ArrayList();
        try {
            return db.existUserOption(2, lokalnewsid);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    /**
     * Returns the name of the kind 1 category with this id. If the lookup returns null, getName
     * throws, the catch prints the exception and the method returns null.
     */
    public String getTickernewsTitle(long tickerid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            StappyCategory tickerCategory = db.getCategory(tickerid, 1);
            return tickerCategory.getName();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * The same lookup with kind 2. A null category again leads to a null result through the caught
     * exception.
     */
    public String getLokalnewsTitle(long lokalnewsid) {
        DatabaseControl db = DatabaseControl.getInstance(Stappy2Application.getContext());
        db.open();
        try {
            StappyCategory lokalCategory = db.getCategory(lokalnewsid, 2);
            return lokalCategory.getName();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

}
