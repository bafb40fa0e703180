/*
 * Fills the fragment's bound view fields from its root view and clears them again. The constructor
 * looks up the six views by id, and Utils.findRequiredViewAsType throws if a view is missing or
 * has another type, naming the field in its message. unbind sets every field to null and then
 * drops the target. A second unbind throws IllegalStateException, so each binding can be unbound
 * only once; MenuSucheFragment does it in onDestroyView.
 */
package de.galsator.stappy.content.suche;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

public class MenuSucheFragment_ViewBinding implements Unbinder {
    private MenuSucheFragment target;

    @UiThread
    public MenuSucheFragment_ViewBinding(MenuSucheFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", ImageView.class);
        target.clearSearchButton = Utils.findRequiredViewAsType(source, R.id.clearSearchButton, "field 'clearSearchButton'", ImageView.class);
        target.voiceSearchButton = Utils.findRequiredViewAsType(source, R.id.voiceSearchButton, "field 'voiceSearchButton'", ImageView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", CustomEditText.class);
        target.nothingFoundText = Utils.findRequiredViewAsType(source, R.id.nothingFoundText, "field 'nothingFoundText'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuSucheFragment target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.recyclerView = null;
        target.searchButton = null;
        target.clearSearchButton = null;
        target.voiceSearchButton = null;
        target.searchEditText = null;
        target.nothingFoundText = null;
    }
}
