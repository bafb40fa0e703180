/*
 * Custom progress view that inflates a progress bar layout and, when built from XML, sets its
 * starting progress and adds a horizontal row of labels separated by dotted dividers. The
 * constructors store the inflater and context, then call init() before setAttributes(), because
 * setAttributes writes to the progress bar that init() looks up. The one-argument constructor
 * skips setAttributes, so a view built in code gets no labels and keeps the layout's progress
 * until setProgress is called.
 */
package de.galsator.stappy.content.oepnv.premium.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class OepnvProgressBar extends RelativeLayout {

    private final LayoutInflater mInflater;
    private final Context context;

    private ProgressBar progressBar;

    public OepnvProgressBar(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        init();
    }

    public OepnvProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;

        init();
        setAttributes(attrs);

    }

    public OepnvProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        init();
        setAttributes(attrs);

    }

    private void init() {
        // Inflating with this view as the attached root puts the layout's children directly inside
        // this RelativeLayout.
        final View view = mInflater.inflate(R.layout.content_oepnv_fragment_progressbar, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    private void setAttributes(AttributeSet attrs) {
        // Every divider shares this 5-pixel-wide parameter object, and every label shares
        // labelParams, because setLayoutParams only reads them.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(5, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OepnvProgressBar);
        // Index 1 of the styleable array supplies the starting progress; if it is absent, progress
        // starts at 0.
        int progress = a.getInteger(1, 0);
        progressBar.setProgress(progress);

        try {
            // Retrieve the values from the TypedArray and display it.
            CharSequence[] entries = a.getTextArray(0);

            if (entries != null) {
                LinearLayout labelRow = new LinearLayout(context);
                labelRow.setOrientation(LinearLayout.HORIZONTAL);
                // Each label is placed after its own divider, so three entries give the order
                // divider, label, divider, label, divider, label.
                for (CharSequence s : entries) {

                    // separating label
                    View divider = new View(context);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundResource(R.drawable.dotted_line_white);

                    //label
                    CustomTextView text = new CustomTextView(context);
                    text.setLayoutParams(labelParams);
                    text.setText(s);

                    labelRow.addView(divider);
                    labelRow.addView(text);
                }
                addView(labelRow);
            }
        } finally {
            // The TypedArray is recycled in finally so it goes back to the pool even if building
            // the labels throws.
            a.recycle();
        }
    }


    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }


}
