/*
 * Fills the fragment's view fields with the views found by id in the inflated layout, then clears
 * them on unbind. The constructor resolves each id with findRequiredViewAsType, which throws when
 * the id is missing or the view has another type, naming the field in its message. The fragment
 * keeps the returned instance from ButterKnife.bind and calls unbind in onDestroyView, which nulls
 * every field and may run only once.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

public class SolarrechnerInputFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private SolarrechnerInputFragment target;

  @UiThread
  public SolarrechnerInputFragment_ViewBinding(SolarrechnerInputFragment target, View source) {
    this.target = target;

    target.imageLocation = Utils.findRequiredViewAsType(source, R.id.image_location, "field 'imageLocation'", ImageView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", CustomEditText.class);
    target.imageClear = Utils.findRequiredViewAsType(source, R.id.image_clear_text, "field 'imageClear'", ImageView.class);
    target.layoutHeaderAddress = Utils.findRequiredViewAsType(source, R.id.layout_header_address, "field 'layoutHeaderAddress'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.layoutHeaderClick = Utils.findRequiredViewAsType(source, R.id.layout_header_click, "field 'layoutHeaderClick'", RelativeLayout.class);
    target.clickText = Utils.findRequiredViewAsType(source, R.id.click_text, "field 'clickText'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.firstText = Utils.findRequiredViewAsType(source, R.id.first_text, "field 'firstText'", CustomTextView.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", CustomTextView.class);
    target.textClick = Utils.findRequiredViewAsType(source, R.id.text_click, "field 'textClick'", CustomTextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerInputFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.imageLocation = null;
    target.searchText = null;
    target.imageClear = null;
    target.layoutHeaderAddress = null;
    target.linearLayout = null;
    target.layoutHeaderClick = null;
    target.clickText = null;
    target.recyclerView = null;
    target.firstText = null;
    target.secondText = null;
    target.textClick = null;
    target.buttonLayout = null;
  }
}
