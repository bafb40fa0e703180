/*
 * A number entry field that, when built, picks a font asset name from its styled attributes, loads
 * that asset as its typeface, then applies a fixed background, text and hint colours, centred
 * gravity and a "?" hint. Each constructor runs the same steps in the same order: store the
 * context, resolve the font name, set the typeface, then style the field.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import de.galsator.stappy.R;

public class EditNumber extends EditText {

    private static final String TAG = EditNumber.class.getSimpleName();

    /**
     * Kept because setWeight and init read resources through it; each constructor assigns it
     * before calling either of them.
     */
    private final Context context;
    /**
     * Asset path of the font, filled by setWeight; createFromAsset in the constructors needs it
     * set first.
     */
    private String weightString;

    public EditNumber(Context context) {
        // Used for fields created in code, which have no attribute set, so setWeight falls back to
        // the book font.
        super(context, null, android.R.attr.editTextStyle);
        this.context = context;
        setWeight(null);

        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
        setTypeface(customTypeface);

        init();
    }

    public EditNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
        setWeight(attrs);

        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
        setTypeface(customTypeface);

        init();
    }

    public EditNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setWeight(attrs);

        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), weightString);
        setTypeface(customTypeface);

        init();
    }

    private void init() {

        setBackgroundResource(R.drawable.background_edit_text_client);

        int textColor = ContextCompat.getColor(context, R.color.colorPrimary);
        setTextColor(textColor);

        int hintTextColor = ContextCompat.getColor(context, R.color.stadtwerkeTextColor);
        setHintTextColor(hintTextColor);

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setHint("?");

    }

    private void setWeight(AttributeSet attrs) {

        // With null attrs, as in the one-argument constructor, no attribute is found and
        // getResourceId returns the default 0.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        // first attribute of CustomTextView holds the font asset string resource
        int resourceId = array.getResourceId(0, 0);

        try {
            // A zero id means the attribute was absent, so the R.string.font_book value becomes
            // the font path instead.
            if (resourceId != 0) weightString = context.getString(resourceId);
            else weightString = context.getString(R.string.font_book);
        } finally {
            // Recycled in finally so the TypedArray is returned even if getString throws for an
            // unknown id.
            array.recycle();
        }

    }

}
