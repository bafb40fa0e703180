package de.galsator.stappy.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.galsator.stappy.core.activity.AbstractSmartFragment;

/**
 * Content shown instead of a screen that needs the Google Play services when they are missing.
 * The view is built in code, so no layout is needed.
 */
public class CustomPlayServicesErrorFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "custom_play_services_error";
    private static final String TAG = CustomPlayServicesErrorFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView errorText = new TextView(getContext());
        errorText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorText.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        errorText.setPadding(padding, padding, padding, padding);
        errorText.setText("Die Google Play-Dienste sind auf diesem Gerät nicht verfügbar oder veraltet. "
                + "Bitte installieren oder aktualisieren Sie sie über den Play Store.");
        return errorText;
    }
}
