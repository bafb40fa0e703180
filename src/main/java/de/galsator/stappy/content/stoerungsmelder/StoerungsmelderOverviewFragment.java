/*
 * Builds a damage-report summary screen from report values kept in static Utils fields. It lists
 * the DamageData entries as single-choice checkboxes, shows up to three stored photos, and fills
 * in the address, city and description. Both camera controls lead to cameraFragmeent, which opens
 * the camera screen once all three permissions are held and asks for them otherwise. The manual
 * button fills any empty report fields from the views and opens the mail screen. Before leaving,
 * the typed description is copied into Utils so that the next onCreateView can restore it.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.stoerungsmelder.utilities.DamageCell;
import de.galsator.stappy.content.stoerungsmelder.utilities.DamageData;
import de.galsator.stappy.content.stoerungsmelder.utilities.Utils;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StoerungsmelderOverviewFragment extends AbstractSmartFragment implements View.OnClickListener {

    public static final String KEY_NAME = "stoerungsmelder_overview";
    private static final String TAG = StoerungsmelderOverviewFragment.class.getSimpleName();
    /**
     * Created in onCreateView and released in onDestroyView, so each new view gets its own
     * binding.
     */
    private Unbinder unbinder;
    @BindView(R.id.textCity)
    CustomTextView textCity;
    @BindView(R.id.textAddress)
    CustomTextView textAddress;
    @BindView(R.id.damageItemsContainer)
    LinearLayout damageItemsContainer;
    @BindView(R.id.buttonCamera)
    RelativeLayout buttonCamera;
    @BindView(R.id.layoutAdd)
    LinearLayout layoutAdd;
    @BindView(R.id.firstImage)
    ImageView firstImage;
    @BindView(R.id.secondImage)
    ImageView secondImage;
    @BindView(R.id.thirdImage)
    ImageView thirdImage;
    @BindView(R.id.addImage)
    RelativeLayout addImage;
    @BindView(R.id.manualButton)
    CustomButton manualButton;
    @BindView(R.id.textDescription)
    CustomEditText textDescription;

    /**
     * Holds one cell per DamageData entry in the same order, so a list index equals the value kept
     * in Utils.SELECTED_POSITION; setDamageCell replaces the list on every call.
     */
    ArrayList<DamageCell> damageCells;
    /**
     * Decoded photos for the three image slots; a slot stays null when its file name is empty or
     * neither decode path succeeds.
     */
    Bitmap bitmap, bitmap2, bitmap3;
    /**
     * Set only when the host is a MainActivity, otherwise it stays null; dividers, permission
     * checks and the private-file fallback all use it.
     */
    private MainActivity mMainActivity;

    /**
     * Selection held just before the latest check, so that the cell at this index can be unticked.
     */
    private Integer previos_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_storungsmelder_fragment_overview, container, false);
        // Binding has to happen before setDamageCell and the listener calls below, since both use
        // the bound views.
        unbinder = ButterKnife.bind(this, view);

        setDamageCell();

        buttonCamera.setOnClickListener(this);
        addImage.setOnClickListener(this);
        manualButton.setOnClickListener(this);

        // Photos fill in order: the second name is read only if the first is set, and the third
        // only if the second is. Once all three exist the add button is hidden, which caps the
        // report at three photos.
        if (!Utils.IMAGE_NAME.equals("")) {
            layoutAdd.setVisibility(View.VISIBLE);
            buttonCamera.setVisibility(View.GONE);
            bitmap = getThumbnail(Utils.IMAGE_NAME);
            firstImage.setImageBitmap(bitmap);

            if (!Utils.IMAGE2_NAME.equals("")) {

                secondImage.setVisibility(View.VISIBLE);
                bitmap2 = getThumbnail(Utils.IMAGE2_NAME);
                secondImage.setImageBitmap(bitmap2);

                if (!Utils.IMAGE3_NAME.equals("")) {
                    addImage.setVisibility(View.GONE);
                    thirdImage.setVisibility(View.VISIBLE);
                    bitmap3 = getThumbnail(Utils.IMAGE3_NAME);
                    thirdImage.setImageBitmap(bitmap3);

                }
            }
        }

        // Restores text saved by cameraFragmeent or the manual button when this view is created
        // again.
        if (!Utils.DESCRIPTION.equals("")) {
            textDescription.setText(Utils.DESCRIPTION);
        }

        textAddress.setText(Utils.ADDRESS);
        textCity.setText(Utils.CITY);

        return view;
    }

    /**
     * Rebuilds the checkbox list from DamageData and sets the shared selection. Clearing the
     * container first keeps repeated calls from stacking duplicate rows.
     */
    public void setDamageCell() {

        damageItemsContainer.removeAllViews();

        /* Init Divider */
        float dividerHeight = getResources().getDimension(R.dimen.tabbar_divider);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) dividerHeight);

        float scale = getResources().getDisplayMetrics().density;
        // Converts 32 dp to pixels with rounding: density 1.5 gives 32 * 1.5 + 0.5 = 48.5, cast
        // down to 48 px, and density 2.625 gives 84.5, so 84 px.
        int pixel = (int) (32 * scale + 0.5f);

        dividerParams.setMargins(pixel, 0, pixel, 0); // dp
        int dividerColor = ContextCompat.getColor(getContext(), R.color.white_more_transparent);
        /* End init divider */

        ArrayList<String> dcd = DamageData.getData();
        damageCells = new ArrayList<>();
        DamageCell damageCell;
        for (int i = 0; i < dcd.size(); i++) {
            damageCell = new DamageCell(getContext());

            final String cell = dcd.get(i);
            final int pos = i;

            Logger.getLogger().e("Cells", cell);

            damageCell.setName(cell);
            CheckBox checkBox = damageCell.getCheckbox();

            // The tick is set before the listener is attached, so this pre-selection doesn't run
            // it. SUBCATEGORY is still written here so that it matches the shown tick.
            if (i == Utils.SELECTED_POSITION) {
                checkBox.setChecked(true);
                Utils.SUBCATEGORY = cell;
            } else {
                checkBox.setChecked(false);
            }

            // Keeps the choice single. If position 2 is selected and the user checks 0,
            // previos_position becomes 2, SELECTED_POSITION becomes 0 and cell 2 is unticked.
            // Unticking a box does nothing, so the last checked position stays stored.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        previos_position = Utils.SELECTED_POSITION;
                        Utils.SELECTED_POSITION = pos;
                        Utils.SUBCATEGORY = cell;

                        if (previos_position != Utils.SELECTED_POSITION) {
                            damageCells.get(previos_position).setCheckbox(false);
                        }
                    }

                }
            });

            damageCells.add(damageCell);
            damageItemsContainer.addView(damageCell);

            // Dividers go only between rows: 4 entries give 4 cells and 3 dividers, 7 children in
            // all.
            if (i < dcd.size() - 1) {
                View divider = new View(mMainActivity);
                divider.setBackgroundColor(dividerColor);
                divider.setLayoutParams(dividerParams);
                /** Add divider to UI */
                damageItemsContainer.addView(divider);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addImage:
                cameraFragmeent();
                break;
            case R.id.buttonCamera:
                cameraFragmeent();
                break;
            case R.id.manualButton:

                Logger.getLogger().d(TAG, Utils.ADDRESS);
                Logger.getLogger().d(TAG, Utils.CITY);
                Logger.getLogger().d(TAG, Utils.SUBCATEGORY);


                // Refills the report fields only when one of them is empty. The loop leaves
                // SUBCATEGORY at the last checked cell; if none is checked, its old value stays.
                if (Utils.ADDRESS.equals("") || Utils.CITY.equals("") || Utils.SUBCATEGORY.equals("")) {
                    Utils.ADDRESS = textAddress.getText().toString();
                    Utils.CITY = textCity.getText().toString();

                    for (DamageCell damagecell : damageCells) {
                        if (damagecell.getCheckbox().isChecked()) {
                            Utils.SUBCATEGORY = damagecell.getName();
                        }
                    }
                }
                // Navigation failures are printed and otherwise ignored, so the description below
                // is still saved.
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "stoerungsmelder_mail");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }

                Utils.DESCRIPTION = textDescription.getText().toString();

                if (Utils.SUBCATEGORY.equals("")) {
                    Logger.getLogger().e(TAG, "Empty Subcategory");
                } else {
                    Logger.getLogger().e(TAG, Utils.SUBCATEGORY);
                }

                break;
        }

    }

    /**
     * Goes to the camera screen only when camera, read-storage and write-storage permissions are
     * all granted. The typed description is saved first because replacing this fragment discards
     * its view.
     */
    public void cameraFragmeent() {

        if ((ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

            Utils.DESCRIPTION = textDescription.getText().toString();

            try {
                ContentSwitcher.sharedInstance().replaceFragment("main", "stoerungsmelder_camera");
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }

        } else {
            // Asks for all three permissions in one request with code 128. Nothing here opens the
            // camera screen after a grant, so the user has to tap again.
            ActivityCompat
                    .requestPermissions(
                            mMainActivity,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            128
                    );
        }
    }

    /**
     * Loads a stored photo by name. It first decodes the name as a file path, and if that yields
     * null it retries with the same name in the app's private files directory. Errors are logged,
     * and null is returned when both attempts fail.
     */
    public Bitmap getThumbnail(String filename) {


        Bitmap thumbnail = null;

        try {
            thumbnail = BitmapFactory.decodeFile(filename);
        } catch (Exception e) {
            Logger.getLogger().e("get external storage", e.getMessage());
        }

        if (thumbnail == null) {
            try {
                // getFileStreamPath throws for a name that contains a path separator; the catch
                // logs that and the result stays null.
                File filePath = mMainActivity.getFileStreamPath(filename);
                FileInputStream fi = new FileInputStream(filePath);
                thumbnail = BitmapFactory.decodeStream(fi);
            } catch (Exception ex) {
                Logger.getLogger().e("get internal storage", ex.getMessage());
            }
        }
        return thumbnail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to bound views once the view is gone; this relies on onCreateView
        // having set unbinder.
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
