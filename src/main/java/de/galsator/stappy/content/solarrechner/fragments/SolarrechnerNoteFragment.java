/*
 * Shows one explanatory note for the solar calculator, chosen by the integer "reference" argument,
 * and goes back when its button is tapped. Reference 10 builds the text from a serialized
 * calculator result. Any other value indexes the note_array string resource, and reference 2 also
 * reveals the formular layout. Views are bound in onCreateView and released in onDestroyView.
 * onAttach must have stored the MainActivity before onCreateView uses it for the tracking titles.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.objects.StappySolarCalculatorResult;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerNoteFragment extends AbstractSmartFragment {

	public static String TAG = SolarrechnerNoteFragment.class.getSimpleName();
	public static final String KEY_NAME = "solarrechner_note";

	private View sView;
	private Unbinder unbinder;

	@BindView(R.id.text) CustomTextView text;
	@BindView(R.id.button_layout) CustomButton buttonLayout;
	@BindView(R.id.formular) LinearLayout formular;

	private int reference;
	static final int REQUEST_IMAGE_CAPTURE = 1;

	private MainActivity mMainActivity;


	public SolarrechnerNoteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sView = inflater.inflate(R.layout.content_solarrechner_fragment_note, container, false);
		unbinder = ButterKnife.bind(this, sView);

		Bundle b = getArguments();
		// Without arguments or a "reference" key, the text view keeps its layout default; the
		// button listener and tracking below are still set up.
		if (b != null && b.containsKey("reference")) {
			String[] notes = getResources().getStringArray(R.array.note_array);
			reference = b.getInt("reference");
			if (reference == 10) {
				if(b.containsKey("result")){
					StappySolarCalculatorResult result = (StappySolarCalculatorResult)b.getSerializable("result");
					// The lifetime fills two placeholders, and the savings value is made positive
					// and truncated: -1234.7 becomes 1234.
					String note_string = getString(R.string.note_string,result.getLebensdauer(),result.getLebensdauer(),result.getVertragslaufzeit(), (int)Math.abs(result.getErsparnisAnlagenlebensdauerNegativ()));
					text.setText(note_string);
				}
			} else {
				// reference must be a valid index into note_array, e.g. 1 when this note is opened
				// from the questions screen's info button.
				text.setText(notes[reference]);
				if (reference == 2) {
					formular.setVisibility(View.VISIBLE);
					text.setText(notes[reference]);
				}
			}
		}

		buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					// Asks the content switcher to pop the top fragment of the "main" area; if
					// that area is unavailable, the error is only logged.
					ContentSwitcher.sharedInstance().popFragment("main");
				} catch (AreaNotAvailableException e) {
					Logger.getLogger().e(TAG, e.getMessage(), e);
				}
			}
		});

		// handle piwik
		if (getResources().getBoolean(R.bool.use_piwik)) {
			Tracker tracker = ((Stappy2Application) this.getActivity()
					.getApplication()).getDefaultPiwikTracker();
			TrackHelper.track()
					.screen(mMainActivity.getString(R.string.solar_title_information))
					.title(mMainActivity.getString(R.string.solar_title_information))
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
	@Override
	public void onDestroyView() {
		//Remove Butterknife
		super.onDestroyView();
		// Clears the bound view fields after the view hierarchy is torn down; the binding throws
		// if it is unbound a second time.
		unbinder.unbind();
	}

}
