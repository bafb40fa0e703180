/*
 * Shows one cinema's detail screen: its name, action buttons and the films it plays on a chosen
 * day. The cinema id arrives as the "cinema_item" intent extra, and onCreate starts two ApiRequest
 * calls, one for today's films and one for the cinema detail. Results come back over the shared
 * EventBus to newDataAvailable, which handles each by its runtime type: a list of MovieItem fills
 * the recycler view, a KinoDetail sets the title and buttons, and a String shows an error dialog.
 * The bus registration lasts only from onResume to onPause. Picking another day in the
 * DatetimePicker clears the list and requests that day's films again.
 */
package de.galsator.stappy.content.kino;

import android.content.DialogInterface;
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.KinoDetail;
import de.galsator.stappy.content.kino.model.MovieItem;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePicker;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePickerListener;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DetailButtonLayout;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CinemaDetailActivity extends AppCompatActivity {
    private static final String TAG = CinemaDetailActivity.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * Passed to mAdapter in initRecyclerView and only ever changed in place, each time followed by
     * notifyDataSetChanged.
     */
    private ArrayList<IStappyContentItem> mDataset = new ArrayList<>();
    /**
     * The annotated view fields are filled by ButterKnife.bind in onCreate and set back to null by
     * unbind in onDestroy.
     */
    @BindView(R.id.detailButtonLayout)
    DetailButtonLayout detailButtonLayout;
    @BindView(R.id.selectDateLayout)
    RelativeLayout selectDateLayout;
    @BindView(R.id.titleText)
    CustomTextView titleText;
    @BindView(R.id.dateText)
    CustomTextView dateText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ActionBar actionBar;
    /**
     * Read from the extras in onCreate and reused for every film request and for the favorite
     * lookup.
     */
    private String cinemaId;
    /**
     * Looked up in setDatePicker rather than bound; it stays hidden until the date row or the
     * alert's positive button shows it.
     */
    private DatetimePicker datetimePicker;
    private StappyCoreTableAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_kino_activity_cinema_detail);
        // Binding has to come before any use of the annotated fields below.
        unbinder = ButterKnife.bind(this);


        //get the cinema id from the extras
        cinemaId = getIntent().getExtras().getString("cinema_item");
        // Label for today in German form: short weekday, a comma, then day and month separated by
        // a dot.
        String currentDate = new SimpleDateFormat("EEE, dd.MM", Locale.GERMAN).format(new Date());
        dateText.setText(currentDate);

        // The API request uses a different pattern, four-digit year, month and day separated by
        // dots, in the default locale.
        String requestDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // Both requests answer asynchronously through newDataAvailable, and nothing here fixes
        // which answer arrives first.
        ApiRequest.getInstance().getFilmsForCinema(this, cinemaId, requestDate);

        ApiRequest.getInstance().getCinemaDetail(CinemaDetailActivity.this, cinemaId);
        // initRecyclerView creates mAdapter, which newDataAvailable and the picker listener both
        // use.
        initRecyclerView();
        initDetailButtonLayout();
        // setDatePicker assigns datetimePicker, which the click listener below and showAlertDialog
        // dereference.
        setDatePicker();

        // setup actionbar
        setupActionBar();

        selectDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datetimePicker.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events are handled only while the activity
        // is in the foreground; answers posted while it is paused are not delivered to it.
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
    public void onDestroy() {
        // After this the bound view fields are null and must not be used.
        unbinder.unbind();
        Logger.getLogger().d(TAG, "onDestroy !!");
        super.onDestroy();
    }


    /**
     * Takes Object so that any type posted on the bus reaches it; three cases are handled and
     * every other type is ignored.
     */
    @Subscribe
    public void newDataAvailable(Object myList) {
        if (myList instanceof ArrayList) {
            // A list counts only if it is non-empty and its first element is a MovieItem, so an
            // empty answer leaves the current rows as they are.
            if (!((ArrayList) myList).isEmpty() && ((ArrayList) myList).get(0) instanceof MovieItem) {
                ArrayList<MovieItem> movieList = (ArrayList<MovieItem>) myList;
                for (MovieItem item : movieList) {
                    // The cell type is set before the items enter mDataset, so every row is tagged
                    // by the time notifyDataSetChanged runs.
                    item.setCellType("movie_detail");
                }
                // Replaces rather than appends, so whichever film answer arrives last decides what
                // the list shows.
                mDataset.clear();
                mDataset.addAll(movieList);
                mAdapter.notifyDataSetChanged();
            }
        } else if (myList instanceof KinoDetail) {
            KinoDetail cinemaDetail = (KinoDetail) myList;
            titleText.setText(cinemaDetail.getName());
            Logger.getLogger().d(TAG, "cinema name= " + cinemaDetail.getName());

            setButtons(cinemaDetail);
        } else if (myList instanceof String) {
            Logger.getLogger().d(TAG, "we have an error here: " + myList);
            showAlertDialog(R.string.dialog_message);

        }

    }


    /**
     * The picker starts hidden with its start date set to now; the date row shows it, and closing
     * it hides it again.
     */
    private void setDatePicker() {
        datetimePicker = (DatetimePicker) findViewById(R.id.datetimePicker);

        CustomTextView headerText = (CustomTextView) findViewById(R.id.headerText);
        headerText.setText("Zeige Kinos ab dem: ");

        datetimePicker.setVisibility(View.GONE);

        datetimePicker.setPickerStartDate(Calendar.getInstance().getTime());
        datetimePicker.setBackgroundColor(ContextCompat.getColor(CinemaDetailActivity.this, R.color.main_tile_background_not_transparent));
        datetimePicker.setButtonColor(ContextCompat.getColor(CinemaDetailActivity.this, R.color.main_text_color));

        // Only the departure date and the close event matter here; arrival changes are just
        // logged.
        datetimePicker.setDatetimePickerListener(new DatetimePickerListener() {
            @Override
            public void departureAndArrivalDatetmeOnClose(DatetimePicker datetimePicker, boolean saved) {
                Logger.getLogger().v(TAG, "departureAndArrivalDatetmeOnClose saved:" + saved);
                // Hides the picker whether or not the choice was saved.
                datetimePicker.setVisibility(View.GONE);
            }

            @Override
            public void departureDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {
                // The limit is now plus seven days, keeping the current time of day: if now is day
                // 1 at 10:00, the limit is day 8 at 10:00, and any picked instant after it is
                // refused with the week dialog while the label and list stay unchanged.
                Calendar calendar = Calendar.getInstance();
                Date today = Calendar.getInstance().getTime();        // get today date
                calendar.setTime(today);
                calendar.add(Calendar.DAY_OF_YEAR, 7);
                Date todayPlusAWeek = calendar.getTime();       // get date after a week from today


                if (date.after(todayPlusAWeek)) {
                    showAlertDialog(R.string.dialog_message_week);
                    Logger.getLogger().v(TAG, "selected date is a week in the future");
                } else {
                    Logger.getLogger().v(TAG, "departureDatetimeChangedTo date:" + date);
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd.MM", Locale.GERMAN);
                    String eventDate = sdf.format(date).toString();
                    dateText.setText(eventDate);
                    String requestDate = new SimpleDateFormat("yyyy.MM.dd").format(date);

                    // The list is emptied before the new request so the previous day's films don't
                    // show under the new label; an empty answer leaves it empty, because
                    // newDataAvailable ignores empty lists.
                    mDataset.clear();
                    mAdapter.notifyDataSetChanged();
                    ApiRequest.getInstance().getFilmsForCinema(CinemaDetailActivity.this, cinemaId, requestDate);

                }


            }

            @Override
            public void arrivalDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {
                Logger.getLogger().v(TAG, "arrivalDatetimeChangedTo date:" + date);
            }
        });
    }


    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        // Tells RecyclerView that changes to the items do not change its own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CinemaDetailActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StappyCoreTableAdapter(this, mDataset);
        recyclerView.setAdapter(mAdapter);
        // Row taps and long presses are received but do nothing, and the empty
        // onRequestDisallowInterceptTouchEvent override drops disallow requests from child views.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(CinemaDetailActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // nichts hier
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
     * Runs for each KinoDetail event; the address is built as "<street>, <zip> <city>" and the URL
     * is passed in two places.
     */
    private void setButtons(KinoDetail detail) {
        Logger.getLogger().d(TAG, "detail name= " + detail.getName());
        detailButtonLayout.setSaveViaSharedPreference(true);
        detailButtonLayout.addListener(detail,
                getPackageManager(),
                detail.getLat(),
                detail.getLng(),
                "",
                detail.getUrl(),
                "",
                "",
                "",
                detail.getStreet() + ", " + detail.getZip() + " " + detail.getCity(),
                detail.getUrl(),
                "",
                detail.getTel(), "");

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like the back key; the result of super is returned in either
        // case.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        // The toolbar must be set as the action bar before getSupportActionBar can return it.
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The action bar's own title is hidden; the cinema name appears in titleText instead.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back_article);
        }
    }

    private void initDetailButtonLayout() {
        // The favorite flag comes from FavoriteStorageHelper's in-memory list, matched by
        // cinemaId, and is set before the buttons are added.
        detailButtonLayout.setFavorite(FavoriteStorageHelper.getInstance().isFavorite(cinemaId));
        detailButtonLayout.addFavoriteButton();
        detailButtonLayout.addPhoneButton();
        detailButtonLayout.addWebsiteButton();
        detailButtonLayout.addShareButton();
        detailButtonLayout.addRouteButton();
        detailButtonLayout.addNavigationButtons();
    }

    /**
     * Shared by the error case and the too-far-date case; the positive button reopens the picker
     * so another day can be chosen, and the negative one only closes the dialog.
     */
    private void showAlertDialog(int stringMessageId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(CinemaDetailActivity.this);
        builder.setMessage(stringMessageId);
        builder.setPositiveButton("Einen anderen Tag auswählen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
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


}
