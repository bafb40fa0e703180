/*
 * Binds the views of the detail screen layout into fields of DetailActivity and later clears them.
 * The constructor looks up each required view by resource ID under a source view and assigns it to
 * the activity field of the matching type; unbind() nulls the same fields again. The binding keeps
 * the activity in target between those two calls, and unbind() works only once, since a second
 * call finds target null and throws.
 */
package de.galsator.stappy.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DetailButtonLayout;

public class DetailActivity_ViewBinding implements Unbinder
{
	/**
	 * Holds the bound activity from construction until unbind(); a null value is how unbind()
	 * recognises a repeated call.
	 */
	private DetailActivity target;

	/**
	 * Searches the window's decor view, so the activity's layout must already be inflated into its
	 * window before this runs, or the required lookups below fail.
	 */
	@UiThread
	public DetailActivity_ViewBinding(DetailActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * source may be any view whose subtree contains every listed ID; all lookups start from it.
	 */
	@UiThread
	public DetailActivity_ViewBinding(DetailActivity target, View source)
	{
		this.target = target;

		// Each lookup is required: Butter Knife's Utils throws IllegalStateException, naming the
		// field from the quoted description, when the ID is absent or the view is not of the given
		// class, so a layout lacking any of these IDs fails here at bind time.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
		target.featureImageView = Utils.findRequiredViewAsType(source, R.id.featureImageView, "field 'featureImageView'", ImageView.class);
		target.articleTitle = Utils.findRequiredViewAsType(source, R.id.articleTitle, "field 'articleTitle'", CustomTextView.class);
		target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", CustomTextView.class);
		target.categoryView = Utils.findRequiredViewAsType(source, R.id.categoryView, "field 'categoryView'", CustomTextView.class);
		target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", CustomTextView.class);
		target.bodyTitleView = Utils.findRequiredViewAsType(source, R.id.bodyTitleView, "field 'bodyTitleView'", CustomTextView.class);
		target.bodyView = Utils.findRequiredViewAsType(source, R.id.bodyView, "field 'bodyView'", CustomTextView.class);
		// The article body can be shown through this WebView as well as through the bodyView text
		// view bound just above, and both must exist in the layout.
		target.bodyViewWeb = Utils.findRequiredViewAsType(source, R.id.bodyViewWeb, "field 'bodyViewWeb'", WebView.class);
		target.detailButtonLayout = Utils.findRequiredViewAsType(source, R.id.detailButtonLayout, "field 'detailButtonLayout'", DetailButtonLayout.class);
		target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
		target.pdfButton = Utils.findRequiredViewAsType(source, R.id.pdfButton, "field 'pdfButton'", ImageView.class);
		target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", LinearLayout.class);
		target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", LinearLayout.class);
		target.openingTimes = Utils.findRequiredViewAsType(source, R.id.openingTimes, "field 'openingTimes'", LinearLayout.class);
		target.demoLayout = Utils.findRequiredViewAsType(source, R.id.demoLayout, "field 'demoLayout'", FrameLayout.class);
		// Layout IDs and field names differ on some lines, such as redeem_button here and
		// coupons_number for angenotText, so renaming an ID means finding it by the ID, not by the
		// field name.
		target.redeemButton = Utils.findRequiredViewAsType(source, R.id.redeem_button, "field 'redeemButton'", CustomButton.class);
		target.angeboteCoupon = Utils.findRequiredViewAsType(source, R.id.angebote_coupon, "field 'angeboteCoupon'", LinearLayout.class);
		target.angenotText = Utils.findRequiredViewAsType(source, R.id.coupons_number, "field 'angenotText'", CustomTextView.class);
		target.showVoucherButton = Utils.findRequiredViewAsType(source, R.id.showVoucherButton, "field 'showVoucherButton'", CustomButton.class);
		target.voucherLayout = Utils.findRequiredViewAsType(source, R.id.voucherLayout, "field 'voucherLayout'", LinearLayout.class);
		target.voucherCodeView = Utils.findRequiredViewAsType(source, R.id.voucherCodeView, "field 'voucherCodeView'", CustomTextView.class);
		target.linTroCardIcons = Utils.findRequiredViewAsType(source, R.id.linTroCardIcons, "field 'linTroCardIcons'", LinearLayout.class);
		target.voucherImage = Utils.findRequiredViewAsType(source, R.id.voucherImage, "field 'voucherImage'", ImageView.class);
		target.getVoucherButton = Utils.findRequiredViewAsType(source, R.id.getVoucherButton, "field 'getVoucherButton'", CustomButton.class);
		target.imgTroPartner = Utils.findRequiredViewAsType(source, R.id.imgTroPartner, "field 'imgTroPartner'", ImageView.class);
		target.imgCityCoupon = Utils.findRequiredViewAsType(source, R.id.imgCityCoupon, "field 'imgCityCoupon'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		DetailActivity target = this.target;
		// A second unbind() ends here, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so this binding no longer keeps the activity reachable.
		this.target = null;

		// Nulls exactly the fields set in the constructor so the activity drops its view
		// references; a field added to the constructor needs a matching line here.
		target.mToolbar = null;
		target.backgroundImageView = null;
		target.appBarLayout = null;
		target.featureImageView = null;
		target.articleTitle = null;
		target.dateView = null;
		target.categoryView = null;
		target.addressView = null;
		target.bodyTitleView = null;
		target.bodyView = null;
		target.bodyViewWeb = null;
		target.detailButtonLayout = null;
		target.addressLayout = null;
		target.pdfButton = null;
		target.imageContainer = null;
		target.bodyLayout = null;
		target.openingTimes = null;
		target.demoLayout = null;
		target.redeemButton = null;
		target.angeboteCoupon = null;
		target.angenotText = null;
		target.showVoucherButton = null;
		target.voucherLayout = null;
		target.voucherCodeView = null;
		target.linTroCardIcons = null;
		target.voucherImage = null;
		target.getVoucherButton = null;
		target.imgTroPartner = null;
		target.imgCityCoupon = null;
	}
}
