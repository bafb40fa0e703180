/*
 * Collects a meter reading with name, address, contract number and reading date, optionally with a
 * photo, and hands it to an email app through a chooser. onCreateView binds the views, loads the
 * recipient address and salutation name from resources, wires both buttons, and prefills the
 * address from stored user data and the date with today; each onResume then applies the
 * "typeString" and "type" arguments to the title and the reading hint. The picture button first
 * makes sure camera and storage permissions are granted, then offers a gallery pick plus the
 * in-app camera, and onActivityResult records the outcome in photoFile and pickedPhoto. The send
 * button runs checkDetails, which must come before the intent is built because it also fills
 * emailString; it then optionally saves the address and reading, and opens the mail chooser.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.CustomCheckBox;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.CameraActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.PermissionResultListener;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomEditText;

import java.io.File;
import java.io.IOException;

public class ZaehlerstandManualStaticPictureFragment extends AbstractSmartFragment implements PermissionResultListener {
    public static final String KEY_NAME = "zaehlerstand_manual_static_picture";
    /**
     * Request code sent with the picture chooser and matched in onActivityResult, so both places
     * must use this same value.
     */
    static final int REQUEST_IMAGE_CAPTURE = 131;
    private static final String TAG = ZaehlerstandManualStaticPictureFragment.class.getSimpleName();
    /**
     * Email body, cleared and rebuilt by checkDetails on each successful validation and read by
     * the send handler right after.
     */
    private final StringBuilder emailString = new StringBuilder();
    @BindView(R.id.mainNumber)
    CustomEditText mainNumber;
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
    @BindView(R.id.contractNumber)
    CustomEditText contractNumber;
    @BindView(R.id.readDate)
    CustomEditText readDate;
    @BindView(R.id.saveBox)
    CustomCheckBox saveBox;
    @BindView(R.id.pictureButton)
    RelativeLayout pictureButton;
    @BindView(R.id.sendButton)
    RelativeLayout sendButton;
    /**
     * Set from the "typeString" argument on resume and used in the title, subject and body, e.g. a
     * value "Gas" gives the subject "Mein Gas-Zählerstand".
     */
    private String typeString = "";
    /**
     * Set from the "type" argument on resume; it is stored with a saved reading, and the value 3
     * switches the reading hint.
     */
    private int type = 0;
    private String titleString = "";
    /**
     * Assigned only in onAttach when the host is a MainActivity; the permission checks, the toast
     * and the title all dereference it, so those paths require a MainActivity host.
     */
    private MainActivity mMainActivity;
    /**
     * Recipient address and salutation name, both read from string resources in onCreateView
     * before any button can be pressed.
     */
    private String email = "";
    private String stadtwerkeName = "";
    /**
     * Assigned when an image file is created for the camera. Once non-null, the reading may be
     * left blank and the file is attached to the email, or the picture picked from the gallery in
     * its place.
     */
    private File photoFile = null;
    /**
     * Data URI of a successful chooser result, or null when the result is not OK or carries no
     * data.
     */
    private Uri pickedPhoto = null;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which sets every bound view
     * field to null.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_manual_static_picture, container, false);
        // Binding must come before setButtons and setDetails, because both dereference the bound
        // views.
        this.unbinder = ButterKnife.bind(this, view);
        this.stadtwerkeName = getResources().getString(R.string.stadtwerke_name);
        this.email = getResources().getString(R.string.stadtwerke_email);
        setButtons();
        setDetails();
        // Prefilling today's date means the date check in checkDetails passes unless the user
        // clears the field.
        this.readDate.setText(CommonHelper.getActualDate());
        this.readDate.setHint(CommonHelper.getActualDate());
        return view;
    }

    private void setButtons() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkDetails both validates and rebuilds emailString, so EXTRA_TEXT below
                // carries the text of this click; on failure the empty fields show their errors
                // and a toast appears.
                if (checkDetails()) {
                    // Only a checked box persists anything: the six address fields through
                    // saveDetails and the reading with the current type; the contract number and
                    // date are not saved.
                    if (saveBox.isChecked()) {
                        saveDetails();
                        // save the zaehlerstand
                        StappyZaehlerstand zs = new StappyZaehlerstand();
                        zs.setType(type);
                        // The value may be empty here, because checkDetails accepts a blank
                        // reading once photoFile is set.
                        zs.setValue(mainNumber.getText().toString());
                        DataAccess.getInstance().addZaehlerstand(zs);
                    }
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mein " + typeString + "-Zählerstand");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailString.toString());
                    if (photoFile != null) {
                        Logger.getLogger().d(TAG, "photoFile.getAbsolutePath(): " + photoFile.getAbsolutePath());
                        Uri fileUri = pickedPhoto != null ? pickedPhoto : Uri.parse("file://" + photoFile.getAbsolutePath());
                        emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    }
                    startActivity(Intent.createChooser(emailIntent, "Anwendung wählen:"));
                } else {
                    Toast.makeText(mMainActivity, getResources().getString(R.string.msg_content_zaehlerstand_data_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
    }

    /**
     * Requests whatever permissions are missing and returns, or, when camera and storage are both
     * granted, creates the target file and launches the picture chooser. The combined request goes
     * through the fragment, so its result arrives in onRequestPermissionsResult here; the two
     * single-permission requests go through the activity, whose own callback receives them.
     */
    private void dispatchTakePictureIntent() {
        if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mMainActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] STORAGE_PERMISSIONS = {android.Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(STORAGE_PERMISSIONS, 222);
        } else if (ContextCompat.checkSelfPermission(mMainActivity,
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] CAM_PERMISSION = {android.Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(mMainActivity,
                    CAM_PERMISSION, 128);
        } else if (ContextCompat.checkSelfPermission(mMainActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] CAP_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(mMainActivity,
                    CAP_PERMISSION, 144);
        } else {
            Intent takePictureIntent = new Intent(mMainActivity, CameraActivity.class);
            try {
                // The file is created before launch so its path can be handed to CameraActivity in
                // the "photo_path" extra; an IOException is only logged.
                photoFile = CommonHelper.createImageFile(mMainActivity);
            } catch (IOException ex) {
                Logger.getLogger().e(TAG, ex.getMessage(), ex);
            }
            // When photoFile is null here, the camera intent is dropped and the chooser offers
            // only the gallery pick.
            if (photoFile != null) {
                takePictureIntent.putExtra("photo_path", photoFile.getAbsolutePath());
            } else {
                takePictureIntent = null;
            }
            final Intent takeGalleryPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images
                    .Media.EXTERNAL_CONTENT_URI);

            // EXTRA_INITIAL_INTENTS takes an array, so the camera option is passed as zero or one
            // element.
            Intent[] extraIntents;
            if (takePictureIntent != null) {
                extraIntents = new Intent[1];
                extraIntents[0] = takePictureIntent;
            } else {
                extraIntents = new Intent[0];
            }

            // The gallery pick is the chooser's main intent, and the initial intents are placed
            // ahead of its targets.
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INTENT, takeGalleryPictureIntent);
            chooser.putExtra(Intent.EXTRA_TITLE, "Bild auswählen");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            // The outcome comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
            startActivityForResult(chooser, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // photoFile already points at the created file at this point, even when the user picked
        // from the gallery.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            pickedPhoto = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            // Any result other than RESULT_OK, such as a cancel, also clears photoFile, so the
            // reading becomes mandatory again and nothing is attached.
            if (resultCode != Activity.RESULT_OK) {
                photoFile = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Dispatches again only when every requested permission was granted.
        boolean granted = grantResults.length > 0;
        // An empty results array leaves granted false, and e.g. {GRANTED, DENIED} also ends false;
        // the request code is not checked, so any fully granted request relaunches the flow.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Prefills the six address fields from stored user data; with nothing stored (null) they stay
     * empty, and the contract number is never prefilled.
     */
    private void setDetails() {
        StappyUserdata data = DataAccess.getInstance().getUserdata();
        if (data != null) {
            this.firstName.setText(data.getVorname());
            this.lastName.setText(data.getNachname());
            this.streetName.setText(data.getStrasse());
            this.streetNumber.setText(data.getHausnr());
            this.postCode.setText(data.getPlz());
            this.cityName.setText(data.getOrt());
        }
    }

    /**
     * Builds a new StappyUserdata from the six address fields and passes it to
     * DataAccess.addUserdata.
     */
    private void saveDetails() {
        StappyUserdata data = new StappyUserdata();
        data.setVorname(this.firstName.getText().toString());
        data.setNachname(this.lastName.getText().toString());
        data.setStrasse(this.streetName.getText().toString());
        data.setHausnr(this.streetNumber.getText().toString());
        data.setPlz(this.postCode.getText().toString());
        data.setOrt(this.cityName.getText().toString());
        DataAccess.getInstance().addUserdata(data);
    }

    /**
     * Every check runs without an early return, so all empty fields get their error marks in one
     * pass; onError stays true only when everything required is filled, and it is the return
     * value.
     */
    private boolean checkDetails() {
        boolean onError = true;
        // A blank reading is accepted once photoFile is set.
        if (mainNumber.getText().length() == 0 && photoFile == null) {
            onError = false;
            mainNumber.setError("Bitte geben Sie Ihren Zählerstand ein");
        }
        if (firstName.getText().length() == 0) {
            onError = false;
            firstName.setError("Bitte geben Sie Ihren Vornamen ein");
        }
        if (lastName.getText().length() == 0) {
            onError = false;
            lastName.setError("Bitte geben Sie Ihren Nachnamen ein");
        }
        if (streetName.getText().length() == 0) {
            onError = false;
            streetName.setError("Bitte geben Sie Ihren Straßennamen ein");
        }
        if (streetNumber.getText().length() == 0) {
            onError = false;
            streetNumber.setError("Bitte geben Sie Ihre Hausnummer ein");
        }
        if (postCode.getText().length() == 0) {
            onError = false;
            postCode.setError("Bitte geben Sie Ihre Postleitzahl ein");
        }
        if (cityName.getText().length() == 0) {
            onError = false;
            cityName.setError("Bitte geben Sie Ihren Wohnort ein");
        }
        if (contractNumber.getText().length() == 0) {
            onError = false;
            contractNumber.setError("Bitte geben Sie Ihre Vertragsnummer ein");
        }
        if (readDate.getText().length() == 0) {
            onError = false;
            readDate.setError("Bitte geben Sie das Ablesedatum ein");
        }
        if (onError) {
            // Clearing first keeps a repeated send from appending to the previous body; e.g. a
            // reading of 1234 yields the line "Zählerstand: 1234".
            emailString.setLength(0);
            emailString.append("Sehr geehrte ").append(stadtwerkeName).append(",\n");
            emailString.append("Ich möchte Ihnen hiermit meinen " + typeString + "-Zählerstand übermitteln.\n");
            emailString.append("Zählerstand: ").append(mainNumber.getText()).append("\n");
            emailString.append("Name: ").append(firstName.getText()).append(" ").append(lastName.getText()).append("\n");
            emailString.append("Addresse: ").append(streetName.getText()).append(" ").append(streetNumber.getText())
                    .append("\n");
            emailString.append(postCode.getText()).append(" ").append(cityName.getText()).append("\n");
            emailString.append("Zählernummer: ").append(contractNumber.getText()).append("\n");
            emailString.append("Ablesedatum: ").append(readDate.getText());
        }
        return onError;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are applied on every resume.
        setToolbarAndType();
    }

    /**
     * Without arguments, typeString and type keep their previous values, "" and 0 on the first
     * resume; this needs mMainActivity set and mainNumber bound.
     */
    private void setToolbarAndType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeString = bundle.getString("typeString");
            type = bundle.getInt("type");
            mMainActivity.setTitle(typeString + "-Zählerstand");
            // Type 3 gets zaehlernummer_hint_2, and every other type gets zaehlernummer_hint.
            if (type == 3) {
                mainNumber.setHint(getResources().getString(R.string.zaehlernummer_hint_2));
            } else {
                mainNumber.setHint(getResources().getString(R.string.zaehlernummer_hint));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

}
