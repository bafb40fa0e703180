/*
 * Builds a variant of the damage-report summary screen that adds a tab bar and a NumberPicker
 * above the checkbox list of DamageData entries. Each tab click calls initPicker, which loads the
 * keys of the data map into the picker. Report state is shared through static Utils fields: photo
 * names, description, address, city, selected position and subcategory. The camera controls pass
 * through a permission check before the camera screen is opened. The manual button saves the
 * description and opens the mail screen, and the text button rebuilds the checkbox list.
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
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import de.galsator.stappy.core.utils.CustomTabBar;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class StoerungsmelderOverviewPickerFragment extends AbstractSmartFragment implements View.OnClickListener, CustomTabClickListener {

    public static final String KEY_NAME = "storungsmelder_overview_picker";
    private static final String TAG = StoerungsmelderOverviewPickerFragment.class.getSimpleName();
    /**
     * Titles for the two tabs; a tab's index is what onTabClick receives.
     */
    private final String[] typeStrings = new String[]{"BESCHÄDIGUNG ", "SONTIGE"};
    protected Unbinder unbinder;
    @BindView(R.id.textCity)
    CustomTextView textCity;
    @BindView(R.id.textAddress)
    CustomTextView textAddress;
    @BindView(R.id.damageItemsContainer)
    LinearLayout damageItemsContainer;
    @BindView(R.id.damagePicker)
    NumberPicker damagePicker;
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
    @BindView(R.id.tabBar)
    CustomTabBar tabBar;
    @BindView(R.id.textButton)
    TextView textButton;

    /**
     * Holds one cell per DamageData entry in list order, so an index matches
     * Utils.SELECTED_POSITION; it is rebuilt by each setDamageCell call.
     */
    ArrayList<DamageCell> damageCells;
    /**
     * Maps picker labels to lists; only its keys are read, in initPicker.
     */
    HashMap<String, ArrayList<String>> data = new HashMap<>();
    Bitmap bitmap, bitmap2, bitmap3;

    private MainActivity mMainActivity;
    /**
     * Picker labels from the latest initPicker call; the formatter reads it, so it must stay in
     * step with the picker's min and max values.
     */
    private String[] array;
    /**
     * Selection held just before the latest check, used to untick that cell.
     */
    private Integer previos_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_storungsmelder_fragment_overview_picker, container, false);
        unbinder = ButterKnife.bind(this, view);

        tabBar.setTabClickListener(this);
        tabBar.setCrumbTitles(typeStrings);
        // Tab 0 is selected and the picker is filled for it before anything else, matching the
        // initPicker(0) call below.
        tabBar.setSelectedPosition(0);

        initPicker(0);
        // Blocks focus on the picker's children, so its value can't be typed and is only changed
        // by scrolling.
        damagePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        setDamageCell();

        textButton.setOnClickListener(this);
        buttonCamera.setOnClickListener(this);
        addImage.setOnClickListener(this);
        manualButton.setOnClickListener(this);

        // Photos fill in order: the second is read only if the first name is set, and the third
        // only if the second is. Once all three exist the add button is hidden.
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

        if (!Utils.DESCRIPTION.equals("")) {
            textDescription.setText(Utils.DESCRIPTION);
        }

        textAddress.setText(Utils.ADDRESS);
        textCity.setText(Utils.CITY);

        return view;
    }

    @Override
    public void onTabClick(int position) {
        initPicker(position);
    }

    /**
     * Picker values are the keys of data in HashMap iteration order, so the index-to-key order is
     * not sorted. If data holds no key, the picker is left unset.
     */
    public void initPicker(int position) {

        // Both the label array and the value range come from the same key set, so index i shows
        // array[i]. With 3 keys the range is 0 to 2.
        Set<String> keys = data.keySet();
        array = keys.toArray(new String[keys.size()]);

        for (String i : array) {
            Logger.getLogger().e("array", i);
        }

        if (array.length == 0) {
            return;
        }

        damagePicker.setMinValue(0);
        damagePicker.setMaxValue(array.length - 1);
        damagePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return array[i];
            }
        });

        try {
            // Calls NumberPicker's private changeValueByOne(true) through reflection, stepping the
            // value one step forward. Any reflection failure is printed and the picker keeps its
            // value.
            Method method = damagePicker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            method.setAccessible(true);
            method.invoke(damagePicker, true);
        } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the checkbox list and sets the shared selection. Clearing the container first keeps
     * repeated calls, such as from the text button, from adding duplicate rows.
     */
    public void setDamageCell() {
        damageItemsContainer.removeAllViews();

        /* Init Divider */
        float dividerHeight = getResources().getDimension(R.dimen.tabbar_divider);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) dividerHeight);

        float scale = getResources().getDisplayMetrics().density;
        // Converts 32 dp to pixels with rounding: density 3.0 gives 96.5, cast down to 96 px.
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

            // The tick is set before the listener is attached, so it doesn't run the listener.
            // SUBCATEGORY is written here to match the ticked cell.
            if (i == Utils.SELECTED_POSITION) {
                checkBox.setChecked(true);
                Utils.SUBCATEGORY = cell;
            } else {
                checkBox.setChecked(false);
            }

            // Keeps the choice single. Checking cell 1 while cell 3 is selected stores 3 in
            // previos_position, moves the selection to 1 and unticks cell 3. Unticking a cell
            // changes nothing.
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

            // Dividers go only between rows, so n entries give n - 1 dividers.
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

                // Unlike the plain overview, this path doesn't refill address, city or subcategory
                // from the views. It relies on the values already held in Utils.
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "stoerungsmelder_mail");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }

                Utils.DESCRIPTION = textDescription.getText().toString();

                if (Utils.SUBCATEGORY.equals("")) {
                    Logger.getLogger().e(TAG, "Empty Subcategory");
                } else {
                    Logger.getLogger().e(TAG, Utils.SUBCATEGORY);
                }

                break;
            case R.id.textButton:
                // Rebuilding keeps the tick on Utils.SELECTED_POSITION, because setDamageCell
                // reads it again.
                setDamageCell();
                break;
        }
    }

    /**
     * Saves the description and adds the camera screen only when all three permissions are
     * granted. Otherwise it asks for them with request code 128 and doesn't navigate.
     */
    public void cameraFragmeent() {
        if ((ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

            Utils.DESCRIPTION = textDescription.getText().toString();

            try {
                ContentSwitcher.sharedInstance().addFragment("main", "stoerungsmelder_camera");
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }

        } else {
            ActivityCompat
                    .requestPermissions(
                            mMainActivity,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            128
                    );
        }
    }

    /**
     * Decodes the name as a file path first and falls back to the app's private files directory
     * when that yields null. Both failures are logged, and null is returned if neither attempt
     * works.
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
                File filePath = mMainActivity.getFileStreamPath(filename);
                FileInputStream fi = new FileInputStream(filePath);
                thumbnail = BitmapFactory.decodeStream(fi);
                // The stream is closed only after a successful read; if decodeStream throws, the
                // catch runs without closing it.
                fi.close();
            } catch (Exception ex) {
                Logger.getLogger().e("get internal storage", ex.getMessage());
            }
        }
        return thumbnail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is destroyed; this needs unbinder from
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; otherwise mMainActivity stays null, and the code that
        // builds dividers, checks permissions and reads private files relies on it.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }


}
