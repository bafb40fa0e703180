/*
 * Builds and sends a fault-report email from values held in static fields of the feature's Utils
 * class (description, street address, city, subcategory, coordinates and up to three image names),
 * together with the first and last name the user types here. onCreateView binds the views, loads
 * thumbnails through setImages, fills the summary texts and wires the button to sendEmail.
 * setImages and sendEmail nest their image checks the same way, so the bitmaps decoded for display
 * are the ones written to the media store as attachments. mMainActivity, set in onAttach, supplies
 * internal file access, the content resolver and the subject string.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.stoerungsmelder.utilities.Utils;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

public class StoerungsmelderMailFragment extends AbstractSmartFragment {

    /**
     * Holds the binding returned by ButterKnife.bind; onDestroyView releases it, after which every
     * bound view field below is null.
     */
    private Unbinder unbinder;
    @BindView(R.id.categoryText)
    CustomTextView categoryText;
    @BindView(R.id.subCategoryText)
    CustomTextView subCategoryText;
    @BindView(R.id.name)
    CustomEditText name;
    @BindView(R.id.nachname)
    CustomEditText nachname;
    @BindView(R.id.manualButton)
    CustomButton manualButton;
    @BindView(R.id.textAddress)
    CustomTextView textAddress;
    @BindView(R.id.textDescription)
    CustomTextView textDescription;
    @BindView(R.id.imageIcon)
    ImageView imageIcon;
    @BindView(R.id.image2Icon)
    ImageView image2Icon;
    @BindView(R.id.image3Icon)
    ImageView image3Icon;
    private MainActivity mMainActivity;
    private View mView;

    public static final String KEY_NAME = "stoerungsmelder_mail";
    private static final String TAG = StoerungsmelderMailFragment.class.getSimpleName();
    /**
     * Filled by setImages during onCreateView and read by sendEmail; a slot stays null when its
     * image name is empty or when decoding fails.
     */
    Bitmap bitmap, bitmap2, bitmap3;


    public static final String APP_THUMBNAIL_PATH_SD_CARD = "thumbnails";
    /**
     * Created on the first send and then reused, so extras from an earlier send stay on it unless
     * a later send overwrites them; EXTRA_STREAM is only written when an image name is set.
     */
    Intent emailIntent = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.content_storungsmelder_fragment_mail, container, false);
        unbinder = ButterKnife.bind(this, mView);

        // Runs before the summary texts are set, and needs the bound image views from the line
        // above.
        setImages();

        textDescription.setText(Utils.DESCRIPTION);
        textAddress.setText(Utils.ADDRESS + "," + Utils.CITY);
        subCategoryText.setText(Utils.SUBCATEGORY);

        // Add click listener
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        return mView;

    }

    /**
     * The three image slots form a chain: the second is only looked at when the first name is
     * non-empty, and the third only when the second is. For example, with IMAGE_NAME "a.jpg",
     * IMAGE2_NAME "" and IMAGE3_NAME "c.jpg", only the first thumbnail is shown and the third is
     * ignored.
     */
    public void setImages(){
        if (!Utils.IMAGE_NAME.equals("")) {
            bitmap = getThumbnail(Utils.IMAGE_NAME);
            imageIcon.setImageBitmap(bitmap);
            if (!Utils.IMAGE2_NAME.equals("")) {
                // This is the only place in this class where the second and third views are made
                // visible.
                image2Icon.setVisibility(View.VISIBLE);
                bitmap2 = getThumbnail(Utils.IMAGE2_NAME);
                image2Icon.setImageBitmap(bitmap2);
                if (!Utils.IMAGE3_NAME.equals("")) {
                    image3Icon.setVisibility(View.VISIBLE);
                    bitmap3 = getThumbnail(Utils.IMAGE3_NAME);
                    image3Icon.setImageBitmap(bitmap3);

                }
            }
        }
    }

    /**
     * Decodes the name first as a file path, and then as a file in the activity's internal files
     * directory through getFileStreamPath. It returns null when both attempts yield nothing, and
     * ImageView.setImageBitmap accepts that null. thumbnailDirectory is computed but takes no part
     * in either lookup.
     */
    public Bitmap getThumbnail(String filename) {
        String thumbnailDirectory = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + APP_THUMBNAIL_PATH_SD_CARD;

        Bitmap thumbnail = null;
        try {

            // BitmapFactory.decodeFile returns null rather than throwing when the file is missing
            // or cannot be decoded, and that null is what sends control to the fallback below.
            thumbnail = BitmapFactory.decodeFile(filename);

        } catch (Exception e) {
            Logger.getLogger().e("get external storage", e.getMessage());
        }

        // Fall back to the app's internal storage
        if (thumbnail == null) {
            try {
                File filePath = mMainActivity.getFileStreamPath(filename);
                FileInputStream fi = new FileInputStream(filePath);
                thumbnail = BitmapFactory.decodeStream(fi);

            } catch (Exception ex) {
                Logger.getLogger().e("get internal storage", ex.getMessage());
            }
        }
        return thumbnail;
    }

    /**
     * Assembles the recipient, subject and body, attaches any images and hands the intent to a
     * chooser. The body is the formatted resource text, followed by optional remark, first-name
     * and last-name lines.
     */
    protected void sendEmail() {
        Logger.getLogger().i("Send email", "");
        String[] TO = {getString(R.string.stoerungsmelder_email)};
        String[] CC = {""};
        if (emailIntent == null)
            emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        // Get description, first name and surname of user
        String bemerkungString = "";
        String vornameString = "";
        String nachnameString = "";

        // Each optional line is appended only when its value is non-empty and starts with a blank
        // line. For example, an empty last name adds nothing, while a first name "Anna" adds
        // "\n\nVorname: Anna".
        if (!Utils.DESCRIPTION.equals("")) {
            bemerkungString = "\n\nBemerkung: " + Utils.DESCRIPTION;
        }
        if (!name.getText().toString().equals("")) {
            vornameString = "\n\nVorname: " + name.getText().toString();
        }

        if (!nachname.getText().toString().equals("")) {
            nachnameString = "\n\nNachname: " + nachname.getText().toString();
        }

        // The resource text is filled, in order, with the app name, subcategory, address, city and
        // coordinates. Formatting with the German locale affects locale-sensitive placeholders in
        // that text.
        String bodyEmail = String.format(Locale.GERMANY, getResources().getString(R.string.stoerungsmelder_mail_text),
                getResources().getString(R.string.app_name), Utils.SUBCATEGORY, Utils.ADDRESS, Utils.CITY, Utils.latLing) +
                bemerkungString
                + vornameString + nachnameString;
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mMainActivity.getString(R.string.subject_stoermeldung));
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyEmail);

        // Attach the images via the media store
        if (!Utils.IMAGE_NAME.equals("")) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            String pathofBmp = MediaStore.Images.Media.insertImage(mMainActivity.getContentResolver(),
                    bitmap, "title", null);
            if (pathofBmp != null) {
                Uri bmpUri = Uri.parse(pathofBmp);
                uris.add(bmpUri);
            }

            if (!Utils.IMAGE2_NAME.equals("")) {

                String pathofBmp1 = MediaStore.Images.Media.insertImage(mMainActivity.getContentResolver(),
                        bitmap2, "title1", null);
                if (pathofBmp1 != null) {
                    Uri bmpUri1 = Uri.parse(pathofBmp1);
                    uris.add(bmpUri1);
                }
                if (!Utils.IMAGE3_NAME.equals("")) {

                    String pathofBmp2 = MediaStore.Images.Media.insertImage(mMainActivity.getContentResolver(),
                            bitmap3, "title2", null);
                    if (pathofBmp2 != null) {
                        Uri bmpUri2 = Uri.parse(pathofBmp2);
                        uris.add(bmpUri2);
                    }
                }
            }
            // The list is put on the intent even when it is empty.
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        }

        try {
            // The chooser lets the user pick a mail app. If no app can handle the intent,
            // ActivityNotFoundException is caught and a toast is shown instead.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Logger.getLogger().i("Finished sending email", "");
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; calling it a second time throws IllegalStateException from the
        // binding class.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mMainActivity is only set when the host is a MainActivity; the methods above dereference
        // it without a check.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity)context;
        }
    }
}
