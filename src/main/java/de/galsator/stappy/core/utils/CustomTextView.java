/*
 * Shows text in a font loaded from an app asset whose path is stored as a string resource, chosen
 * by an XML attribute or by setWeight, with the book font as the fallback. setHtmlText parses HTML
 * markup into styled text and picks the parsing call that matches the running Android version.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import de.galsator.stappy.R;

public class CustomTextView extends TextView {

    private static final String TAG = CustomTextView.class.getSimpleName();
    private final Context context;
    private String weightString;

    public CustomTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWeight(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setWeight(attrs);
    }

    private void setWeight(AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        // Index 0 is read as a string-resource id; 0 means the attribute is absent, and the book
        // font is used instead.
        int resource_id = array.getResourceId(0, 0);
        try {
            if (resource_id != 0) {
                weightString = context.getString(resource_id);
            } else {
                weightString = context.getString(R.string.font_book);
            }
        } finally {
            array.recycle();
        }

        // The font is not loaded in the layout editor preview. The one-argument constructor never
        // reaches this method, so it keeps the default typeface.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), weightString);
            setTypeface(tf);
        }

    }

    /**
     * The runtime variant follows the same fallback rule but has no edit-mode check; passing 0
     * selects the book font.
     */
    public void setWeight(int resource_id) {
        if (resource_id != 0) {
            weightString = context.getString(resource_id);
        } else {
            weightString = context.getString(R.string.font_book);
        }

        Typeface tf = Typeface.createFromAsset(context.getAssets(), weightString);
        setTypeface(tf);
    }

    public void setHtmlText(String s) {
        // From Android N onward the variant that takes flags is called, with legacy mode; older
        // versions use the single-argument parser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY), BufferType.NORMAL);
        } else {
            super.setText(Html.fromHtml(s), BufferType.NORMAL);
        }
        invalidate();
    }

}
