/*
 * Connects an AbfallkalenderOverviewFragment to seven views of its layout, writing each into a
 * fragment field in the constructor and nulling all seven in unbind. After unbind the binding has
 * no fragment, so a second call throws; the constructor runs on the UI thread once the root view
 * is inflated.
 */
package de.galsator.stappy.content.abfallkalender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTabBar;
import de.galsator.stappy.core.utils.CustomTextView;

public class AbfallkalenderOverviewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; null means the bindings were
     * cleared.
     */
    private AbfallkalenderOverviewFragment target;

    @UiThread
    public AbfallkalenderOverviewFragment_ViewBinding(AbfallkalenderOverviewFragment target, View source) {
        this.target = target;

        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", CustomTabBar.class);
        // In this layout manualButton must be a RelativeLayout; a view of any other class fails
        // the lookup.
        target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", RelativeLayout.class);
        target.postCodeButton = Utils.findRequiredViewAsType(source, R.id.postCodeButton, "field 'postCodeButton'", CustomTextView.class);
        target.streetButton = Utils.findRequiredViewAsType(source, R.id.streetButton, "field 'streetButton'", CustomTextView.class);
        target.garbageTypeContainer = Utils.findRequiredViewAsType(source, R.id.garbageTypeContainer, "field 'garbageTypeContainer'", LinearLayout.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layoutError, "field 'layoutError'", RelativeLayout.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbfallkalenderOverviewFragment target = this.target;
        // Guards against clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabBar = null;
        target.manualButton = null;
        target.postCodeButton = null;
        target.streetButton = null;
        target.garbageTypeContainer = null;
        target.layoutError = null;
        target.errorText = null;
    }
}
