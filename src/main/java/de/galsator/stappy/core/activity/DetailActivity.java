/*
 * Shows the detail screen for a single IStappyContentItem, taken either from the "contentItem"
 * intent extra or from an offer fetched by id when the activity is opened through a matching link
 * carrying "code=". onCreate picks the path. A matching link first passes a couponing check, which
 * either sends the user to MainActivity or starts a request. The later result arrives through
 * newAngebotAvailable on the event bus, which is registered only between onResume and onPause.
 * Without such a link, a demo fragment is shown once, and rendering waits for onClose. Every
 * rendering goes through setDetailScreen: setData fills the string fields per item type, and the
 * later steps turn those fields into buttons, texts and images. The coupon counts are shared
 * through static fields of CustomerNumberChecker and are lowered when barcode scanning returns
 * RESULT_OK.
 */
package de.galsator.stappy.core.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.galsator.stappy.ImageChooser;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.couponing.CustomerNumberChecker;
import de.galsator.stappy.content.parkhaus.models.StappyParkhausDetails;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoInteraktionFragment;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyAttribute;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyNotdienst;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappyStadtInfoWeeklyOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.utils.BlurTransformation;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DetailButtonLayout;
import de.galsator.stappy.core.utils.OpeningTimes;
import de.galsator.stappylibrary.utils.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements IPopFragmentListener so that the demo fragment added in onCreate can report through
 * onClose that it is done. That report is what triggers the first rendering on the demo path.
 */
public class DetailActivity extends AppCompatActivity implements IPopFragmentListener {
    public static final String KEY_NAME = "detail_activity";

    private static final String TAG = DetailActivity.class.getSimpleName();
    /**
     * The fields from titleString to addressString start as "" and are overwritten by setData only
     * for item types that supply the value. initDetailButtonLayout and setTextViews compare them
     * with "" to decide which buttons and views appear.
     */
    private String titleString = "";
    private String subjectString = "";
    private String phoneString = "";
    private String facebookUrl = "";
    private String emailString = "";
    private String categoryString = "";
    private String imageString = "";
    private String dateString = "";
    private String subtitleString = "";
    private String bodyString = "";
    private String websiteString = "";
    private String articleUrl = "";
    private String latitude = "";
    private String voucherImageString = "";
    /**
     * Replaced by the item's own list in setData and walked by setMediaFiles to build the PDF
     * button and the thumbnails.
     */
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<>();


    private String longitude = "";
    private String addressString = "";
    private ActionBar actionBar;
    /**
     * Read once in onCreate from a dimension resource and used as the divisor in
     * updateFeatureView, so it must be non-zero.
     */
    private float featureHeight;
    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.backgroundImageView) ImageView backgroundImageView;
    @BindView(R.id.articleTitle) CustomTextView articleTitle;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.featureImageView) ImageView featureImageView;
    @BindView(R.id.bodyLayout) LinearLayout bodyLayout;
    @BindView(R.id.bodyView) CustomTextView bodyView;
    @BindView(R.id.addressLayout) LinearLayout addressLayout;
    @BindView(R.id.addressView) CustomTextView addressView;
    @BindView(R.id.dateView) CustomTextView dateView;
    @BindView(R.id.categoryView) CustomTextView categoryView;
    @BindView(R.id.detailButtonLayout) DetailButtonLayout detailButtonLayout;
    @BindView(R.id.bodyTitleView) CustomTextView bodyTitleView;
    @BindView(R.id.openingTimes) LinearLayout openingTimes;
    @BindView(R.id.voucherCodeView) CustomTextView voucherCodeView;
    @BindView(R.id.voucherLayout) LinearLayout voucherLayout;
    @BindView(R.id.voucherImage) ImageView voucherImage;
    @BindView(R.id.getVoucherButton) CustomButton getVoucherButton;
    @BindView(R.id.showVoucherButton) CustomButton showVoucherButton;
    @BindView(R.id.angebote_coupon) LinearLayout angeboteCoupon;
    /**
     * Shows the current value of CustomerNumberChecker.availableCoupons, padded with one space on
     * each side.
     */
    @BindView(R.id.coupons_number) CustomTextView angenotText;
    @BindView(R.id.demoLayout) FrameLayout demoLayout;
    @BindView(R.id.pdfButton) ImageView pdfButton;
    @BindView(R.id.redeem_button) CustomButton redeemButton;
    /**
     * Created only when DemoManager reports the demo as not yet shown, and removed again in
     * onClose.
     */
    private DemoInteraktionFragment demoFragment;
    @BindView(R.id.imageContainer) LinearLayout imageContainer;
    @BindView(R.id.linTroCardIcons) LinearLayout linTroCardIcons;
    @BindView(R.id.imgTroPartner) ImageView imgTroPartner;
    @BindView(R.id.imgCityCoupon) ImageView imgCityCoupon;
    @BindView(R.id.bodyViewWeb) WebView bodyViewWeb;
    /**
     * Set only for StappyParkhausDetails items, and shown in the WebView only when bodyString is
     * null or empty.
     */
    private String htmlBodyString;
    private Context mContext;
    private Unbinder unbinder;
    /**
     * Comes from the intent extra in setData, unless newAngebotAvailable has already stored an
     * item received from the bus.
     */
    private IStappyContentItem contentItem;
    /**
     * Becomes true once newAngebotAvailable has delivered an item, so that setData does not
     * overwrite contentItem with the intent extra.
     */
    private boolean isScannendAngebot = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_detail_activity);
        mContext = this;

        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        Logger.getLogger().v(TAG, "deeplinking data: " + data);

        // Binding must come before setupActionBar and every other view access, because mToolbar
        // and all the layouts are bound fields.
        unbinder = ButterKnife.bind(this);
        setupActionBar();

        Logger.getLogger().d(TAG, "OnCreate !!");

        featureHeight = getResources().getDimension(R.dimen.weather_feature_height);
        Logger.getLogger().v(TAG, "featureImageWidth: " + featureImageView.getMeasuredWidth());
        Logger.getLogger().v(TAG, "featureImageHeight: " + featureImageView.getMeasuredHeight());
        Logger.getLogger().v(TAG, "featureHeight: " + featureHeight);
        Logger.getLogger().v(TAG, "CommonHelper.getScreenWidth(): " + CommonHelper.getScreenWidth());

        // Each change of the app bar offset passes the new offset to updateFeatureView, which
        // fades the image and title.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                updateFeatureView(verticalOffset);
            }
        });

        // When the intent carries no data URI, the "url" extra is used as the link, and the
        // "internal" extra chooses how the couponing redirect below is delivered. This branch
        // reads getExtras without a null check, so such an intent is expected to carry extras.
        boolean internal = false;
        if(data == null) {
            Bundle bundle = intent.getExtras();
            if(bundle.getString("url") != null) {
                data = Uri.parse(bundle.getString("url"));
            }
            if(intent.hasExtra("internal")){
                internal = bundle.getBoolean("internal");
            }
        }

        if (data != null && data.toString().startsWith("http://" + getResources().getString(R.string.detailsHostName) + getResources().getString(R.string.detailsPathPrefix) + "/")) {

            // With no stored user data the customer number stays "", which is then checked by
            // CustomerNumberChecker.isValid.
            String customerNumber = "";
            StappyUserdata userData = DataAccess.getInstance().getUserdata();
            if (userData != null) {
                customerNumber = userData.getKundennummer();
            }


            // With couponing enabled, an invalid customer number blocks the offer: the user is
            // sent to the couponing menu instead of loading it.
            if (getResources().getBoolean(R.bool.has_couponing) && !CustomerNumberChecker.isValid(customerNumber)) {
                if(internal){
                    // When this screen was opened from inside the app, the caller receives
                    // SHOW_COUPONING_MENU as the result code, and this activity closes.
                    setResult(MainActivity.SHOW_COUPONING_MENU, intent);
                    finish();
                }
                else{
                    // The same intent is retargeted to MainActivity, so its data and extras travel
                    // along, with the "show_couponing_menu" flag added.
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("show_couponing_menu", true);
                    startActivity(intent);
                    finish();
                    // The transition override follows finish so the slide animation applies to
                    // leaving this screen.
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            } else {

                // Everything after the first "code=" becomes the code. For example, a link ending
                // in "?code=42" gives "42", and trim() also allows surrounding spaces such as " 42
                // ".
                String[] codeParts = data.toString().split("code=");
                String angebotcode = codeParts.length > 1 ? codeParts[1] : "";
                Logger.getLogger().v(TAG, "angebotcode: " + angebotcode);
                // A missing code or one that is not a number closes the screen without sending a
                // request.
                long angebotid = 0;
                try {
                    angebotid = Long.parseLong(angebotcode.trim());
                } catch (NumberFormatException e) {
                    System.out.println(e.getMessage());
                    finish();
                    return;
                }
                // No view is filled here. The screen is rendered once newAngebotAvailable receives
                // a StappySearchAngebot from the event bus, which can only happen while the
                // activity is registered between onResume and onPause.
                ApiRequest.getInstance().getAngebotWithId(this, angebotid);

            }
        } else {
            if (DemoManager.wasShown("demo_interaktion_shown")) {

                // Keeping the flag false makes setData read the item from the "contentItem" extra.
                isScannendAngebot = false;

                setDetailScreen();

            } else {
                // The demo overlays demoLayout. The details are not rendered until the fragment
                // calls onClose.
                demoFragment = new DemoInteraktionFragment();
                demoFragment.setPopListener(this);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_slide_in_from_bottom, R.anim.fragment_exit_slide_out_to_top);
                fragmentTransaction.add(R.id.demoLayout, demoFragment);
                fragmentTransaction.show(demoFragment);
                fragmentTransaction.commit();

                // The collapsed app bar and hidden buttons keep the demo in front. onClose expands
                // the bar and shows the buttons again.
                appBarLayout.setExpanded(false);

                detailButtonLayout.setVisibility(View.GONE);

            }
        }
    }


    /**
     * setData must run first, because the other four steps only read the fields it fills.
     * initDetailButtonLayout decides which buttons exist. setButtons hands the same field values
     * to detailButtonLayout.addListener. setTextViews and setMediaFiles fill the remaining views.
     */
    private void setDetailScreen() {
        setData();
        initDetailButtonLayout();
        setButtons();
        setTextViews();
        setMediaFiles();
    }

    /**
     * The toolbar title is hidden because articleTitle shows the title in the content.
     * increaseReadability later swaps the back icon through the actionBar stored here.
     */
    private void setupActionBar() {
        setSupportActionBar(mToolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
        }
    }

    /**
     * Subscribes to search objects of type StappySearchAngebot. Called whenever
     * a StappySearchAngebot object is published on the event bus.
     *
     * @param angebot
     *            search result
     */
    @Subscribe
    public void newAngebotAvailable(StappySearchAngebot angebot) {
        // The flag must be set before setDetailScreen so that setData keeps this bus item instead
        // of reading the intent extra.
        isScannendAngebot = true;
        if (mContext.getResources().getBoolean(R.bool.has_couponing)) {
            // With couponing enabled, every received offer is marked as a voucher, which sends
            // setData into its voucher branch.
            angebot.setVoucher(true);
        }
        contentItem = angebot;
        Logger.getLogger().v(TAG, "onEventBusResult: " + angebot.getTitle());
        Logger.getLogger().v(TAG, "onEventBusResult: " + angebot.getContactUrl());
        setDetailScreen();
        // The adapter is refreshed after setDetailScreen has added the buttons for the newly
        // received item.
        detailButtonLayout.getAdapter().notifyDataSetChanged();
    }

    /**
     * The toolbar's home arrow behaves like the back key. Other items, and the home item as well,
     * still go to the superclass, whose result is returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();

        // Registration is paired with the unregister call in onPause. Items or codes posted while
        // the activity is paused do not reach its @Subscribe methods.
        EventBus.getInstance().register(this);
        Logger.getLogger().d(TAG, "onResume !!");
    }

    /**
     * Copies the values of the current item into the string fields, choosing the branch by the
     * item's runtime type. Types not listed here, and a null item, leave every field at its
     * previous value. Some branches also change views directly, such as the voucher buttons, the
     * coupon counter and the opening-hours list.
     */
    private void setData() {
        // The calendar is used only for the weekday index in the StappyStadtinfo branch.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);
        Bundle bundle = getIntent().getExtras();
        if(!isScannendAngebot) {
            // Reads the extra again on every call and casts it, so the extra must implement
            // IStappyContentItem.
            contentItem = (IStappyContentItem) bundle.getSerializable("contentItem");

        }
        Logger.getLogger().v(TAG, "setData bundle : " + contentItem);

        if (contentItem != null) {

            if (contentItem instanceof StappyAngebot) {
                final StappyAngebot angebotItem = (StappyAngebot) contentItem;
                titleString = angebotItem.getTitle();

                // Only a non-empty URL replaces imageString. Otherwise it stays "", and
                // setTextViews loads the default drawable.
                if (angebotItem.getImageFull() != null && !angebotItem.getImageFull().isEmpty()) {
                    imageString = angebotItem.getImageFull();
                }

                // The raw end date is shown in dateView and parsed below with the pattern
                // dd.MM.yyyy.
                dateString = angebotItem.getDateEnd();
                addressString = angebotItem.getLocationAddress();
                subtitleString = angebotItem.getSubtitle();
                bodyString = angebotItem.getBody();
                phoneString = angebotItem.getPhone();
                emailString = angebotItem.getEmail();
                websiteString = angebotItem.getContactUrl();
                detailButtonLayout.setFavorite(angebotItem.isFavorite());

                categoryString = angebotItem.getCategoryName();

                mediaFiles = angebotItem.getMediaFiles();

                // Passed on to detailButtonLayout.addListener together with the other fields.
                subjectString = getString(R.string.subject_voucher);

                // A voucher hides the button row. The first media file, if present, is loaded into
                // voucherImage as the code image.
                if (angebotItem.isVoucher()) {
                    detailButtonLayout.setVisibility(View.GONE);

                    if (angebotItem.getMediaFiles().size() > 0) {
                        StappyMediaFile qrCodeImage = angebotItem.getMediaFiles().get(0);
                        if (qrCodeImage != null) {

                            Picasso.with(mContext).load(qrCodeImage.getUrlFull()).into(voucherImage);

                        }
                    }

                    // The voucher stays valid until the end of its end date. If parsing
                    // fails, the end equals the current time, so the voucher does not count as
                    // expired.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
                    long angebotEndTime = currentTime;
                    try {
                        Date d = f.parse(angebotItem.getDateEnd());
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(d);
                        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        angebotEndTime = endCalendar.getTimeInMillis();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Logger.getLogger().v(TAG, "currentTime: " + currentTime + " angebotsEnde: " + angebotEndTime);
                    // The button is always made visible. Only its text and click behaviour depend
                    // on whether the end time has passed.
                    showVoucherButton.setVisibility(View.VISIBLE);
                    // Once the time is strictly after the end, for example one millisecond past
                    // midnight following the end date, the button reads expired and its listener
                    // is removed.
                    if (currentTime > angebotEndTime) {
                        showVoucherButton.setText(R.string.expired_voucher);
                        showVoucherButton.setOnClickListener(null);

                    } else {
                        // A click hides both voucher buttons, requests the code through
                        // DataAccess.getAngebotCode and swaps the body for getBody2().
                        // voucherLayout only becomes visible later, in angebotCodeReceived, when a
                        // String arrives on the bus.
                        showVoucherButton.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                showVoucherButton.setVisibility(View.GONE);
                                getVoucherButton.setVisibility(View.GONE);
                                DataAccess.getInstance().getAngebotCode((int) angebotItem.getAngebotid());
                                bodyView.setText(angebotItem.getBody2());

                            }
                        });
                    }
                } else {
                    // Because && binds tighter than ||, the condition reads (exclusive-from-api
                    // flag and item exclusive) or flag off. With the flag off every offer shows
                    // the redeem UI; with it on, only exclusive ones do.
                    if (getResources().getBoolean(R.bool.has_qrcoupning)) {
                        if (getResources().getBoolean(R.bool.is_couponing_exclusive_from_api) && angebotItem.getExclusive() || !getResources().getBoolean(R.bool.is_couponing_exclusive_from_api)) {


                            redeemButton.setVisibility(View.VISIBLE);

                            angeboteCoupon.setVisibility(View.VISIBLE);

                            // The server-side remainder, for example 10 maximum minus 3 redeemed
                            // gives 7.
                            int AvailableCouponsServer = angebotItem.getMaxCoupons() - angebotItem.getRedeemedCoupons();

                            // The static fields cache the last shown offer and its local count.
                            // For the same offer, the lower value wins: local 7 and server 5 gives
                            // 5, while local 4 and server 5 keeps 4. A different offer, or an id
                            // of 0, resets both fields to the server values.
                            if (CustomerNumberChecker.angeboteId != 0 && CustomerNumberChecker.angeboteId == angebotItem.getAngebotid()) {

                                if (CustomerNumberChecker.angeboteId == angebotItem.getAngebotid() && CustomerNumberChecker.availableCoupons > AvailableCouponsServer) {
                                    CustomerNumberChecker.availableCoupons = AvailableCouponsServer;
                                    angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");
                                } else {

                                    angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");
                                }

                            } else {
                                CustomerNumberChecker.availableCoupons = AvailableCouponsServer;
                                CustomerNumberChecker.angeboteId = angebotItem.getAngebotid();
                                angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");

                            }

                            // The scan is started with request code 1, and onActivityResult reacts
                            // only to that code.
                            redeemButton.setText("Gutschein einlösen");
                            redeemButton.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    Intent qrCodeIntent = new Intent();
                                    qrCodeIntent.setClass(getApplicationContext(), BarcodeDetectorActivity.class);
                                    Logger.getLogger().d("Angebotid", "" + angebotItem.getAngebotid());
                                    startActivityForResult(qrCodeIntent, 1);

                                }
                            });

                        }

                    }
                }

            } else if (contentItem instanceof StappySearchAngebot) {
                // Mirrors the StappyAngebot branch, but reads nested location and category
                // objects, which must be non-null. It sets no dateString, so dateView stays
                // hidden.
                final StappySearchAngebot angebotItem = (StappySearchAngebot) contentItem;
                titleString = angebotItem.getTitle();

                if (angebotItem.getImage() != null  && !angebotItem.getImage().isEmpty()) {
                    Logger.getLogger().v(TAG, "imageString: " + imageString);
                    imageString = angebotItem.getImage();
                } else {
                    Logger.getLogger().v(TAG, "Image is null");
                }

                // getLocation() must not be null here, or the call chain throws.
                addressString = angebotItem.getLocation().getAddress();
                subtitleString = angebotItem.getSubtitle();
                bodyString = angebotItem.getBody();
                phoneString = angebotItem.getPhone();
                emailString = angebotItem.getEmail();
                websiteString = angebotItem.getContactUrl();
                detailButtonLayout.setFavorite(angebotItem.isFavorite());
                categoryString = angebotItem.getCategorie().getName();

                mediaFiles = angebotItem.getMediaFiles();

                subjectString = getString(R.string.subject_voucher);
                Logger.getLogger().v(TAG, "mediafiles: " + mediaFiles.size());
                Logger.getLogger().v(TAG, "mediafilesVoucher: " + angebotItem.isVoucher());

                // A voucher hides the button row and shows the first media file, if any, as the
                // code image, as in the StappyAngebot branch.
                if (angebotItem.isVoucher()) {
                    detailButtonLayout.setVisibility(View.GONE);

                    if (angebotItem.getMediaFiles().size() > 0) {
                        StappyMediaFile qrCodeImage = angebotItem.getMediaFiles().get(0);
                        if (qrCodeImage != null) {

                            Picasso.with(mContext).load(qrCodeImage.getUrlFull()).into(voucherImage);
                        }
                    }

                    // The voucher stays valid until the end of its end date. If parsing
                    // fails, the end equals the current time, so the voucher does not count as
                    // expired.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
                    long angebotEndTime = currentTime;
                    try {
                        Date d = f.parse(angebotItem.getDateEnd());
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(d);
                        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        angebotEndTime = endCalendar.getTimeInMillis();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Logger.getLogger().v(TAG, "currentTime: " + currentTime + " angebotsEnde: " + angebotEndTime);
                    showVoucherButton.setVisibility(View.VISIBLE);
                    if (currentTime > angebotEndTime) {
                        showVoucherButton.setText(R.string.expired_voucher);
                        showVoucherButton.setOnClickListener(null);

                    } else {
                        // Unlike the StappyAngebot branch, a click here reveals voucherLayout and
                        // the button row at once and reports the view through
                        // DataAccess.reportAngebotView instead of requesting a code.
                        showVoucherButton.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                showVoucherButton.setVisibility(View.GONE);
                                voucherLayout.setVisibility(View.VISIBLE);
                                detailButtonLayout.setVisibility(View.VISIBLE);

                                getVoucherButton.setVisibility(View.GONE);
                                DataAccess.getInstance().reportAngebotView((int) angebotItem.getAngebotid());
                                bodyView.setText(angebotItem.getBody2());

                            }
                        });
                    }
                } else {
                    if (getResources().getBoolean(R.bool.has_qrcoupning)) {
                        if (getResources().getBoolean(R.bool.is_couponing_exclusive_from_api) && angebotItem.getExclusive() || !getResources().getBoolean(R.bool.is_couponing_exclusive_from_api)) {


                            redeemButton.setVisibility(View.VISIBLE);

                            angeboteCoupon.setVisibility(View.VISIBLE);

                            // Same server count and cache comparison as in the StappyAngebot
                            // branch, applied to this item's id.
                            int AvailableCouponsServer = angebotItem.getMaxCoupons() - angebotItem.getRedeemedCoupons();

                            if (CustomerNumberChecker.angeboteId != 0 && CustomerNumberChecker.angeboteId == angebotItem.getAngebotid()) {

                                if (CustomerNumberChecker.angeboteId == angebotItem.getAngebotid() && CustomerNumberChecker.availableCoupons > AvailableCouponsServer) {
                                    CustomerNumberChecker.availableCoupons = AvailableCouponsServer;
                                    angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");
                                } else {

                                    angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");
                                }

                            } else {
                                CustomerNumberChecker.availableCoupons = AvailableCouponsServer;
                                CustomerNumberChecker.angeboteId = angebotItem.getAngebotid();
                                angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");

                            }

                            redeemButton.setText("Gutschein einlösen");
                            redeemButton.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    Intent qrCodeIntent = new Intent();
                                    qrCodeIntent.setClass(getApplicationContext(), BarcodeDetectorActivity.class);
                                    Logger.getLogger().d("Angebotid", "" + angebotItem.getAngebotid());
                                    startActivityForResult(qrCodeIntent, 1);

                                }
                            });
                        }

                    } else {
                        if (mediaFiles.size() > 0) {
                            Logger.getLogger().v(TAG, "mediafiles getUrlFull: " + mediaFiles.get(0).getUrlFull());
                            Logger.getLogger().v(TAG, "mediafiles getUrlThumb: " + mediaFiles.get(0).getUrlThumb());
                            mediaFiles = angebotItem.getMediaFiles();
                        }
                    }
                }
            } else if (contentItem instanceof StappyEvent) {
                // Only events get a calendar button, added in initDetailButtonLayout. The date
                // comes from the start timestamp through DateHelper.getDetailDate.
                final StappyEvent eventItem = (StappyEvent) contentItem;
                titleString = eventItem.getTitle();

                if (eventItem.getImageFull() != null && !eventItem.getImageFull().isEmpty()) {
                    imageString = eventItem.getImageFull();
                }

                dateString = DateHelper.getDetailDate(eventItem.getTimestampStart());
                addressString = eventItem.getLocationAddress();
                subtitleString = eventItem.getSubtitle();
                bodyString = eventItem.getBody();
                phoneString = eventItem.getPhone();
                emailString = eventItem.getEmail();
                websiteString = eventItem.getContactUrl();
                detailButtonLayout.setFavorite(eventItem.isFavorite());
                // articleUrl and facebookUrl both receive the Facebook URL. facebookUrl being
                // non-empty adds the Facebook button.
                articleUrl = eventItem.getFacebookUrl();
                latitude = eventItem.getLatitude();
                longitude = eventItem.getLongitude();
                categoryString = eventItem.getCategoryName();
                mediaFiles = eventItem.getMediaFiles();


                facebookUrl = eventItem.getFacebookUrl();
                Logger.getLogger().v(TAG, "facebookUrl: " + facebookUrl);
            } else if (contentItem instanceof StappyNews) {
                // News items carry no phone, mail, website or coordinates, so only the share and
                // navigation buttons are added for them.
                final StappyNews newsItem = (StappyNews) contentItem;
                titleString = newsItem.getTitle();

                if (newsItem.getImageFull() != null  && !newsItem.getImageFull().isEmpty()) {
                    imageString = newsItem.getImageFull();
                }

                dateString = DateHelper.getDetailDate(newsItem.getTimestamp());
                subtitleString = newsItem.getSubtitle();
                bodyString = newsItem.getBody();
                categoryString = newsItem.getCategoryName();

                mediaFiles = newsItem.getMediaFiles();

            } else if (contentItem instanceof StappyApotheke) {
                // Leaves the category, date and media fields untouched, so those views stay hidden
                // unless earlier values exist.
                final StappyApotheke apothekenItem = (StappyApotheke) contentItem;
                titleString = apothekenItem.getTitle();

                if (apothekenItem.getImageFull() != null && !apothekenItem.getImageFull().isEmpty()) {
                    imageString = apothekenItem.getImageFull();
                }

                addressString = apothekenItem.getAddress();
                bodyString = apothekenItem.getBody();
                emailString = apothekenItem.getEmail();
                latitude = apothekenItem.getLatitude();
                longitude = apothekenItem.getLongitude();
                phoneString = apothekenItem.getPhone();
                websiteString = apothekenItem.getContactUrl();

            } else if (contentItem instanceof StappyNotdienst) {
                final StappyNotdienst notdienstItem = (StappyNotdienst) contentItem;
                titleString = notdienstItem.getName();

                StringBuilder notdienstAddress = new StringBuilder();
                // The address is built as two lines: the street, then the zip code and city
                // separated by a space.
                notdienstAddress.append(notdienstItem.getStreet()).append("\n").append(notdienstItem.getZip()).append(" ").append(notdienstItem.getCity());
                addressString = notdienstAddress.toString();
                latitude = notdienstItem.getLatitude();
                longitude = notdienstItem.getLongitude();
                phoneString = notdienstItem.getPhone();

            } else if (contentItem instanceof StappyStadtinfo) {
                final StappyStadtinfo stadtinfoItem = (StappyStadtinfo) contentItem;
                titleString = stadtinfoItem.getName();

                addressString = stadtinfoItem.getAddress();
                websiteString = stadtinfoItem.getContactUrl();
                bodyString = stadtinfoItem.getBody();
                emailString = stadtinfoItem.getEmail();

                // With the has_tro_card flag set, the attribute value "1" for key premium_partner
                // or stadt_gutschein shows the matching icon and the icon row. Each attribute key
                // must be non-null.
                if (getResources().getBoolean(R.bool.has_tro_card)) {
                    if (stadtinfoItem.getAttributes() != null) {
                        for (int i = 0; i < stadtinfoItem.getAttributes().size(); i++) {
                            StappyAttribute sa = stadtinfoItem.getAttributes().get(i);
                            if (sa.getKey().equals("premium_partner")) {
                                if (sa.getValue() != null && sa.getValue().equals("1")) {
                                    linTroCardIcons.setVisibility(View.VISIBLE);
                                    imgTroPartner.setVisibility(View.VISIBLE);
                                }
                            } else if (sa.getKey().equals("stadt_gutschein")) {
                                if (sa.getValue() != null && sa.getValue().equals("1")) {
                                    linTroCardIcons.setVisibility(View.VISIBLE);
                                    imgCityCoupon.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                }
                Log.d(TAG, "stadtinfoItem.getImageFull(): " + stadtinfoItem.getImageFull());
                Log.d(TAG, "stadtinfoItem.getInfoid(): " + stadtinfoItem.getInfoid());
                if (stadtinfoItem.getImageFull() != null && !stadtinfoItem.getImageFull().isEmpty()) {
                    imageString = stadtinfoItem.getImageFull();
                }
                phoneString = stadtinfoItem.getPhone();
                detailButtonLayout.setFavorite(stadtinfoItem.isFavorite());
                latitude = stadtinfoItem.getLatitude();
                longitude = stadtinfoItem.getLongitude();
                // getTimeString is mapped as follows. The closed text is kept unchanged, "24/7"
                // becomes always_open, "" or a single space becomes "", and any other text is
                // inserted into the open_until format.
                dateString = stadtinfoItem.getTimeString();
                if (!dateString.equals(getString(R.string.closed))) {
                    Logger.getLogger().v(TAG, "dateString: " + dateString);
                    if (dateString.equals("24/7")) {
                        dateString = getResources().getString(R.string.always_open);
                    } else {
                        if (dateString == null || dateString.equals("") || dateString.equals(" ")) {
                            dateString = "";
                        } else {
                            dateString = String.format(Locale.GERMANY, getString(R.string.open_until), dateString);
                        }
                    }
                }
                // A null category name keeps the previous categoryString, usually "".
                if (stadtinfoItem.getCategoryName() != null) {
                    categoryString = stadtinfoItem.getCategoryName();

                }

                mediaFiles = stadtinfoItem.getMediaFiles();

                Logger.getLogger().d(TAG, "size opening hours" + stadtinfoItem.getOpeningHours().size());
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 2 gives
                // Monday 0 to Saturday 5. Sunday gives -1 and is mapped to 6, for example
                // Wednesday 4-2=2 and Sunday 1-2=-1→6.
                if (stadtinfoItem.getOpeningHours().size() > 0) {
                    int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
                    if (day < 0) {
                        day = 6;
                    }
                    openingTimes.setVisibility(View.VISIBLE);

                    // Adds one OpeningTimes view per schedule, each marking the current day. The
                    // schedule named "main" keeps the default title, and every other one gets
                    // "Öffnungszeiten " plus its name.
                    for (StappyStadtInfoWeeklyOpeningHours openingHours : stadtinfoItem.getOpeningHours()) {
                        OpeningTimes openingTime = new OpeningTimes(this);
                        openingTime.setCurrentDay(day);

                        openingTime.setOpeningHours(openingHours.getHourses());
                        if (!openingHours.getName().equals("main")) {
                            openingTime.setTitleViewText("Öffnungszeiten " + openingHours.getName());
                        }
                        openingTimes.addView(openingTime);
                    }
                }
            } else if (contentItem instanceof StappyVerein) {
                Logger.getLogger().v(TAG, "StappyVerein");
                final StappyVerein vereinItem = (StappyVerein) contentItem;
                titleString = vereinItem.getName();

                addressString = vereinItem.getLocationAddress();
                websiteString = vereinItem.getContactUrl();
                bodyString = vereinItem.getBody();
                emailString = vereinItem.getEmail();
                Log.d(TAG, "vereinItem.getImageFull(): " + vereinItem.getImageFull());
                if (vereinItem.getImageFull() != null && !vereinItem.getImageFull().isEmpty()) {
                    imageString = vereinItem.getImageFull();
                }
                phoneString = vereinItem.getPhone();
                detailButtonLayout.setFavorite(vereinItem.isFavorite());
                latitude = vereinItem.getLatitude();
                longitude = vereinItem.getLongitude();

                // For this type, the category line shows the location name.
                categoryString = vereinItem.getLocationName();

                mediaFiles = vereinItem.getMediaFiles();

            } else if (contentItem instanceof StappyStadtinfoOption) {
                // Only the title is set, so every other view stays hidden and only the share and
                // navigation buttons appear.
                StappyStadtinfoOption option = (StappyStadtinfoOption) contentItem;

                titleString = option.getName();
            } else if (contentItem instanceof StappyParkhausDetails) {
                StappyParkhausDetails parkhausDetails = (StappyParkhausDetails) contentItem;

                titleString = parkhausDetails.getName();
                // The two-line address is built only when street, zip code and city are all
                // non-empty. Otherwise the address view stays hidden.
                if (!parkhausDetails.getStreet().equals("") && !parkhausDetails.getZip().equals("") && !parkhausDetails.getCity().equals("")) {
                    StringBuilder parkausAddressStringSb = new StringBuilder();
                    parkausAddressStringSb.append(parkhausDetails.getStreet()).append("\n").append(parkhausDetails.getZip()).append(" ").append(parkhausDetails.getCity());
                    addressString = parkausAddressStringSb.toString();
                }

                // For example, a capacity of 42 gives "(42 freie Stellplätze)".
                String capacityString = "(" + parkhausDetails.getCapacityActual() + " freie Stellplätze)";
                // Occupancy values other than low, medium and high leave dateString unchanged. A
                // switch on a String throws on null, so getOccupancy must return a value.
                switch (parkhausDetails.getOccupancy()) {
                    case "low":
                        dateString = "Auslastung: gering " + capacityString;
                        break;
                    case "medium":
                        dateString = "Auslastung: mittel " + capacityString;
                        break;
                    case "high":
                        dateString = "Auslastung: hoch " + capacityString;
                        break;
                }

                websiteString = parkhausDetails.getWebsite();
                emailString = parkhausDetails.getEmail();

                if (parkhausDetails.getImageUrl() != null && !parkhausDetails.getImageUrl().isEmpty()) {
                    imageString = parkhausDetails.getImageUrl();
                }
                phoneString = parkhausDetails.getPhone();
                latitude = parkhausDetails.getLatitude();
                longitude = parkhausDetails.getLongitude();

                // The HTML is built only when both parts are non-empty. It replaces the literal
                // backslash sequences \r\n and \n, not real line breaks, and then appends the
                // table style string resource.
                if (!parkhausDetails.getOpeningHoursHtml().equals("") && !parkhausDetails.getRatesHTML().equals("")) {
                    htmlBodyString = parkhausDetails.getOpeningHoursHtml() + "<br/>" + parkhausDetails.getRatesHTML();
                    htmlBodyString = htmlBodyString.replace("\\r\\n", "").replace("\\n", "");
                    htmlBodyString += getResources().getString(R.string.detail_parking_table_style);
                }

            } else if (contentItem instanceof StappyExtraItem) {
                // Only a title and a body are set, with no buttons beyond share and navigation.
                StappyExtraItem extraItem = (StappyExtraItem) contentItem;
                titleString = extraItem.getName();
                bodyString = extraItem.getDescription();
            } else if (contentItem instanceof StappyBlogEntry) {
                final StappyBlogEntry blogItem = (StappyBlogEntry) contentItem;

                titleString = blogItem.getTitle();
                bodyString = blogItem.getBody();

                // Assigned without a null or empty check. setTextViews handles both cases by
                // loading the default drawable.
                imageString = blogItem.getImageFull();

                categoryString = blogItem.getCategoryName();

                dateString = blogItem.getTime();
                // Blog entries never show the button row, even though initDetailButtonLayout still
                // adds buttons to it.
                detailButtonLayout.setVisibility(View.GONE);

                mediaFiles = blogItem.getMediaFiles();
            }
        }
        Logger.getLogger().v(TAG, "websiteString: " + websiteString);
        Logger.getLogger().v(TAG, "articleUrl: " + articleUrl);
        Logger.getLogger().v(TAG, "categoryString: " + categoryString);
        Logger.getLogger().v(TAG, "bodyString: " + bodyString);
        Logger.getLogger().v(TAG, "latitude: " + latitude + ", longitude: " + longitude);
    }

    /**
     * Adds buttons in this sequence based on the item type and the fields filled by setData. Share
     * and navigation buttons are added for every item, including a null one.
     */
    private void initDetailButtonLayout() {
        // A Stadtinfo item gets a favourite button only when it allows one and the has_favorites
        // flag is set. The four types in the next check get one regardless of that flag.
        if (contentItem instanceof StappyStadtinfo && ((StappyStadtinfo) contentItem).getCanBeFavorite()) {
            Logger.getLogger().v(TAG, "getCanBeFavorite");
            if (getResources().getBoolean(R.bool.has_favorites))
                detailButtonLayout.addFavoriteButton();
        }
        if (contentItem instanceof StappyEvent || contentItem instanceof StappyAngebot || contentItem instanceof StappyVerein || contentItem instanceof StappySearchAngebot) {
            Logger.getLogger().v(TAG, "initialized Detail Button Layout");
            detailButtonLayout.addFavoriteButton();
        }

        if (contentItem instanceof StappyEvent) {
            detailButtonLayout.addCalendarButton();
        }
        if (!phoneString.equals(""))
            detailButtonLayout.addPhoneButton();
        if (!websiteString.equals("")) {
            Logger.getLogger().v(TAG, "initialized Detail Button Layout Website");
            detailButtonLayout.addWebsiteButton();
        }

        detailButtonLayout.addShareButton();

        // Both coordinates must be non-empty to add the route and map buttons. Tapping the address
        // then also opens the map.
        if (!latitude.equals("") && !longitude.equals("")) {
            detailButtonLayout.addRouteButton();
            detailButtonLayout.addMapButton();
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    goToMap();
                }
            });
        }
        if (!emailString.equals(""))
            detailButtonLayout.addEmailButton();
        if (!facebookUrl.equals(""))
            detailButtonLayout.addFacebookButton();

        detailButtonLayout.addNavigationButtons();

    }

    private void setButtons() {
        // Passes every field filled by setData, so this must run after setData for the current
        // item.
        detailButtonLayout.addListener(contentItem, getPackageManager(), latitude, longitude, subjectString, articleUrl, titleString, subtitleString, bodyString, addressString, websiteString, emailString, phoneString, facebookUrl);
    }

    /**
     * Wraps the current item in a one-element ArrayList under "key.items", which MapActivity
     * reads. ArrayList is Serializable, so it travels as a serializable extra.
     */
    private void goToMap() {
        Intent intent = new Intent(mContext, MapActivity.class);
        ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
        contentItems.add(contentItem);
        intent.putExtra("key.items", contentItems);
        mContext.startActivity(intent);
    }

    /**
     * Fills the text views, the images and the visibility of each section from the fields filled
     * by setData.
     */
    private void setTextViews() {
        // A plain-text body takes precedence. The HTML WebView is used only when bodyString is
        // null or empty.
        if (bodyString != null && !bodyString.equals("")) {
            bodyLayout.setVisibility(View.VISIBLE);
            bodyView.setVisibility(View.VISIBLE);
            bodyViewWeb.setVisibility(View.GONE);
            bodyView.setText(bodyString);
            String scheme = "http://";
            Pattern pattern = Pattern.compile("(((http?|ftp|file):\\/\\/)(www[.])?|(www[.]))[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Linkify.addLinks(bodyView, pattern, scheme);
            scheme = "https://";
            pattern = Pattern.compile("(((https?|ftp|file):\\/\\/)(www[.])?|(www[.]))[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Linkify.addLinks(bodyView, pattern, scheme);

            scheme = "tel:";
            // Matches at least three digits followed by one to five further digit groups, each
            // preceded by hyphens or whitespace. For example, "0123 4567" matches, while
            // "01234567" alone does not, because a separator is required.
            pattern = Pattern.compile("[0-9]{3,}[-\\s]+[0-9]{1,}([-\\s]+[0-9]{1,})?([-\\s]+[0-9]{1,})?([-\\s]+[0-9]{1,})?([-\\s]+[0-9]{1,})?");
            Linkify.addLinks(bodyView, pattern, scheme);

            scheme = "mailto:";
            // Letters, dots and hyphens only: two or more of them on each side of the @. Digits
            // and underscores are not matched.
            pattern = Pattern.compile("[A-Za-z.-]{2,}[@][A-Za-z.-]{2,}");
            Linkify.addLinks(bodyView, pattern, scheme);
        } else {
            if (htmlBodyString != null && !htmlBodyString.equals("")) {
                bodyLayout.setVisibility(View.VISIBLE);

                bodyViewWeb.setVisibility(View.VISIBLE);
                // Fully transparent ARGB, so the layout background shows through the page.
                bodyViewWeb.setBackgroundColor(0x00000000);

                bodyViewWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The HTML string is loaded directly as UTF-8 text/html, with the given base URL
                // used for resolving relative references.
                bodyViewWeb.loadDataWithBaseURL("fake://fake.de", htmlBodyString, "text/html", "UTF-8", null);
                bodyView.setVisibility(View.GONE);
            } else {
                bodyLayout.setVisibility(View.GONE);
            }
        }

        // addressString is compared with equals here, so it must not be null at this point.
        if (addressString.equals("")) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(addressString);
        }

        // Only an exactly empty category hides the view. A null one still goes to setText.
        if (categoryString != null && categoryString.equals("")) {
            categoryView.setVisibility(View.GONE);
        } else {
            categoryView.setText(categoryString);
        }

        articleTitle.setText(titleString);

        boolean customBackground = false;

        // With an image URL, the feature image is fitted inside its view, with a default drawable
        // on error. The readability flags then add text shadows and swap the back icon.
        if (imageString != null && !imageString.isEmpty() && !imageString.equals("")) {

            featureImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Picasso.with(this).load(imageString).fit().centerInside().error(R.drawable.image_content_article_default).into(featureImageView);

            // When blurring is enabled, the same image, centre-cropped and blurred, becomes the
            // background, which suppresses the generic background below.
            if (getResources().getBoolean(R.bool.blur_detail_background)) {
                customBackground = true;
                Picasso.with(this).load(imageString).fit().centerCrop().transform(new BlurTransformation(this)).error(R.drawable.image_content_bg_blur).into(backgroundImageView);
            }
            if (getResources().getBoolean(R.bool.improve_detail_title_readability)) {
                increaseReadability();
            }
            if (getResources().getBoolean(R.bool.improve_detail_readability)) {
                dateView.setShadowLayer(getResources().getInteger(R.integer.start_shadow_radius), 0, 0, Color.BLACK);
                categoryView.setShadowLayer(getResources().getInteger(R.integer.start_shadow_radius), 0, 0, Color.BLACK);
            }
        } else {
            // Without an image, the default drawable fills the feature view either way. The
            // readability flag only adds the title shadow and the alternate back icon.
            if (getResources().getBoolean(R.bool.improve_detail_readability)) {
                Picasso.with(this).load(R.drawable.image_content_article_default).fit().centerCrop().into(featureImageView);
                increaseReadability();
            } else {
                Picasso.with(this).load(R.drawable.image_content_article_default).fit().centerCrop().into(featureImageView);

            }
        }

        // Without an item-specific blurred image, the blurred background chosen by ImageChooser is
        // used.
        if (!customBackground)
            Picasso.with(this).load(ImageChooser.sharedInstance().getBlurredBackground(this)).fit().centerCrop().transform(new BlurTransformation(this)).error(R.drawable.image_content_bg_blur).into(backgroundImageView);

        // dateString must not be null here. An empty value hides dateView.
        if (dateString.equals("")) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setText(dateString);
        }
    }

    /**
     * Gives the title a black shadow of radius 10 and switches to the back icon meant for image
     * headers. It relies on actionBar having been set in setupActionBar.
     */
    private void increaseReadability() {
        articleTitle.setShadowLayer(10, 0, 0, Color.BLACK);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon_article);
    }

    /**
     * Walks the media files in order. "pdf" entries show the single PDF button, "image" entries
     * each add a clickable thumbnail, and any other content type is skipped. getContenttype must
     * be non-null.
     */
    private void setMediaFiles() {

        int thumbHeight = (int) getResources().getDimension(R.dimen.detail_thumb_height);
        int thumbMargin = (int) getResources().getDimension(R.dimen.detail_thumb_margin);

        // One LayoutParams instance with equal margins on all sides is shared by every thumbnail.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(thumbMargin, thumbMargin, thumbMargin, thumbMargin);

        Logger.getLogger().v(TAG, "mediaFiles.size(): " + mediaFiles.size());
        for (int i = 0; i < mediaFiles.size(); i++) {
            final StappyMediaFile mediaFile = mediaFiles.get(i);
            final int currentFile = i;
            if (mediaFile.getContenttype().equals("pdf")) {
                pdfButton.setVisibility(View.VISIBLE);
                // Each PDF entry replaces the listener, so with several PDFs the button opens the
                // last one in the list.
                pdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", mediaFile.getUrlFull());
                        startActivity(intent);
                    }
                });
            } else if (mediaFile.getContenttype().equals("image")) {
                Logger.getLogger().v(TAG, "URL: " + mediaFile.getUrlFull() + ", type: " + mediaFile.getContenttype());
                // A width of 0 in resize lets Picasso keep the aspect ratio at the given thumbnail
                // height.
                ImageView imageView = new ImageView(DetailActivity.this);
                imageView.setLayoutParams(params);
                Picasso.with(mContext).load(mediaFile.getUrlThumb()).resize(0, thumbHeight).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent fullscreenIntent = new Intent();
                        fullscreenIntent.setClass(getApplicationContext(), FullscreenActivity.class);
                        // currentFile is the index in the full mediaFiles list, PDF entries
                        // included, and is passed with the whole item to FullscreenActivity.
                        fullscreenIntent.putExtra("contentItem", contentItem);
                        fullscreenIntent.putExtra("currentFile", currentFile);
                        startActivity(fullscreenIntent);
                    }
                });
                imageContainer.addView(imageView);
                imageContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Handles the barcode scan started by the redeem button with request code 1. Results for other
     * request codes are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // A successful scan disables the button and lowers the shared count by one, for
                // example 7→6, and shows the new value.
                redeemButton.setText("Gutschein eingelöst");
                redeemButton.setBackgroundColor(Color.parseColor("#09c400"));
                redeemButton.setEnabled(false);
                CustomerNumberChecker.availableCoupons--;
                angenotText.setText(" " + CustomerNumberChecker.availableCoupons + " ");

            }
            // A cancelled scan only recolours the button, which stays enabled for another attempt.
            if (resultCode == RESULT_CANCELED) {
                redeemButton.setBackgroundColor(Color.argb(255, 255, 64, 64));
            }

        }
    }

    // Fades the feature image and title out while the app bar collapses.
    @SuppressWarnings("SuspiciousNameCombination") private void updateFeatureView(int verticalOffset) {
        // The alpha goes from 1 at offset 0 down to 0. For example, with featureHeight 200, an
        // offset of -40 gives (200-70)/200=0.65, and an offset of -115 gives a negative value that
        // is clamped to 0.
        float alphaOffset = (featureHeight + (verticalOffset * 1.75F)) / featureHeight;

        if (alphaOffset < 0.0f) {
            alphaOffset = 0.0f;
        }

        // Values above 1 cannot occur, because verticalOffset from AppBarLayout is zero or
        // negative.
        featureImageView.setAlpha(alphaOffset);
        articleTitle.setAlpha(alphaOffset);


    }

    @Override public void onDestroy() {
        // The button layout must be cleared before unbind, because ButterKnife's unbind sets the
        // bound fields to null.
        detailButtonLayout.clear();
        unbinder.unbind();
        mediaFiles.clear();
        Logger.getLogger().d(TAG, "onDestroy !!");
        super.onDestroy();
    }

    /**
     * The method leaves outState empty and does not call super, so this activity saves nothing. A
     * recreated activity rebuilds its state from the intent in onCreate.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Called by the demo fragment once it is done. The fragment is removed, the button row shown,
     * the details rendered and the app bar expanded with an animation.
     */
    @Override public void onClose(Object object) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_slide_out_to_bottom, R.anim.fragment_exit_slide_in_from_top);
        fragmentTransaction.remove(demoFragment);
        fragmentTransaction.commit();

        detailButtonLayout.setVisibility(View.VISIBLE);
        setDetailScreen();

        appBarLayout.setExpanded(true, true);
    }

    /**
     * Unregistering ends event delivery, so a request started in onCreate is only handled if its
     * result is posted while the activity is resumed.
     */
    @Override protected void onPause() {
        super.onPause();

        EventBus.getInstance().unregister(this);
    }

    /**
     * Receives every String posted on the event bus while registered. "fail" shows a toast, and
     * any other value is shown as the voucher code, together with the voucher and button layouts.
     * code must be non-null.
     */
    @Subscribe public void angebotCodeReceived(String code) {

        if (!code.equals("fail")) {
            Logger.getLogger().d(TAG, "angebotCodeReceived: " + code);
            voucherLayout.setVisibility(View.VISIBLE);
            detailButtonLayout.setVisibility(View.VISIBLE);
            voucherCodeView.setText(code);
        } else {
            Toast.makeText(this, "Kein Code für das Angebot vorhanden", Toast.LENGTH_LONG).show();
        }

    }
}
