/*
 * Shows one film's details and the cinemas screening it on a chosen day. onCreate reads the film
 * id from the launching intent and sends two ApiRequest calls: one for the film detail and one for
 * cinemas near MyCurrentPlace on today's date. It also wires the date picker, map button and
 * cinema list. Results arrive through the EventBus at newItemsAvailable, which is registered in
 * onResume and unregistered in onPause. That method dispatches on the runtime type of the posted
 * object: a KinoItem list fills the shared dataset behind the RecyclerView, a MovieDetail fills
 * the header and detail panel, and a String opens an error dialog. Picking a new date clears the
 * list and requests cinemas again, and the custom switch toggles between the cinema list and the
 * detail panel.
 */
package de.galsator.stappy.content.kino;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.content.kino.model.MovieDetail;
import de.galsator.stappy.content.kino.model.MyCurrentPlace;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePicker;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePickerListener;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.activity.VideoActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MovieDetailActivity extends AppCompatActivity implements CustomSwitchListener {
    private final static String TAG = MovieDetailActivity.class.getSimpleName();

    private ActionBar actionBar;
    private StappyCoreTableAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so it is always changed in place
     * (clear/addAll) and followed by notifyDataSetChanged, never reassigned; the whole list is
     * also handed to MapActivity.
     */
    private ArrayList<IStappyContentItem> mDataset = new ArrayList<>();
    private DatetimePicker datetimePicker;
    /**
     * Holds the film id read in onCreate; the date picker listener reuses it to request cinemas
     * for a newly chosen day.
     */
    private String id = "";
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.featureImageView)
    ImageView featureImageView;
    @BindView(R.id.gender)
    CustomTextView gender;
    @BindView(R.id.articleTitle)
    CustomTextView articleTitle;
    @BindView(R.id.customSwitch)
    CustomSwitch customSwitch;
    @BindView(R.id.dateText)
    CustomTextView dateText;
    @BindView(R.id.selectDateLayout)
    RelativeLayout selectDateLayout;
    @BindView(R.id.mapButton)
    ImageView mapButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.detailLayout)
    LinearLayout detailLayout;
    @BindView(R.id.kinosLayout)
    LinearLayout kinosLayout;
    @BindView(R.id.directorLayout)
    LinearLayout directorLayout;
    @BindView(R.id.actorsLayout)
    LinearLayout actorsLayout;
    @BindView(R.id.countryLayout)
    LinearLayout countryLayout;
    @BindView(R.id.durationLayout)
    LinearLayout durationLayout;
    @BindView(R.id.websiteLayout)
    LinearLayout websiteLayout;
    @BindView(R.id.directorText)
    CustomTextView directorText;
    @BindView(R.id.actorText)
    CustomTextView actorText;
    @BindView(R.id.countryText)
    CustomTextView countryText;
    @BindView(R.id.durationText)
    CustomTextView durationText;
    @BindView(R.id.linkText)
    CustomTextView linkText;
    @BindView(R.id.teaserText)
    CustomTextView teaserText;
    @BindView(R.id.fskText)
    CustomTextView fskText;
    @BindView(R.id.trailerDuration)
    CustomTextView trailerDuration;
    @BindView(R.id.trailerView)
    View trailerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_kino_activity_movie_detail);

        unbinder = ButterKnife.bind(this);

        // Precondition: the launching intent must carry extras with the film id under "film_item";
        // getExtras() returns null when there are none.
        id = getIntent().getExtras().getString("film_item");

        // Two formats of the same instant: a German weekday abbreviation plus day.month for
        // display, and a digits-only year.month.day string that goes into the cinema request.
        String currentDate = new SimpleDateFormat("EEE, dd.MM", Locale.GERMAN).format(new Date());

        String requestDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        dateText.setText(currentDate);

        // request for cinemas per film
        ApiRequest.getInstance().getCinemasForFilm(this, id,
                MyCurrentPlace.getInstance().getLongitude(),
                MyCurrentPlace.getInstance().getLatitude(),
                requestDate);

        // request for film details
        ApiRequest.getInstance().getFilmDetail(this, id);

        // The toolbar must be bound before this call, which ButterKnife.bind above guarantees.
        setupActionBar();

        selectDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // datetimePicker is assigned later in setDatePicker, but that still runs inside
                // onCreate, so it is set before any click can arrive.
                datetimePicker.setVisibility(View.VISIBLE);
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is only opened when at least one cinema has been loaded; with an empty
                // list the tap does nothing.
                if(mDataset.size() != 0){
                    Intent mapIntent = new Intent(MovieDetailActivity.this, MapActivity.class);
                    mapIntent.putExtra("key.items", mDataset);
                    startActivity(mapIntent);
                }
            }
        });

        // The adapter must exist before any event or date change, because both call
        // mAdapter.notifyDataSetChanged; registration happens in onResume, which comes after
        // onCreate.
        initRecyclerView();
        setDatePicker();

    }

    /**
     * Fills the header from the film detail. The switch listener is attached only here, so
     * toggling does nothing until the detail response has arrived. An empty poster string skips
     * Picasso and keeps the layout's own image.
     */
    private void initLayouts(MovieDetail film) {

        articleTitle.setText(film.getTitle());

        if(!film.getPoster().equals("")){
            Picasso.with(this).load(film.getPoster()).into(featureImageView);
        }

        customSwitch.setOnSwitchListener(this);

        gender.setText(film.getGenre());

    }

    /**
     * Uses findViewById instead of a bound field. It configures the picker hidden, starting at the
     * current time, with the app's colours, and attaches a listener that handles closing and a new
     * date.
     */
    private void setDatePicker() {
        datetimePicker = (DatetimePicker) findViewById(R.id.datetimePicker);

        CustomTextView headerText = (CustomTextView) findViewById(R.id.headerText);
        headerText.setText("Zeige Kinos ab dem: ");

        datetimePicker.setVisibility(View.GONE);
        datetimePicker.setPickerStartDate(Calendar.getInstance().getTime());
        datetimePicker.setBackgroundColor(ContextCompat.getColor(this, R.color.main_tile_background_not_transparent));
        datetimePicker.setButtonColor(ContextCompat.getColor(this, R.color.main_text_color));
        datetimePicker.setDatetimePickerListener(new DatetimePickerListener() {
            @Override
            public void departureAndArrivalDatetmeOnClose(DatetimePicker datetimePicker, boolean saved) {

                Logger.getLogger().v(TAG,"departureAndArrivalDatetmeOnClose saved:"+saved);
                // The picker is hidden whether or not the user saved.
                datetimePicker.setVisibility(View.GONE);
            }

            @Override
            public void departureDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {

                Logger.getLogger().v(TAG,"departureDatetimeChangedTo date:"+date);

                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd.MM", Locale.GERMAN);
                String eventDate = sdf.format(date).toString();
                dateText.setText(eventDate);
                String requestDate = new SimpleDateFormat("yyyy.MM.dd").format(date);

                // The old cinemas are cleared and the list is redrawn at once, so results for the
                // previous date vanish before the new response fills the list again through
                // newItemsAvailable.
                mDataset.clear();
                mAdapter.notifyDataSetChanged();

                // The film id and current location stay the same; only the request date changes to
                // the picked day.
                ApiRequest.getInstance().getCinemasForFilm(MovieDetailActivity.this, id,
                        MyCurrentPlace.getInstance().getLongitude(),
                        MyCurrentPlace.getInstance().getLatitude(),
                        requestDate);

            }

            @Override
            public void arrivalDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {

                // Only the departure date drives a reload; an arrival date is just logged.
                Logger.getLogger().v(TAG,"arrivalDatetimeChangedTo date:"+date);

            }
        });
    }

    /**
     * init the RecyclerView
     */
    private void initRecyclerView() {
        // Sets up a vertical list backed by mDataset. setHasFixedSize tells the RecyclerView that
        // content changes do not alter its own size. Both click callbacks are empty, so tapping or
        // long-pressing a row has no effect here.
        Logger.getLogger().v(TAG, "initRecyclerView");

        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new StappyCoreTableAdapter(this, mDataset);

        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
            }

            @Override
            public void onItemLongPress(View childView, int position) {
            }
        }) {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * onEvent method of eventbus
     * @param myList received object
     */
    @Subscribe
    public void newItemsAvailable(Object myList) {
        // Takes Object, so every posted type reaches this method. An empty list is ignored, and
        // the list type is judged only by its first element before the unchecked cast.
        if (myList instanceof ArrayList) {
            if (!((ArrayList) myList).isEmpty() && ((ArrayList) myList).get(0) instanceof KinoItem) {
                ArrayList<KinoItem> movieList = (ArrayList<KinoItem>) myList;
                Logger.getLogger().d(TAG, "list size is= " + movieList.size());

                // set cellType to cinema_detail
                for (KinoItem item : movieList) {
                    // Each item gets the "cinema_detail" cell type before it reaches the shared
                    // adapter.
                    item.setCellType("cinema_detail");
                }

                // add all objects to dataset
                mDataset.clear();
                // The list is replaced, not appended to, so a repeated response for the same day
                // does not duplicate rows.
                mDataset.addAll(movieList);
                mAdapter.notifyDataSetChanged();

            }
        } else if (myList instanceof MovieDetail) {
            final MovieDetail film = (MovieDetail) myList;

            // initialize detail layout
            initDetailLayout(film);
            // The detail panel is filled first, then the header and the switch listener.
            initLayouts(film);


        } else if (myList instanceof String) {

            // Any String posted on the bus is treated as an error for this screen.
            Logger.getLogger().d(TAG, "we have an error here: " + myList);

            // show alert dialog -> select another day?
            showAlertDialog();

        }
    }

    /**
     * The positive button reopens the date picker, so choosing a day there triggers a fresh cinema
     * request through the picker listener. The negative button only closes the dialog.
     */
    private void showAlertDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message);
        builder.setPositiveButton("Einen anderen Tag auswählen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //User wants to select another day
                datetimePicker.setVisibility(View.VISIBLE);
            }
        });
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onDestroy() {
        // After this, every bound view field is null; unbinding comes before super.onDestroy.
        unbinder.unbind();
        Logger.getLogger().d(TAG, "onDestroy !!");
        super.onDestroy();
    }


    private void initDetailLayout(final MovieDetail film) {

        // FSK
        try {
            // Example: a rating of "12" shows "FSK 12", while "0" hides the label. A non-numeric
            // rating, or a null one (Integer.parseInt(null) also throws NumberFormatException),
            // lands in the catch and hides it too.
            int fsk = Integer.parseInt(film.getRated());
            Logger.getLogger().d(TAG, "FSK is= " + fsk);
            if (fsk == 0) {
                fskText.setVisibility(View.GONE);
            } else {
                String fskValue = "FSK " + fsk;
                fskText.setText(fskValue);
            }

        } catch (NumberFormatException e) {
            Logger.getLogger().d(TAG, "FSK error= " + e.getMessage());
            fskText.setVisibility(View.GONE);

        }

        // DIRECTOR
        if (film.getDirection() != null) {
            if (film.getDirection().equals("")) {
                directorLayout.setVisibility(View.GONE);
            } else {
                directorText.setText(film.getDirection());
            }
        }

        // ACTORS
        if (film.getCast() != null) {
            if (film.getCast().size() == 0) {
                actorsLayout.setVisibility(View.GONE);
            } else {
                String actors = "";
                for (String actor : film.getCast()) {
                    Logger.getLogger().d(TAG, "actor index is= " + film.getCast().indexOf(actor));
                    // Every name except the last gets ",\n", so ["A","B","C"] becomes "A,\nB,\nC",
                    // one actor per line with no trailing comma.
                    if (film.getCast().indexOf(actor) < film.getCast().size() - 1) {
                        Logger.getLogger().d(TAG, "inside the if with this index= " + film.getCast().indexOf(actor));
                        actors += actor + ",\n";
                    } else {
                        actors += actor;
                    }
                }

                actorText.setText(actors);
            }
        }

        // COUNTRY
        if (film.getCountry() != null) {
            if (film.getCountry().equals("")) {
                countryLayout.setVisibility(View.GONE);
            } else {
                countryText.setText(film.getCountry());
            }
        }

        // DURATION
        if (film.getLength() != null) {
            if (film.getLength().equals("")) {
                durationLayout.setVisibility(View.GONE);
            } else {

                // Precondition: the length is a whole number of minutes. Example: "135" gives
                // 135/60 = 2 and 135%60 = 15, shown as "2 Std 15 min".
                int duration = Integer.valueOf(film.getLength());
                int hours = duration / 60;
                int min = duration % 60;

                String length = hours + " Std " + min + " min";

                durationText.setText(length);
            }
        }

        // WEBSITE
        if (film.getUrl() != null) {
            if (film.getUrl().equals("")) {
                websiteLayout.setVisibility(View.GONE);
            } else {
                linkText.setText(film.getUrl());
            }
        }

        // TEASER TEXT
        if (film.getTeaser() != null) {
            teaserText.setText(film.getTeaser());
        }

        // TRAILER
        if (film.getTrailer() != null) {
            // Without a trailer URL no listener is set, so tapping the trailer area does nothing;
            // with one, VideoActivity receives the URL under "film_url".
            trailerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("film_url", film.getTrailer());

                    Intent movieActivity = new Intent(MovieDetailActivity.this,
                            VideoActivity.class);
                    movieActivity.putExtras(bundle);

                    startActivity(movieActivity);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with the unregister in onPause, so bus events are handled only while the screen is
        // in the foreground.
        EventBus.getInstance().register(this);

        Logger.getLogger().d(TAG, "onResume !!");
    }

    @Override
    protected void onPause() {
        Logger.getLogger().i(TAG, "onPause");
        EventBus.getInstance().unregister(this);

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home arrow behaves like the back button; super is still called afterwards for every
        // item.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * init the ActionBar
     */
    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and up-arrow setup runs only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back_article);
        }
    }

    @Override
    public void onClick(boolean on) {
        // Exactly one of the two panels is visible at a time: on shows the cinema list, off shows
        // the film details.
        if (on) {
            kinosLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        } else {
            kinosLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }
    }
}
