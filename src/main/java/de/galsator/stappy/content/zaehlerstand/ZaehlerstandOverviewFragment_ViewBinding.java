/*
 * Connects the fragment's annotated view fields to views in its inflated layout, and clears them
 * again later. ButterKnife.bind in onCreateView creates this object with the layout root, and the
 * fragment keeps it as its Unbinder and calls unbind in onDestroyView.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomClientTabBar;
import de.galsator.stappy.core.utils.CustomTextView;

public class ZaehlerstandOverviewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind, and null afterwards marks the binding as cleared.
     */
    private ZaehlerstandOverviewFragment target;

    @UiThread
    public ZaehlerstandOverviewFragment_ViewBinding(ZaehlerstandOverviewFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the ID is missing from the layout or the view has the
        // wrong type, so the layout and these fields must match.
        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", CustomClientTabBar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextView.class);
        target.tippsButton = Utils.findRequiredViewAsType(source, R.id.tippsButton, "field 'tippsButton'", RelativeLayout.class);
        target.tippsContainer = Utils.findRequiredViewAsType(source, R.id.tippsContainer, "field 'tippsContainer'", LinearLayout.class);
        target.previousContainer = Utils.findRequiredViewAsType(source, R.id.previousContainer, "field 'previousContainer'", LinearLayout.class);
        target.manualStaticButton = Utils.findRequiredViewAsType(source, R.id.manualStaticButton, "field 'manualStaticButton'", CustomButton.class);
        target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", CustomButton.class);
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cameraButton, "field 'cameraButton'", RelativeLayout.class);
        // previousDivider is a plain View, so it needs no typed lookup.
        target.previousDivider = Utils.findRequiredView(source, R.id.previousDivider, "field 'previousDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ZaehlerstandOverviewFragment target = this.target;
        // A second unbind call fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops references to the destroyed view hierarchy while the fragment
        // instance itself lives on.
        target.tabBar = null;
        target.title = null;
        target.tippsButton = null;
        target.tippsContainer = null;
        target.previousContainer = null;
        target.manualStaticButton = null;
        target.manualButton = null;
        target.cameraButton = null;
        target.previousDivider = null;
    }
}
