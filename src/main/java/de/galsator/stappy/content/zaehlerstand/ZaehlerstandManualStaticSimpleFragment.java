/*
 * Takes a meter reading split into whole and decimal parts plus the meter number, saves it and
 * opens an email chooser addressed to the provider. onCreateView binds the views, reads the
 * recipient and salutation name from resources and wires the send button. Each onResume reads the
 * "typeString" and "type" arguments, prefills the meter number from stored readings of that type
 * and sets the title. On send, checkDetails validates the three fields and builds emailString,
 * after which the reading is stored and the mail intent is launched with that body.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.utils.CustomEditText;

import java.util.ArrayList;

public class ZaehlerstandManualStaticSimpleFragment extends AbstractSmartFragment {
    public static final String KEY_NAME = "zaehlerstand_manual_static_simple";
    private static final String TAG = ZaehlerstandManualStaticSimpleFragment.class.getSimpleName();
    /**
     * Email body, cleared and rebuilt by checkDetails on each successful check.
     */
    private final StringBuilder emailString = new StringBuilder();
    @BindView(R.id.counterNumber)
    CustomEditText counterNumber;
    @BindView(R.id.mainNumber)
    EditNumber mainNumber;
    @BindView(R.id.decimalNumber)
    EditNumber decimalNumber;
    @BindView(R.id.sendButton)
    RelativeLayout sendButton;
    private String typeString = "";
    /**
     * Read from the arguments on resume; it selects which stored readings prefill the meter number
     * and is saved with each new reading.
     */
    private int type = 0;
    private MainActivity mMainActivity;
    private Context mContext;
    private String stadtwerkeName = "";
    /**
     * Recipient address, read from string resources in onCreateView.
     */
    private String stadtwerkeEmail = "";
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_manual_static_simple, container, false);

        unbinder = ButterKnife.bind(this, view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .MATCH_PARENT, 1f);
        params.setMargins(0, 0, 10, 0);
        this.stadtwerkeName = getResources().getString(R.string.stadtwerke_name);
        this.stadtwerkeEmail = getResources().getString(R.string.stadtwerke_email);
        setSendButton();
        return view;
    }

    /**
     * Takes the meter number of the first entry the list returns, and an empty list leaves the
     * field unchanged; since this runs on every resume, a typed meter number is replaced whenever
     * a stored one exists.
     */
    private void setDetails() {
        ArrayList<StappyZaehlerstand> zs = DataAccess.getInstance().getAllZaehlerstaendeForType(type);
        if (zs.size() > 0) {
            counterNumber.setText(zs.get(0).getZaehlernr());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned only for a MainActivity host; setToolbarAndType dereferences it to set the
        // title.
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
            // setDetails must follow reading type, because it queries stored readings by that
            // type.
            setDetails();
            mMainActivity.setTitle(typeString + "-Zählerstand");
        }
    }

    private void setSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every valid send stores the reading before the chooser opens; an invalid one
                // only shows the field errors.
                if (checkDetails()) {
                    // save the zaehlerstand
                    StappyZaehlerstand zs = new StappyZaehlerstand();
                    zs.setType(type);
                    // The two parts are joined with a comma, e.g. 1234 and 5 give "1234,5".
                    zs.setValue(mainNumber.getText().toString() + "," + decimalNumber.getText().toString());
                    zs.setZaehlernr(counterNumber.getText().toString());
                    DataAccess.getInstance().addZaehlerstand(zs);

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mein " + typeString + "-Zählerstand");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{stadtwerkeEmail});
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailString.toString());
                    startActivity(Intent.createChooser(emailIntent, "Anwendung wählen:"));
                }
            }
        });
    }

    /**
     * All three checks run, so every empty field gets its error; onError stays true only when all
     * are filled, and only then is the body rebuilt.
     */
    private boolean checkDetails() {
        boolean onError = true;
        if (mainNumber.getText().length() == 0) {
            onError = false;
            mainNumber.setError("Bitte geben sie ihren Zählerstand ein");
        }
        if (decimalNumber.getText().length() == 0) {
            onError = false;
            decimalNumber.setError("Bitte geben sie eine Nachkommastelle ein");
        }
        if (counterNumber.getText().length() == 0) {
            onError = false;
            counterNumber.setError("Bitte geben sie ihre Zählernummer ein");
        }
        if (onError) {
            emailString.setLength(0);
            emailString.append("Sehr geehrte ").append(stadtwerkeName).append(",\n");
            emailString.append("Ich möchte Ihnen hiermit meinen " + typeString + "-Zählerstand übermitteln.\n");
            emailString.append("Zählerstand: ").append(mainNumber.getText()).append(",").append(decimalNumber.getText()).append("\n");
            emailString.append("Zählernummer: ").append(counterNumber.getText());
        }
        return onError;
    }
}
