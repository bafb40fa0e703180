/*
 * Collects a meter reading with the user's name, address, customer number, optional voting number
 * and meter number. On send it checks these, stores the address and the reading through
 * DataAccess, and opens an email chooser with a prepared message to the utility address from
 * resources. The meter type and its display name come from the fragment arguments and are read on
 * every resume, which also sets the title. Stored user data and the first stored meter number for
 * that type fill the form once. checkDetails both validates and builds emailString, so the send
 * handler calls it before using that text.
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

public class ZaehlerstandManualStaticCustomernumberFragment extends AbstractSmartFragment {

    private static final String TAG = ZaehlerstandManualStaticCustomernumberFragment.class.getSimpleName();

    public final static String KEY_NAME = "zaehlerstand_manual_static_customernumber";

    /**
     * Message body, rebuilt by checkDetails on each successful check and read by the send handler.
     */
    private final StringBuilder emailString = new StringBuilder();

    private Context mContext;
    private MainActivity mMainActivity;

    private Unbinder unbinder;

    /**
     * Display name and id of the meter type, taken from the arguments in setToolbarAndType; these
     * defaults stay if no arguments were passed.
     */
    private String typeString = "";
    private int type = 0;

    private String stadtwerkeName = "";
    private String stadtwerkeEmail = "";

    // Set once the fields have been prefilled from storage, so later resumes keep typed values.
    private boolean detailsLoaded = false;

    @BindView(R.id.mainNumber)
    EditNumber mainNumber;
    @BindView(R.id.decimalNumber)
    EditNumber decimalNumber;
    @BindView(R.id.customerNumber)
    CustomEditText customerNumber;
    @BindView(R.id.votingNumber)
    CustomEditText votingNumber;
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
    @BindView(R.id.sendButton)
    RelativeLayout sendButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this content
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_manual_static_customernumber, container, false);

        unbinder = ButterKnife.bind(this, view);

        // A restored fragment gets its typed values back, so the fill from storage is marked done
        // and will not overwrite them.
        if (savedInstanceState != null) {
            detailsLoaded = true;
        }

        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        numberParams.setMargins(0, 0, 10, 0);

        stadtwerkeName = getResources().getString(R.string.stadtwerke_name);
        stadtwerkeEmail = getResources().getString(R.string.stadtwerke_email);


        // The same boolean resource also decides whether checkDetails puts the voting number into
        // the email.
        if (!getResources().getBoolean(R.bool.show_stoerungsmelder_waehlernummer)) {
            votingNumber.setVisibility(View.GONE);
        }


        setSendButton();

        return view;
    }

    private void setDetails() {

        StappyUserdata data = DataAccess.getInstance().getUserdata();

        // The name and address fields are filled only when stored user data exists; otherwise they
        // stay as laid out.
        if (data != null) {

            firstName.setText(data.getVorname());
            lastName.setText(data.getNachname());
            streetName.setText(data.getStrasse());
            streetNumber.setText(data.getHausnr());
            postCode.setText(data.getPlz());
            cityName.setText(data.getOrt());

        }

        // Uses the type set by setToolbarAndType just before this call; the meter number of the
        // first entry returned fills the field, and an empty list leaves it blank.
        ArrayList<StappyZaehlerstand> zaehlerstaende = DataAccess.getInstance().getAllZaehlerstaendeForType(type);

        if (zaehlerstaende.size() > 0) {
            counterNumber.setText(zaehlerstaende.get(0).getZaehlernr());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. With arguments present, it reloads the type and fills the fields
        // from storage only the first time.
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
        unbinder.unbind();
        super.onDestroyView();
    }

    private void setToolbarAndType() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            typeString = bundle.getString("typeString");
            type = bundle.getInt("type");
            // The type is read before setDetails because setDetails looks up stored readings by
            // it.
            if (!detailsLoaded) {
                detailsLoaded = true;
                setDetails();
            }
            // The title is the type name plus "-Zählerstand", e.g. "Gas-Zählerstand" for
            // typeString "Gas".
            mMainActivity.setTitle(typeString + "-Zählerstand");
        }
    }

    private void setSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkDetails must pass first: it marks every empty field and fills emailString,
                // which the intent below sends.
                if (checkDetails()) {

                    // The address typed here is passed to DataAccess on every send, so a later
                    // fill from storage reads it back.
                    saveDetails();

                    StappyZaehlerstand newZaehlerstand = new StappyZaehlerstand();
                    newZaehlerstand.setType(type);
                    // Stored in the same main,decimal form as the email, e.g. "1234" and "5"
                    // become "1234,5".
                    newZaehlerstand.setValue(mainNumber.getText().toString() + "," + decimalNumber.getText().toString());
                    newZaehlerstand.setZaehlernr(counterNumber.getText().toString());

                    DataAccess.getInstance().addZaehlerstand(newZaehlerstand);

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Mein " + typeString + "-Zählerstand");
                    // EXTRA_EMAIL takes an array of recipients; this one holds only the utility
                    // address from resources.
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{stadtwerkeEmail});
                    i.putExtra(Intent.EXTRA_TEXT, emailString.toString());
                    // The chooser lets the user pick the app that sends the prepared text.
                    startActivity(Intent.createChooser(i, "Anwendung wählen:"));

                } else {
                    // Shown after checkDetails has set an error on each empty required field.
                    Toast.makeText(mMainActivity, getResources().getString(R.string.msg_content_zaehlerstand_data_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void saveDetails() {

        StappyUserdata data = new StappyUserdata();
        data.setVorname(firstName.getText().toString());
        data.setNachname(lastName.getText().toString());
        data.setStrasse(streetName.getText().toString());
        data.setHausnr(streetNumber.getText().toString());
        data.setPlz(postCode.getText().toString());
        data.setOrt(cityName.getText().toString());

        DataAccess.getInstance().addUserdata(data);

    }

    private boolean checkDetails() {

        // Every field is checked rather than stopping at the first gap, so all missing entries
        // show their errors at once.
        boolean allIsChecked = true;

        if (mainNumber.getText().length() == 0) {
            mainNumber.setError("Bitte geben sie ihren Zählerstand ein");
            allIsChecked = false;
        }

        if (decimalNumber.getText().length() == 0) {
            decimalNumber.setError("Bitte geben sie eine Nachkommastelle ein");
            allIsChecked = false;
        }
        if (firstName.getText().length() == 0) {
            firstName.setError("Bitte geben sie ihren Vornamen ein");
            allIsChecked = false;
        }
        if (lastName.getText().length() == 0) {
            lastName.setError("Bitte geben sie ihren Nachnamen ein");
            allIsChecked = false;
        }
        if (streetName.getText().length() == 0) {
            streetName.setError("Bitte geben sie ihren Straßennamen ein");
            allIsChecked = false;
        }
        if (streetNumber.getText().length() == 0) {
            streetNumber.setError("Bitte geben sie ihre Hausnummer ein");
            allIsChecked = false;
        }
        if (postCode.getText().length() == 0) {
            postCode.setError("Bitte geben sie ihre Postleitzahl ein");
            allIsChecked = false;
        }
        if (cityName.getText().length() == 0) {
            cityName.setError("Bitte geben sie ihren Wohnort ein");
            allIsChecked = false;
        }
        if (counterNumber.getText().length() == 0) {
            counterNumber.setError("Bitte geben sie ihre Zählernummer ein");
            allIsChecked = false;
        }


        // The message is built only when all required fields passed; customer and voting numbers
        // are not required and are written even when empty.
        if (allIsChecked) {

            // Resetting the length keeps a repeated send from appending a second copy of the
            // message.
            emailString.setLength(0);
            emailString.append("Sehr geehrte ").append(stadtwerkeName).append(",\n")
                    .append("Ich möchte Ihnen hiermit meinen " + typeString + "-Zählerstand übermitteln.\n")
                    .append("Zählerstand: ").append(mainNumber.getText()).append(",").append(decimalNumber.getText()).append("\n")
                    .append("Kundennummer: ").append(customerNumber.getText()).append("\n");
            // Added only when the same resource flag that shows the voting field is set.
            if (getResources().getBoolean(R.bool.show_stoerungsmelder_waehlernummer)) {
                emailString.append("Wählernummer: ").append(votingNumber.getText()).append("\n");
            }
            emailString.append("Name: ").append(firstName.getText()).append(" ").append(lastName.getText()).append("\n")
                    .append("Addresse: ").append(streetName.getText()).append(" ").append(streetNumber.getText()).append("\n")
                    .append(postCode.getText()).append(" ").append(cityName.getText()).append("\n")
                    .append("Zählernummer: ").append(counterNumber.getText());
        }

        return allIsChecked;
    }

}
