/*
 * Binds the mail fragment's ten annotated view fields for ButterKnife. The constructor looks up
 * each view by id in the inflated layout and assigns it to the fragment, and unbind sets all of
 * them back to null. Utils here is ButterKnife's internal helper, not the feature's Utils class
 * that the fragment reads.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

public class StoerungsmelderMailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; it doubles as the guard against a
     * second unbind.
     */
    private StoerungsmelderMailFragment target;

    @UiThread
    public StoerungsmelderMailFragment_ViewBinding(StoerungsmelderMailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type; the quoted field name is used in that error message.
        target.categoryText = Utils.findRequiredViewAsType(source, R.id.categoryText, "field 'categoryText'", CustomTextView.class);
        target.subCategoryText = Utils.findRequiredViewAsType(source, R.id.subCategoryText, "field 'subCategoryText'", CustomTextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CustomEditText.class);
        target.nachname = Utils.findRequiredViewAsType(source, R.id.nachname, "field 'nachname'", CustomEditText.class);
        target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", CustomButton.class);
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", CustomTextView.class);
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", CustomTextView.class);
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
        target.image2Icon = Utils.findRequiredViewAsType(source, R.id.image2Icon, "field 'image2Icon'", ImageView.class);
        target.image3Icon = Utils.findRequiredViewAsType(source, R.id.image3Icon, "field 'image3Icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so any later call fails fast with "Bindings
        // already cleared."
        StoerungsmelderMailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryText = null;
        target.subCategoryText = null;
        target.name = null;
        target.nachname = null;
        target.manualButton = null;
        target.textAddress = null;
        target.textDescription = null;
        target.imageIcon = null;
        target.image2Icon = null;
        target.image3Icon = null;
    }
}
