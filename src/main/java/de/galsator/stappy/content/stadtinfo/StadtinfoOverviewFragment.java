/*
 * Shows the city-info entries that belong to the item passed in the "contentItem" argument, with a
 * filter for open entries, name sorting, a map view and an alphabet side index. onCreateView reads
 * that item to choose a title and an id, loads the entries from DataAccess into allStadtinfos,
 * derives openedStadtinfos from them, and copies the full list into displayedStadtinfos, which the
 * adapter and the map button both use. The checkboxes, favourite changes and bus events each
 * refill or reorder displayedStadtinfos and then notify the adapter. When the alphabet resource
 * flag is on, they also rebuild mapIndex and the side letters. Favourite and location listeners
 * live from onCreateView to onDestroyView, while the event bus is registered only between onResume
 * and onPause.
 */
package de.galsator.stappy.content.stadtinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.favoriten.FavouriteStorage;
import de.galsator.stappy.content.favoriten.FavouriteStorageChangeListener;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.UserLocationManager;
import de.galsator.stappy.core.utils.listener.UserLocationListener;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StadtinfoOverviewFragment extends AbstractSmartFragment implements FavouriteStorageChangeListener, UserLocationListener, View.OnClickListener {

    public static final String KEY_NAME = "stadtinfo_overview";
    private static final String TAG = StadtinfoOverviewFragment.class.getSimpleName();
    @BindView(R.id.linAlpha)
    LinearLayout linAlpha;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sortButton)
    CustomCheckBox sortButton;
    @BindView(R.id.openButton)
    CustomCheckBox openButton;
    @BindView(R.id.mapButton)
    ImageView mapButton;

    @BindView(R.id.solarBannerStadt)
    ImageView solarBanner;

    @BindView(R.id.linStadtOverlay)
    LinearLayout stadtOverlay;

    @BindView(R.id.txtStadtOverlay)
    CustomTextView stadtOverlayText;

    @BindView(R.id.btnDoneOverlay)
    CustomButton doneOverlay;
    /**
     * Created in initRecyclerView, so the checkbox, favourite and bus handlers that call
     * notifyDataSetChanged rely on it already existing.
     */
    private StappyCoreTableAdapter mAdapter;

    /**
     * Backing list handed to the adapter and the map intent; it is final and only cleared and
     * refilled, so the adapter keeps seeing the same instance after notifyDataSetChanged.
     */
    private final ArrayList<IStappyContentItem> displayedStadtinfos = new ArrayList<>();
    /**
     * Every entry from the last load, in the order it arrived; it is the source for resets and for
     * the open subset.
     */
    private final ArrayList<IStappyContentItem> allStadtinfos = new ArrayList<>();
    /**
     * Subset of allStadtinfos whose StappyStadtinfo entries report isOpen(); rebuilt by
     * setStadtinfos.
     */
    private final ArrayList<IStappyContentItem> openedStadtinfos = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Also used by onClick to jump to a letter's first row.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Set in onAttach only when the host is a MainActivity, otherwise it stays null.
     */
    private MainActivity mMainActivity;

    private IStappyContentItem contentItem;

    private String title = "";
    private boolean isVerein = false;
    /**
     * Stays 0 for an unrecognised item type and becomes -1 when an extra item's description is not
     * a number.
     */
    private long infoId = 0;

    public StadtinfoOverviewFragment() {
        // Required empty public constructor
        mLayoutManager = new LinearLayoutManager(mMainActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_stadtinfo_fragment_overview, container, false);
        unbinder = ButterKnife.bind(this, v);

        // The intro overlay appears at most once per install: the "stadt_overlay_shown" preference
        // records that the user has dismissed it.
        if (getResources().getBoolean(R.bool.show_stadtinfo_overlay)) {
            final SharedPreferences sharedPreferences = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            boolean hasOverlayBeenShown = sharedPreferences.getBoolean("stadt_overlay_shown", false);

            if (!hasOverlayBeenShown) {
                stadtOverlay.setVisibility(View.VISIBLE);

                // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use
                // the deprecated one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stadtOverlayText.setText(Html.fromHtml(getString(R.string.stadtinfo_overlay_text), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    stadtOverlayText.setText(Html.fromHtml(getString(R.string.stadtinfo_overlay_text)));
                }
                // Without LinkMovementMethod, links in the HTML text would render but not respond
                // to taps.
                stadtOverlayText.setMovementMethod(LinkMovementMethod.getInstance());
                doneOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stadtOverlay.setVisibility(View.GONE);
                        // Only pressing done sets the flag, so an overlay that was shown but never
                        // dismissed appears again on the next view.
                        sharedPreferences.edit().putBoolean("stadt_overlay_shown", true).apply();
                    }
                });
            }
        }

        contentItem = (IStappyContentItem) getArguments().getSerializable("contentItem");
        // A NullPointerException in this block, for instance from setTitle with no MainActivity,
        // is only logged, and the list is still loaded with whatever title and id were set.
        try {
            if(contentItem instanceof  StappyStadtinfoOption){

                StappyStadtinfoOption stadtinfoOption = (StappyStadtinfoOption)contentItem;
                title = stadtinfoOption.getName();
                isVerein = stadtinfoOption.isVerein();
                infoId = stadtinfoOption.getId();

                // This single option id also gets a banner that opens the "solarrechner_overview"
                // fragment in the "main" area when tapped.
                if(infoId == 77857){
                    // getIdentifier returns 0 when no drawable with that name exists in the
                    // package, so the image is only set when the resource is present.
                    int id = Stappy2Application.getContext().getResources().getIdentifier("image_content_solar_energiespartipps", "drawable", Stappy2Application.getContext().getPackageName());
                    if (id != 0)
                    {
                        solarBanner.setImageResource(id);
                    }

                    solarBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_overview");
                            }catch (AreaNotAvailableException | FragmentNotAvailableException e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                Logger.getLogger().v(TAG,"infoId: " + infoId);
            }
            else if(contentItem instanceof StappyMenu){
                StappyMenu menuItem = (StappyMenu)contentItem;
                title = menuItem.getTitle();
                infoId = menuItem.getId();
            }
            else if(contentItem instanceof StappyExtraItem){
                StappyExtraItem extraItem = (StappyExtraItem)contentItem;
                title = extraItem.getName();
                // Extra items carry their id as text: a description of "123" gives 123, while text
                // such as "abc" or null makes parseInt throw and gives -1.
                try{
                    infoId = Integer.parseInt(extraItem.getDescription());
                }catch (Exception ex1){
                    infoId = -1;
                }
            }

            Logger.getLogger().v(TAG,"Title: " + title);
            Logger.getLogger().v(TAG,"infoId: " + infoId);
            mMainActivity.setTitle(title);

        }catch (NullPointerException ex){
            Logger.getLogger().e(TAG, ex.getMessage(), ex);
        }

        // Must run after the type checks above, because the DataAccess query uses infoId and
        // isVerein.
        updateRecyclerViewEntries();
        displayedStadtinfos.clear();
        displayedStadtinfos.addAll(allStadtinfos);

        initCheckBoxes();
        initMapButton();
        initRecyclerView();

        FavouriteStorage.sharedInstance().addListener(this);
        UserLocationManager.sharedInstance().addListener(this);

        return v;
    }

    /**
     * Hands the map the currently displayed list, so the open filter and the sort order carry over
     * to the map.
     */
    private void initMapButton() {
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mapIntent = new Intent(mMainActivity, MapActivity.class);
                mapIntent.putExtra("key.items", displayedStadtinfos);
                mMainActivity.startActivity(mapIntent);
            }
        });
    }

    private void initCheckBoxes() {

        openButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The list is refilled from the unsorted source lists, so switching the open
                // filter drops any order the sort button applied.
                displayedStadtinfos.clear();
                if(b==true) {
                    displayedStadtinfos.addAll(openedStadtinfos);
                } else {
                    displayedStadtinfos.addAll(allStadtinfos);
                }
                mAdapter.notifyDataSetChanged();
                if (getResources().getBoolean(R.bool.has_alphabet_in_stadtinfos)) {
                    getIndexList(displayedStadtinfos);
                    displayIndex();
                }
            }
        });

        sortButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                // Sorts the displayed list in place by name, ignoring case; items that are neither
                // StappyStadtinfo nor StappyVerein compare as "".
                Collections.sort(displayedStadtinfos, new Comparator<IStappyContentItem>() {

                    public int compare(IStappyContentItem s1, IStappyContentItem s2) {
                        String str1 = "";
                        String str2 = "";
                        if (s1 instanceof StappyStadtinfo){
                            str1 = ((StappyStadtinfo) s1).getName();
                        } else if (s1 instanceof StappyVerein) {
                            str1 = ((StappyVerein) s1).getName();
                        }
                        if (s2 instanceof StappyStadtinfo){
                            str2 = ((StappyStadtinfo) s2).getName();
                        } else if (s2 instanceof StappyVerein){
                            str2 = ((StappyVerein) s2).getName();
                        }
                        // Unchecked sorts ascending and checked sorts descending: "apfel" versus
                        // "Birne" gives a negative value unchecked, so "apfel" comes first, and a
                        // positive value checked, so "Birne" comes first.
                        return b ? str2.compareToIgnoreCase(str1) : str1.compareToIgnoreCase(str2);
                    }
                });
                mAdapter.notifyDataSetChanged();
                // Sorting moves rows, so the letter-to-position map has to be rebuilt or the index
                // would scroll to stale positions.
                if (getResources().getBoolean(R.bool.has_alphabet_in_stadtinfos)) {
                    getIndexList(displayedStadtinfos);
                    displayIndex();
                }
            }
        });
    }

    /**
     * Reloads from DataAccess and rebuilds the open subset but leaves displayedStadtinfos alone;
     * every caller refills it afterwards.
     */
    private void updateRecyclerViewEntries(){
        allStadtinfos.clear();
        List<StappyStadtinfo> altdata =
                DataAccess.getInstance().getStadtinfoContent(infoId, isVerein).getDataset();
        allStadtinfos.addAll(altdata);
        setStadtinfos();
    }

    /**
     * Marks every entry with the "stadtinfo" cell type and collects the open ones. When none are
     * open, the open checkbox is dimmed to 0.2 alpha and disabled. The side index is built from
     * the full list.
     */
    private void setStadtinfos(){
        openedStadtinfos.clear();
        Logger.getLogger().v(TAG,"stadtinfos.size(): "+allStadtinfos.size());
        for (IStappyContentItem s : allStadtinfos) {
            s.setCellType("stadtinfo");
            if (s instanceof StappyStadtinfo && ((StappyStadtinfo) s).isOpen()) {
                openedStadtinfos.add(s);
            }
        }
        if (openedStadtinfos.size() == 0) {
            openButton.setAlpha(0.2f);
            openButton.setEnabled(false);
        } else {
            openButton.setAlpha(1);
            openButton.setEnabled(true);
        }
        if (getResources().getBoolean(R.bool.has_alphabet_in_stadtinfos)) {
            getIndexList(allStadtinfos);
            displayIndex();
        }
    }

    private void initRecyclerView(){
        Logger.getLogger().v(TAG, "initRecyclerView");
        // item changes do not change the recyclerview's size
        recyclerView.setHasFixedSize(true);

        // add layout manager
        recyclerView.setLayoutManager(mLayoutManager);
        // add adapter
        mAdapter = new StappyCoreTableAdapter(mMainActivity, displayedStadtinfos);
        // The adapter holds displayedStadtinfos itself, so later clear/addAll calls followed by
        // notifyDataSetChanged update the rows.
        recyclerView.setAdapter(mAdapter);

        // A StappyStadtinfo of type "website" opens its URL in WebViewActivity and stops there. If
        // that check throws, for instance on a null type, the error is logged and the item falls
        // through to DetailActivity like every other entry.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            if (displayedStadtinfos.get(position) instanceof StappyStadtinfo) {

                                StappyStadtinfo si = (StappyStadtinfo) displayedStadtinfos.get(position);
                                if (si.getType().equals("website")) {
                                    Intent intent = new Intent(mMainActivity, WebViewActivity.class);
                                    intent.putExtra("url", si.getUrl());
                                    mMainActivity.startActivity(intent);
                                    return;
                                }
                            }
                        } catch (Exception ex) {
                            Logger.getLogger().e(TAG, "ONITEMCLICK ERROR", ex);
                        }

                        IStappyContentItem currentItem = displayedStadtinfos.get(position);

                        Intent intent = new Intent(mMainActivity, DetailActivity.class);
                        intent.putExtra("contentItem", currentItem);
                        mMainActivity.startActivity(intent);
                    }
                })
        );
    }

    /**
     * Otto delivers a StadtinfoItemContainer here only while the fragment is registered between
     * onResume and onPause. The data is replaced and the full list is shown, whatever the open
     * checkbox currently says.
     */
    @Subscribe
    public void newStadtinfosAvailable(StadtinfoItemContainer container){
        allStadtinfos.clear();
        allStadtinfos.addAll(container.getDataset());
        setStadtinfos();
        displayedStadtinfos.clear();
        displayedStadtinfos.addAll(allStadtinfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits bus deliveries to while the
        // fragment is resumed.
        EventBus.getInstance().register(this);
        setToolbarAndBackground();
    }

    private void setToolbarAndBackground(){
        // Reapplies the title chosen in onCreateView each time the fragment resumes.
        mMainActivity.setTitle(title);
        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before unbind so that no favourite or location callback arrives
        // after the bound views have been set to null.
        FavouriteStorage.sharedInstance().removeListener(this);
        UserLocationManager.sharedInstance().removeListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onFavouriteStorageChanged() {
        updateRecyclerViewEntries();
        displayedStadtinfos.clear();
        displayedStadtinfos.addAll(openButton.isChecked() ? openedStadtinfos : allStadtinfos);
        mAdapter.notifyDataSetChanged();
        if (getResources().getBoolean(R.bool.has_alphabet_in_stadtinfos)) {
            getIndexList(displayedStadtinfos);
            displayIndex();
        }
    }

    @Override
    public void locationPermissionChanged(boolean permissionGranted) {
        // Only redraws the existing rows; no data is reloaded.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each uppercase first letter to the position of the first row with that letter in the
     * list last passed to getIndexList. LinkedHashMap keeps the letters in list order, and that
     * order becomes the order of the side bar.
     */
    Map<String, Integer> mapIndex;

    /**
     * Rows that are not StappyStadtinfo are skipped but still count toward positions. For example,
     * "apfel", "Ast" and "Birne" at positions 0, 1 and 2 give {"A"=0, "B"=2}, since a letter that
     * is already present is not overwritten.
     */
    private void getIndexList(ArrayList<IStappyContentItem> allStadtinfos) {
        mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < allStadtinfos.size(); i++) {
            if (allStadtinfos.get(i) instanceof StappyStadtinfo) {
                StappyStadtinfo stadtinfo = (StappyStadtinfo) allStadtinfos.get(i);
                String index = stadtinfo.getName().substring(0, 1).toUpperCase();
                if (mapIndex.get(index) == null)
                    mapIndex.put(index, i);
            }
        }
    }

    /**
     * Rebuilds the side bar from mapIndex. With two or more letters, the bar is shown and the list
     * takes a 0.92 weight at zero width. With zero or one letter, the bar is hidden and the list
     * gets weight 1.
     */
    private void displayIndex() {
        List<String> indexList = new ArrayList<>(mapIndex.keySet());
        linAlpha.removeAllViews();
        LinearLayout.LayoutParams params;

        if (indexList.size() > 1) {
            linAlpha.setVisibility(View.VISIBLE);

            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = (float) .92;
            recyclerView.setLayoutParams(params);

            for (String index : indexList) {
                CustomTextView textView = (CustomTextView) getActivity().getLayoutInflater().inflate(R.layout.side_index_item, null);
                // More than 15 letters shrink each label to size 11 so that the column fits.
                if (indexList.size() > 15) {
                    textView.setTextSize(11);
                }
                textView.setText(index);
                // Every letter shares this fragment's onClick, which maps the label text back to a
                // position.
                textView.setOnClickListener(this);
                linAlpha.addView(textView);
            }
        } else {
            linAlpha.setVisibility(View.GONE);

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        CustomTextView selectedIndex = (CustomTextView) view;
        // Scrolls the first row with the tapped letter to the top of the list, with no offset.
        mLayoutManager.scrollToPositionWithOffset(mapIndex.get(selectedIndex.getText()), 0);
    }
}
