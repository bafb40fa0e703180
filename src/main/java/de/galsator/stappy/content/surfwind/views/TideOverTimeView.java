/*
 * Draws a 24-hour chart: nine horizontal lines labelled from maxUnit down to zero, seven clock
 * labels, a filled line through the IPathItem values placed by the hour of each item, and a marker
 * at currentSeconds. Constructors read styleable attributes when given an AttributeSet, then build
 * the paints in init. Setters replace state and call invalidate, and onDraw rebuilds both reused
 * paths on each pass.
 */
package de.galsator.stappy.content.surfwind.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.content.surfwind.models.IPathItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TideOverTimeView extends View {

	private static final String TAG = TideOverTimeView.class.getSimpleName();
	/**
	 * Nine lines give eight equal steps between the top line, which stands for maxUnit, and the
	 * bottom line, which stands for zero.
	 */
	private final int numOfLines = 9;
	private final String[] times = {"3:00", "6:00", "9:00", "12:00", "15:00", "18:00", "21:00"}; //$NON-NLS-1$

	private final float secondsPerDay = 24*3600f;

	private int bottomPadding;
	private int topLinePadding;
	private int debugBackgroundColor;

	private String unitType;
	/**
	 * Kept only by the one-argument constructor; the other constructors replace it with the
	 * attribute value or 10.
	 */
	private double maxUnit = 50;

	/**
	 * Plotted in list order and read on every draw, so it must not be null.
	 */
	private ArrayList<IPathItem> unitsOverTime = new ArrayList<>();

	private Paint backgroundLinePaint;
	private Paint lastLinePaint;

	private Paint pathLinePaint;
	private Path linePath;

	private Paint pathFillPaint;
	private Path fillPath;
	private int pathStartFillColor;
	private int pathEndFillColor;

	private Paint textPaint;
	private float currentSeconds = 0;
	private boolean showIndicator = true;
	private Paint indicatorDotPaint;
	private Paint indicatorLinePaint;
	private int indicatorRadius;

	public TideOverTimeView(final Context context) {
		super(context);

		init(context);
	}

	public TideOverTimeView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);

		setAttributes(context, attributeSet);
		init(context);
	}

	public TideOverTimeView(final Context context, final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);

		setAttributes(context, attributeSet);
		init(context);
	}

	/**
	 * When an attribute is missing the indicator starts at second 0, maxUnit becomes 10 and
	 * unitType stays null.
	 */
	private void setAttributes(final Context context, final AttributeSet attributeSet) {

		TypedArray a = context.getTheme().obtainStyledAttributes(
				attributeSet,
				R.styleable.TideOverTimeView,
				0, 0);

		try {

			// Lese die Attribute aus (currentSeconds, maxUnit, unitType)
			currentSeconds = a.getFloat(0, 0);
			maxUnit = a.getFloat(1, 10);
			unitType = a.getString(2);

		} finally {
			// Recycled in finally, so the TypedArray is released even if a read throws.
			a.recycle();
		}

		if(!isInEditMode()) {
		}
	}

	private void init(final Context context) {
		final int backgroundLineColor = getResources().getColor(R.color.white_very_transparent);
		final int indicatorColor = getResources().getColor(R.color.colorAccent);

		final int pathLineColor = getResources().getColor(R.color.white);
		pathStartFillColor = getResources().getColor(R.color.colorPrimaryTransparent);
		pathEndFillColor = getResources().getColor(R.color.colorPrimaryVeryTransparent);

		debugBackgroundColor = getResources().getColor(R.color.black_transparent);

		final int backgroundLineWidth = getResources().getDimensionPixelSize(R.dimen.tabbar_divider);
		final int pathLineWidth = getResources().getDimensionPixelSize(R.dimen.corner_radius_small);
		final int textSize = getResources().getDimensionPixelSize(R.dimen.font_small);

		// bottomPadding is the band under the bottom line that holds the clock labels;
		// topLinePadding shortens the top line from the right.
		bottomPadding = getResources().getDimensionPixelSize(R.dimen.header_map_button_size);
		topLinePadding = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
		indicatorRadius = getResources().getDimensionPixelSize(R.dimen.navigation_elevator_width);

		backgroundLinePaint = new Paint();
		backgroundLinePaint.setStrokeWidth(backgroundLineWidth);
		backgroundLinePaint.setStyle(Paint.Style.STROKE);
		backgroundLinePaint.setColor(backgroundLineColor);

		lastLinePaint = new Paint();
		lastLinePaint.setStrokeWidth(backgroundLineWidth);
		lastLinePaint.setStyle(Paint.Style.STROKE);
		lastLinePaint.setColor(pathLineColor);

		pathLinePaint = new Paint();
		pathLinePaint.setStrokeWidth(pathLineWidth);
		pathLinePaint.setStrokeJoin(Paint.Join.ROUND);
		pathLinePaint.setStrokeCap(Paint.Cap.ROUND);
		pathLinePaint.setStyle(Paint.Style.STROKE);
		pathLinePaint.setColor(pathLineColor);
		pathLinePaint.setAntiAlias(true);

		linePath = new Path();

		pathFillPaint = new Paint();
		pathFillPaint.setStyle(Paint.Style.FILL);
		pathFillPaint.setAntiAlias(true);

		fillPath = new Path();

		textPaint = new Paint();
		textPaint.setColor(pathLineColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		// The asset font is loaded only outside the layout editor preview; in the preview the
		// default typeface stays.
		if (!isInEditMode()) {
			// setFont
			Typeface typefaceBook = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_book));
			textPaint.setTypeface(typefaceBook);
		}

		indicatorDotPaint = new Paint();
		indicatorDotPaint.setColor(indicatorColor);

		indicatorLinePaint = new Paint();
		indicatorLinePaint.setColor(indicatorColor);
		indicatorLinePaint.setStrokeWidth(backgroundLineWidth);
		indicatorLinePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// Editor vorschau hintergrundfarbe
		if(isInEditMode()) {
			canvas.drawColor(debugBackgroundColor);
		}

		// Zeichne die hintergrundlinie
		final int bottomLineY = getHeight() - bottomPadding;
		// Both operands are int, so the quotient is truncated: the ninth line lands exactly on
		// bottomLineY only when bottomLineY is a multiple of nine.
		final float lineSectionHeight = bottomLineY / numOfLines;

		for (float i = 0; i < numOfLines; i++) {
			// berechne die aktuelle y position
			final int lineY = (int) ((i + 1f) * lineSectionHeight);

			// The first line stops topLinePadding short of the right edge, and the last line uses
			// the white lastLinePaint.
			if(i == 0) {
				// Erste linie
				canvas.drawLine(0, lineY, getWidth() - topLinePadding, lineY, backgroundLinePaint);

			} else if(i == numOfLines - 1) {
				// Letzte Linie
				canvas.drawLine(0, lineY, getWidth(), lineY, lastLinePaint);

			} else {
				// Mittlere Linie
				canvas.drawLine(0, lineY, getWidth(), lineY, backgroundLinePaint);
			}

			// Zeichne die linienzahlen
			double unit = maxUnit - (i * (maxUnit / (double) (numOfLines - 1)));
			// Labels step down by maxUnit/8 and use a decimal comma: a maxUnit of 8 gives 8,0, 7,0
			// and so on down to 0,0.
			String unitString = String.format(Locale.GERMANY, "%.1f", unit); //$NON-NLS-1$

			// Die erste zeile erhält den einheitstyp
			if(i == 0) {
				unitString += " " + unitType; //$NON-NLS-1$
			}

			canvas.drawText(unitString, 0, lineY - (indicatorRadius / 2), textPaint);
		}

		// Zeichne die zeit texte
		for (float i = 0; i < times.length; i++) {
			String time = times[(int) i];
			Rect textBounds = new Rect();
			textPaint.getTextBounds(time, 0, time.length(), textBounds);

			// berechne die aktuelle x position
			final float sectionWidth = getWidth() / (times.length + 1f);

			// The labels are three hours apart and each is centred on its hour, as the path is
			// scaled: a width of 1080 puts 3:00 at 135, 6:00 at 270 and so on up to 21:00 at 945.
			final int timeX = (int) (sectionWidth * (i + 1) - (textBounds.width() / 2));
			// The baseline sits half a text height below the middle of the bottom band, which
			// centres each label vertically in that band.
			final int timeY = getHeight() - (bottomPadding / 2) + (textBounds.height() / 2);

			canvas.drawText(time, timeX, timeY, textPaint);
		}

		// Zeichne den Unit pfad
		if(unitsOverTime.size() > 0) {

			linePath.reset();
			fillPath.reset();

			// Erstelle den ersten bogen
			Calendar cal = Calendar.getInstance();
			// Timestamps are seconds, converted here to milliseconds for Calendar, which uses the
			// default time zone.
			long milliLongs = unitsOverTime.get(0).getTimeStamp() * 1000L;
			Log.d(TAG, "milliLongs: " + milliLongs); //$NON-NLS-1$
			cal.setTimeInMillis(milliLongs);

			// Only the hour is used, so a reading at 14:45 is drawn at the 14:00 position.
			final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			Log.d(TAG, "hourOfDay: " + hourOfDay); //$NON-NLS-1$

			// Each hour gets one twenty-fourth of the width: a width of 1080 gives 45 px per hour,
			// so hour 6 maps to x 270.
			final float lineSectionWidth = getWidth() / 24f;

			final float startX = lineSectionWidth * hourOfDay;
			// A unit equal to maxUnit maps to the top labelled line and a unit of 0 maps to the
			// bottom line; with bottomLineY 900 and maxUnit 10, a value of 2.5 lands at y 700.
			// maxUnit must not be zero.
			final float startY = lineSectionHeight * (float) (1 + (numOfLines - 1) * (maxUnit - unitsOverTime.get(0).getUnit()) / maxUnit);

			// The fill starts at the bottom-left corner so that close can later return it along
			// the bottom line.
			fillPath.moveTo(0, bottomLineY);

			// After midnight the line first runs flat from the left edge at the first value, and
			// the fill rises up the left edge to meet it; at hour 0 startX is already 0.
			if (hourOfDay > 0) {
				linePath.moveTo(0, startY);
				linePath.lineTo(startX, startY);
				fillPath.lineTo(0, startY);
			} else {
				linePath.moveTo(startX, startY);
			}

			fillPath.lineTo(startX, startY);

			// nextY starts at startY, so a list with a single item draws a flat line across the
			// whole width.
			float lastX = startX;
			float lastY = startY;
			float nextY = startY;

			// Points are joined in list order, so the list should be sorted by time within one
			// day; a later item with an earlier hour sends the path back to the left.
			for (int index = 1; index < unitsOverTime.size(); index++) {

				// Ermittle die Stunde des nächsten Punktes
				cal = Calendar.getInstance();
				milliLongs = unitsOverTime.get(index).getTimeStamp() * 1000L;
				Log.d(TAG, "milliLongs: " + milliLongs); //$NON-NLS-1$
				cal.setTimeInMillis(milliLongs);

				final int hourOfDay1 = cal.get(Calendar.HOUR_OF_DAY);
				Log.d(TAG, "hourOfDay: " + hourOfDay1); //$NON-NLS-1$

				// berechne den nächsten punkt
				float nextX = lineSectionWidth * hourOfDay1;
				nextY = lineSectionHeight * (float) (1 + (numOfLines - 1) * (maxUnit - unitsOverTime.get(index).getUnit()) / maxUnit);

				// The control point equals the previous point, so each quadTo traces a straight
				// segment to the next point.
				linePath.quadTo(lastX, lastY, nextX, nextY);
				fillPath.quadTo(lastX, lastY, nextX, nextY);

				lastX = nextX;
				lastY = nextY;
			}

			linePath.lineTo(getWidth(), nextY);
			fillPath.lineTo(getWidth(), nextY);
			// The fill drops to the bottom line at the right edge, then runs back along it, and
			// close returns it to the bottom-left start.
			fillPath.lineTo(getWidth(), bottomLineY);
			fillPath.lineTo(startX, bottomLineY);
			fillPath.close();

			// The gradient runs from y 0 to bottomLineY, which depends on the view height, so the
			// shader is rebuilt on each draw.
			final Shader pathFillShader = new LinearGradient(0, 0, 0, bottomLineY, pathStartFillColor, pathEndFillColor, Shader.TileMode.MIRROR);
			pathFillPaint.setShader(pathFillShader);

			canvas.drawPath(fillPath, pathFillPaint);
			canvas.drawPath(linePath, pathLinePaint);
		}

		// Zeichne den Zeitindikator
		if(showIndicator) {
			// 43200 seconds is half of a day, so on a width of 1080 the marker is at x 540.
			final int indicatorX = (int) ((currentSeconds / secondsPerDay) * getWidth());

			// The dot sits on the top labelled line, and the marker line runs from there down to
			// the bottom line.
			canvas.drawCircle(indicatorX, lineSectionHeight, indicatorRadius, indicatorDotPaint);
			canvas.drawLine(indicatorX, lineSectionHeight, indicatorX, bottomLineY, indicatorLinePaint);
		}
	}

	/**
	 * Replaces the scale, the unit label and the data with a single redraw; the list is kept by
	 * reference, so later changes to it appear whenever the view next draws.
	 */
	public void setUnits(final double newMaxUnit, final String newUnitType, final ArrayList<IPathItem> newUnitsOverTime) {

		maxUnit = newMaxUnit;
		unitType = newUnitType;
		unitsOverTime = newUnitsOverTime;

		invalidate();
	}

	public void setUnitType(final String newUnitType) {
		unitType = newUnitType;
		invalidate();
	}

	public void setMaxUnit(final double newMaxUnit) {
		maxUnit = newMaxUnit;
		invalidate();
	}

	public void setUnitsOverTime(final ArrayList<IPathItem> newUnitsOverTime) {
		unitsOverTime = newUnitsOverTime;
		invalidate();
	}

	/**
	 * Seconds since midnight; values above 86400 place the marker past the right edge.
	 */
	public void setCurrentSeconds(final float newSeconds) {
		currentSeconds = newSeconds;
		invalidate();
	}

	public void setShowIndicator(final boolean newShowIndicator) {
		showIndicator = newShowIndicator;
		invalidate();
	}
}
