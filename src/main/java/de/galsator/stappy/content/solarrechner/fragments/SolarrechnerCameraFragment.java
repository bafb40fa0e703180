/*
 * Last step of the solar calculator: it shows a horizontal strip of the pictures held in SolarData
 * and a vertical list of camera buttons built from resource arrays, and each button opens an
 * explanation fragment. Tapping the choose layout sends the inquiry with the stored user data.
 * EventBus results reach projectIdAvailable, which stores the project ID and calls setButtons to
 * send each picture not yet uploaded. Picture confirmations come through the same subscriber and
 * advance mUploadCount, which moves the loading mark along the list. The subscription lasts from
 * onResume to onPause, and pausing clears both pending flags.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.SolarrechnerCameraAdapter;
import de.galsator.stappy.content.solarrechner.utils.CameraObject;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.content.solarrechner.utils.StappyProjectIdContainer;
import de.galsator.stappy.content.solarrechner.utils.StappySolarPicture;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerCameraFragment extends AbstractSmartFragment {
    /**
     * Key under which ContentSwitcher opens this fragment; onResume compares it with the top of
     * the "main" area.
     */
    public static final String KEY_NAME = "solarrechner_camera";
    private static final String TAG = SolarrechnerCameraFragment.class.getSimpleName();

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.pictureRecyclerView)
    RecyclerView pictureRecyclerView;
    @BindView(R.id.button_choose_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.customSwitch)
    CustomSwitch customSwitch;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottomText)
    CustomTextView bottomText;
    @BindView(R.id.txtDone)
    CustomTextView doneText;
    @BindView(R.id.checkIcon)
    ImageView checkIcon;

    private MainActivity mMainActivity;
    private StappyCoreTableAdapter mAdapterCore;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    /**
     * One drawable per camera button, matched by index in getArrayList to camera_button_titles, so
     * that array may not have more entries than this one.
     */
    private int[] explanationPictures = { R.drawable.bild_gebaeude,
            R.drawable.bild_grundrisse,
            R.drawable.bild_zaehlerschraenke,
            R.drawable.bild_ziegel,
            R.drawable.bild_dachinnenseite
    };
    /**
     * Holds the switch state, written only by the switch listener and starting off to match
     * turnOff in onCreateView.
     */
    private boolean isGrounded = false;
    /**
     * Copy of SolarData's pictures for the horizontal strip. The strip adapter holds this list, so
     * the list is cleared and refilled, never replaced.
     */
    private ArrayList<IStappyContentItem> picturesArray = new ArrayList<>();

    /**
     * The camera adapter and the click listener both hold this instance, so getArrayList refills
     * it in place and position lookups stay consistent.
     */
    private ArrayList<CameraObject> cameraButtons = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SolarrechnerCameraAdapter mAdapter;
    /**
     * Index of the picture whose confirmation is expected next: setButtons sets it to the number
     * of pictures already uploaded, and each non-inquiry result adds one.
     */
    private int mUploadCount = 0;
    /**
     * True while an inquiry has been sent and its result has not arrived yet.
     */
    private boolean mInquiryPending = false;
    /**
     * True while sent pictures are still awaiting their confirmations.
     */
    private boolean mUploadsPending = false;

    private View sView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_camera, container, false);
        unbinder = ButterKnife.bind(this, sView);
        // Filled before initRecyclerView creates the strip adapter over this list.
        picturesArray.clear();
        picturesArray.addAll(SolarData.getInstance().getPictures());

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while an inquiry is under way or once a nonzero project ID exists,
                // so one project gets one inquiry; 0 means no ID yet.
                if (mInquiryPending || SolarData.getInstance().getProjectId() != 0) {
                    return;
                }
                sendData();
                Logger.getLogger().v(TAG, "Everything send");
            }
        });
        // The listener is attached only after turnOff, so isGrounded changes only on later user
        // taps.
        customSwitch.turnOff();
        customSwitch.setOnSwitchListener(new CustomSwitchListener() {
            @Override
            public void onClick(boolean b) {
                isGrounded = b;
            }
        });

        initRecyclerView();
        String solarOwner = getResources().getString(R.string.solarrechner_owner);
        String bottomString = getResources().getString(R.string.solar_result_bottom, solarOwner);
        // The two-argument Html.fromHtml exists from API 24 (N); flag 0 is the legacy mode, which
        // matches the older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bottomText.setText(Html.fromHtml(bottomString, 0));
        } else {
            bottomText.setText(Html.fromHtml(bottomString));
        }
        return sView;
    }

    /**
     * Rebuilds the button list from three resource arrays plus explanationPictures, all indexed by
     * position in buttonTitles, and returns the shared list itself. It also logs a screen view, so
     * each onResume reports one view.
     */
    public ArrayList<CameraObject> getArrayList() {
        cameraButtons.clear();
        String[] explanationStrings = getResources().getStringArray(R.array.explanation_strings);
        String[] buttonTitles = getResources().getStringArray(R.array.camera_button_titles);
        int[] pictureIds = getResources().getIntArray(R.array.picture_ids);
        for (int i = 0; i < buttonTitles.length; i++) {
            CameraObject cameraObject = new CameraObject();
            cameraObject.setType(buttonTitles[i]);
            cameraObject.setExplanationString(explanationStrings[i]);
            cameraObject.setExplanationPicture(explanationPictures[i]);
            cameraObject.setPictureId(pictureIds[i]);
            cameraButtons.add(cameraObject);
        }
        // Piwik or Google Analytics, chosen by the use_piwik resource flag.
        if (getResources().getBoolean(R.bool.use_piwik)) {
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();
            TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_camera)).title(mMainActivity.getString(R.string.solar_title_camera)).with(tracker);
        } else {
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication())
                    .getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_camera));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        return cameraButtons;
    }

    /**
     * Sends the inquiry made from the SolarData JSON, the stored user data and the product ID. Its
     * reply reaches projectIdAvailable as a container whose isInquiry is true.
     */
    private void sendData() {

        String json = SolarData.getInstance().getJson();
        StappyUserdata userdata = DataAccess.getInstance().getUserdata();

        // userdata must exist here, and its postal code must parse as an int;
        // SolarrechnerDataFragment stores only digit strings of one to nine characters.
        DataAccess.getInstance().sendSolarCalculatorInquiry(
                json,
                userdata.getVorname(),
                userdata.getNachname(),
                userdata.getTelefon(),
                userdata.getEmail(),
                userdata.getStrasse(),
                userdata.getHausnr(),
                Integer.parseInt(userdata.getPlz()),
                userdata.getOrt(),
                SolarData.getInstance().getProduktid()
        );
        // Set after the call. It blocks repeat taps until the reply arrives or onPause clears it.
        mInquiryPending = true;
        checkIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Otto subscriber for both result kinds. An inquiry result carries the new project ID; any
     * other result counts as the confirmation for the picture at mUploadCount. Example with 3
     * pictures and mUploadCount 1: picture 1 becomes uploaded and not loading, picture 2 becomes
     * loading, and the count goes to 2. The next confirmation makes it 3, which clears
     * mUploadsPending and shows the uploaded message.
     */
    @Subscribe
    public void projectIdAvailable(StappyProjectIdContainer container) {
        Logger.getLogger().d(TAG, "Project ID: " + container.getProjectId() + ", container.isInquiry(): " + container.isInquiry());
        if (container.isInquiry()) {
            mInquiryPending = false;
            progressBar.setVisibility(View.GONE);
            // Stored before setButtons, which does nothing while the project ID is 0.
            SolarData.getInstance().setProjectId(container.getProjectId());
            setButtons();
            CustomSnackbarMaker.getSnackbar(coordinatorLayout, inflater, getResources().getString(R.string.msg_content_inquiry_sent)).show();

            if (getResources().getBoolean(R.bool.use_piwik)) {
                Tracker tracker = ((Stappy2Application) getActivity()
                        .getApplication()).getDefaultPiwikTracker();
                TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_form_sent)).title(mMainActivity.getString(R.string.solar_title_form_sent)).with(tracker);
            } else {
                com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication())
                        .getDefaultTracker();
                mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_form_sent));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } else {
            // Confirmations beyond the picture count change nothing.
            if (mUploadCount < SolarData.getInstance().getPictures().size()) {
                SolarData.getInstance().getPictures().get(mUploadCount).setLoading(false);
                SolarData.getInstance().getPictures().get(mUploadCount).setUploaded(true);
                mAdapter.notifyItemChanged(mUploadCount);
                // Marks the next picture loading only if one follows; the last picture has no
                // successor.
                if (mUploadCount + 1 < SolarData.getInstance().getPictures().size()) {
                    SolarData.getInstance().getPictures().get(mUploadCount + 1).setLoading(true);
                    mAdapter.notifyItemChanged(mUploadCount + 1);
                }
                if (getResources().getBoolean(R.bool.use_piwik)) {
                    Tracker tracker = ((Stappy2Application) getActivity()
                            .getApplication()).getDefaultPiwikTracker();
                    TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_form_sent)).title(mMainActivity.getString(R.string.solar_title_form_sent)).with(tracker);
                } else {
                    com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication())
                            .getDefaultTracker();
                    mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_form_sent));
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                mUploadCount++;
                // True only after a confirmation for every picture position.
                if (mUploadCount == SolarData.getInstance().getPictures().size()) {
                    mUploadsPending = false;
                    CustomSnackbarMaker.getSnackbar(coordinatorLayout, inflater, getResources().getString(R.string.msg_content_pictures_uploaded)).show();

                }
            }
        }
    }

    /**
     * Sets up both lists: the horizontal strip over picturesArray and the vertical button list
     * over cameraButtons. cameraButtons is still empty on first creation; onResume fills it and
     * notifies the adapter.
     */
    private void initRecyclerView() {
        pictureRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mMainActivity, LinearLayoutManager.HORIZONTAL, false);
        pictureRecyclerView.setLayoutManager(layoutManager);
        mAdapterCore = new StappyCoreTableAdapter(mMainActivity, picturesArray);
        pictureRecyclerView.setAdapter(mAdapterCore);

        mAdapter = new SolarrechnerCameraAdapter(mMainActivity, cameraButtons);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mAdapter);

        // The tap position indexes cameraButtons, the same list the adapter shows. The clicked
        // CameraObject goes to the explanation fragment under "camera_object".
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            CameraObject clickedButton = cameraButtons.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("camera_object", clickedButton);
                            ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_explanation", null, bundle);
                        } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                            Logger.getLogger().e(TAG, e.getMessage(), e);
                        }
                    }
                })
        );
    }

    /**
     * Runs on each resume of the top fragment and each unhide. Each run sends every picture not
     * yet marked uploaded, unless earlier uploads are still awaiting confirmation. Example: 5
     * pictures with the first 2 uploaded give mUploadCount 2,
     * three sends, and picture index 2 marked loading. The count equals the first pending index
     * only when uploaded pictures come before pending ones.
     */
    private void setButtons() {
        if (SolarData.getInstance().getProjectId() != 0) {
            // The label and check icon are updated even when uploads are still pending.
            doneText.setText("Angebot angefordert");
            checkIcon.setVisibility(View.VISIBLE);
            doneText.setAlpha(0.2f);
            // The pending pictures are not yet marked uploaded, so another pass now would send
            // them a second time.
            if (mUploadsPending) {
                return;
            }
            mUploadCount = 0;
            for (StappySolarPicture picture : SolarData.getInstance().getPictures()) {
                if (!picture.isUploaded()) {
                    File f = new File(picture.getFilePath());
                    Logger.getLogger().d(TAG, "SIZE -> "+ f.length());
                    Logger.getLogger().d(TAG, "mUploadCount: "+mUploadCount);
                    DataAccess.getInstance().sendSolarCalculatorImage(f, SolarData.getInstance().getProjectId(), picture.getPictureId());
                    mUploadsPending = true;
                } else {
                    mUploadCount++;
                }
            }
            // With every picture uploaded the count equals the size, and no item is marked
            // loading.
            if (SolarData.getInstance().getPictures().size() > mUploadCount) {
                SolarData.getInstance().getPictures().get(mUploadCount).setLoading(true);
                mAdapter.notifyItemChanged(mUploadCount);
            }
        }
    }

    /**
     * Tracks the bus subscription so register and unregister each run once per resume–pause cycle.
     */
    private boolean registered;

    @Override
    public void onResume(){
        Logger.getLogger().d(TAG, "onResume");
        super.onResume();
        // Rebuilds the buttons and refreshes both lists on each resume.
        getArrayList();
        mAdapter.notifyDataSetChanged();
        mAdapterCore.notifyDataSetChanged();
        // Registered on every resume, also while another fragment covers this one, so that onPause
        // can always unregister. Only the fragment at the top of "main" starts uploads.
        if (!registered) {
            EventBus.getInstance().register(this);
            registered = true;
        }
        if (ContentSwitcher.sharedInstance().isTopFragment("main", KEY_NAME)) {
            Logger.getLogger().d(TAG, "onResume isTopFragment");
            setButtons();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (registered) {
            Logger.getLogger().d(TAG, "onPause unregister");
            EventBus.getInstance().unregister(this);
            registered = false;
            // Results arriving while unregistered are lost, so nothing stays pending and the next
            // resume may send again.
            mInquiryPending = false;
            mUploadsPending = false;
        }
    }

    /**
     * Runs when the fragment is shown again. It recopies SolarData's pictures so changes made
     * while hidden show in the strip, then refreshes both lists and calls setButtons. Unlike
     * onResume, it does not check isTopFragment first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            picturesArray.clear();
            picturesArray.addAll(SolarData.getInstance().getPictures());
            mAdapter.notifyDataSetChanged();
            mAdapterCore.notifyDataSetChanged();
            setButtons();
        }
    }

    /**
     * mMainActivity stays null if the host is not a MainActivity, yet the layout manager and
     * tracker code use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    /**
     * Releases the bound views only; the bus subscription ends in onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
