/*
 * Draws a horizontal playback timeline with elapsed time on the left and remaining time on the
 * right, and turns touches into a new playback position. onDraw works out the line geometry and
 * stores maxWidth and passedEndX. scrollAudio reuses maxWidth from the most recent draw to map a
 * touch X back to seconds, which it passes to the listener. The setters change state and call
 * invalidate so the next draw shows it.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.audio.ITimelineClickListener;

import java.util.Locale;

public class CustomTimeline extends View {

	private final static String TAG = CustomTimeline.class.getSimpleName();

	private Context mContext;

	private Paint linePassedPaint;
	private Paint linePlayingPaint;
	private Paint lineUpcomingPaint;
	private Paint lineIndicatorPaint;
	private Paint textPaint;

	/**
	 * Defaults apply as they stand only with the single-argument constructor; the attribute
	 * constructors overwrite all three with values from the styleable.
	 */
	private float totalSeconds      = 300; // 5:00minutes
	private float currentSecond     = 150; // 2:30minutes
	private float linePadding;
	private float passedEndX;
	/**
	 * Width of the line between the two paddings. It is assigned only in onDraw, so touch mapping
	 * uses the width from the last draw.
	 */
	private float maxWidth;
	private float indicatorHeight;

	private String passedString;
	private String upcomingString;

	private boolean playing = false;

	private Rect upcomingTextBounds;

	private ITimelineClickListener listener;

	public CustomTimeline(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Attributes are read after init, so XML values replace the field defaults; the paints do not
	 * depend on them.
	 */
	public CustomTimeline(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
		setAttributes(context, attrs);
	}

	public CustomTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
		setAttributes(context, attrs);
	}

	/**
	 * Reads the styleable entries by index 0, 2 and 1. If an attribute is absent the defaults are
	 * 0 current seconds, 300 total seconds and not playing. The finally block recycles the
	 * TypedArray even if a read throws.
	 */
	private void setAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.CustomTimeline,
				0,
				0);

		try {
			currentSecond =                 a.getFloat(0, 0);
			totalSeconds  =                 a.getFloat(2, 300);
			playing       =                 a.getBoolean(1, false);
		} finally {
			a.recycle();
		}
	}

	private void init() {

		// Create the paints
		int colorPlaying     = ContextCompat.getColor(mContext, R.color.colorAccent);
		int colorPassed      = ContextCompat.getColor(mContext, R.color.white);
		int colorUpcoming    = ContextCompat.getColor(mContext, R.color.white_very_transparent);

		float linePassedWidth       = this.getResources().getDimension(R.dimen.padding_small);
		float lineIndicatorWidth    = this.getResources().getDimension(R.dimen.dotted_line_height);
		float textSize              = this.getResources().getDimension(R.dimen.font_small);
				linePadding         = this.getResources().getDimension(R.dimen.timeline_padding);
		// The indicator reaches one text size above and below the centre line, so its full height
		// is twice the font size.
		indicatorHeight             = textSize;

		// Init font
		textPaint = new Paint();
		textPaint.setColor(colorPlaying);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		// Init paints
		linePassedPaint = new Paint();
		linePassedPaint.setColor(colorPassed);
		linePassedPaint.setStrokeWidth(linePassedWidth);

		linePlayingPaint = new Paint();
		linePlayingPaint.setColor(colorPlaying);
		linePlayingPaint.setStrokeWidth(linePassedWidth);

		lineIndicatorPaint = new Paint();
		lineIndicatorPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
		lineIndicatorPaint.setStrokeWidth(lineIndicatorWidth);

		lineUpcomingPaint = new Paint();
		lineUpcomingPaint.setColor(colorUpcoming);
		lineUpcomingPaint.setStrokeWidth(linePassedWidth);

		upcomingTextBounds = new Rect();
	}

	/**
	 * Down and move events seek, and up and cancel are consumed without seeking. Returning true
	 * for all four keeps the view receiving the rest of the gesture. Any other action returns
	 * false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				Logger.getLogger().d(TAG,"DOWN at X: "+event.getX());
				scrollAudio(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				Logger.getLogger().d(TAG,"MOVE at X: "+event.getX());
				scrollAudio(event.getX());
				break;
			case MotionEvent.ACTION_CANCEL:
				Logger.getLogger().d(TAG,"CANCEL!");
				break;
			case MotionEvent.ACTION_UP:
				Logger.getLogger().d(TAG,"UP!");
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Example: linePadding 20, width 340 so maxWidth 300, and totalSeconds 300. A touch at x 170
	 * gives movedX 150, which is 150 / 300 * 300 = 150 seconds. A touch at x 10 gives a negative
	 * value, which is clamped to 0. No invalidate happens here, so the line moves only when
	 * something calls setCurrentSecond or otherwise redraws.
	 */
	private void scrollAudio(float absoluteX) {
		float movedX = absoluteX - linePadding;

		currentSecond = Math.max(0, Math.min(totalSeconds, movedX / maxWidth * totalSeconds));

		Logger.getLogger().d(TAG,"currentSecond: "+currentSecond);
		listener.setCurrentSecond(currentSecond);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Get some info about the view
		float mY = this.getHeight() / 2;
		// Example: width 340 and padding 20 give maxWidth 300. With currentSecond 150 of 300,
		// percentage is 0.5 and passedEndX is 170.
		maxWidth = this.getWidth() - 2 * linePadding; // line width
		float percentage = currentSecond / totalSeconds;

		// Get the width of the passed and upcoming line in pixel
		float passedWidth = percentage * maxWidth;
		passedEndX = passedWidth + linePadding;

		// Draw the lines
		if (playing) {
			// Passed line (playing)
			canvas.drawLine(
					linePadding,
					mY,
					passedEndX,
					mY,
					linePlayingPaint);
		} else {
			// Passed line (not playing)
			canvas.drawLine(
					linePadding,
					mY,
					passedEndX,
					mY,
					linePassedPaint);
		}

		// Upcoming line
		canvas.drawLine(
				passedEndX,
				mY,
				this.getWidth() - linePadding,
				mY,
				lineUpcomingPaint);

		// Indicator line
		canvas.drawLine(
				passedEndX,
				mY - indicatorHeight,
				passedEndX,
				mY + indicatorHeight,
				lineIndicatorPaint);

		// Create the texts
		int passedMinutes = (int) (currentSecond / 60);
		// Example: 150 seconds becomes 2 minutes and 30 seconds, drawn as "2:30". The remaining
		// time, 150 seconds, becomes "-2:30".
		int passedSeconds = (int) (currentSecond % 60);
		passedString = String.format(Locale.GERMAN,"%d:%02d",passedMinutes,passedSeconds);


		float upcomingSeconds = totalSeconds - currentSecond;
		int upcomingMinutes = (int) (upcomingSeconds / 60);
		int upcomingSecondsReminder = (int) (upcomingSeconds % 60);
		upcomingString = String.format(Locale.GERMAN,"-%d:%02d",upcomingMinutes, upcomingSecondsReminder);

		// Get the bounds of the upcoming text
		textPaint.getTextBounds(upcomingString, 0, upcomingString.length(), upcomingTextBounds);

		// Draw the texts
		canvas.drawText(passedString, 0, mY + upcomingTextBounds.height()/3, textPaint);
		// The remaining-time text is right-aligned by its measured width. Both texts are lowered
		// by a third of the text height so they sit roughly centred on the line.
		canvas.drawText(upcomingString,
				this.getWidth() - upcomingTextBounds.width(),
				mY + upcomingTextBounds.height()/3,
				textPaint);

	}

	public void setCurrentSecond(float currentSecond) {
		this.currentSecond = currentSecond;
		invalidate();
	}

	public void setTotalSeconds(float seconds) {
		this.totalSeconds = seconds;
		invalidate();
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		invalidate();
	}

	public ITimelineClickListener getListener() {
		return listener;
	}

	public void setListener(ITimelineClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true from onDown, which a GestureDetector needs before it reports the later events
	 * of a gesture.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}
	}
}
