/*
 * A compound view that inflates its layout and fills three rows of seven equally wide text cells:
 * weekday labels, a first opening interval and an optional second interval for each day.
 * setCurrentDay paints one column in the primary colour. setOpeningHours writes "open - close"
 * text into the cells, switches cells from the hint colour to the main text colour, and shows the
 * evening row only when a day has a second entry. currentDay starts at 0, so if setOpeningHours
 * runs before setCurrentDay, the first column is never recoloured and stays in the hint colour.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;

import java.util.ArrayList;

public class OpeningTimes extends LinearLayout {
	private int primaryColor;
	private final Context context;
	private final LayoutInflater mInflater;
	/**
	 * Zero-based column index, 0 to 6, matching the positions in dayStrings and in the three view
	 * lists.
	 */
	private int currentDay;
	private int activeTextColor;
	private int idleTextColor;
	private LinearLayout eveningLayout;
	private CustomTextView titleView;
	private static final String TAG = OpeningTimes.class.getSimpleName();
	private final String[] dayStrings = { "MO", "DI", "MI", "DO", "FR", "SA", "SO" };
	/**
	 * Placeholder cell text in the same three-line open, dash, close layout that setOpeningHours
	 * writes, shown until real hours arrive.
	 */
	private final String[] openingStrings = { "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-" };
	private final String[] eveningStrings = { "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-", "-:-\n-\n-:-" };
	/**
	 * Each list holds seven views indexed by zero-based day; init fills them in order, and the
	 * setters look cells up by that index.
	 */
	private final ArrayList<TextView> dayViews = new ArrayList<>();
	private final ArrayList<TextView> morningViews = new ArrayList<>();
	private final ArrayList<TextView> eveningViews = new ArrayList<>();

	public OpeningTimes(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	public OpeningTimes(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	public OpeningTimes(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the inflated children.
		final View rootView = mInflater.inflate(R.layout.core_utils_opening_times, this, true);

		final LinearLayout dayLayout = (LinearLayout) rootView.findViewById(R.id.dayLayout);
		titleView = (CustomTextView) rootView.findViewById(R.id.titleView);
		// One LayoutParams is shared by all 21 cells: width 0 with weight 1 splits each row into
		// seven equal columns.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);

		activeTextColor = ContextCompat.getColor(context, R.color.main_text_color);
		idleTextColor = ContextCompat.getColor(context, R.color.main_text_hint_color);
		primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);

		Typeface typefaceBook = null;
		Typeface typefaceBold = null;

		// The layout editor cannot load asset fonts, so both typefaces stay null there and the
		// cells keep the default font.
		if (!isInEditMode()) {
			typefaceBook = Typeface.createFromAsset(context.getAssets(), this.getResources().getString(R.string.font_book));
			typefaceBold = Typeface.createFromAsset(context.getAssets(), this.getResources().getString(R.string.font_bold));
		}

		for (int i = 0; i < dayStrings.length; i++) {
			TextView dayText = new TextView(context);
			dayText.setLayoutParams(layoutParams);
			dayText.setText(dayStrings[i]);
			dayText.setGravity(Gravity.CENTER);
			dayText.setTextColor(activeTextColor);
			if (!isInEditMode() && (typefaceBold != null)) {
				dayText.setTypeface(typefaceBold);
			}
			dayViews.add(dayText);
			dayLayout.addView(dayText);
		}

		LinearLayout morningLayout = (LinearLayout) rootView.findViewById(R.id.morningLayout);

		for (int i = 0; i < openingStrings.length; i++) {
			TextView morningText = new TextView(context);
			morningText.setLayoutParams(layoutParams);
			morningText.setText(openingStrings[i]);
			morningText.setGravity(Gravity.CENTER);
			// Opening cells start in the hint colour and only turn to the main text colour once
			// setOpeningHours gives them a value.
			morningText.setTextColor(idleTextColor);
			if (!isInEditMode() && (typefaceBook != null)) {
				morningText.setTypeface(typefaceBook);
			}
			morningViews.add(morningText);
			morningLayout.addView(morningText);
		}

		eveningLayout = (LinearLayout) rootView.findViewById(R.id.eveningLayout);

		for (int i = 0; i < eveningStrings.length; i++) {
			TextView eveningText = new TextView(context);
			eveningText.setLayoutParams(layoutParams);
			eveningText.setText(eveningStrings[i]);
			eveningText.setGravity(Gravity.CENTER);
			eveningText.setTextColor(idleTextColor);
			if (!isInEditMode() && (typefaceBook != null)) {
				eveningText.setTypeface(typefaceBook);
			}
			eveningViews.add(eveningText);
			eveningLayout.addView(eveningText);
		}
	}

	/**
	 * Expects 0 to 6, or get throws IndexOutOfBoundsException. It only colours the new column, so
	 * a column highlighted by an earlier call keeps the primary colour.
	 */
	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
		dayViews.get(currentDay).setTextColor(primaryColor);
		morningViews.get(currentDay).setTextColor(primaryColor);
		eveningViews.get(currentDay).setTextColor(primaryColor);
	}

	public void setOpeningHours(ArrayList<StappyStadtinfoOpeningHours> openingHours) {
		int tempDay = 0;
		// Hidden at the start of every call and shown again only when this list contains a second
		// entry for some day. Cells not named in the list keep their current text.
		eveningLayout.setVisibility(GONE);
		for (int i = 0; i < openingHours.size(); i++) {
			StappyStadtinfoOpeningHours openingHour = openingHours.get(i);
			Log.v(TAG, "Day of Week: " + openingHour.getDayOfWeek() + ", Open: " + openingHour.getOpen() + ", Closed: " + openingHour.getClose());
			String openingString = openingHour.getOpen() + "\n-\n" + openingHour.getClose();
			// A second entry for the same day goes into the evening row
			if (openingHour.getDayOfWeek() != tempDay) {
				// The current day's cell is not recoloured, so it keeps the primary colour from
				// setCurrentDay.
				if ((openingHour.getDayOfWeek() - 1) != currentDay) {
					morningViews.get(openingHour.getDayOfWeek() - 1).setTextColor(activeTextColor);
				}
				morningViews.get(openingHour.getDayOfWeek() - 1).setText(openingString);
			} else {
				if ((openingHour.getDayOfWeek() - 1) != currentDay) {
					eveningViews.get(openingHour.getDayOfWeek() - 1).setTextColor(activeTextColor);
				}
				eveningLayout.setVisibility(VISIBLE);
				eveningViews.get(openingHour.getDayOfWeek() - 1).setText(openingString);
			}
			tempDay = openingHour.getDayOfWeek();
		}
	}

	/**
	 * @param string the string to set
	 */
	public void setTitleViewText(String string) {
		titleView.setText(string);
	}
}
