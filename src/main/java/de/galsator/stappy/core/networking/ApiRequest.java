/*
 * Builds HTTP requests for the backend and a few external URLs, runs them asynchronously on one
 * shared OkHttpClient, and turns each answer into an event object. Every public method follows the
 * same chain: a URL from dataUrl, weatherUrl or parkingRequest, a Request from get or the
 * two-argument post, and a Handler given to enqueue, whose callbacks decide what is stored and
 * what the one-argument post hands to the bus. Paged lists go through getPage with a PageWorker
 * that knows their DataWorker and DataAccess methods, and cinema detail calls go through
 * KinoHandler, which turns empty or failed answers into a message String. Callers get nothing back
 * from any public method; results arrive only as bus events.
 */
package de.galsator.stappy.core.networking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Xml;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.content.abfallkalender.models.StappyBusObject;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageContainer;
import de.galsator.stappy.content.abfallkalender.utils.GarbageHelper;
import de.galsator.stappy.content.adventskalender.objects.StappyAdvent;
import de.galsator.stappy.content.angebot.AngeboteItemContainer;
import de.galsator.stappy.content.blog.BlogItemContainer;
import de.galsator.stappy.content.events.EventsItemContainer;
import de.galsator.stappy.content.kino.model.KinoDetail;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.content.kino.model.MovieDetail;
import de.galsator.stappy.content.kino.model.MovieItem;
import de.galsator.stappy.content.lokalnews.LokalNewsItemContainer;
import de.galsator.stappy.content.parkhaus.models.StappyParkhaus;
import de.galsator.stappy.content.solarrechner.utils.PVCalculatorHelper;
import de.galsator.stappy.content.solarrechner.utils.SolarCalculatorHelper;
import de.galsator.stappy.content.solarrechner.utils.StappyProjectIdContainer;
import de.galsator.stappy.content.stadtinfo.StadtinfoItemContainer;
import de.galsator.stappy.content.suche.SearchAngeboteItemContainer;
import de.galsator.stappy.content.suche.SearchEventItemContainer;
import de.galsator.stappy.content.suche.SearchStadtinfoItemContainer;
import de.galsator.stappy.content.ticker.TickerItemContainer;
import de.galsator.stappy.content.verein.VereinItemContainer;
import de.galsator.stappy.content.verkehrsmeldungen.StappyOepnvVerkehrsmeldung;
import de.galsator.stappy.content.verkehrsmeldungen.StappyVerkehrsmeldung;
import de.galsator.stappy.core.activity.SplashActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.database.DataWorker;
import de.galsator.stappy.core.database.DatabaseControl;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyContentItemContainer;
import de.galsator.stappy.core.objects.StappyNotdienst;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappySearchAngebotResponse;
import de.galsator.stappy.core.objects.StappySearchEventResponse;
import de.galsator.stappy.core.objects.StappySearchStadtinfoResponse;
import de.galsator.stappy.core.objects.StappySolarCalculatorResult;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyWeather;
import de.galsator.stappy.core.objects.StappyWeatherDailyForecast;
import de.galsator.stappy.core.utils.ConfigHelper;
import de.galsator.stappy.core.utils.NewWeatherHelper;
import de.galsator.stappy.core.utils.ParkhaeuserHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests to its backend (ConfigHelper.getDataUrl()) and to the weather and traffic
 * URLs it is handed. Every call returns at once; the answer is read on an OkHttp thread, stored
 * through the DataWorker method meant for it where one exists, and its result is posted on the
 * EventBus, which hands it to the main thread. So a screen that requests in onCreate and registers
 * in onResume still receives it. Nothing null is posted. Fetches that store data set their update
 * timestamp through DataUpdateIntentService. Paged lists keep their next page in DatabaseControl's
 * page table and send the user's selected categories and regions.
 */
public class ApiRequest {

    private static final String TAG = ApiRequest.class.getSimpleName();
    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static ApiRequest instance = null;

    /**
     * Shared by every request, so all calls use one OkHttp connection pool and dispatcher;
     * connects time out after 15 seconds, reads after 30 seconds.
     */
    private final OkHttpClient mClient;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ApiRequest() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and build two
     * clients.
     */
    public static synchronized ApiRequest getInstance() {
        if (instance == null) {
            instance = new ApiRequest();
        }
        return instance;
    }

    //---------------------------------------------------------------------------------
    // Plumbing
    //---------------------------------------------------------------------------------

    /**
     * Work done with a successful answer, on the OkHttp thread. onFailure runs when the call
     * fails, the status is not 2xx or onResponse throws.
     */
    private abstract static class Handler {
        /**
         * Runs on OkHttp's callback thread, not the main thread, and may throw; enqueue logs the
         * exception and turns it into onFailure. The body is closed by enqueue as soon as this
         * returns, so it has to be read completely here. Subclasses are anonymous classes made in
         * instance methods, so they reach this ApiRequest's post and readTree although Handler
         * itself is static.
         */
        abstract void onResponse(Response response) throws Exception;

        /**
         * Does nothing by default, so for calls that keep it a failure is only logged by enqueue
         * and no event is posted.
         */
        void onFailure() {
        }
    }

    /**
     * Every request runs through here. Three outcomes lead to handler.onFailure: an IOException
     * such as no connection or a timeout, a status outside 2xx such as 404 or 500, and any
     * exception thrown by handler.onResponse. Only a 2xx status reaches onResponse.
     */
    private void enqueue(final Request request, final Handler handler) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call has no response, so only the URL and the exception are logged.
                Logger.getLogger().e(TAG, "Request failed: " + request.url(), e);
                handler.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        handler.onResponse(response);
                    } else {
                        Logger.getLogger().w(TAG, "Request answered " + response.code() + ": " + request.url());
                        handler.onFailure();
                    }
                } catch (Exception e) {
                    Logger.getLogger().e(TAG, "Reading answer failed: " + request.url(), e);
                    handler.onFailure();
                } finally {
                    // Closed in finally so the connection is released whether the handler read the
                    // body, ignored it or threw.
                    response.close();
                }
            }
        });
    }

    /** Posts on the bus; the bus delivers on the main thread. Null is never posted. */
    private void post(Object event) {
        if (event != null) {
            EventBus.getInstance().post(event);
        }
    }

    /**
     * The backend URL for path, with the version parameters every request sends, e.g.
     * .../lokalnews?apiVersion=2&stappyBuild=310&stappyVersion=3.1&stappyOS=android.
     */
    private HttpUrl.Builder dataUrl(Context context, String path) {
        // Fallbacks for when the package info lookup throws: build 0 and an empty version name, so
        // the request still goes out.
        String versionCode = "0";
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = "" + pInfo.versionCode;
            versionName = "" + pInfo.versionName;
        } catch (Exception e) {
            Logger.getLogger().e(TAG, "No package info", e);
        }
        // ConfigHelper.getDataUrl() has to give an absolute http or https URL, since HttpUrl.parse
        // returns null for anything else and newBuilder would then throw on the caller's thread
        // before anything is enqueued. The path may carry its own query, as in getEvents with
        // datum; the version parameters are appended after it.
        return HttpUrl.parse(ConfigHelper.getDataUrl() + "/" + path).newBuilder()
                .addQueryParameter("apiVersion", "2")
                .addQueryParameter("stappyBuild", versionCode)
                .addQueryParameter("stappyVersion", versionName)
                .addQueryParameter("stappyOS", "android");
    }

    private Request get(HttpUrl.Builder url) {
        // Plain GET with no headers; only the parking requests add one.
        return new Request.Builder().url(url.build()).build();
    }

    /**
     * Same name as post(Object) but a different job: with a URL builder and a body it builds an
     * HTTP POST request instead of posting an event; Java picks the overload by the number of
     * arguments.
     */
    private Request post(HttpUrl.Builder url, RequestBody body) {
        return new Request.Builder().url(url.build()).post(body).build();
    }

    private JsonNode readTree(Response response) throws IOException {
        // Parses the whole body into a Jackson tree. Callers pick fields with path(), which gives
        // a missing node instead of null, so chained lookups on absent keys do not throw.
        return JsonObjectMapper.getInstance().readTree(response.body().byteStream());
    }

    /** Sends and expects nothing back. */
    private void send(Request request) {
        // The empty onFailure of Handler is kept, so a failed send is only logged by enqueue and
        // the caller is never told.
        enqueue(request, new Handler() {
            @Override
            void onResponse(Response response) {
                // response.request() is the request OkHttp finally sent, so a followed redirect
                // shows its target here.
                Logger.getLogger().d(TAG, "Sent: " + response.request().url());
            }
        });
    }

    //---------------------------------------------------------------------------------
    // Options and menus
    //---------------------------------------------------------------------------------

    public void getOptions(Context context) {
        // Plain refresh: initUserOptions is false, so no first-start selection is made and no
        // broadcast is sent.
        getOptions(context, false);
    }

    /**
     * Stores the available categories; with initUserOptions the first-start selection is made.
     * Then (and also when it fails) initUserOptions broadcasts GET_OPTIONS_FINISHED_ACTION, the
     * only way on from the first-start splash screen.
     */
    public void getOptions(Context context, final boolean initUserOptions) {
        // The application context is kept because the callback runs later on another thread, when
        // an Activity passed in may be gone.
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "options")), new Handler() {
            @Override
            void onResponse(Response response) {
                DataWorker.getInstance().updateOptions(ctx, response, initUserOptions);
                // Runs only after updateOptions returned; if either call throws, enqueue calls
                // onFailure, which still reaches finished().
                DataUpdateIntentService.startUpdateTimestamps(ctx, 6);
                finished();
            }

            @Override
            void onFailure() {
                finished();
            }

            private void finished() {
                // The broadcast depends only on initUserOptions, so an ordinary refresh never
                // sends it, whether it succeeds or fails.
                if (initUserOptions) {
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(SplashActivity.GET_OPTIONS_FINISHED_ACTION));
                }
            }
        });
    }

    public void getStadtinfoOptions(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "sinfo")), new Handler() {
            @Override
            void onResponse(Response response) {
                // Timestamp key 10 is set only when updateStadtinfoOptions reports true; on false
                // the answer is dropped without a log entry or an event.
                if (DataWorker.getInstance().updateStadtinfoOptions(ctx, response)) {
                    DataUpdateIntentService.startUpdateTimestamps(ctx, 10);
                }
            }
        });
    }

    /** Stores the Stadtwerk menu tree and posts it as the right menu's RightMenuItemContainer. */
    public void getStadtwerkOptions(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "sinfo").addQueryParameter("id", "stadtwerk")), new Handler() {
            @Override
            void onResponse(Response response) {
                // Nothing is posted when the update returns false. On true the posted menu is what
                // DataAccess reads back after storing, not the parsed answer, so the event matches
                // the stored tree.
                if (DataWorker.getInstance().updateStadtwerkOptions(ctx, response)) {
                    DataUpdateIntentService.startUpdateTimestamps(ctx, 15);
                    post(DataAccess.getInstance().getStadtwerkOptions());
                }
            }
        });
    }

    /** Stores and posts the Stadtinfo places of one category. */
    public void getStadtinfo(Context context, final long catid) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "sinfo").addQueryParameter("id", "" + catid)), new Handler() {
            @Override
            void onResponse(Response response) {
                // A null container from updateStadtinfos means no event at all for this category.
                post(DataWorker.getInstance().updateStadtinfos(ctx, response, catid));
            }
        });
    }

    /** Stores one Stadtinfo entry; deleteItem replaces the stored row of that id. */
    public void getStadtinfo(Context context, final long id, final boolean deleteItem) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "sinfo").addQueryParameter("id", "" + id)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // Only the content node goes to DataWorker, with id as the key of the stored row;
                // nothing is posted, so callers see the result only in the stored data.
                DataWorker.getInstance().updateSingleStadtinfos(ctx, readTree(response).path("content"), id, deleteItem);
            }
        });
    }

    /**
     * Like getStartExtra, getWerbung and getGarbageFilter below, this stores the answer and
     * records its update time under a fixed key, here 8, and posts nothing.
     */
    public void getVereine(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "vereine")), new Handler() {
            @Override
            void onResponse(Response response) {
                DataWorker.getInstance().updateVereine(ctx, response);
                DataUpdateIntentService.startUpdateTimestamps(ctx, 8);
            }
        });
    }

    public void getStartExtra(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "start")), new Handler() {
            @Override
            void onResponse(Response response) {
                DataWorker.getInstance().updateStartExtras(ctx, response);
                DataUpdateIntentService.startUpdateTimestamps(ctx, 11);
            }
        });
    }

    public void getWerbung(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "werbung")), new Handler() {
            @Override
            void onResponse(Response response) {
                DataWorker.getInstance().updateWerbung(ctx, response);
                DataUpdateIntentService.startUpdateTimestamps(ctx, 17);
            }
        });
    }

    public void getGarbageFilter(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "garbage/filter")), new Handler() {
            @Override
            void onResponse(Response response) {
                DataWorker.getInstance().updateGarbageFilter(ctx, response);
                DataUpdateIntentService.startUpdateTimestamps(ctx, 18);
            }
        });
    }

    //---------------------------------------------------------------------------------
    // Paged content lists
    //---------------------------------------------------------------------------------

    /** Stores one page of a list through DataWorker and returns the stored container. */
    private abstract static class PageWorker {
        /**
         * Returns the container now stored for the list, or null when the answer could not be
         * stored; getPage treats null like a failed request.
         */
        abstract StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page);

        /** What is stored, for an answer that failed. */
        abstract StappyContentItemContainer stored();
    }

    /**
     * Requests a page of a list stored under type. A refresh starts over at page 1; otherwise the
     * next page not yet loaded is asked for, and asking for page 1 also starts over. The selected
     * ids of optionType and the selected regions (type 7) are sent as "kategorien" and
     * "regionen"; an empty selection asks for all. The stored container is posted, also when the
     * request fails, with hasMoreData false then.
     */
    private void getPage(Context context, String path, final int type, int optionType, boolean isRefresh, final PageWorker worker) {
        final Context ctx = context.getApplicationContext();
        final int page;
        String kategorien;
        String regionen;
        // Page number and selections are read within one open and close of the database; close
        // sits in finally so a failing query still closes it.
        DatabaseControl db = DatabaseControl.getInstance(ctx);
        db.open();
        try {
            // Example: stored page 3 with isRefresh false asks for page 3; with isRefresh true
            // refreshPage(type) is called and page 1 is asked for, whatever was stored.
            int actual = db.getActualPage(type);
            if (isRefresh) {
                db.refreshPage(type);
                actual = 1;
            }
            // The callback needs a final value, so the possibly reset page is copied out of actual
            // once here.
            page = actual;
            // optionType 0 gives an empty kategorien; regionen is always read from option type 7,
            // whatever the list.
            kategorien = optionType > 0 ? db.getUserOptionListForType(optionType) : "";
            regionen = db.getUserOptionListForType(7);
        } finally {
            db.close();
        }
        // Page 1 also counts as a refresh without isRefresh, so the first load of a list passes
        // isRefresh true to DataWorker and records its update time.
        final boolean refresh = isRefresh || page == 1;
        HttpUrl.Builder url = dataUrl(ctx, path)
                .addQueryParameter("page", "" + page)
                .addQueryParameter("kategorien", kategorien)
                .addQueryParameter("regionen", regionen);
        enqueue(get(url), new Handler() {
            @Override
            void onResponse(Response response) {
                // refresh and page are the values fixed when this request was built, so a later
                // call that changes the stored page does not affect this answer.
                StappyContentItemContainer result = worker.update(ctx, response, refresh, page);
                // A null container is handled like a failed request: the stored list is posted
                // with hasMoreData false and the page counter is not advanced, so the next call
                // asks for the same page again.
                if (result == null) {
                    onFailure();
                    return;
                }
                DatabaseControl db = DatabaseControl.getInstance(ctx);
                db.open();
                try {
                    // Advanced only after a page was stored: storing page 3 sets the counter to 4,
                    // so the next call without refresh asks for page 4.
                    db.setActualPage(type, page + 1);
                } finally {
                    db.close();
                }
                // Only a list loaded from its first page records its update time; later pages do
                // not.
                if (refresh) {
                    DataUpdateIntentService.startUpdateTimestamps(ctx, type);
                }
                post(result);
            }

            @Override
            void onFailure() {
                // Also reached when worker.update throws. hasMoreData is set to false on the
                // object stored() returned before it is posted; when stored() returns null,
                // nothing is posted.
                StappyContentItemContainer stored = worker.stored();
                if (stored != null) {
                    stored.setHasMoreData(false);
                }
                post(stored);
            }
        });
    }

    public void getLokaleNews(Context context, boolean isRefresh) {
        // Type 2 is used for the page table, the category selection and DataWorker's type argument
        // alike.
        getPage(context, "lokalnews", 2, 2, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateLokaleNews(ctx, response, isRefresh, page, 2);
            }

            @Override
            LokalNewsItemContainer stored() {
                return DataAccess.getInstance().getLokaleNews();
            }
        });
    }

    public void getTickerNews(Context context, boolean isRefresh) {
        // Type 1 serves as page type, option type and DataWorker argument.
        getPage(context, "ticker", 1, 1, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateNewsTicker(ctx, response, isRefresh, page, 1);
            }

            @Override
            TickerItemContainer stored() {
                return DataAccess.getInstance().getTickerNews();
            }
        });
    }

    /** Club news are selected by club, the type-8 options. */
    public void getVereinsNews(Context context, boolean isRefresh) {
        // Paged, stored and passed to DataWorker as type 3, while the kategorien sent come from
        // option type 8.
        getPage(context, "vereinsnews", 3, 8, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateVereinsNews(ctx, response, isRefresh, page, 3);
            }

            @Override
            VereinItemContainer stored() {
                return DataAccess.getInstance().getVereinsNews();
            }
        });
    }

    /** Events from the day picked in the list's date picker ("events_date", dd.MM.yyyy) on, if one was. */
    public void getEvents(Context context, boolean isRefresh) {
        // Read on every call, so a newly picked date applies to the next request; an empty value
        // means no date filter.
        String date = context.getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0).getString("events_date", "");
        // The date is put into the path as datum; dataUrl keeps that query, so a stored date d
        // gives .../events?datum=d&apiVersion=2&…&page=1&kategorien=…&regionen=…
        getPage(context, date.isEmpty() ? "events" : "events?datum=" + date, 4, 4, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateEvents(ctx, response, isRefresh, page);
            }

            @Override
            EventsItemContainer stored() {
                return DataAccess.getInstance().getEvents();
            }
        });
    }

    public void getAngebote(Context context, boolean isRefresh) {
        getPage(context, "angebote", 5, 5, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateAngebote(ctx, response, isRefresh, page);
            }

            @Override
            AngeboteItemContainer stored() {
                return DataAccess.getInstance().getAngebote();
            }
        });
    }

    /** Lunch offers bring their own categories, so none are sent; isStacked picks the view posted. */
    public void getMittagsangebote(Context context, boolean isRefresh, final boolean isStacked) {
        // Type 16 with option type 0: kategorien still appears in the URL with an empty value,
        // while regionen carries the region selection as for every list.
        getPage(context, "mittagsangebote", 16, 0, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateMittagsangebote(ctx, response, isRefresh, page, isStacked);
            }

            @Override
            AngeboteItemContainer stored() {
                // stored() makes the same isStacked choice as update, so on failure the list of
                // the view that asked is posted.
                return isStacked ? DataAccess.getInstance().getMittagsangebote() : DataAccess.getInstance().getSingleMittagsangebote();
            }
        });
    }

    public void getBlogEntires(Context context) {
        // The one-argument form always refreshes and so always starts at page 1.
        getBlogEntires(context, true);
    }

    public void getBlogEntires(Context context, boolean isRefresh) {
        // Type 19 serves as page type and option type; DataWorker gets no type argument here.
        getPage(context, "blog", 19, 19, isRefresh, new PageWorker() {
            @Override
            StappyContentItemContainer update(Context ctx, Response response, boolean isRefresh, int page) {
                return DataWorker.getInstance().updateBlogEntries(ctx, response, isRefresh, page);
            }

            @Override
            BlogItemContainer stored() {
                return DataAccess.getInstance().getBlogEntries();
            }
        });
    }

    // The selection of a type changed: its list is loaded again from page 1.

    public void updateOptionTickerNews(Context context) {
        getTickerNews(context, true);
    }

    public void updateOptionLokaleNews(Context context) {
        getLokaleNews(context, true);
    }

    public void updateOptionVereinsNews(Context context) {
        getVereinsNews(context, true);
    }

    public void updateOptionEvents(Context context) {
        getEvents(context, true);
    }

    public void updateOptionAngebote(Context context) {
        getAngebote(context, true);
    }

    //---------------------------------------------------------------------------------
    // Places, regions, search
    //---------------------------------------------------------------------------------

    /** Stores the pharmacies and posts their list. */
    public void getApotheken(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "apotheken")), new Handler() {
            @Override
            void onResponse(Response response) {
                // Nothing is posted for a null or empty list, and no update time is recorded here
                // in either case.
                ArrayList<StappyApotheke> apotheken = DataWorker.getInstance().updateApotheken(ctx, response);
                if (apotheken != null && apotheken.size() > 0) {
                    post(apotheken);
                }
            }
        });
    }

    /** Posts the pharmacies on duty within radius (km) of the position, nearest first. */
    public void getNotdienste(Context context, String latitude, String longitude, int radius) {
        final Context ctx = context.getApplicationContext();
        // Latitude and longitude go out as the caller's strings unchanged; radius is written as a
        // whole number, for example 5 gives radius=5.
        HttpUrl.Builder url = dataUrl(ctx, "notdienste")
                .addQueryParameter("lat", latitude)
                .addQueryParameter("lon", longitude)
                .addQueryParameter("radius", "" + radius);
        enqueue(get(url), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // The content array is mapped straight to StappyNotdienst objects without storing
                // anything; a null or empty result posts nothing.
                ArrayList<StappyNotdienst> notdienste = JsonObjectMapper.getInstance().readValue(readTree(response).path("content").traverse(), new TypeReference<ArrayList<StappyNotdienst>>() {
                });
                if (notdienste != null && notdienste.size() > 0) {
                    post(notdienste);
                }
            }
        });
    }

    /** Posts the region id (an Integer) for a postal code; 0 when the code has no region. */
    public void getRegionForPostalcode(Context context, int postalcode) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "region").addQueryParameter("plz", "" + postalcode)), new Handler() {
            @Override
            void onResponse(Response response) {
                // Nothing is stored; DataWorker only turns the answer into the value that is
                // posted.
                post(DataWorker.getInstance().processRegionPostalcodeResponse(ctx, response));
            }
        });
    }

    public void getSearchEvent(Context context, String searchTerm) {
        final Context ctx = context.getApplicationContext();
        // Unlike most calls, the search calls map the whole body, not a content node, to their
        // response class; addQueryParameter URL-encodes the term, so spaces and umlauts need no
        // escaping by the caller.
        enqueue(get(dataUrl(ctx, "search/events").addQueryParameter("term", searchTerm)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // The result list is wrapped in a search container before posting; the offer and
                // place searches below do the same with their own classes.
                StappySearchEventResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappySearchEventResponse.class);
                post(new SearchEventItemContainer(content.getEvents()));
            }
        });
    }

    public void getSearchAngebot(Context context, String searchTerm) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "search/angebote").addQueryParameter("term", searchTerm)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                StappySearchAngebotResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappySearchAngebotResponse.class);
                post(new SearchAngeboteItemContainer(content.getAngebote()));
            }
        });
    }

    public void getSearchStadtinfo(Context context, String searchTerm) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "search/stadtinfo").addQueryParameter("term", searchTerm)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                StappySearchStadtinfoResponse content = JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappySearchStadtinfoResponse.class);
                post(new SearchStadtinfoItemContainer(content.getStadtinfos()));
            }
        });
    }

    //---------------------------------------------------------------------------------
    // Offers and coupons
    //---------------------------------------------------------------------------------

    /** Posts the offer with this id (from a scanned code) as a StappySearchAngebot. */
    public void getAngebotWithId(Context context, long id) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "angebot").addQueryParameter("id", "" + id)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                JsonNode content = readTree(response).path("content");
                // A missing, null or array content posts nothing; only a JSON object is mapped, so
                // an unknown id produces no event.
                if (content.isObject()) {
                    post(JsonObjectMapper.getInstance().treeToValue(content, StappySearchAngebot.class));
                }
            }
        });
    }

    /** Posts the offer's coupon code, or "fail" when it has none. */
    public void getAngebotCode(Context context, int id) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "angebot/code").addQueryParameter("id", "" + id)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // textValue is null unless the node is a JSON string, so an absent or numeric code
                // also becomes "fail". Example: content {"code":"X7"} posts "X7", content {} posts
                // "fail".
                String code = readTree(response).path("content").path("code").textValue();
                post(code != null && !code.isEmpty() ? code : "fail");
            }

            @Override
            void onFailure() {
                // A failed request, a bad status or a parse error also posts "fail", so the caller
                // gets a String in those cases as well.
                post("fail");
            }
        });
    }

    public void reportAngebotView(Context context, int id) {
        // Fire-and-forget POST of a form holding only the offer id; the answer body is not read.
        // reportAngebotRedeem below works the same way.
        send(post(dataUrl(context, "angebot/view"), new FormBody.Builder().add("id", "" + id).build()));
    }

    public void reportAngebotRedeem(Context context, int id) {
        send(post(dataUrl(context, "angebot/redeem"), new FormBody.Builder().add("id", "" + id).build()));
    }

    public void sendCouponReport(Context context, int couponid, String kundennummer, String couponname) {
        // Null arguments become empty strings, so all three fields are always present in the form.
        send(post(dataUrl(context, "coupon/report"), new FormBody.Builder()
                .add("couponid", "" + couponid)
                .add("kundennummer", kundennummer != null ? kundennummer : "")
                .add("couponname", couponname != null ? couponname : "")
                .build()));
    }

    public void sendGCMToken(Context context, String token) {
        // A null token is sent as an empty value; os is always android.
        send(post(dataUrl(context, "gcm/register"), new FormBody.Builder()
                .add("token", token != null ? token : "")
                .add("os", "android")
                .build()));
    }

    //---------------------------------------------------------------------------------
    // Weather (the URL comes from the caller)
    //---------------------------------------------------------------------------------

    private HttpUrl.Builder weatherUrl(String url, String latitude, String longitude, String type) {
        // Unlike dataUrl, no version parameters are added: the URL is what
        // ConfigHelper.getServerUrl makes of the caller's url, plus lat, lon and type.
        return HttpUrl.parse(ConfigHelper.getServerUrl(url)).newBuilder()
                .addQueryParameter("lat", latitude)
                .addQueryParameter("lon", longitude)
                .addQueryParameter("type", type);
    }

    public void getWeather(Context context, String url, String latitude, String longitude) {
        // For callers without a region name, an empty name is passed on.
        getWeather(context, url, latitude, longitude, "");
    }

    /** Posts a StappyWeather with hourly forecasts and current observations for the region. */
    public void getWeather(Context context, String url, final String latitude, final String longitude, final String regionName) {
        enqueue(get(weatherUrl(url, latitude, longitude, "hourly")), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // bytes() reads the whole body into memory, since NewWeatherHelper takes a byte
                // array rather than a stream.
                post(NewWeatherHelper.parseWeatherResponse(response.body().bytes(), regionName, latitude, longitude));
            }
        });
    }

    /** Posts the StappyWeatherCurrent of this hour, when the answer holds it. */
    public void getWeatherCurrent(Context context, String url, final String latitude, final String longitude) {
        enqueue(get(weatherUrl(url, latitude, longitude, "hourly")), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // Same hourly request as getWeather; the region name stays empty because only the
                // current observations are posted, and when getCurrentObservations returns null
                // nothing is posted.
                StappyWeather weather = NewWeatherHelper.parseWeatherResponse(response.body().bytes(), "", latitude, longitude);
                post(weather.getCurrentObservations());
            }
        });
    }

    /** Posts the daily forecasts, today first, when there are any. */
    public void getWeatherDaily(Context context, String url, String latitude, String longitude) {
        // Same URL building as the hourly calls but with type daily; the daily parser gets only
        // the body, not the position.
        enqueue(get(weatherUrl(url, latitude, longitude, "daily")), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                ArrayList<StappyWeatherDailyForecast> daily = NewWeatherHelper.parseWeatherDailyResponse(response.body().bytes());
                if (daily.size() > 0) {
                    post(daily);
                }
            }
        });
    }

    //---------------------------------------------------------------------------------
    // Waste calendar
    //---------------------------------------------------------------------------------

    /** Posts the postal codes starting with searchterm (an ArrayList of String, maybe empty). */
    public void getGarbageCalendarPostalcodes(Context context, String searchterm) {
        final Context ctx = context.getApplicationContext();
        // Calls made in quick succession run in parallel on the OkHttp dispatcher, so their
        // answers can arrive in any order.
        enqueue(get(dataUrl(ctx, "garbage/postalcodes").addQueryParameter("search", searchterm)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                post(GarbageHelper.parseGarbagePostalcodesResponse(readTree(response)));
            }
        });
    }

    /** Posts the street names of a postal code (an ArrayList of String, maybe empty). */
    public void getAllGarbageCalendarStreets(Context context, String postalcode) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "garbage/streets").addQueryParameter("postalcode", postalcode)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // Parsed from the tree by GarbageHelper; nothing is stored.
                post(GarbageHelper.parseGarbageStreetsResponse(readTree(response)));
            }
        });
    }

    /** Posts the collection days for the street and the type codes ("R,B"); empty means none. */
    public void getGarbageCalendarDates(Context context, String street, String postalcode, String types) {
        final Context ctx = context.getApplicationContext();
        HttpUrl.Builder url = dataUrl(ctx, "garbage/dates")
                .addQueryParameter("street", street)
                .addQueryParameter("postalcode", postalcode)
                .addQueryParameter("types", types);
        enqueue(get(url), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                ArrayList<StappyGarbageContainer> dates = GarbageHelper.parseGarbageDatesResponse(readTree(response));
                // The list is posted even when empty; only a null result from the parser is
                // dropped.
                post(dates);
            }
        });
    }

    /** Posts the details of a collection place as a StappyStadtinfo. */
    public void getGarbageCalendarDetail(Context context, int id) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "garbage/detail").addQueryParameter("id", "" + id)), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // A null result from parseGarbageDateDetails posts nothing.
                StappyStadtinfo info = GarbageHelper.parseGarbageDateDetails(readTree(response));
                post(info);
            }
        });
    }

    /** Registers the reminder push for the device token and posts the StappyBusObject answer. */
    public void insertGarbageCalendar(Context context, String token, int hour, String types, String street, String postalcode, boolean isPreviousDay) {
        // Nulls become empty strings; hour is written as a plain number, for example 7 gives
        // hour=7, and isPreviousDay as the text true or false.
        RequestBody body = new FormBody.Builder()
                .add("token", token != null ? token : "")
                .add("hour", "" + hour)
                .add("types", types != null ? types : "")
                .add("street", street != null ? street : "")
                .add("postalcode", postalcode != null ? postalcode : "")
                .add("previousDay", "" + isPreviousDay)
                .build();
        enqueue(post(dataUrl(context, "garbage/reminder"), body), garbageAnswer());
    }

    /** Removes the reminder of the device token and posts the StappyBusObject answer. */
    public void deleteGarbageCalendar(Context context, String token) {
        // The token travels in the query string, since this DELETE carries no body.
        Request request = new Request.Builder()
                .url(dataUrl(context, "garbage/reminder").addQueryParameter("token", token != null ? token : "").build())
                .delete()
                .build();
        enqueue(request, garbageAnswer());
    }

    /**
     * A new handler for each call, shared by insert and delete: the whole body is mapped to
     * StappyBusObject; a failed request posts nothing.
     */
    private Handler garbageAnswer() {
        return new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                post(JsonObjectMapper.getInstance().readValue(response.body().byteStream(), StappyBusObject.class));
            }
        };
    }

    //---------------------------------------------------------------------------------
    // Advent calendar and traffic reports
    //---------------------------------------------------------------------------------

    public void getAdventskalender(Context context) {
        final Context ctx = context.getApplicationContext();
        enqueue(get(dataUrl(ctx, "advent")), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // The content array is mapped to StappyAdvent items; a null or empty list posts
                // nothing.
                ArrayList<StappyAdvent> items = JsonObjectMapper.getInstance().readValue(readTree(response).path("content").traverse(), new TypeReference<ArrayList<StappyAdvent>>() {
                });
                if (items != null && items.size() > 0) {
                    post(items);
                }
            }
        });
    }

    /**
     * Reads the traffic reports at menuUrl: the JSON list of the transport company when isOepnv,
     * otherwise an RSS feed. Posts the non-empty list.
     */
    public void getVerkehrsmeldungen(Context context, String menuUrl, final boolean isOepnv) {
        // The URL is not built by dataUrl, so no version parameters are sent;
        // Request.Builder.url(String) throws IllegalArgumentException on the caller's thread when
        // getServerUrl returns something that is not an http or https URL.
        enqueue(new Request.Builder().url(ConfigHelper.getServerUrl(menuUrl)).build(), new Handler() {
            @Override
            void onResponse(Response response) throws Exception {
                // isOepnv picks the parser: StappyOepnvVerkehrsmeldung.parse for the JSON list,
                // parseRss for the feed; both read the raw byte stream, not a Jackson tree.
                ArrayList<?> meldungen = isOepnv ? StappyOepnvVerkehrsmeldung.parse(response.body().byteStream()) : parseRss(response.body().byteStream());
                if (meldungen != null && meldungen.size() > 0) {
                    post(meldungen);
                }
            }
        });
    }

    /** Title, description, link and publication date of each RSS item. */
    private ArrayList<StappyVerkehrsmeldung> parseRss(InputStream in) throws Exception {
        ArrayList<StappyVerkehrsmeldung> list = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, prefixed tags keep their prefix in getName, so a tag such as
            // dc:date matches none of the names below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take it from the XML declaration or detect it.
            parser.setInput(in, null);
            StappyVerkehrsmeldung current = null;
            // Child tags count only while current is set, between an item's start and end tag.
            // Example: a channel title before the first item is skipped, while
            // <item><title>A</title><link>L</link></item> adds one entry with title A and link L.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("item")) {
                        current = new StappyVerkehrsmeldung();
                    } else if (current != null && parser.getName().equals("title")) {
                        // nextText reads the text and leaves the parser on the closing title tag,
                        // which the loop's next() moves past; that END_TAG is not item, so nothing
                        // is added there.
                        current.setTitle(parser.nextText());
                    } else if (current != null && parser.getName().equals("description")) {
                        current.setDescription(parser.nextText());
                    } else if (current != null && parser.getName().equals("link")) {
                        current.setLink(parser.nextText());
                    } else if (current != null && parser.getName().equals("pubDate")) {
                        current.setPubDate(parser.nextText());
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && current != null) {
                    // An entry joins the list at its closing item tag, and current is reset so
                    // tags between items are ignored.
                    list.add(current);
                    current = null;
                }
            }
        } finally {
            // Closed here even when parsing throws; enqueue closes the response again afterwards.
            in.close();
        }
        return list;
    }

    //---------------------------------------------------------------------------------
    // Car parks (user and pass are sent as basic authentication)
    //---------------------------------------------------------------------------------

    private Request parkingRequest(Context context, String path, String user, String pass, String id) {
        HttpUrl.Builder url = dataUrl(context, path);
        // Only the detail request passes an id; list requests pass null and send no id parameter.
        if (id != null) {
            url.addQueryParameter("id", id);
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        if (user != null && pass != null) {
            // Basic authentication is added only when both user and pass are non-null; with either
            // missing the request goes out without an Authorization header.
            builder.header("Authorization", Credentials.basic(user, pass));
        }
        return builder.build();
    }

    private Handler parkingList(final int format) {
        return new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                ArrayList<StappyParkhaus> list;
                // format selects the parser: 3 reads the body as XML, 1 and 2 read a JSON tree
                // with their own parsers, and any other value, 0 in the calls below, uses
                // parseParkhausResponse.
                if (format == 3) {
                    list = ParkhaeuserHelper.parseXml(response.body().byteStream());
                } else {
                    JsonNode root = readTree(response);
                    list = format == 1 ? ParkhaeuserHelper.parseKonstanz(root) : format == 2 ? ParkhaeuserHelper.parseEnwag(root) : ParkhaeuserHelper.parseParkhausResponse(root);
                }
                // A null or empty car park list posts nothing.
                if (list != null && list.size() > 0) {
                    post(list);
                }
            }
        };
    }

    public void getParkhaeuser(Context context) {
        enqueue(parkingRequest(context, "parking", null, null, null), parkingList(0));
    }

    public void getParkhaeuser(Context context, String user, String pass) {
        enqueue(parkingRequest(context, "parking", user, pass, null), parkingList(0));
    }

    public void getParkhaeuserKonstanz(Context context) {
        enqueue(parkingRequest(context, "parking/konstanz", null, null, null), parkingList(1));
    }

    public void getParkhaeuserEnwag(Context context) {
        enqueue(parkingRequest(context, "parking/enwag", null, null, null), parkingList(2));
    }

    public void getParkhaeuserLimburg(Context context) {
        // The only parking format read as XML instead of a JSON tree.
        enqueue(parkingRequest(context, "parking/limburg", null, null, null), parkingList(3));
    }

    public void getParkhausDetails(Context context, int id) {
        // Without user and pass the detail request is sent without an Authorization header.
        getParkhausDetails(context, id, null, null);
    }

    /** Posts the StappyParkhausDetails of one car park. */
    public void getParkhausDetails(Context context, int id, String user, String pass) {
        enqueue(parkingRequest(context, "parking/detail", user, pass, "" + id), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // A failed request posts nothing, since this handler keeps the empty onFailure.
                post(ParkhaeuserHelper.parseParkhausDetailResponse(readTree(response)));
            }
        });
    }

    //---------------------------------------------------------------------------------
    // Solar and PV calculator
    //---------------------------------------------------------------------------------

    /**
     * Posts the calculated offers (standard first, premium second) as an ArrayList of
     * StappySolarCalculatorResult; an empty list when the calculation failed.
     */
    public void getSolarCalculatorResult(Context context, double jahresstromverbrauch, double strompreis, String verbrauchsprofil, int dachausrichtung, int dachneigung, int plz) {
        // Doubles are written with Java's default conversion, so a yearly use of 4500 is sent as
        // 4500.0 and a price of 0.3 as 0.3.
        RequestBody body = new FormBody.Builder()
                .add("jahresstromverbrauch", "" + jahresstromverbrauch)
                .add("strompreis", "" + strompreis)
                .add("verbrauchsprofil", verbrauchsprofil != null ? verbrauchsprofil : "")
                .add("dachausrichtung", "" + dachausrichtung)
                .add("dachneigung", "" + dachneigung)
                .add("plz", "" + plz)
                .build();
        enqueue(post(dataUrl(context, "solar/calculate"), body), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                post(SolarCalculatorHelper.parseResponse(readTree(response)));
            }

            @Override
            void onFailure() {
                // A failure posts an empty list instead of nothing, so subscribers receive a
                // result then as well; a null from parseResponse, by contrast, posts nothing.
                post(new ArrayList<StappySolarCalculatorResult>());
            }
        });
    }

    /** Sends the chosen offer with the customer's data and posts the new project id. */
    public void sendSolarCalculatorInquiry(Context context, String json, String vorname, String nachname, String telefon, String email, String strasse, String hausnummer, int plz, String ort, int produktid) {
        RequestBody body = new FormBody.Builder()
                .add("json", json != null ? json : "")
                .add("vorname", vorname != null ? vorname : "")
                .add("nachname", nachname != null ? nachname : "")
                .add("telefon", telefon != null ? telefon : "")
                .add("email", email != null ? email : "")
                .add("strasse", strasse != null ? strasse : "")
                .add("hausnummer", hausnummer != null ? hausnummer : "")
                .add("plz", "" + plz)
                .add("ort", ort != null ? ort : "")
                .add("produktid", "" + produktid)
                .build();
        enqueue(post(dataUrl(context, "solar/inquiry"), body), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // asInt gives 0 for a missing or non-numeric projektid, and 0 posts nothing.
                // Example: content {"projektid":812} posts a container with 812 and true.
                int projectId = readTree(response).path("content").path("projektid").asInt();
                if (projectId != 0) {
                    post(new StappyProjectIdContainer(projectId, true));
                }
            }
        });
    }

    /**
     * Multipart form with projektid, typeid and the file as image; the part is labelled image/jpeg
     * whatever the file holds, and OkHttp reads the file only when the body is written, so it has
     * to exist until then.
     */
    private RequestBody imageBody(File file, int projektid, int typeid) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("projektid", "" + projektid)
                .addFormDataPart("typeid", "" + typeid)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
    }

    /** Uploads one picture of the project and posts its confirmation (not an inquiry). */
    public void sendSolarCalculatorImage(Context context, File file, final int projektid, int typeid) {
        enqueue(post(dataUrl(context, "solar/image"), imageBody(file, projektid, typeid)), new Handler() {
            @Override
            void onResponse(Response response) {
                // On success the projektid passed in is posted back, with false marking an image
                // confirmation; the answer body is not read.
                post(new StappyProjectIdContainer(projektid, false));
            }
        });
    }

    public void sendPVCalculatorImage(Context context, File file, int projektid, int typeid) {
        // Fire-and-forget: the PV upload posts nothing, unlike sendSolarCalculatorImage.
        send(post(dataUrl(context, "pv/image"), imageBody(file, projektid, typeid)));
    }

    /** Posts the PV calculator's parameters (StappyPVCalculatorInit). */
    public void initPVCalculator(Context context) {
        enqueue(get(dataUrl(context, "pv/init")), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // A null result from PVCalculatorHelper posts nothing, as does a failed request.
                post(PVCalculatorHelper.parseResponse(readTree(response)));
            }
        });
    }

    public void sendPVCalculatorResult(Context context, String json) {
        // A null json is sent as an empty value; the answer is not read.
        send(post(dataUrl(context, "pv/result"), new FormBody.Builder().add("json", json != null ? json : "").build()));
    }

    //---------------------------------------------------------------------------------
    // Cinema: lists are posted as ArrayLists, a failure or an empty day as a String
    //---------------------------------------------------------------------------------

    private static final String KINO_ERROR = "Keine Daten vorhanden";

    /**
     * Inner, not static, because its own methods call readTree and post of the enclosing
     * ApiRequest. Each path posts one object: the server's message when success is false or
     * content is missing or null, the read result when there is one, and KINO_ERROR when read
     * returns null or the request fails.
     */
    private abstract class KinoHandler extends Handler {
        @Override
        void onResponse(Response response) throws Exception {
            JsonNode root = readTree(response);
            // Example: {"success":false,"message":"M"} posts "M"; {"success":true} without content
            // posts KINO_ERROR; {"success":true,"content":[]} reaches read, whose readList gives
            // null, so KINO_ERROR is posted.
            if (!root.path("success").asBoolean() || root.path("content").isMissingNode() || root.path("content").isNull()) {
                // asText with a default returns KINO_ERROR when message is absent.
                post(root.path("message").asText(KINO_ERROR));
            } else {
                // content is known to be present and not null here, so read never gets a missing
                // or null node.
                Object result = read(root.path("content"));
                post(result != null ? result : KINO_ERROR);
            }
        }

        abstract Object read(JsonNode content) throws IOException;

        @Override
        void onFailure() {
            post(KINO_ERROR);
        }
    }

    private <T> ArrayList<T> readList(JsonNode content, TypeReference<ArrayList<T>> type) throws IOException {
        // An empty list becomes null, so KinoHandler posts KINO_ERROR for an empty day while
        // getCinemas posts nothing.
        ArrayList<T> list = JsonObjectMapper.getInstance().readValue(content.traverse(), type);
        return list != null && list.size() > 0 ? list : null;
    }

    /** Posts the films matching the genres (none = all) up to the FSK, maybe an empty list. */
    public void getFilms(Context context, String longitude, String latitude, ArrayList<String> genres, String fsk) {
        // Genres are joined with commas: ["Drama","Action"] gives Drama,Action; null or an empty
        // list sends genres with an empty value.
        StringBuilder sb = new StringBuilder();
        if (genres != null) {
            for (String genre : genres) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(genre);
            }
        }
        // The position goes as lng and lat here, not as lon as in the weather and pharmacy calls.
        HttpUrl.Builder url = dataUrl(context, "kino/films")
                .addQueryParameter("lng", longitude)
                .addQueryParameter("lat", latitude)
                .addQueryParameter("genres", sb.toString())
                .addQueryParameter("fsk", fsk);
        enqueue(get(url), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // Read directly instead of through readList, so an empty list is posted as such; a
                // failed request posts nothing, since this is a plain Handler.
                ArrayList<MovieItem> films = JsonObjectMapper.getInstance().readValue(readTree(response).path("content").traverse(), new TypeReference<ArrayList<MovieItem>>() {
                });
                post(films);
            }
        });
    }

    /** Posts the cinemas, nearest to the position first. */
    public void getCinemas(Context context, String longitude, String latitude) {
        HttpUrl.Builder url = dataUrl(context, "kino/cinemas")
                .addQueryParameter("lng", longitude)
                .addQueryParameter("lat", latitude);
        enqueue(get(url), new Handler() {
            @Override
            void onResponse(Response response) throws IOException {
                // readList turns an empty answer into null, so zero cinemas post no event at all.
                ArrayList<KinoItem> cinemas = readList(readTree(response).path("content"), new TypeReference<ArrayList<KinoItem>>() {
                });
                post(cinemas);
            }
        });
    }

    /** Posts the cinemas showing the film on the date ("yyyy.MM.dd") with their times. */
    public void getCinemasForFilm(Context context, String filmId, String longitude, String latitude, String date) {
        HttpUrl.Builder url = dataUrl(context, "kino/film/cinemas")
                .addQueryParameter("id", filmId)
                .addQueryParameter("lng", longitude)
                .addQueryParameter("lat", latitude)
                .addQueryParameter("date", date);
        enqueue(get(url), new KinoHandler() {
            @Override
            Object read(JsonNode content) throws IOException {
                // An empty list of cinemas for the film becomes null, which KinoHandler posts as
                // KINO_ERROR.
                return readList(content, new TypeReference<ArrayList<KinoItem>>() {
                });
            }
        });
    }

    /** Posts the films a cinema shows on the date ("yyyy.MM.dd") with their times. */
    public void getFilmsForCinema(Context context, String cinemaId, String date) {
        HttpUrl.Builder url = dataUrl(context, "kino/cinema/films")
                .addQueryParameter("id", cinemaId)
                .addQueryParameter("date", date);
        enqueue(get(url), new KinoHandler() {
            @Override
            Object read(JsonNode content) throws IOException {
                return readList(content, new TypeReference<ArrayList<MovieItem>>() {
                });
            }
        });
    }

    public void getCinemaDetail(Context context, String cinemaId) {
        enqueue(get(dataUrl(context, "kino/cinema").addQueryParameter("id", cinemaId)), new KinoHandler() {
            @Override
            Object read(JsonNode content) throws IOException {
                // treeToValue maps the content object to a KinoDetail; a failure to map throws,
                // and KinoHandler's onFailure then posts KINO_ERROR.
                return JsonObjectMapper.getInstance().treeToValue(content, KinoDetail.class);
            }
        });
    }

    public void getFilmDetail(Context context, String filmId) {
        enqueue(get(dataUrl(context, "kino/film").addQueryParameter("id", filmId)), new KinoHandler() {
            @Override
            Object read(JsonNode content) throws IOException {
                // Same as getCinemaDetail, but the content is mapped to a MovieDetail.
                return JsonObjectMapper.getInstance().treeToValue(content, MovieDetail.class);
            }
        });
    }
}
