/*
 * An edit text whose typeface is a font asset named by a string resource from the first
 * CustomTextView attribute, falling back to the book font string when none is given. The asset is
 * not loaded in the layout editor preview.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import de.galsator.stappy.R;

public class CustomEditText extends EditText {

	private static final String TAG = CustomEditText.class.getSimpleName();
	private final Context context;
	private String weightString;

	public CustomEditText(Context context) {
		super(context);
		this.context = context;
		setWeight(null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWeight(attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setWeight(attrs);
	}

	private void setWeight(AttributeSet attrs) {
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
		// A resource id of 0 means no font attribute was set, which selects the book default.
		int resource_id = array.getResourceId(0, 0);
		try {
			if (resource_id != 0) {
				weightString = context.getString(resource_id);
			} else {
				weightString = context.getString(R.string.font_book);
			}
		} finally {
			// The array is recycled once the font name has been resolved.
			array.recycle();
		}
		// Font loading is skipped in edit mode so the preview can still render.
		if (!isInEditMode()) {
			Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
			setTypeface(customTypeface);
		}
	}
}
