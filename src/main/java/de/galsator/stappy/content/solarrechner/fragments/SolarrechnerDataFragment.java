/*
 * Collects the contact details for the solar calculator inquiry. On view creation it fills the
 * form from the stored user data, then from SolarData's address fields, which overwrite those
 * values where set. The contact button checks the fields in form order and puts an error on the
 * first missing or invalid one. On success it stores the user data through DataAccess, hides the
 * keyboard and opens SolarrechnerCameraFragment, whose inquiry reads that stored data. Each view
 * creation also logs a screen view to Piwik or Google Analytics.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerDataFragment extends AbstractSmartFragment {
    /**
     * Key under which ContentSwitcher knows this fragment.
     */
    public static final String KEY_NAME = "solarrechner_data";
    private static final String TAG = SolarrechnerDataFragment.class.getSimpleName();

    @BindView(R.id.textVorname)
    CustomEditText textVorname;
    @BindView(R.id.textNachname)
    CustomEditText textNachname;
    @BindView(R.id.makeContactButton)
    CustomButton makeContactButton;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.textStreet)
    CustomEditText textStreet;
    @BindView(R.id.textStreetnumber)
    CustomEditText textStreetnumber;
    @BindView(R.id.textPostalcode)
    CustomEditText textPostalcode;
    @BindView(R.id.textCity)
    CustomEditText textCity;
    @BindView(R.id.textTelefon)
    CustomEditText textTelefon;
    @BindView(R.id.textEmail)
    CustomEditText textEmail;

    private MainActivity mMainActivity;
    private Unbinder unbinder;
    private LayoutInflater inflater;

    private View sView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_data, container, false);
        // Binding must come before fillTextViews, which writes into the bound fields.
        unbinder = ButterKnife.bind(this, sView);

        fillTextViews();


        makeContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when makeContact reports that every field passed and the
                // data was stored.
                if (makeContact()) {
                    makeContactButton.setClickable(true);
                    // Hides the keyboard using the tapped view's window token before the camera
                    // fragment is added.
                    InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    try {
                        ContentSwitcher.sharedInstance().addFragment("main", SolarrechnerCameraFragment.KEY_NAME);
                    } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                    }
                }
            }
        });
        // Piwik or Google Analytics, chosen by the use_piwik flag; this runs once per view
        // creation.
        if (getResources().getBoolean(R.bool.use_piwik)) {
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();
            TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_form)).title(mMainActivity.getString(R.string.solar_title_form)).with(tracker);
        } else {
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication())
                    .getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_form));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        return sView;
    }

    /**
     * An empty value leaves its field unchanged. Only the house number and city are checked for
     * null, so the other getters must not return null when userdata exists.
     */
    private void fillTextViews() {
        StappyUserdata userdata = DataAccess.getInstance().getUserdata();
        if (userdata != null) {
            String vorname = userdata.getVorname();
            if (!vorname.equals("")) {
                textVorname.setText(vorname);
            }
            String nachname = userdata.getNachname();
            if (!nachname.equals("")) {
                textNachname.setText(nachname);
            }
            String strasse = userdata.getStrasse();
            if (!strasse.equals("")) {
                textStreet.setText(strasse);
            }
            String hausnummer = userdata.getHausnr();
            if (hausnummer != null && !hausnummer.equals("")) {
                textStreetnumber.setText(hausnummer);
            }
            String plz = userdata.getPlz();
            if (!plz.equals("")) textPostalcode.setText(plz);
            String ort = userdata.getOrt();
            if (ort != null && !ort.equals("")) textCity.setText(ort);
            String telefon = userdata.getTelefon();
            if (!telefon.equals("")) {
                textTelefon.setText(telefon);
            }
            String email = userdata.getEmail();
            if (!email.equals("")) {
                textEmail.setText(email);
            }
        }
        // SolarData's address values, when set, replace the ones just taken from userdata.
        if (!SolarData.getInstance().getStreet().equals("")) {
            textStreet.setText(SolarData.getInstance().getStreet());
        }
        if (!SolarData.getInstance().getHouseNumber().equals("")) {
            textStreetnumber.setText(SolarData.getInstance().getHouseNumber());
        }
        // A SolarData postal code of 0 counts as unset.
        if (SolarData.getInstance().getPlz() != 0) {
            textPostalcode.setText(String.valueOf(SolarData.getInstance().getPlz()));
        }
        if (!SolarData.getInstance().getCity().equals("")) {
            textCity.setText(SolarData.getInstance().getCity());
        }
    }

    /**
     * Checks the fields in form order and writes each value into userdata before checking the
     * next. A failed run can leave earlier values on the object, but addUserdata is called only
     * when every check passes, and only then does it return true. Example: all fields filled but
     * email "abc" gives the email error, false, and no addUserdata call.
     */
    private boolean makeContact() {
        boolean isSuccessful = false;
        String json = SolarData.getInstance().getJson();
        Logger.getLogger().d(TAG, "JSON: " + json);

        StappyUserdata userdata = DataAccess.getInstance().getUserdata();
        // A fresh object is used when no user data is stored yet.
        if(userdata == null) {
            userdata = new StappyUserdata();
        }
        if (textVorname.getText().length() > 0) {
            String vorname = textVorname.getText().toString();
            userdata.setVorname(vorname);
            if (textNachname.getText().length() > 0) {
                String nachname = textNachname.getText().toString();
                userdata.setNachname(nachname);
                if (textStreet.getText().length() > 0) {
                    String strasse = textStreet.getText().toString();
                    userdata.setStrasse(strasse);
                    if (textStreetnumber.getText().length() > 0) {
                        String hausnummer = textStreetnumber.getText().toString();
                        userdata.setHausnr(hausnummer);
                        if (textPostalcode.getText().length() > 0 && textPostalcode.getText().toString().matches("\\d{1,9}")) {
                            // Postal code round-trips through int, e.g. "80331" becomes 80331 and
                            // then "80331". Only one to nine digits are accepted, so the parse
                            // cannot fail; other input gets the postal code error. This keeps the
                            // stored value parseable for SolarrechnerCameraFragment.sendData.
                            int plz = Integer.valueOf(textPostalcode.getText().toString());
                            userdata.setPlz(String.valueOf(plz));
                            if (textCity.getText().length() > 0) {
                                String ort = textCity.getText().toString();
                                userdata.setOrt(ort);
                                if (textTelefon.getText().length() > 0) {
                                    String telefon = textTelefon.getText().toString();
                                    userdata.setTelefon(telefon);
                                    // Needs both a non-empty value and a match with Android's
                                    // built-in email address pattern.
                                    if (textEmail.getText().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(textEmail.getText()).matches()) {
                                        String email = textEmail.getText().toString();
                                        userdata.setEmail(email);
                                        isSuccessful = true;
                                        DataAccess.getInstance().addUserdata(userdata);
                                    } else {
                                        textEmail.setError("Bitte geben Sie eine g\u00fcltige Email ein");
                                    }
                                } else {
                                    textTelefon.setError("Bitte geben Sie Ihre Telefonnummer ein");
                                }
                            } else {
                                textCity.setError("Bitte geben Sie Ihren Ort ein");
                            }
                        } else {
                            textPostalcode.setError("Bitte geben Sie Ihre Postleitzahl ein");
                        }
                    } else {
                        textStreetnumber.setError("Bitte geben Sie Ihre Hausnummer ein");
                    }
                } else {
                    textStreet.setError("Bitte geben Sie Ihren Strassennamen ein");
                }
            } else {
                textNachname.setError("Bitte geben Sie Ihren Nachnamen ein");
            }
        } else {
            textVorname.setError("Bitte geben Sie Ihren Vornamen ein");
        }
        return isSuccessful;
    }

    /**
     * Releases the views bound in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * mMainActivity stays null if the host is not a MainActivity, yet the click handler and
     * tracker code use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }

    }
}
