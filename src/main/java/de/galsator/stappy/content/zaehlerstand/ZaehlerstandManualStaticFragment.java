/*
 * Shows a form for entering a meter reading along with name, address and meter number, saves it,
 * and hands it off as an email to the utility address from resources. onCreateView inflates and
 * binds the views, loads the utility name and email, and installs the send listener; onResume then
 * reads the type and type label from the fragment arguments, prefills the form from stored data
 * and sets the activity title. On a click, checkDetails validates the fields and fills
 * emailString, and only then does the listener store the user data and reading and open an
 * ACTION_SEND chooser. type and typeString set on resume are read again at send time.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.utils.CustomEditText;

import java.util.ArrayList;

public class ZaehlerstandManualStaticFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "zaehlerstand_manual_static";
    private static final String TAG = ZaehlerstandManualStaticFragment.class.getSimpleName();

    /**
     * Reused buffer for the email body; checkDetails rewrites it on each successful validation and
     * the send listener reads it right after.
     */
    private final StringBuilder emailString = new StringBuilder();
    private String typeString;
    private int type;
    private String stadtwerkeName;
    private String stadtwerkeEmail;

    @BindView(R.id.mainNumber)
    EditNumber mainNumber;

    @BindView(R.id.decimalNumber)
    EditNumber decimalNumber;

    @BindView(R.id.sendButton)
    RelativeLayout sendButton;

    @BindView(R.id.firstName)
    CustomEditText firstName;

    @BindView(R.id.lastName)
    CustomEditText lastName;

    @BindView(R.id.streetName)
    CustomEditText streetName;

    @BindView(R.id.streetNumber)
    CustomEditText streetNumber;

    @BindView(R.id.postCode)
    CustomEditText postCode;

    @BindView(R.id.cityName)
    CustomEditText cityName;

    @BindView(R.id.counterNumber)
    CustomEditText counterNumber;

    private Context mContext;

    private Unbinder unbinder;
    private MainActivity mMainActivity;

    /**
     * Empty defaults keep these fields non-null until onCreateView and onResume replace them.
     */
    public ZaehlerstandManualStaticFragment() {
        this.typeString = "";
        this.type = 0;

        this.stadtwerkeName = "";
        this.stadtwerkeEmail = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_manual_static, container, false);
        // The views are usable only after this bind; the returned Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        lparams.setMargins(0, 0, 10, 0);

        // Read here rather than in the constructor because getResources needs the fragment to be
        // attached to a context.
        stadtwerkeName = getResources().getString(R.string.stadtwerke_name);
        stadtwerkeEmail = getResources().getString(R.string.stadtwerke_email);

        setSendButton();

        return view;
    }

    private void setDetails() {
        // Prefill only happens if user data has been stored before, for example by saveDetails on
        // an earlier send.
        StappyUserdata userData = DataAccess.getInstance().getUserdata();
        if (userData != null) {
            firstName.setText(userData.getVorname());
            lastName.setText(userData.getNachname());
            streetName.setText(userData.getStrasse());
            streetNumber.setText(userData.getHausnr());
            postCode.setText(userData.getPlz());
            cityName.setText(userData.getOrt());
        }

        // The meter number is taken from the first entry returned for the current type; with no
        // earlier readings of this type the field stays as the layout left it.
        ArrayList<StappyZaehlerstand> previousZaehlerstaende = DataAccess.getInstance().getAllZaehlerstaendeForType(type);
        if (previousZaehlerstaende.size() > 0) {
            counterNumber.setText(previousZaehlerstaende.get(0).getZaehlernr());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the arguments are reread and the form is prefilled again each
        // time the fragment returns to the foreground.
        setToolbarAndType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the bound views; unbinder is assigned in onCreateView, which precedes this
        // call in the fragment view lifecycle.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void setToolbarAndType() {
        Bundle bundle = getArguments();
        // Without arguments type stays 0, typeString stays empty, and neither prefill nor title
        // update happens.
        if (bundle != null) {
            typeString = bundle.getString("typeString");
            type = bundle.getInt("type");
            setDetails();

            mMainActivity.setTitle(typeString + "-Zählerstand");
        }
    }

    private void setSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkDetails must run first: it is what fills emailString, so the email text
                // below matches the fields just validated.
                if (checkDetails()) {
                    saveDetails();

                    StappyZaehlerstand stappyZaehlerstand = new StappyZaehlerstand();
                    stappyZaehlerstand.setType(type);
                    // The two halves are joined with a comma, so main 1234 and decimal 5 are
                    // stored as the string "1234,5".
                    stappyZaehlerstand.setValue(mainNumber.getText().toString() + "," + decimalNumber.getText().toString());
                    stappyZaehlerstand.setZaehlernr(counterNumber.getText().toString());
                    DataAccess.getInstance().addZaehlerstand(stappyZaehlerstand);

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_SUBJECT, "Mein " + typeString + "-Zählerstand");
                    // EXTRA_EMAIL expects an array of recipient addresses, here just the one
                    // loaded from resources.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{stadtwerkeEmail});
                    email.putExtra(Intent.EXTRA_TEXT, emailString.toString());

                    // The chooser lets the user pick which app sends the message; the reading is
                    // already saved locally at this point whatever the user picks.
                    startActivity(Intent.createChooser(email, "Anwendung wählen:"));
                } else {
                    Toast.makeText(mMainActivity, getResources().getString(R.string.msg_content_zaehlerstand_data_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void saveDetails() {
        // A fresh object built from the current form values is passed to addUserdata; setDetails
        // reads user data back through getUserdata on later resumes.
        StappyUserdata stappyUserdata = new StappyUserdata();
        stappyUserdata.setVorname(firstName.getText().toString());
        stappyUserdata.setNachname(lastName.getText().toString());
        stappyUserdata.setStrasse(streetName.getText().toString());
        stappyUserdata.setHausnr(streetNumber.getText().toString());
        stappyUserdata.setPlz(postCode.getText().toString());
        stappyUserdata.setOrt(cityName.getText().toString());
        DataAccess.getInstance().addUserdata(stappyUserdata);
    }

    private boolean checkDetails() {
        // Each field is checked without stopping at the first failure, so every empty field gets
        // its own error message in one pass.
        boolean allCorrect = true;

        // Only emptiness is checked; any text of nonzero length, including spaces, passes.
        if (mainNumber.getText().length() == 0) {
            mainNumber.setError("Bitte geben sie ihren Zählerstand ein");
            allCorrect = false;
        }
        if (decimalNumber.getText().length() == 0) {
            decimalNumber.setError("Bitte geben sie eine Nachkommastelle ein");
            allCorrect = false;
        }
        if (firstName.getText().length() == 0) {
            firstName.setError("Bitte geben sie ihren Vornamen ein");
            allCorrect = false;
        }
        if (lastName.getText().length() == 0) {
            lastName.setError("Bitte geben sie ihren Nachnamen ein");
            allCorrect = false;
        }
        if (streetName.getText().length() == 0) {
            streetName.setError("Bitte geben sie ihren Straßennamen ein");
            allCorrect = false;
        }
        if (streetNumber.getText().length() == 0) {
            streetNumber.setError("Bitte geben sie ihre Hausnummer ein");
            allCorrect = false;
        }
        if (postCode.getText().length() == 0) {
            postCode.setError("Bitte geben sie ihre Postleitzahl ein");
            allCorrect = false;
        }
        if (cityName.getText().length() == 0) {
            cityName.setError("Bitte geben sie ihren Wohnort ein");
            allCorrect = false;
        }
        if (counterNumber.getText().length() == 0) {
            counterNumber.setError("Bitte geben sie ihre Zählernummer ein");
            allCorrect = false;
        }

        if (allCorrect) {
            // Clearing first keeps text from an earlier send from piling up in the reused buffer;
            // with main 1234 and decimal 5 the reading line reads "Zählerstand: 1234,5".
            emailString.setLength(0);
            emailString.append("Sehr geehrte ").append(stadtwerkeName).append(",\n")
                    .append("Ich möchte Ihnen hiermit meinen " + typeString + "-Zählerstand übermitteln.\n")
                    .append("Zählerstand: ").append(mainNumber.getText()).append(",").append(decimalNumber.getText()).append("\n")
                    .append("Name: ").append(firstName.getText()).append(" ").append(lastName.getText()).append("\n")
                    .append("Addresse: ").append(streetName.getText()).append(" ").append(streetNumber.getText()).append("\n")
                    .append(postCode.getText()).append(" ").append(cityName.getText()).append("\n")
                    .append("Zählernummer: ").append(counterNumber.getText());
        }

        return allCorrect;
    }
}
