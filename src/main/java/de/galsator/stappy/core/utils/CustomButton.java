/*
 * A button that replaces its typeface with a font file loaded from the app's assets. The asset
 * path comes from a string resource given by the first CustomTextView styleable attribute, or from
 * the bold font string when that attribute is absent. Font loading is skipped in the layout editor
 * preview, where the default typeface remains.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import de.galsator.stappy.R;

public class CustomButton extends AppCompatButton {

	private static final String TAG = CustomButton.class.getSimpleName();
	private final Context context;
	private String weightString;

	public CustomButton(Context context) {
		super(context);
		this.context = context;
		setWeight(null);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWeight(attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setWeight(attrs);
	}

	private void setWeight(AttributeSet attrs) {
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
		// Index 0 is the first attribute of the styleable; a result of 0 means the attribute was
		// not set, which picks the bold default.
		int resource_id = array.getResourceId(0, 0);
		try {
			if (resource_id != 0) {
				weightString = context.getString(resource_id);
			} else {
				weightString = context.getString(R.string.font_bold);
			}
		} finally {
			// The TypedArray is recycled before the font is created, because only the resolved
			// string is needed afterwards.
			array.recycle();
		}
		// isInEditMode is true inside the layout editor, where loading an asset font is skipped.
		if (!isInEditMode()) {
			Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
			setTypeface(customTypeface);
		}
	}
}
