/*
 * Collects the inputs for a solar calculation and stores them in the SolarData singleton: a
 * profile from four mutually exclusive checkboxes, one of six counters chosen on a slider, the
 * yearly consumption and the electricity price. Tapping the result button validates price and
 * consumption. It then asks DataAccess for a calculation with these values plus dachausrichtung,
 * dachneigung and plz already held in SolarData. The answer arrives over the event bus in
 * onSolarCalculatorResult, which opens the result screen or shows a connection error. The fragment
 * listens only between onResume and onPause.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.listeners.CustomCheckChangeListener;
import de.galsator.stappy.content.solarrechner.utils.CustomCheckBox;
import de.galsator.stappy.content.solarrechner.utils.HumanCounter;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.StappySolarCalculatorResult;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;

import java.util.ArrayList;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerQuestionsFragment extends AbstractSmartFragment {

	public static String TAG = SolarrechnerQuestionsFragment.class.getSimpleName();
	public static final String KEY_NAME = "solarrechner_questions";

	private LayoutInflater inflater;
	private View sView;
	private Unbinder unbinder;

	@BindView(R.id.scrollView) ScrollView scrollView;
	@BindView(R.id.checkboxLayout) LinearLayout checkboxLayout;
	@BindView(R.id.electricityPrice) CustomEditText electricityPrice;
	@BindView(R.id.buttonLayout) ImageView buttonLayout;
	@BindView(R.id.humanLayout) LinearLayout humanLayout;
	@BindView(R.id.humanBar) SeekBar humanBar;
	@BindView(R.id.yearlyConsumption) CustomEditText yearlyConsumption;
	@BindView(R.id.progressBar) ProgressBar progressBar;
	@BindView(R.id.resultButton) RelativeLayout resultButton;

	private InputMethodManager imm;

	/**
	 * Labels of the four checkboxes; the box at index i stores profiles[i] as verbrauchsprofil, so
	 * both arrays must keep the same length.
	 */
	private String[] answers = {"Ja", "Nur am Wochenende", "Unterschiedlich", "Nein"};
	/**
	 * The last two answers map to the same profile, so choosing either one stores H3.
	 */
	private String[] profiles = {"H1", "H2", "H3", "H3"};
	/**
	 * Consumption prefilled for slider positions 0 to 5; humanBar's maximum must not exceed 5, or
	 * the lookup runs past the array.
	 */
	private int[] yearlyPersonalConsumptions = new int[]{2000, 3100, 3900, 4500, 5300, 5800};

	/**
	 * Kept in creation order so that a listener's curIndex addresses its own box.
	 */
	private ArrayList<CustomCheckBox> checkBoxes = new ArrayList<>();
	private ArrayList<HumanCounter> humans = new ArrayList<>();

	private MainActivity mMainActivity;

	public SolarrechnerQuestionsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		sView = inflater.inflate(R.layout.content_solarrechner_fragment_questions, container, false);
		unbinder = ButterKnife.bind(this, sView);

		// Relies on onAttach having stored the MainActivity, as do the views created below.
		imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// checkboxen erstellen
		int lineHeight = (int) (getResources().getDimension(R.dimen.seperator_size));
		int color = ContextCompat.getColor(getContext(), R.color.white_very_transparent);
		ViewGroup.LayoutParams lineParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);

		int i = 0;

		for (String s : answers) {
			CustomCheckBox box = new CustomCheckBox(mMainActivity);
			box.setText(s);
			box.setIndex(i);
			i++;
			// Makes the boxes act as a single choice: every box is cleared, then only the tapped
			// one is checked again. Unchecking the current box leaves all four cleared and keeps
			// the previously stored profile in SolarData. Example: tapping index 2 stores H3.
			box.setListener(new CustomCheckChangeListener() {
				@Override
				public void onCheckChanged(boolean checked, int curIndex) {
					for (CustomCheckBox check : checkBoxes) {
						check.setChecked(false);
					}
					if (checked) {
						checkBoxes.get(curIndex).setChecked(checked);
						SolarData.getInstance().setVerbrauchsprofil(profiles[curIndex]);
					}
				}
			});
			checkBoxes.add(box);
			checkboxLayout.addView(box);

			// A thin separator line follows each checkbox; all the lines share one LayoutParams
			// instance.
			View line = new View(mMainActivity);
			line.setBackgroundColor(color);
			line.setLayoutParams(lineParam);
			checkboxLayout.addView(line);
		}

		checkBoxes.get(0).setChecked(true); // set first checkbox to true

		// human counter erstellen
		int humanHeight = (int) (getResources().getDimension(R.dimen.human_size));
		// Zero width with weight 1 spreads the six counters evenly across humanLayout.
		LinearLayout.LayoutParams humanParam = new LinearLayout.LayoutParams(0, humanHeight, 1);


		for (int k = 1; k <= 6; k++) {
			HumanCounter humanCounter = new HumanCounter(mMainActivity, k);
			humanCounter.setLayoutParams(humanParam);

			humans.add(humanCounter);
			humanLayout.addView(humanCounter);

		}

		// The third counter and 3900 are the initial state; the slider's own starting position
		// comes from the layout and is not set here.
		humans.get(2).setActive(true);
		yearlyConsumption.setText(String.valueOf(yearlyPersonalConsumptions[2]));

		buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the note screen in the "main" area with reference 1, which
				// SolarrechnerNoteFragment resolves to note_array entry 1.
				try {
					Bundle b = new Bundle();
					b.putInt("reference", 1);
					ContentSwitcher.sharedInstance().addFragment("main",
							SolarrechnerNoteFragment.KEY_NAME,
							null, b);
				} catch (AreaNotAvailableException | FragmentNotAvailableException e) {
					Logger.getLogger().e(TAG, e.getMessage(), e);
				}
			}
		});

		humanBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Deactivates all counters, then activates the one at progress and fills in its
			// consumption. For example, progress 3 activates the fourth counter and sets 4500.
			// This overwrites any value the user typed into yearlyConsumption.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				for (HumanCounter counter : humans) {
					counter.setActive(false);
				}
				yearlyConsumption.setText(String.valueOf(yearlyPersonalConsumptions[progress]));
				humans.get(progress).setActive(true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The boolean result is ignored; rejected input shows up as field errors instead.
				setData();
			}
		});

		// handle piwik
		if (getResources().getBoolean(R.bool.use_piwik)) {
			Tracker tracker = ((Stappy2Application) this.getActivity()
					.getApplication()).getDefaultPiwikTracker();
			TrackHelper.track()
					.screen(mMainActivity.getString(R.string.solar_title_usage))
					.title(mMainActivity.getString(R.string.solar_title_usage))
					.with(tracker);
		}

		return sView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainActivity) {
			mMainActivity = (MainActivity)context;
		}
	}

	/**
	 * Validates the two inputs, stores them in SolarData and starts the calculation; returns false
	 * when a value is rejected. The progress bar is shown first and hidden on each rejection. On
	 * success it stays visible until onSolarCalculatorResult hides it.
	 */
	private boolean setData() {

		boolean inputOK = true;
		double priceDouble = 0.0;
		progressBar.setVisibility(View.VISIBLE);

		// A typed price may use a comma as decimal separator and must lie strictly between 8 and
		// 40. "29,9" becomes 29.9 and is stored; "8", or text that does not parse and so counts as
		// 0.0, is rejected.
		if(electricityPrice.getText().length()>0) { // feld wurde geändert
			String price = electricityPrice.getText().toString().replace(",", ".");
			try {
				priceDouble = Double.valueOf(price);
			} catch (NumberFormatException e) {
				priceDouble = 0.0;
			}
			if(priceDouble>8 && priceDouble<40) {
				SolarData.getInstance().setStrompreis(priceDouble);
			} else {
				electricityPrice.setError("Strompreis muss zwischen 8 und 40 ct/kWh liegen");
				progressBar.setVisibility(View.GONE);
				return false;
			}
		}else{
			// An empty field falls back to the hint, so the hint text must parse as a number.
			String price = electricityPrice.getHint().toString().replace(",", ".");
			priceDouble = Double.valueOf(price);
			SolarData.getInstance().setStrompreis(priceDouble);
		}

		double yearlyConsumptionInt;
		try {
			yearlyConsumptionInt = Double.valueOf(yearlyConsumption.getText().toString());
		} catch (NumberFormatException e) {
			yearlyConsumptionInt = 0;
		}
		// Consumption bounds are exclusive, so 500 is rejected and 501 accepted; unparsable text
		// counts as 0 and is rejected. A rejected price returns before this check runs.
		if(yearlyConsumptionInt>500 && yearlyConsumptionInt<10000000) {
			SolarData.getInstance().setJahresstromverbrauch(yearlyConsumptionInt);

			// Parameters are read back from SolarData, so dachausrichtung, dachneigung and plz are
			// whatever SolarData already holds.
			double jahresstromverbrauch = SolarData.getInstance().getJahresstromverbrauch();
			double strompreis = SolarData.getInstance().getStrompreis();
			String verbrauchsprofil = SolarData.getInstance().getVerbrauchsprofil();
			int dachausrichtung = SolarData.getInstance().getDachausrichtung();
			int dachneigung = SolarData.getInstance().getDachneigung();
			int plz = SolarData.getInstance().getPlz();

			Logger.getLogger().d(TAG, "jahresstromverbrauch: " + jahresstromverbrauch);
			Logger.getLogger().d(TAG, "strompreis: " + strompreis);
			Logger.getLogger().d(TAG, "verbrauchsprofil: " + verbrauchsprofil);
			Logger.getLogger().d(TAG, "dachausrichtung: " + dachausrichtung);
			Logger.getLogger().d(TAG, "dachneigung: " + dachneigung);
			Logger.getLogger().d(TAG, "plz: " + plz);

			// Nothing is returned here; the fragment's only handler for a calculator result is the
			// bus subscriber below.
			DataAccess.getInstance().getSolarCalculatorResult(jahresstromverbrauch, strompreis, verbrauchsprofil, dachausrichtung, dachneigung, plz);
		} else {
			inputOK = false;
			progressBar.setVisibility(View.GONE);
			yearlyConsumption.setError("Jahresverbrauch muss zwischen 500 und 10.000.000 kWh liegen");
		}
		return inputOK;
	}

	/**
	 * Receives calculator results from the event bus and needs at least two entries. The first is
	 * passed as result_standard and the second as result_premium to the solarrechner_result
	 * screen; any further entries are only logged. An empty or single-entry list shows the
	 * connection error snackbar instead.
	 */
	@Subscribe
	public void onSolarCalculatorResult(ArrayList<StappySolarCalculatorResult> results){
		progressBar.setVisibility(View.GONE);
		if(results.size()>1) {
			for (StappySolarCalculatorResult item: results) {
				Logger.getLogger().d(TAG, "Entladeenergie: " + item.getBatterieEntladeenergie());
				Logger.getLogger().d(TAG, "Ersparnis: " + item.getErsparnisAnlagenlebensdauerNegativ());
			}
			Bundle b = new Bundle();
			b.putSerializable("result_standard", results.get(0));
			b.putSerializable("result_premium", results.get(1));
			try {
				ContentSwitcher.sharedInstance().addFragment("main",
						"solarrechner_result",
						null, b);
			} catch (AreaNotAvailableException | FragmentNotAvailableException e) {
				Logger.getLogger().e(TAG, e.getMessage(), e);
			}
		}else{
			//FEHLERMELDUNG ZEIGEN

			CustomSnackbarMaker.getSnackbar(scrollView, inflater, getResources().getString(R.string.msg_content_check_connection)).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause limits delivery to while the fragment is
		// resumed, so a result posted while paused does not reach it.
		EventBus.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
	}
	@Override
	public void onDestroyView() {
		// The keyboard is hidden while the activity and imm are still usable, before the view
		// fields are cleared.
		View view = mMainActivity.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		//Remove Butterknife
		unbinder.unbind();
		super.onDestroyView();
	}

}
