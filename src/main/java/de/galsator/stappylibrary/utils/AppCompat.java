/*
 * Looks up drawables by resource id for the running Android version, and keeps a color lookup that
 * now only throws to point callers to ContextCompat.
 */
package de.galsator.stappylibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class AppCompat {

    /**
     * Gets drawable, compatible to several devices
     *
     * @param context
     * @param id
     * @return The Drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        // A null context is rejected up front, so neither lookup path ever sees it.
        if (context == null)
            throw new IllegalArgumentException("Context is null!");

        Drawable drawable = null;
        // From Lollipop on, the two-argument framework call resolves theme attributes with the
        // context's own theme; older versions go through the support library helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Resources.Theme theme = context.getTheme();
            drawable = context.getResources().getDrawable(id, theme);
        }
        else {
            drawable = ContextCompat.getDrawable(context, id);
        }

        return drawable;
    }

    @Deprecated
    public static int getColor(Context context, int id) {
        // Every call throws, whatever the arguments.
        throw new RuntimeException("Please use ContextCompat. Available since Support API 23...");
    }
}
