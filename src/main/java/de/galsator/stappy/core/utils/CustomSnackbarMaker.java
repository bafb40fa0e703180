/*
 * Builds a long-duration Snackbar whose built-in message is hidden and replaced by an inflated
 * custom layout showing the given text. The caller still has to show the returned Snackbar.
 */
package de.galsator.stappy.core.utils;

import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.galsator.stappy.R;

public class CustomSnackbarMaker {
    public static Snackbar getSnackbar(View targetView, LayoutInflater inflater, String text) {
        Snackbar snackbar = Snackbar.make(targetView, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Zero padding lets the custom view reach the Snackbar's edges.
        layout.setPadding(0, 0, 0, 0);

        TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
        // INVISIBLE rather than GONE keeps the empty built-in text view's space in the layout.
        textView.setVisibility(View.INVISIBLE);

        // Inflated without a parent, so layout params are set explicitly on the next lines.
        View snackView = inflater.inflate(de.galsator.stappy.R.layout.core_utils_custom_snackbar, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        snackView.setLayoutParams(layoutParams);

        CustomTextView textViewTop = (CustomTextView) snackView.findViewById(R.id.snackbarText);
        textViewTop.setText(text);

        // Index 0 puts the custom view before the built-in text and action views.
        layout.addView(snackView, 0);

        return snackbar;
    }
}
