package de.galsator.stappy.content.start.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.StappyMenu;

/**
 * Opens the target of a start page button the way the left menu does: a "website" entry opens
 * its url in the WebViewActivity, any other entry replaces the fragment in its target area.
 */
class StartMenuClickListener implements View.OnClickListener {

    private static final String TAG = StartMenuClickListener.class.getSimpleName();

    private final Context context;
    private final StappyMenu menu;

    StartMenuClickListener(Context context, StappyMenu menu) {
        this.context = context;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if ("website".equals(menu.getType())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", menu.getUrl());
            context.startActivity(intent);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", menu.getTitle());
        bundle.putSerializable("contentItem", menu);
        try {
            ContentSwitcher.sharedInstance().replaceFragment(menu.getTargetArea(), menu.getKey(), menu.getTitle(), null, bundle, false);
            // Content for left2 sits in the left drawer, which is opened for it.
            if (menu.getTargetArea().equals("left2")) {
                ((MainActivity) context).onOpenDrawerMenuLeft();
            }
        } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }
    }
}
