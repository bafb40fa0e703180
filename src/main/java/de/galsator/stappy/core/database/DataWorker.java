/*
 * Turns backend JSON responses into rows of the local database and, for the paged content types,
 * into the containers the screens show. Most methods follow the same steps: get the
 * DatabaseControl for the Context and open it, parse the OkHttp body with the shared
 * JsonObjectMapper, remove the old rows of one content type, insert the new ones, and close the
 * database in a finally block. Relative image and media paths get the server URL from ConfigHelper
 * put in front, and region lists are joined into comma-separated id strings. A paged method writes
 * a page only when it is within a fixed cap and matches the page the response reports. It then
 * reads the stored list back through DataAccess and marks whether another page may follow.
 * Category, Stadtinfo and Stadtwerk option trees are written recursively, with parent ids linking
 * each child to its parent, and the Stadtwerk tree makes a blocking HTTP request for each category
 * node.
 */
package de.galsator.stappy.core.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.galsator.stappy.AppConfig;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageFilter;
import de.galsator.stappy.content.angebot.AngeboteItemContainer;
import de.galsator.stappy.content.blog.BlogItemContainer;
import de.galsator.stappy.content.events.EventsItemContainer;
import de.galsator.stappy.content.lokalnews.LokalNewsItemContainer;
import de.galsator.stappy.content.stadtinfo.StadtinfoItemContainer;
import de.galsator.stappy.content.ticker.TickerItemContainer;
import de.galsator.stappy.content.verein.VereinItemContainer;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyAngebotResponse;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyApothekeResponse;
import de.galsator.stappy.core.objects.StappyAttribute;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyBlogResponse;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyEventResponse;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyNewsResponse;
import de.galsator.stappy.core.objects.StappyOption;
import de.galsator.stappy.core.objects.StappyOptionsResponse;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.objects.StappyRegion;
import de.galsator.stappy.core.objects.StappyStadtInfoWeeklyOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.objects.StappyVereineResponse;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappy.core.utils.ConfigHelper;
import de.galsator.stappylibrary.utils.DateHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The class has no mutable state besides the singleton. The update methods take everything they
 * need from the Context and the Response passed in, plus the DatabaseControl and JsonObjectMapper
 * singletons, so callers only need getInstance and a response to process.
 */
public class DataWorker {

    /**
     * Log tag for every Logger call and the one android.util.Log call in this class.
     */
    private static final String TAG = DataWorker.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static DataWorker instance = null;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private DataWorker() {
    }

    /**
     *
     * @return Returns a DataWorker instance
     */
    public static DataWorker getInstance() {
        // The instance is created on first use and not when the class loads.
        if (instance == null) {
            instance = new DataWorker();
        }
        return instance;
    }

    /**
     * Update the Options (available content from the backend) in the
     * local data Database
     *
     * @param context Current Context
     * @param response OkHttp Response for interesting data
     * @param initUserOptions True is to init user options, false for not
     */
    public void updateOptions(Context context, Response response, boolean initUserOptions) {
        // The database is opened once here and closed only in the finally block, so all inserts
        // below, including the recursive ones in addOptionenChildren, run on this one open
        // connection; addOptionenChildren neither opens nor closes it.
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            // The whole body is deserialized at once. A parse failure goes to the outer catch
            // before any removeCategories call has run, so the stored categories stay as they
            // were.
            StappyOptionsResponse data = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyOptionsResponse.class);
            if (data != null && data.getContent() != null) {
                // One StappyCategory object is reused for every top-level option of every group.
                // Each pass sets catid, name, type and parentid before addCategory, so no value
                // from the previous option carries over into the next insert.
                StappyCategory sc = new StappyCategory();
                // Type-2 categories are removed only when the response has at least one option for
                // this group, so an empty list keeps the stored categories. A null list would
                // throw and send the whole method to the catch, which skips every later group.
                if (data.getContent().getLokalnews().size() > 0) {
                    db.removeCategories(2);
                    for (StappyOption op : data.getContent().getLokalnews()) {
                        sc.setCatid(op.getId());
                        sc.setName(op.getName());
                        sc.setType(2);
                        sc.setParentid(-1);
                        db.addCategory(sc);
                        // The type is written onto the option itself before the recursion and the
                        // user-option checks, because both read op.getType(), and
                        // addOptionenChildren copies this type to every child.
                        op.setType(2);

                        // Children
                        if (op.getSuboptions().size() > 0) {
                            addOptionenChildren(db, op, initUserOptions);
                        } else {
                            // On first setup, a leaf is added when OPTIONS_TO_SET_ON_BEGINNING
                            // maps this group's type to 0, or maps this option's id to this
                            // group's type. Example: an entry 2 -> 0 adds every type-2 leaf, while
                            // only 57 -> 2 adds just the type-2 leaf with id 57. The id is cast to
                            // int for the lookup.
                            if (initUserOptions) {
                                if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            } else {
                                // Outside first setup only OPTIONS_TO_SET_AS_DEFAULT is checked,
                                // and only by id. A leaf is added when the map holds its id with
                                // this group's type as the value; for example, 57 -> 2 adds option
                                // 57 of type 2. The size check only skips the lookups when the map
                                // is empty.
                                if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            }
                        }
                    }
                }

                // Same steps as the type-2 group above, applied to the ticker list with type 1.
                if (data.getContent().getTickernews().size() > 0) {
                    db.removeCategories(1);
                    for (StappyOption op : data.getContent().getTickernews()) {
                        sc.setCatid(op.getId());
                        sc.setName(op.getName());
                        sc.setType(1);
                        sc.setParentid(-1);
                        db.addCategory(sc);
                        op.setType(1);

                        // Children
                        if (op.getSuboptions().size() > 0) {
                            addOptionenChildren(db, op, initUserOptions);
                        } else {
                            if (initUserOptions) {
                                if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            } else {
                                if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            }
                        }
                    }
                }

                // Same steps as the type-2 group, applied to the event options with type 4.
                if (data.getContent().getEvents().size() > 0) {
                    db.removeCategories(4);
                    for (StappyOption op : data.getContent().getEvents()) {
                        sc.setCatid(op.getId());
                        sc.setName(op.getName());
                        sc.setType(4);
                        sc.setParentid(-1);
                        db.addCategory(sc);
                        op.setType(4);

                        // Children
                        if (op.getSuboptions().size() > 0) {
                            addOptionenChildren(db, op, initUserOptions);
                        } else {
                            if (initUserOptions) {
                                if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            } else {
                                if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            }
                        }
                    }
                }

                // Same steps as the type-2 group, applied to the Verein options with type 8.
                if (data.getContent().getVereine().size() > 0) {
                    db.removeCategories(8);
                    for (StappyOption op : data.getContent().getVereine()) {
                        sc.setCatid(op.getId());
                        sc.setName(op.getName());
                        sc.setType(8);
                        sc.setParentid(-1);
                        db.addCategory(sc);
                        op.setType(8);

                        // Children
                        if (op.getSuboptions().size() > 0) {
                            addOptionenChildren(db, op, initUserOptions);
                        } else {
                            if (initUserOptions) {
                                if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            } else {
                                if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            }
                        }
                    }
                }

                // Same steps as the type-2 group, applied to the Angebote options with type 5.
                if (data.getContent().getAngebote().size() > 0) {
                    db.removeCategories(5);
                    for (StappyOption op : data.getContent().getAngebote()) {
                        sc.setCatid(op.getId());
                        sc.setName(op.getName());
                        sc.setType(5);
                        sc.setParentid(-1);
                        db.addCategory(sc);
                        op.setType(5);

                        // Children
                        if (op.getSuboptions().size() > 0) {
                            addOptionenChildren(db, op, initUserOptions);
                        } else {
                            if (initUserOptions) {
                                if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            } else {
                                if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            }
                        }
                    }
                }

                // Same steps as the type-2 group, applied to the region options with type 7.
                if (data.getContent().getRegions().size() > 0) {
                    db.removeCategories(7);
                    for (StappyOption op : data.getContent().getRegions()) {
                        sc.setCatid(op.getId());
                        sc.setName(op.getName());
                        sc.setType(7);
                        sc.setParentid(-1);
                        db.addCategory(sc);
                        op.setType(7);

                        // Children
                        if (op.getSuboptions().size() > 0) {
                            addOptionenChildren(db, op, initUserOptions);
                        } else {
                            if (initUserOptions) {
                                if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            } else {
                                if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                    db.addUserOption(op.getType(), op.getId());
                                }
                            }
                        }
                    }
                }

                // Blog options are processed only when the has_blog boolean resource is true.
                // Otherwise the stored type-19 categories are left untouched, even when the
                // response lists blogs.
                if (context.getResources().getBoolean(R.bool.has_blog)) {
                    if (data.getContent().getBlogs().size() > 0) {
                        db.removeCategories(19);
                        StappyRegion region = new StappyRegion();
                        for (StappyOption op : data.getContent().getBlogs()) {
                            sc.setCatid(op.getId());
                            sc.setName(op.getName());
                            sc.setType(19);
                            sc.setParentid(-1);
                            db.addCategory(sc);
                            op.setType(19);

                            // Children
                            if (op.getSuboptions().size() > 0) {
                                addOptionenChildren(db, op, initUserOptions);
                            } else {
                                if (initUserOptions) {
                                    if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(op.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(op.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == op.getType())) {
                                        db.addUserOption(op.getType(), op.getId());
                                    }
                                } else {
                                    if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                                        db.addUserOption(op.getType(), op.getId());
                                    }
                                }
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any parse or database exception is logged and swallowed. Groups written before the
            // failure stay in the database, and the groups after it are skipped for this call.
            Logger.getLogger().e(TAG, "Insert Options failed", e);
        } finally {
            // Closes the connection opened at the start, on success and on failure alike.
            db.close();
        }
    }

    /**
     * Method for inserting options children
     *
     * @param db Database Connector
     * @param option Options list
     * @param initUserOptions Boolean, if true: User Options are created, otherwise not
     */
    private void addOptionenChildren(DatabaseControl db, StappyOption option, boolean initUserOptions) {
        try {
            // A fresh category object for this level. Each child sets all four fields before it is
            // inserted, so the reuse across siblings carries no stale values.
            StappyCategory sc = new StappyCategory();
            for (StappyOption op : option.getSuboptions()) {
                sc.setCatid(op.getId());
                sc.setName(op.getName());
                // Children take the parent's type, both in the stored category and on the option
                // object. That way deeper recursion and the user-option checks below see the same
                // type as the top level.
                sc.setType(option.getType());
                op.setType(option.getType());
                // The parent's id becomes the child's parentid, which links the tree in the
                // category table; top-level options are stored with -1 instead.
                sc.setParentid(option.getId());
                db.addCategory(sc);

                if (op.getSuboptions().size() > 0) {
                    // The recursion goes as deep as the suboptions nest in the JSON, and each
                    // level passes the same open db down.
                    addOptionenChildren(db, op, initUserOptions);
                } else {
                    if (initUserOptions) {
                        // The first-setup check reads the parent's type, which equals op's type
                        // after the copy above, so it behaves like the top-level rule: either the
                        // whole type is mapped to 0 or this leaf's id is mapped to the type.
                        if ((AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey(option.getType()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get(option.getType()) == 0) || (AppConfig.OPTIONS_TO_SET_ON_BEGINNING.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_ON_BEGINNING.get((int) op.getId()) == option.getType())) {
                            db.addUserOption(option.getType(), op.getId());
                        }
                    } else {
                        // The default rule matches by this leaf's id. Its type is the inherited
                        // one, so an entry id -> parent type selects it.
                        if (AppConfig.OPTIONS_TO_SET_AS_DEFAULT.size() > 0 && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int) op.getId()) && AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int) op.getId()) == op.getType()) {
                            db.addUserOption(op.getType(), op.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops only the rest of this sibling loop and is printed. It does not
            // reach updateOptions, which goes on with its next top-level option.
            e.printStackTrace();
        }
    }

    /**
     * Update Stadtinfo options in database
     *
     * @param context Context
     * @param response OkHttp Response
     * @return Is there Stadtinfo
     */
    public boolean updateStadtinfoOptions(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            // Stays false unless an entry with id "stadt" brings a non-empty children list. It is
            // the return value, which tells the caller whether any Stadtinfo options were written.
            boolean processed = false;
            try {
                // Parses the body as a tree; the options are read from its content array below.
                JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
                if (root != null) {
                    // The content field must be a JSON array. Anything else makes the cast throw,
                    // which is printed by the inner catch, and the method returns false.
                    ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(root.path("content").traverse());
                    if (list.size() > 0) {
                        for (JsonNode n : list) {
                            // Only the entry whose id text is "stadt" is used. An entry without an
                            // id makes get return null and throws, which ends the scan in the
                            // inner catch.
                            if (n.get("id").asText().equals("stadt")) {
                                // The children of the "stadt" entry are deserialized into options,
                                // each of which may carry nested subinfos.
                                ArrayList<StappyStadtinfoOption> options = JsonObjectMapper.getInstance().readValue(n.get("children").traverse(), new TypeReference<ArrayList<StappyStadtinfoOption>>() {
                                });

                                if (options.size() > 0) {
                                    // Type-10 options are removed only when there is at least one
                                    // new option, so an empty children list keeps the old menu.
                                    db.removeAllStadtinfoOptions(10);
                                    for (StappyStadtinfoOption opt : options) {
                                        // Options without an id get one. The listed content types
                                        // get a new id from DatabaseControl.generateID, a
                                        // charging_station takes its StadtInfosId, and any other
                                        // content type keeps 0. The content type is compared with
                                        // equals, so it must be non-null when the id is 0.
                                        if (opt.getId() == 0L && (opt.getContenttype().equals("website") || opt.getContenttype().equals("meter_values") || opt.getContenttype().equals("meter_values_for_burg") || opt.getContenttype().equals("meter_values_for_sylt") || opt.getContenttype().equals("failure_report") || opt.getContenttype().equals("pv_calculator"))) {
                                            opt.setId(DatabaseControl.generateID());
                                        } else if (opt.getId() == 0L && opt.getContenttype().equals("charging_station")) {
                                            opt.setId(opt.getStadtInfosId());
                                        }
                                        // Only options with a positive id are stored; an id-0
                                        // option of another content type is dropped together with
                                        // its whole subtree. The children are written before the
                                        // parent row, but they already hold the parent's final id
                                        // as their parentid.
                                        if (opt.getId() > 0) {
                                            addStadtinfoOptionChildren(db, opt);
                                            // Top-level options are stored with type 10 and parent
                                            // -1; the children take the same type in
                                            // addStadtinfoOptionChildren.
                                            opt.setType(10);
                                            opt.setParentid(-1L);
                                            db.addStadtinfoOptions(opt);
                                        }
                                    }
                                    // Set once the non-empty list has been walked, even if every
                                    // option in it was dropped for having no id.
                                    processed = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or database failure is printed and the current value of processed is
                // returned, so a partial write can still report true.
                e.printStackTrace();
            }
            return processed;
        } finally {
            // The outer try exists only so the database is closed after the return value has been
            // computed.
            db.close();
        }
    }

    /**
     * Method for inserting stadtinfo-option children
     *
     * @param db Database Connector
     * @param option Options list
     */
    private void addStadtinfoOptionChildren(DatabaseControl db, StappyStadtinfoOption option) {
        try {
            for (StappyStadtinfoOption op : option.getSubinfos()) {
                // Type and parentid are set before the id rule. The parent's id is final at this
                // point because the caller assigns it before calling here.
                op.setType(10);
                op.setParentid(option.getId());
                // Same id rule as the top level: new ids for the listed content types,
                // StadtInfosId for charging_station, otherwise the parsed id.
                if (op.getId() == 0L && (op.getContenttype().equals("website") || op.getContenttype().equals("meter_values") || op.getContenttype().equals("meter_values_for_burg") || op.getContenttype().equals("meter_values_for_sylt") || op.getContenttype().equals("failure_report") || op.getContenttype().equals("pv_calculator"))) {
                    op.setId(DatabaseControl.generateID());
                } else if (op.getId() == 0L && op.getContenttype().equals("charging_station")) {
                    op.setId(op.getStadtInfosId());
                }
                // Unlike the top level, a child row is written before its own children are walked,
                // and a child without a positive id skips its subtree.
                if (op.getId() > 0) {
                    db.addStadtinfoOptions(op);
                    if (op.getSubinfos().size() > 0) {
                        addStadtinfoOptionChildren(db, op);
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops this sibling loop only; the caller still stores the parent option
            // afterwards.
            e.printStackTrace();
        }
    }

    /**
     * Update StadtWerk-Kategorien als Optionen menu
     *
     * @param context Context
     * @param response OkHttp Response
     * @return Boolean
     */
    public boolean updateStadtwerkOptions(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            // Returned to the caller. It is true once a non-empty content list has been walked,
            // whatever happened to each option.
            boolean processed = false;
            try {
                JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
                if (root != null) {
                    // The content field of the body is read directly as a list of options; a body
                    // without content makes get return null and ends in the inner catch.
                    ArrayList<StappyStadtinfoOption> list = JsonObjectMapper.getInstance().readValue(root.get("content").traverse(), new TypeReference<ArrayList<StappyStadtinfoOption>>() {
                    });
                    if (list.size() > 0) {
                        // Type-15 rows are cleared only when the new list is non-empty, so an
                        // empty response keeps the stored Stadtwerk menu.
                        db.removeAllStadtinfoOptions(15);
                        // Read once and passed down, so every child request can send the app's
                        // versionCode and versionName.
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        for (StappyStadtinfoOption opt : list) {
                            if (opt.getId() == 0L && (opt.getContenttype().equals("website") || opt.getContenttype().equals("meter_values") || opt.getContenttype().equals("meter_values_for_burg") || opt.getContenttype().equals("meter_values_for_sylt") || opt.getContenttype().equals("failure_report") || opt.getContenttype().equals("pv_calculator"))) {
                                opt.setId(DatabaseControl.generateID());
                            } else if (opt.getId() == 0L && opt.getContenttype().equals("charging_station")) {
                                opt.setId(opt.getStadtInfosId());
                            }
                            // Same id rule as the Stadtinfo options. An option is stored only if
                            // its id is positive and existStadtinfoOptionName does not report its
                            // name for parent -1 and type 15; with two top-level options of the
                            // same name, only the first one is written.
                            if (opt.getId() > 0 && !db.existStadtinfoOptionName(opt.getName(), -1L, 15)) {
                                opt.setType(15);
                                opt.setParentid(-1L);
                                db.addStadtinfoOptions(opt);

                                // A sinfo_kat option loads its children with a separate, blocking
                                // request. An internal option instead calls
                                // ApiRequest.getStadtinfo with its id and true. Because
                                // addStadtwerkOptionChildren uses OkHttp's execute, this method
                                // cannot run on Android's main thread.
                                if (opt.getContenttype().equals("sinfo_kat")) {
                                    addStadtwerkOptionChildren(context, db, opt, pInfo);
                                }
                                // insert Stadtinfo or Stadtwerk (Stadtwerk=true)
                                else if (opt.getContenttype().equals("internal")) {
                                    ApiRequest.getInstance().getStadtinfo(context, opt.getId(), true);
                                }
                            }
                        }
                        processed = true;
                    }
                }
            } catch (Exception e) {
                // Errors from parsing, the package lookup or the child loading end up here and are
                // printed; processed keeps the value it had when the error occurred.
                e.printStackTrace();
            }
            return processed;
        } finally {
            db.close();
        }
    }

    /**
     * Method for inserting stadtwerk-option children
     *
     * @param db Database Connector
     * @param option StappyStadtinfoOption
     */
    private void addStadtwerkOptionChildren(Context context, DatabaseControl db, StappyStadtinfoOption option, PackageInfo pInfo) {
        try {
            // A new OkHttpClient is created on each call, including each recursive call for nested
            // categories.
            OkHttpClient mClient = new OkHttpClient();

            // Builds the child request from the data URL with the option id (%d, a long) and the
            // two version values as strings. Example: id 12, versionCode 34 and versionName 2.1
            // give /sinfo?apiVersion=2&id=12&stappyBuild=34&stappyVersion=2.1&stappyOS=android
            // after the data URL.
            Request request = new Request.Builder()
                    .url(String.format(ConfigHelper.getDataUrl() + "/sinfo?apiVersion=2&id=%d&stappyBuild=%s&stappyVersion=%s&stappyOS=android", option.getId(), "" + pInfo.versionCode, "" + pInfo.versionName))
                    .build();

            // execute blocks until the response arrives; an IOException goes to the outer catch
            // and is logged, and no children are stored for this node.
            Response resp = mClient.newCall(request).execute();

            try {
                // A non-2xx response writes nothing and throws nothing; the node stays a category
                // without children.
                if (resp.isSuccessful()) {
                    JsonNode root = JsonObjectMapper.getInstance().readTree(resp.body().byteStream());
                    if (root != null) {
                        ArrayList<StappyStadtinfoOption> list = JsonObjectMapper.getInstance().readValue(root.get("content").traverse(), new TypeReference<ArrayList<StappyStadtinfoOption>>() {
                        });
                        for (StappyStadtinfoOption op : list) {
                            // Children take type 15 and the id of the category that requested them
                            // as their parentid.
                            op.setType(15);
                            op.setParentid(option.getId());
                            if (op.getId() == 0L && (op.getContenttype().equals("website") || op.getContenttype().equals("meter_values") || op.getContenttype().equals("meter_values_for_burg") || op.getContenttype().equals("meter_values_for_sylt") || op.getContenttype().equals("failure_report") || op.getContenttype().equals("pv_calculator"))) {
                                op.setId(DatabaseControl.generateID());
                            } else if (op.getId() == 0L && op.getContenttype().equals("charging_station")) {
                                op.setId(op.getStadtInfosId());
                            }
                            // The duplicate-name check is limited to this parent, so the same name
                            // may appear under different parents.
                            if (op.getId() > 0 && !db.existStadtinfoOptionName(op.getName(), option.getId(), 15)) {
                                db.addStadtinfoOptions(op);
                                // Nested categories recurse with the same db and PackageInfo,
                                // sending one more request per level.
                                if (op.getContenttype().equals("sinfo_kat")) {
                                    addStadtwerkOptionChildren(context, db, op, pInfo);
                                }
                                // insert Stadtinfo or Stadtwerk (Stadtwerk=true)
                                else if (op.getContenttype().equals("internal")) {
                                    ApiRequest.getInstance().getStadtinfo(context, op.getId(), true);
                                }
                            }
                        }
                    }
                }
            } finally {
                // The response is closed in this inner finally even when parsing throws, so the
                // connection is released before the outer catch logs.
                resp.close();
            }
        } catch (Exception ex) {
            Logger.getLogger().e(TAG, "Insert StadtwerkSubOptions with JSON Call failed", ex);
        }
    }

    /**
     * Update the Stadtinfos in the local database
     *
     * @param context Context
     * @param response OkHttp Response
     * @param catid Category of the Stadtinfos
     */
    public StadtinfoItemContainer updateStadtinfos(Context context, Response response, long catid) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            // The body is read as a tree so that each content entry can be handed to
            // updateSingleStadtinfos as a raw node.
            JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
            ArrayList<StappyStadtinfo> infos = new ArrayList<>();
            // The content field must be an array; a failure here goes to the catch and the method
            // returns null.
            ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(root.path("content").traverse());
            if (list.size() > 0) {
                // Removes the stored Stadtinfos of this category only when the response has
                // entries, so an empty list keeps them.
                db.removeAllStadtinfosForCategory(catid);
            }
            for (JsonNode n : list) {
                // Each node is stored with deleteItem false, because the whole category was
                // cleared above.
                StappyStadtinfo info = updateSingleStadtinfos(context, n, catid, false);
                if (info != null) {
                    infos.add(info);
                }
            }
            // Holds each object updateSingleStadtinfos returned for this response. Nodes that
            // failed midway are included too, in the state they had when the failure happened.
            return new StadtinfoItemContainer(infos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Reached only after a failure in parsing or removal; callers get null instead of an empty
        // container.
        return null;
    }

    /**
     * Update the Stadtinfos in the local database
     *
     * @param context Context
     * @param n JsonNode
     * @param catid Category of the Stadtinfos
     * @param deleteItem Bool, true if you want to delete item
     * @return Updated Stadtinfo with all attributes and so
     */
    public StappyStadtinfo updateSingleStadtinfos(Context context, JsonNode n, long catid, boolean deleteItem) {
        // Builds one Stadtinfo from n and stores it with its media files, attributes and opening
        // hours. It returns the object with favorite state and opening-time text applied. The
        // fields title, url, address and contactUrl are trimmed, so each must be a JSON string. If
        // one is missing or not a string, this throws and the partly filled object is returned
        // without being stored. A missing email or phone is stored empty.
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            StappyStadtinfo info = new StappyStadtinfo();
            try {
                info.setCatid(catid);
                // longValue gives 0 for a missing or non-numeric id, so such a node is handled
                // under info id 0.
                info.setInfoid(n.path("id").longValue());
                info.setName(n.path("title").textValue().trim());
                info.setUrl(n.path("url").textValue().trim());
                // textValue returns null for a missing or non-string field, so description, body,
                // type and objectType may be stored as null without throwing.
                info.setDescription(n.path("description").textValue());
                info.setBody(n.path("body").textValue());
                info.setType(n.path("type").textValue());
                info.setAddress(n.path("address").textValue().trim());
                info.setEmail(n.path("email").asText("").trim());
                info.setPhone(n.path("phone").asText("").trim());
                info.setObjectType(n.path("objectType").textValue());
                info.setContactUrl(n.path("contactUrl").textValue().trim());
                // doubleValue gives 0.0 for a missing or non-numeric coordinate. Adding "" turns
                // the double into its decimal string, for example 9.5 becomes "9.5" and a missing
                // value becomes "0.0".
                info.setLongitude(n.path("long").doubleValue() + "");
                info.setLatitude(n.path("lati").doubleValue() + "");
                info.setIsFavorite(false);
                // The category name is looked up from the Stadtinfo options using this info's id.
                info.setCategoryName(db.getStadtinfoOptionName(info.getInfoid()));

                // With deleteItem the old row for this id is removed before the new row is added
                // at the end; updateStadtinfos passes false because it has already cleared the
                // whole category.
                if (deleteItem) {
                    db.removeStadtinfo(info.getInfoid());
                }

                // Image
                try {
                    // path() never yields null; a missing "image" gives a missing node whose null
                    // text is skipped here, so "background" is still read. Values starting with
                    // "http" are kept, only trimmed, and relative paths get the data host prefixed.
                    if (n.path("image").textValue() != null && !n.path("image").textValue().isEmpty()) {
                        info.setImage(n.path("image").textValue().trim().startsWith("http") ? n.path("image").textValue().trim() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + n.path("image").textValue().trim());
                    }
                    if (n.path("background") != null && !n.path("background").textValue().isEmpty()) {
                        info.setImageFull(n.path("background").textValue().trim().startsWith("http") ? n.path("background").textValue().trim() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + n.path("background").textValue().trim());
                    }
                } catch (Exception e) {
                    Logger.getLogger().e(TAG, "ERROR STADTINFO GET IMAGEFULL", e);
                }

                // images
                try {
                    if (n.path("images") != null && n.path("images").isArray()) {
                        // Each images entry becomes a media file of type 9, linked to this info by
                        // parent id and to the category by catid.
                        ArrayNode imagelist = (ArrayNode) JsonObjectMapper.getInstance().readTree(n.path("images").traverse());
                        for (JsonNode fn : imagelist) {
                            StappyMediaFile file = new StappyMediaFile();
                            file.setType(9);
                            file.setParentid(info.getInfoid());
                            file.setCatid(catid);
                            if (fn.path("full") != null) {
                                // Absolute URLs are kept as they are; relative ones get the server
                                // URL put in front, the same rule as for the main image.
                                file.setUrlFull(fn.path("full").textValue().startsWith("http") ? fn.path("full").textValue() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + fn.path("full").textValue());
                            }
                            if (fn.path("preview") != null) {
                                file.setUrlThumb(fn.path("preview").textValue().startsWith("http") ? fn.path("preview").textValue() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + fn.path("preview").textValue());
                            }
                            file.setContenttype(fn.path("type").textValue());
                            // Each file is stored at once and also added to the object in memory,
                            // so the returned Stadtinfo carries its media without another read.
                            db.addMediaFile(file);
                            info.getMediaFiles().add(file);
                        }
                    }
                } catch (Exception e) {
                    Logger.getLogger().e(TAG, "Insert Stadtinfo Mediafiles failed", e);
                }

                // attributes
                try {
                    // The type-9 attributes of this info are cleared first, even when the node has
                    // no attributes array, so a node without attributes ends up with none stored.
                    db.removeAllAttributesForTypeAndTarget(9, info.getInfoid());
                    if (n.path("attributes") != null && n.path("attributes").isArray()) {
                        ArrayNode attributes = (ArrayNode) JsonObjectMapper.getInstance().readTree(n.path("attributes").traverse());
                        for (JsonNode attributeNode : attributes) {
                            // An attribute whose value is JSON null is skipped; the others are
                            // stored and added to the returned object.
                            if (attributeNode.path("value") == null || attributeNode.path("value").isNull()) {
                                continue;
                            }
                            StappyAttribute attr  = new StappyAttribute();
                            attr.setKey(attributeNode.path("key").textValue());
                            attr.setValue(attributeNode.path("value").textValue());
                            attr.setType(9);
                            attr.setTargetid(info.getInfoid());
                            db.addAttribute(attr);
                            info.getAttributes().add(attr);
                        }
                    }
                } catch (Exception e) {
                    Logger.getLogger().e(TAG, "Insert Stadtinfo Attributes failed", e);
                }

                // opening hours
                try {
                    // openinghours2 is read as an object that maps schedule names to arrays of
                    // days; an array value, such as an empty [], is ignored. Any other value that
                    // is not an object makes the cast or the iteration throw, which is logged, and
                    // no opening hours are added.
                    if (!n.path("openinghours2").isArray()) {
                        JsonNode allNode = n.path("openinghours2");
                        ObjectNode weeklylist = (ObjectNode) JsonObjectMapper.getInstance().readTree(allNode.traverse());
                        Iterator<String> it = weeklylist.fieldNames();
                        // Set after a schedule named main has been handled; from then on a field
                        // named main is skipped.
                        boolean isMainExist = false;
                        for (JsonNode week : weeklylist) {
                            // field names run in step with the values
                            String name = it.next();
                            if (isMainExist && name.equals("main")) {
                                continue;
                            }

                            StappyStadtInfoWeeklyOpeningHours weeklyOpeningHours = new StappyStadtInfoWeeklyOpeningHours();
                            weeklyOpeningHours.setStappyStadtinfo(info);
                            weeklyOpeningHours.setName(name);
                            Logger.getLogger().d(TAG, weeklyOpeningHours.getName());
                            weeklyOpeningHours.setIsFavorite(false);

                            // Each schedule's value must be an array of day objects, each with
                            // dayOfWeek, openingTime and closingTime.
                            ArrayNode dailylist = (ArrayNode) JsonObjectMapper.getInstance().readTree(week.traverse());
                            // A schedule is attached only if at least one day has a time. For
                            // example, seven days with both times null drop the schedule, while
                            // one day with openingTime 08:00 and closingTime null keeps it, with
                            // the close time stored as "".
                            boolean openingIsEmpty = true;
                            for (JsonNode day : dailylist) {
                                StappyStadtinfoOpeningHours hour = new StappyStadtinfoOpeningHours();
                                hour.setStappyStadtinfo(info);
                                hour.setName(weeklyOpeningHours.getName());
                                Logger.getLogger().d(TAG, hour.getName());
                                // intValue gives 0 when dayOfWeek is missing or not a number.
                                hour.setDayOfWeek(day.path("dayOfWeek").intValue());
                                if (day.path("openingTime").isNull() && day.path("closingTime").isNull()) {
                                    continue;
                                }
                                // A JSON-null time is stored as the empty string, so a day open
                                // with no closing time still counts as an entry.
                                hour.setOpen(day.path("openingTime").isNull() ? "" : day.path("openingTime").textValue());
                                hour.setClose(day.path("closingTime").isNull() ? "" : day.path("closingTime").textValue());
                                hour.setIsFavorite(false);
                                openingIsEmpty = false;
                                weeklyOpeningHours.getHourses().add(hour);
                            }
                            if (weeklyOpeningHours.getName().equals("main")) {
                                isMainExist = true;
                            }
                            if (!openingIsEmpty) {
                                info.getOpeningHours().add(weeklyOpeningHours);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.getLogger().e(TAG, "Insert Stadtinfo OpeningHours failed", e);
                }

                // The Stadtinfo row is written only after its media files and attributes. Next
                // existStadtinfoFavorite is called with the id, and setOpeningTimeString produces
                // the object that is returned.
                db.addStadtinfo(info);
                db.existStadtinfoFavorite(info.getInfoid());
                // The result of setOpeningTimeString replaces info, so callers receive whatever
                // object that method returns.
                info = db.setOpeningTimeString(info);
                return info;
            } catch (Exception e) {
                Logger.getLogger().e(TAG, "Insert Stadtinfo failed", e);
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * Update the Local News in the local database
     *
     * @param context Current Context
     * @param response OkHttp Response
     * @param isRefresh Is it an new reload
     * @param page Current page number
     * @param newstype What content is reloaded? (lokalnews, tickernews, vereinsnews)
     * @return LokalNewsItemContainer with all news of the page
     */
    public LokalNewsItemContainer updateLokaleNews(Context context, Response response, boolean isRefresh, int page, int newstype) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyNewsResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyNewsResponse.class);
                // A page is written only when it is 5 or less and equals the current page the
                // response reports. Otherwise nothing is written, but the stored list is still
                // returned below; for example, page 6 writes nothing and gets hasMoreData false.
                if (content != null && page <= 5 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyNews> news = content.getNews();
                    // A refresh clears all news of this newstype before inserting, so page 1 of a
                    // reload replaces the list and later pages add to it.
                    if (isRefresh) {
                        db.removeNews(newstype);
                    }
                    // add news to db
                    for (StappyNews n : new ArrayList<>(news)) {
                        try {
                            // The local id comes from generateID, not from the backend. It is set
                            // first because the media files below use it as their parent id.
                            n.setNewsid(DatabaseControl.generateID());
                            n.setNewstype(newstype);
                            // Set correct Image-Url and convert html special chars
                            if (n.getImage() != null && !n.getImage().isEmpty()) {
                                // "&amp;" is decoded only in absolute URLs; relative paths just
                                // get the data host prefixed.
                                n.setImage(n.getImage().startsWith("http") ? n.getImage().replace("&amp;", "&") : ConfigHelper.getServerUrl("https://data2.cityapp.example") + n.getImage());
                            }
                            // Convert html special chars
                            if (n.getImageFull() != null && !n.getImageFull().isEmpty()) {
                                n.setImageFull(n.getImageFull().startsWith("http") ? n.getImageFull().replace("&amp;", "&") : ConfigHelper.getServerUrl("https://data2.cityapp.example") + n.getImageFull());
                            }
                            // Convert html special chars
                            if (!n.getUrl().endsWith(".json")) {
                                n.setUrl(n.getUrl().replace("&amp;", "&"));
                            } else {
                                OkHttpClient mClient = new OkHttpClient();
                                Request request = new Request.Builder()
                                        .url(n.getUrl())
                                        .build();
                                Response resp = null;
                                try {
                                    resp = mClient.newCall(request).execute();
                                    if (resp.isSuccessful()) {
                                        JsonNode root = JsonObjectMapper.getInstance().readTree(resp.body().byteStream());
                                        n.setBody(root.get("content").get("body").asText());
                                        n.setContenttype("internal");
                                    }
                                } catch (IOException ex) {
                                    Logger.getLogger().e(TAG, "Insert News with JSON Call failed", ex);
                                } finally {
                                    if (resp != null) {
                                        resp.close();
                                    }
                                }
                            }

                            // Insert Images
                            ArrayList<StappyMediaFile> mf = n.getMediaFiles();
                            if (mf != null && mf.size() > 0) {
                                for (StappyMediaFile file : mf) {
                                    // News media files take type 2 and the generated news id as
                                    // their parent id, and relative URLs get the server URL.
                                    file.setType(2);
                                    file.setParentid(n.getNewsid());
                                    if (file.getUrlFull() != null) {
                                        file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                    }
                                    if (file.getUrlThumb() != null) {
                                        file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                    }
                                    db.addMediaFile(file);
                                }
                            }

                            // Insert news
                            StappyCategory sc = n.getCategorie();
                            // Only news whose category has a catid other than -1 reach addNews.
                            // The others are left out of the database but stay in the in-memory
                            // list.
                            if (sc != null && sc.getCatid() != -1) {
                                n.setCatid(sc.getCatid());

                                // insert Regiondata in News
                                ArrayList<StappyRegion> re = n.getRegions();
                                // Region ids are joined with commas, for example regions 3, 7 and
                                // 12 give "3,7,12"; with no regions the regionlist is left as
                                // parsed.
                                if (re != null && re.size() > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < re.size(); i++) {
                                        StappyRegion region = re.get(i);
                                        if (i > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(region.getRegionid());
                                    }
                                    n.setRegionlist(sb.toString());
                                }

                                db.addNews(n);
                            }
                        } catch (Exception e) {
                            // A failing item is logged and removed from news; the loop goes on
                            // with the next item from the copy.
                            news.remove(n);
                            Logger.getLogger().e(TAG, "Insert News failed", e);
                        }
                    }
                }
                // The result is read from the database through DataAccess, not built from the
                // parsed page, so it reflects everything stored.
                LokalNewsItemContainer res = DataAccess.getInstance().getLokaleNews();
                // True only when this page matched, a later page exists and page is below 5.
                // Example: page 2 with lastPage 4 gives true, page 5 with lastPage 8 gives false
                // because of the cap. A null content throws here, and the method returns null.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 5);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }

    /**
     * Update the Verein News in the local database
     *
     * @param context Current Context
     * @param response OkHttp Response
     * @param isRefresh Is it an new reload
     * @param page Current page number
     * @param newstype What content types it should be (ticker, lokal, verein)
     * @return VereinItemContainer
     */
    public VereinItemContainer updateVereinsNews(Context context, Response response, boolean isRefresh, int page, int newstype) {
        // Works like updateLokaleNews with the same cap of 5, but only news with a Verein id other
        // than -1 are stored. A missing category is stored as -1. The URL is always
        // "&amp;"-decoded, and no JSON body is fetched.
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyNewsResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyNewsResponse.class);
                if (content != null && page <= 5 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyNews> news = content.getNews();
                    if (isRefresh) {
                        db.removeNews(newstype);
                    }
                    // Runs over a copy so that failed items can be removed from news during the
                    // loop.
                    for (StappyNews n : new ArrayList<>(news)) {
                        try {
                            n.setNewsid(DatabaseControl.generateID());
                            n.setNewstype(newstype);
                            // The URL is decoded first, so a news item without a URL throws at
                            // once and is skipped.
                            n.setUrl(n.getUrl().replace("&amp;", "&"));
                            // Set correct Image-Url
                            if (n.getImage() != null && !n.getImage().isEmpty()) {
                                n.setImage(n.getImage().startsWith("http") ? n.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + n.getImage());
                            }
                            // Set correct Image-Url-full
                            if (n.getImageFull() != null && !n.getImageFull().isEmpty()) {
                                n.setImageFull(n.getImageFull().startsWith("http") ? n.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + n.getImageFull());
                            }
                            StappyVerein v = n.getVerein();
                            // Only news tied to a Verein with an id other than -1 are stored; the
                            // media files of the others are not written either.
                            if (v != null && v.getVereinid() != -1) {
                                n.setVereinid(v.getVereinid());
                                StappyCategory c = n.getCategorie();
                                if (c != null && c.getCatid() != -1) {
                                    n.setCatid(c.getCatid());
                                } else {
                                    n.setCatid(-1);
                                }

                                // insert Regiondata in News
                                ArrayList<StappyRegion> re = n.getRegions();
                                if (re != null && re.size() > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < re.size(); i++) {
                                        StappyRegion region = re.get(i);
                                        if (i > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(region.getRegionid());
                                    }
                                    n.setRegionlist(sb.toString());
                                }

                                // Insert Images
                                ArrayList<StappyMediaFile> mf = n.getMediaFiles();
                                if (mf != null && mf.size() > 0) {
                                    for (StappyMediaFile file : mf) {
                                        // Verein news media take type 3 and the generated news id
                                        // as their parent id.
                                        file.setType(3);
                                        file.setParentid(n.getNewsid());
                                        if (file.getUrlFull() != null) {
                                            file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                        }
                                        if (file.getUrlThumb() != null) {
                                            file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                        }
                                        db.addMediaFile(file);
                                    }
                                }
                                db.addNews(n);
                            }
                        } catch (Exception e) {
                            news.remove(n);
                            Logger.getLogger().e(TAG, "Insert VereinsNews failed", e);
                        }
                    }
                }
                VereinItemContainer res = DataAccess.getInstance().getVereinsNews();
                // The same hasMoreData rule as for local news, with the cap of 5: page 4 of 6
                // gives true, page 5 gives false.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 5);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }

    /**
     * Update the News Ticker (scrolling text thing) in the local database
     *
     * @param context Current Context
     * @param response OkHttp Response
     * @param isRefresh Is it an new reload
     * @param page Current page number
     * @param newstype What content is reloaded? (lokalnews, tickernews, vereinsnews)
     * @return TickerItemContainer with all Ticker entries
     */
    public TickerItemContainer updateNewsTicker(Context context, Response response, boolean isRefresh, int page, int newstype) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyNewsResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyNewsResponse.class);
                // The cap here is 10 pages; a page outside it, or one the response does not
                // confirm, writes nothing.
                if (content != null && page <= 10 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyNews> news = content.getNews();
                    // ticker news are only stored on a reload
                    if (isRefresh) {
                        // Non-refresh pages write nothing but still return the stored ticker and
                        // compute hasMoreData, so pages after the first add no rows.
                        db.removeNews(newstype);
                        // add news to db
                        for (StappyNews n : new ArrayList<>(news)) {
                            try {
                                StappyCategory sc = n.getCategorie();
                                // Only items with a valid category get a local id, a type and a
                                // decoded URL; the others are skipped before any network call.
                                if (sc != null && sc.getCatid() != -1) {
                                    n.setCatid(sc.getCatid());

                                    n.setNewsid(DatabaseControl.generateID());
                                    n.setNewstype(newstype);
                                    n.setUrl(n.getUrl().replace("&amp;", "&"));
                                    // Load body for internal news
                                    if (!n.getUrl().endsWith(".json")) {
                                        n.setUrl(n.getUrl().replace("&amp;", "&"));
                                        db.addNews(n);
                                    } else {
                                        OkHttpClient mClient = new OkHttpClient();
                                        Request request = new Request.Builder()
                                                .url(n.getUrl())
                                                .build();
                                        Response resp = null;
                                        try {
                                            resp = mClient.newCall(request).execute();
                                            if (resp.isSuccessful()) {
                                                JsonNode root = JsonObjectMapper.getInstance().readTree(resp.body().byteStream());
                                                n.setBody(root.get("content").get("body").asText());
                                                n.setContenttype("internal");
                                                db.addNews(n);
                                            }
                                        } catch (IOException ex) {
                                            Logger.getLogger().e(TAG, "Insert News with JSON Call failed", ex);
                                        } finally {
                                            if (resp != null) {
                                                resp.close();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                news.remove(n);
                                Logger.getLogger().e(TAG, "Insert News failed", e);
                            }
                        }
                    }
                }
                TickerItemContainer res = DataAccess.getInstance().getTickerNews();
                // The same rule as the other news types, with the cap raised to 10: page 9 with
                // lastPage 12 gives true, page 10 gives false.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 10);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }

    /**
     * Method to insert / update events in local database
     *
     * @param context Context
     * @param response OkHttp Response
     * @param isRefresh Is it an new reload
     * @param page Current page number
     * @return EventsItemContainer with the added events
     */
    public EventsItemContainer updateEvents(Context context, Response response, boolean isRefresh, int page) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyEventResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyEventResponse.class);
                // Events allow up to 20 pages, and the page must match the response's current
                // page.
                if (content != null && page <= 20 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyEvent> events = content.getEvents();
                    if (isRefresh) {
                        // A refresh clears every stored event, whatever its category, before this
                        // page is inserted.
                        db.removeAllEvents();
                    }
                    // add events to db
                    for (StappyEvent event : new ArrayList<>(events)) {
                        try {
                            StappyCategory sc = event.getCategorie();
                            // Events without a valid category are skipped entirely; their images,
                            // regions and media are not written.
                            if (sc != null && sc.getCatid() != -1) {
                                event.setCatid(sc.getCatid());

                                // Set correct Image-Url
                                if (event.getImage() != null && !event.getImage().isEmpty()) {
                                    event.setImage(event.getImage().startsWith("http") ? event.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + event.getImage());
                                }
                                // Set correct Image-Url-full
                                if (event.getImageFull() != null && !event.getImageFull().isEmpty()) {
                                    event.setImageFull(event.getImageFull().startsWith("http") ? event.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + event.getImageFull());
                                }

                                // insert Regiondata in Event
                                ArrayList<StappyRegion> re = event.getRegions();
                                if (re != null && re.size() > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < re.size(); i++) {
                                        StappyRegion region = re.get(i);
                                        if (i > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(region.getRegionid());
                                    }
                                    event.setRegionlist(sb.toString());
                                }

                                // Add Location-Data
                                try {
                                    event.setLocationName(event.getLocation().getName());
                                    event.setLocationAddress(event.getLocation().getAddress());
                                } catch (Exception ex) {
                                    Logger.getLogger().e(TAG, "ERROR ADDING LOCATION-INFO TO EVENT", ex);
                                }

                                // add timestampStart
                                if (!event.getDate().isEmpty()) {
                                    long timestampWithTime = DateHelper.getTimestampForShortDateString(event.getDate());
                                    if (timestampWithTime > 0) {
                                        event.setTimestampStart(timestampWithTime);
                                    }
                                }

                                // Insert Images
                                ArrayList<StappyMediaFile> mf = event.getMediaFiles();
                                if (mf != null && mf.size() > 0) {
                                    for (StappyMediaFile file : mf) {
                                        file.setType(4);
                                        // Event media use the backend event id as their parent id
                                        // and type 4, whereas news media use the generated id.
                                        file.setParentid(event.getEventid());
                                        if (file.getUrlFull() != null) {
                                            file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                        }
                                        if (file.getUrlThumb() != null) {
                                            file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                        }
                                        db.addMediaFile(file);
                                    }
                                }
                                db.addEvent(event);
                            }
                        } catch (Exception e) {
                            events.remove(event);
                            Logger.getLogger().e(TAG, "Insert Event failed", e);
                        }
                    }
                }
                EventsItemContainer res = DataAccess.getInstance().getEvents();
                // The cap is 20: page 19 with lastPage 25 gives true, and page 20 gives false
                // however many pages remain.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 20);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }


    /**
     * Method for inserting or updating Angebote
     *
     * @param context Context
     * @param response OkHttp Response
     * @param isRefresh Is it an new reload
     * @param page Current page number
     * @return AngeboteItemContainer
     */
    public AngeboteItemContainer updateAngebote(Context context, Response response, boolean isRefresh, int page) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyAngebotResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyAngebotResponse.class);
                // Angebote allow up to 10 pages, under the same current-page match as the other
                // paged types.
                if (content != null && page <= 10 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyAngebot> angebote = content.getAngebote();
                    if (isRefresh) {
                        // A refresh clears all Angebote and all type-5 owners, so the owners are
                        // rebuilt from the offers on this and later pages.
                        db.removeAllAngebote();
                        db.removeOwner(5);
                    }
                    // add Angebote to db
                    for (StappyAngebot angebot : new ArrayList<>(angebote)) {
                        try {
                            StappyCategory sc = angebot.getCategorie();
                            // Offers without a valid category are skipped along with their media,
                            // regions and owner.
                            if (sc != null && sc.getCatid() != -1) {
                                angebot.setCatid(sc.getCatid());

                                // Set correct Image-Url
                                if (angebot.getImage() != null && !angebot.getImage().isEmpty()) {
                                    angebot.setImage(angebot.getImage().startsWith("http") ? angebot.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + angebot.getImage());
                                }
                                // Set correct Image-Url-full
                                if (angebot.getImageFull() != null && !angebot.getImageFull().isEmpty()) {
                                    angebot.setImageFull(angebot.getImageFull().startsWith("http") ? angebot.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + angebot.getImageFull());
                                }

                                // Insert Images
                                ArrayList<StappyMediaFile> mf = angebot.getMediaFiles();
                                if (mf != null && mf.size() > 0) {
                                    for (StappyMediaFile file : mf) {
                                        file.setType(5);
                                        // Offer media take type 5 and the backend offer id as
                                        // their parent id.
                                        file.setParentid(angebot.getAngebotid());
                                        if (file.getUrlFull() != null) {
                                            file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                        }
                                        if (file.getUrlThumb() != null) {
                                            file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                        }
                                        db.addMediaFile(file);
                                    }
                                }

                                // insert Regiondata in Angebot
                                ArrayList<StappyRegion> re = angebot.getRegions();
                                if (re != null && re.size() > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < re.size(); i++) {
                                        StappyRegion region = re.get(i);
                                        if (i > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(region.getRegionid());
                                    }
                                    angebot.setRegionlist(sb.toString());
                                }

                                // Add Location-Data
                                try {
                                    angebot.setLocationName(angebot.getLocation().getName());
                                    angebot.setLocationAddress(angebot.getLocation().getAddress());
                                } catch (Exception ex) {
                                    Logger.getLogger().e(TAG, "ERROR ADDING LOCATION-INFO TO ANGEBOT", ex);
                                }

                                // Insert Owner data
                                StappyOwner owner = new StappyOwner();
                                owner.setOwnerid(angebot.getOwnerid());
                                owner.setName(angebot.getOwnername());
                                owner.setFirmierung(angebot.getOwnerfirmierung());
                                owner.setType(5);
                                db.addOwner(owner);

                                db.addAngebot(angebot);

                            }
                        } catch (Exception e) {
                            angebote.remove(angebot);
                            Logger.getLogger().e(TAG, "Insert Angebot failed", e);
                        }
                    }
                }
                AngeboteItemContainer res = DataAccess.getInstance().getAngebote();
                // Same paging rule with a cap of 10: page 3 with lastPage 5 gives true, page 10
                // gives false.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 10);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }

    /**
     * Method for inserting or updating Mittagsangebote
     *
     * @param context Context
     * @param response OkHttp Response
     * @param isRefresh Is it an new reload
     * @param page Current page number
     * @return AngeboteItemContainer
     */
    public AngeboteItemContainer updateMittagsangebote(Context context, Response response, boolean isRefresh, int page, boolean isStacked) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyAngebotResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyAngebotResponse.class);
                if (content != null && page <= 10 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyAngebot> angebote = content.getAngebote();
                    // An empty page leaves the stored lunch offers untouched even on refresh; in
                    // updateAngebote a refresh clears them regardless.
                    if (angebote.size() > 0) {
                        if (isRefresh) {
                            db.removeAllMittagsangebote();
                            db.removeOwner(16);
                        }
                        // add Angebote to db
                        for (StappyAngebot angebot : new ArrayList<>(angebote)) {
                            try {
                                StappyCategory sc = angebot.getCategorie();
                                if (sc != null && sc.getCatid() != -1) {
                                    angebot.setCatid(sc.getCatid());

                                    // The offer's category is added to the category table as type
                                    // 16 when existCategory does not report it for type 16;
                                    // setType changes the parsed category object as well.
                                    if (!db.existCategory(sc.getCategoryId(), 16)) {
                                        sc.setType(16);
                                        db.addCategory(sc);
                                    }

                                    // Set correct Image-Url
                                    if (angebot.getImage() != null && !angebot.getImage().isEmpty()) {
                                        angebot.setImage(angebot.getImage().startsWith("http") ? angebot.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + angebot.getImage());
                                    }
                                    // Set correct Image-Url-full
                                    if (angebot.getImageFull() != null && !angebot.getImageFull().isEmpty()) {
                                        angebot.setImageFull(angebot.getImageFull().startsWith("http") ? angebot.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + angebot.getImageFull());
                                    }

                                    // Insert Images
                                    ArrayList<StappyMediaFile> mf = angebot.getMediaFiles();
                                    if (mf != null && mf.size() > 0) {
                                        for (StappyMediaFile file : mf) {
                                            // Lunch offer media take type 16 and the backend offer
                                            // id as their parent id.
                                            file.setType(16);
                                            file.setParentid(angebot.getAngebotid());
                                            if (file.getUrlFull() != null) {
                                                file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                            }
                                            if (file.getUrlThumb() != null) {
                                                file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                            }
                                            db.addMediaFile(file);
                                        }
                                    }

                                    // insert Regiondata in Angebot
                                    ArrayList<StappyRegion> re = angebot.getRegions();
                                    if (re != null && re.size() > 0) {
                                        StringBuffer sb = new StringBuffer();
                                        for (int i = 0; i < re.size(); i++) {
                                            StappyRegion region = re.get(i);
                                            if (i > 0) {
                                                sb.append(",");
                                            }
                                            sb.append(region.getRegionid());
                                        }
                                        angebot.setRegionlist(sb.toString());
                                    }

                                    // Add Location-Data
                                    try {
                                        angebot.setLocationName(angebot.getLocation().getName());
                                        angebot.setLocationAddress(angebot.getLocation().getAddress());
                                    } catch (Exception ex) {
                                        Logger.getLogger().e(TAG, "ERROR ADDING LOCATION-INFO TO ANGEBOT", ex);
                                    }

                                    // Insert Owner data
                                    StappyOwner owner = new StappyOwner();
                                    owner.setOwnerid(angebot.getOwnerid());
                                    owner.setName(angebot.getOwnername());
                                    owner.setFirmierung(angebot.getOwnerfirmierung());
                                    // Owners of lunch offers are stored as type 16, separate from
                                    // the type-5 owners that updateAngebote clears.
                                    owner.setType(16);
                                    db.addOwner(owner);

                                    db.addMittagsangebot(angebot);

                                }
                            } catch (Exception e) {
                                angebote.remove(angebot);
                                Logger.getLogger().e(TAG, "Insert Mittagsangebot failed", e);
                            }
                        }
                    }
                }
                AngeboteItemContainer res;
                // isStacked only chooses which DataAccess reader builds the result; what was
                // stored is the same either way.
                if (isStacked) {
                    res = DataAccess.getInstance().getMittagsangebote();
                } else {
                    res = DataAccess.getInstance().getSingleMittagsangebote();
                }
                // The same cap of 10 as updateAngebote; with a null content this line throws and
                // the method returns null.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 10);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }

    /**
     * Method for inserting or updating Vereine
     *
     * @param context Context
     * @param response OkHttp Response
     */
    public void updateVereine(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            StappyVereineResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyVereineResponse.class);
            if (content != null) {
                ArrayList<StappyVerein> vereine = content.getVereine();
                // There is no refresh flag. Any non-empty list replaces all stored Vereine, and an
                // empty list keeps them.
                if (vereine.size() > 0) {
                    db.removeVereine();
                    for (StappyVerein verein : vereine) {
                        StappyCategory sc = verein.getCategorie();
                        // A Verein without a valid category keeps the catid it was parsed with and
                        // is still stored, unlike news, events and offers.
                        if (sc != null && sc.getCatid() != -1) {
                            verein.setCatid(sc.getCatid());
                        }

                        // Set correct Image-Url
                        if (verein.getImage() != null && !verein.getImage().isEmpty()) {
                            verein.setImage(verein.getImage().startsWith("http") ? verein.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + verein.getImage());
                        }
                        // Set correct Image-Url-full
                        if (verein.getImageFull() != null && !verein.getImageFull().isEmpty()) {
                            verein.setImageFull(verein.getImageFull().startsWith("http") ? verein.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + verein.getImageFull());
                        }

                        // Insert Images
                        ArrayList<StappyMediaFile> mf = verein.getMediaFiles();
                        if (mf != null && mf.size() > 0) {
                            for (StappyMediaFile file : mf) {
                                // Verein media take type 8 and the backend Verein id as their
                                // parent id.
                                file.setType(8);
                                file.setParentid(verein.getVereinid());
                                if (file.getUrlFull() != null) {
                                    file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                }
                                if (file.getUrlThumb() != null) {
                                    file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                }
                                db.addMediaFile(file);
                            }
                        }

                        // insert Regiondata in Verein
                        ArrayList<StappyRegion> re = verein.getRegions();
                        if (re != null && re.size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < re.size(); i++) {
                                StappyRegion region = re.get(i);
                                if (i > 0) {
                                    sb.append(",");
                                }
                                sb.append(region.getRegionid());
                            }
                            verein.setRegionlist(sb.toString());
                        }

                        // Add Location-Data
                        try {
                            verein.setLocationName(verein.getLocation().getName());
                            verein.setLocationAddress(verein.getLocation().getAddress());
                        } catch (Exception ex) {
                            Logger.getLogger().e(TAG, "ERROR ADDING LOCATION-INFO TO VEREIN", ex);
                        }

                        db.addVerein(verein);
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop. The old rows were already removed, so only the Vereine
            // added before the failure remain.
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Method for inserting or updating Apotheken
     *
     * @param context Context
     * @param response OkHttp Response
     * @return ArrayList of StappyAppothenken
     */
    public ArrayList<StappyApotheke> updateApotheken(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            StappyApothekeResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyApothekeResponse.class);
            if (content != null) {
                ArrayList<StappyApotheke> apotheken = content.getApotheken();
                // The stored pharmacies are replaced only when the response lists at least one.
                if (apotheken.size() > 0) {
                    db.removeAllApotheken();
                    for (IStappyContentItem apot : apotheken) {
                        // The list is typed StappyApotheke, so this cast back from the interface
                        // type holds for every element.
                        StappyApotheke apo = (StappyApotheke) apot;

                        // Set correct Image-Url
                        if (apo.getImage() != null && !apo.getImage().isEmpty()) {
                            apo.setImage(apo.getImage().startsWith("http") ? apo.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + apo.getImage());
                        }
                        // Set correct Image-Url-full
                        if (apo.getImageFull() != null && !apo.getImageFull().isEmpty()) {
                            apo.setImageFull(apo.getImageFull().startsWith("http") ? apo.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + apo.getImageFull());
                        }

                        db.addApotheke(apo);
                    }
                }
                // The parsed list is returned, with its image URLs rewritten in place, even when
                // it is empty. Null is returned only when content is null or an exception occurs.
                return apotheken;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * Update Extras for Start in Database
     *
     * @param context Context
     * @param response OkHttp Response
     */
    public void updateStartExtras(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
            // content must be an array of sections, each with an id and an items list.
            ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(root.path("content").traverse());

            // All five extra types are cleared before the loop, whether or not the response
            // contains their sections, so a section missing from the response leaves that type
            // empty.
            db.removeExtraItemsForType(21);
            db.removeExtraItemsForType(12);
            db.removeExtraItemsForType(20);
            db.removeExtraItemsForType(13);
            db.removeExtraItemsForType(14);
            Logger.getLogger().d(TAG, "list: " + list.toString());
            for (JsonNode n : list) {
                // The id is lower-cased, so matching ignores case. An entry without an id makes
                // get return null, and the exception ends the whole loop in the outer catch.
                String id = n.get("id").asText().toLowerCase();
                Logger.getLogger().d(TAG, "id: " + id);

                // Sections map to types as follows: adventskalender 21, gewinnspiel 12,
                // gewinnspiel2 20, oepnv 13, stadt 14. Any other id is ignored, and each section
                // has its own catch, so one bad section does not stop the others.
                if (id.equals("adventskalender")) {
                    try {
                        ArrayList<StappyExtraItem> items = JsonObjectMapper.getInstance().readValue(n.get("items").traverse(), new TypeReference<ArrayList<StappyExtraItem>>() {
                        });
                        for (StappyExtraItem item : items) {
                            item.setType(21);
                            db.addExtraItem(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id.equals("gewinnspiel")) {
                    try {
                        ArrayList<StappyExtraItem> items = JsonObjectMapper.getInstance().readValue(n.get("items").traverse(), new TypeReference<ArrayList<StappyExtraItem>>() {
                        });
                        for (StappyExtraItem item : items) {
                            item.setType(12);
                            db.addExtraItem(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id.equals("gewinnspiel2")) {
                    try {
                        ArrayList<StappyExtraItem> items = JsonObjectMapper.getInstance().readValue(n.get("items").traverse(), new TypeReference<ArrayList<StappyExtraItem>>() {
                        });
                        for (StappyExtraItem item : items) {
                            item.setType(20);
                            db.addExtraItem(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id.equals("oepnv")) {
                    try {
                        ArrayList<StappyExtraItem> items = JsonObjectMapper.getInstance().readValue(n.get("items").traverse(), new TypeReference<ArrayList<StappyExtraItem>>() {
                        });
                        Logger.getLogger().d(TAG, "ÖPNV items.size: " + items.size());
                        for (StappyExtraItem item : items) {
                            item.setType(13);
                            db.addExtraItem(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id.equals("stadt")) {
                    try {
                        ArrayList<StappyExtraItem> items = JsonObjectMapper.getInstance().readValue(n.get("items").traverse(), new TypeReference<ArrayList<StappyExtraItem>>() {
                        });
                        Logger.getLogger().d(TAG, "STADT items.size: " + items.size());
                        for (StappyExtraItem item : items) {
                            item.setType(14);
                            db.addExtraItem(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Fill the werbung database
     *
     * @param context Context
     * @param response OkHttp Response
     */
    public void updateWerbung(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
            ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(root.path("content").traverse());
            // All stored ads are removed before the loop, even when the content list is empty.
            db.removeAllWerbung();
            for (JsonNode n : list) {
                try {
                    StappyWerbung item = new StappyWerbung();
                    // asInt gives 0 for a non-numeric id. A missing field makes get return null,
                    // which throws into the per-item catch, so only that ad is skipped.
                    item.setWerbungid(n.get("id").asInt());
                    item.setName(n.get("name").textValue());
                    item.setUrl(n.get("url").textValue());
                    item.setImage(n.get("image").textValue());
                    item.setType(n.get("type").textValue());

                    // Set correct Image-Url
                    if (item.getImage() != null && !item.getImage().isEmpty()) {
                        // Absolute image URLs are kept; relative ones get the server URL put in
                        // front.
                        item.setImage(item.getImage().startsWith("http") ? item.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + item.getImage());
                    }

                    db.addWerbung(item);
                } catch (Exception e) {
                    Logger.getLogger().e(TAG, "ERROR ADD WERBUNG", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Update Data for GarbageFilter
     *
     * @param context Context
     * @param response Response with Data for GarbageFilter
     */
    public void updateGarbageFilter(Context context, Response response) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
            // The filters are read from data.enums. get returns null when enums is absent, which
            // throws at the parse below.
            JsonNode enums = root.path("data").get("enums");
            // The stored filters are removed before the new list is parsed, so if parsing throws,
            // none are added back.
            db.removeAllGarbageFilter();
            ArrayList<StappyGarbageFilter> items = JsonObjectMapper.getInstance().readValue(enums.traverse(), new TypeReference<ArrayList<StappyGarbageFilter>>() {
            });

            for (StappyGarbageFilter g : items) {
                db.addGarbageFilter(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Read the answer while creating an region from postal-code
     *
     * @param context Context
     * @param response Okhttp response
     * @return Integer, new region id
     */
    public Integer processRegionPostalcodeResponse(Context context, Response response){
        // Returns 0 when content is JSON null or the body cannot be read, and otherwise content.id
        // as an int. A body without a content field makes get return null, and that exception is
        // not caught here because only IOException is.
        Integer ret = 0;
        try {
            JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
            if(!root.get("content").isNull()) {
                ret = root.get("content").get("id").asInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Update the Blog Entries in the local data Database
     *
     * @param context Current Context
     * @param response OkHttp Response for interesting data
     * @param isRefresh Should data be completely reloaded
     * @param page Sitecount from what page to load
     * @return BlogItemContainer with data
     */
    public BlogItemContainer updateBlogEntries(Context context, Response response, boolean isRefresh, int page) {
        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        try {
            try {
                StappyBlogResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyBlogResponse.class);
                // Blog entries allow up to 3 pages, and the page must match the response's current
                // page.
                if (content != null && page <= 3 && content.getPages().getCurrentPage() == page) {
                    ArrayList<StappyBlogEntry> blogEntries = content.getBlogEntries();
                    // An empty page leaves stored entries untouched even on refresh.
                    if (blogEntries.size() > 0) {
                        if (isRefresh) {
                            db.removeBlogEntries();
                        }
                        for (StappyBlogEntry b : new ArrayList<>(blogEntries)) {
                            try {
                                // The generated id is the entry's local key and the parent id of
                                // its media files, so it is assigned before the media loop.
                                long blogid = DatabaseControl.generateID();
                                b.setBlogid(blogid);

                                // Set correct Image-Url
                                if (b.getImage() != null && !b.getImage().isEmpty()) {
                                    b.setImage(b.getImage().startsWith("http") ? b.getImage() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + b.getImage());
                                }

                                // Set correct Image-Url
                                if (b.getImageFull() != null && !b.getImageFull().isEmpty()) {
                                    b.setImageFull(b.getImageFull().startsWith("http") ? b.getImageFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + b.getImageFull());
                                }

                                // Insert Images
                                ArrayList<StappyMediaFile> mf = b.getMediaFiles();
                                if (mf != null && mf.size() > 0) {
                                    for (StappyMediaFile file : mf) {
                                        // Blog media take type 19 and are written before the
                                        // category check, using the generated blog id.
                                        file.setType(19);
                                        file.setParentid(blogid);
                                        if (file.getUrlFull() != null) {
                                            file.setUrlFull(file.getUrlFull().startsWith("http") ? file.getUrlFull() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlFull());
                                        }
                                        if (file.getUrlThumb() != null) {
                                            file.setUrlThumb(file.getUrlThumb().startsWith("http") ? file.getUrlThumb() : ConfigHelper.getServerUrl("https://data2.cityapp.example") + file.getUrlThumb());
                                        }
                                        db.addMediaFile(file);
                                    }
                                }

                                // Insert entries
                                StappyCategory sc = b.getCategorie();
                                // Only entries with a valid category get a region list and a row
                                // in the blog table.
                                if (sc != null && sc.getCatid() != -1) {
                                    b.setCatid(sc.getCatid());

                                    // insert Regiondata in Blog Entry
                                    ArrayList<StappyRegion> re = b.getRegions();
                                    if (re != null && re.size() > 0) {
                                        StringBuffer sb = new StringBuffer();
                                        for (int i = 0; i < re.size(); i++) {
                                            StappyRegion region = re.get(i);
                                            if (i > 0) {
                                                sb.append(",");
                                            }
                                            sb.append(region.getRegionid());
                                        }
                                        b.setRegionlist(sb.toString());
                                    }

                                    db.addBlogEntry(b);
                                }
                            } catch (Exception e) {
                                blogEntries.remove(b);
                                // A failing entry is logged and removed from blogEntries; the loop
                                // continues with the next entry from the copy.
                                Log.e(TAG, "Insert Blog Entry failed", e);
                            }
                        }
                    }
                }
                BlogItemContainer res = DataAccess.getInstance().getBlogEntries();
                // The cap is 3: page 2 with lastPage 5 gives true, and page 3 gives false even if
                // more pages exist.
                res.setHasMoreData(page == content.getPages().getCurrentPage() && page < content.getPages().getLastPage() && page < 3);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            db.close();
        }
    }
}
