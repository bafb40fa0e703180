/*
 * A checkbox whose label typeface is a font asset chosen the same way as in CustomButton: a string
 * resource named by the first CustomTextView attribute, or the bold font string by default. The
 * public setWeight(int) lets code switch the font after construction.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import de.galsator.stappy.R;

public class CustomCheckBox extends CheckBox {

	private static final String TAG = CustomCheckBox.class.getSimpleName();
	private final Context context;
	private String weightString;

	public CustomCheckBox(Context context) {
		super(context);
		this.context = context;
		setWeight(null);
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWeight(attrs);
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setWeight(attrs);
	}

	private void setWeight(AttributeSet attrs) {
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
		// A resource id of 0 means the attribute is unset, so the bold default is used.
		int resource_id = array.getResourceId(0, 0);
		try {
			if (resource_id != 0) {
				weightString = context.getString(resource_id);
			} else {
				weightString = context.getString(R.string.font_bold);
			}
		} finally {
			array.recycle();
		}
		// Font loading is skipped in the layout editor preview.
		if (!isInEditMode()) {
			Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
			setTypeface(customTypeface);
		}
	}

	/**
	 * Runtime variant of the font choice: passing 0 restores the bold font. Unlike the constructor
	 * path, it has no edit-mode check and loads the asset even in the layout editor.
	 */
	public void setWeight(int resource_id) {
		if (resource_id != 0) {
			weightString = context.getString(resource_id);
		} else {
			weightString = context.getString(R.string.font_bold);
		}
		Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
		setTypeface(customTypeface);
	}
}
