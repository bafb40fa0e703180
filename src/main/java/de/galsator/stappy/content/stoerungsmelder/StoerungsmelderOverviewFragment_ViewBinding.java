/*
 * Connects each annotated view field of StoerungsmelderOverviewFragment to its view in the
 * inflated layout and clears those fields again on unbind. ButterKnife.bind creates it in the
 * fragment's onCreateView, and the fragment's onDestroyView calls unbind.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

public class StoerungsmelderOverviewFragment_ViewBinding implements Unbinder {
    private StoerungsmelderOverviewFragment target;

    @UiThread
    public StoerungsmelderOverviewFragment_ViewBinding(StoerungsmelderOverviewFragment target, View source) {
        // Stores the target fragment so unbind can find it, and so a second unbind can be
        // detected.
        this.target = target;

        // Each lookup fails with an exception if the id is missing from the layout or the view has
        // another type, so the layout must contain all eleven views.
        target.textCity = Utils.findRequiredViewAsType(source, R.id.textCity, "field 'textCity'", CustomTextView.class);
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", CustomTextView.class);
        target.damageItemsContainer = Utils.findRequiredViewAsType(source, R.id.damageItemsContainer, "field 'damageItemsContainer'", LinearLayout.class);
        target.buttonCamera = Utils.findRequiredViewAsType(source, R.id.buttonCamera, "field 'buttonCamera'", RelativeLayout.class);
        target.layoutAdd = Utils.findRequiredViewAsType(source, R.id.layoutAdd, "field 'layoutAdd'", LinearLayout.class);
        target.firstImage = Utils.findRequiredViewAsType(source, R.id.firstImage, "field 'firstImage'", ImageView.class);
        target.secondImage = Utils.findRequiredViewAsType(source, R.id.secondImage, "field 'secondImage'", ImageView.class);
        target.thirdImage = Utils.findRequiredViewAsType(source, R.id.thirdImage, "field 'thirdImage'", ImageView.class);
        target.addImage = Utils.findRequiredViewAsType(source, R.id.addImage, "field 'addImage'", RelativeLayout.class);
        target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", CustomButton.class);
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoerungsmelderOverviewFragment target = this.target;
        // A second call throws, because the target was already nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the fragment holds no views from the destroyed layout.
        target.textCity = null;
        target.textAddress = null;
        target.damageItemsContainer = null;
        target.buttonCamera = null;
        target.layoutAdd = null;
        target.firstImage = null;
        target.secondImage = null;
        target.thirdImage = null;
        target.addImage = null;
        target.manualButton = null;
        target.textDescription = null;
    }
}
