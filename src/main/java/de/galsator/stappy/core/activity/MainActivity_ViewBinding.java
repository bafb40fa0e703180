/*
 * Binds the main screen's views, including toolbar, side-menu images, check boxes, indicators and
 * the fragment container, into fields of MainActivity. The constructor resolves each ID under a
 * source view, and unbind() nulls the same fields once, guarded by the target field.
 */
package de.galsator.stappy.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.ElevatorIndicator;
import de.galsator.stappy.core.utils.ImageViewTopCrop;
import de.galsator.stappy.core.utils.TriangleIndicator;

public class MainActivity_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and cleared by the first unbind(); null means the bindings were
	 * already released.
	 */
	private MainActivity target;

	/**
	 * The decor view is the search root, so the activity's layout must be in its window before
	 * this constructor is called.
	 */
	@UiThread
	public MainActivity_ViewBinding(MainActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source)
	{
		this.target = target;

		// Utils throws IllegalStateException if any required ID is missing or has another view
		// class, so binding fails immediately for an incomplete layout.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		// Expects the custom ImageViewTopCrop class, not a plain ImageView, so this ID must hold
		// that class in the layout.
		target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageViewTopCrop.class);
		target.leftMenuBackground = Utils.findRequiredViewAsType(source, R.id.leftMenuBackground, "field 'leftMenuBackground'", ImageView.class);
		target.leftMenuLogo = Utils.findRequiredViewAsType(source, R.id.leftMenuLogo, "field 'leftMenuLogo'", ImageView.class);
		target.counterBackground = Utils.findRequiredViewAsType(source, R.id.counterBackground, "field 'counterBackground'", ImageView.class);
		target.regionCounter = Utils.findRequiredViewAsType(source, R.id.regionCounter, "field 'regionCounter'", CustomTextView.class);
		target.rightOpener = Utils.findRequiredViewAsType(source, R.id.rightOpener, "field 'rightOpener'", ImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", CustomTextView.class);
		target.listTitle = Utils.findRequiredViewAsType(source, R.id.listTitle, "field 'listTitle'", CustomTextView.class);
		// Bound from the versionName ID; field and ID names differ here and for logo_menu_right
		// below.
		target.versionNameView = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionNameView'", CustomTextView.class);
		// topLine and titleLine are bound as plain View without a type check, so any view class
		// under these IDs is accepted.
		target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
		target.titleLine = Utils.findRequiredView(source, R.id.titleLine, "field 'titleLine'");
		target.elevatorIndicator = Utils.findRequiredViewAsType(source, R.id.elevatorIndicator, "field 'elevatorIndicator'", ElevatorIndicator.class);
		target.fragmentContainerMain = Utils.findRequiredViewAsType(source, R.id.fragment_container_main, "field 'fragmentContainerMain'", FrameLayout.class);
		target.checkBoxSettings = Utils.findRequiredViewAsType(source, R.id.checkBoxSettings, "field 'checkBoxSettings'", CheckBox.class);
		target.checkBoxSuche = Utils.findRequiredViewAsType(source, R.id.checkBoxSuche, "field 'checkBoxSuche'", CheckBox.class);
		target.checkBoxFavoriten = Utils.findRequiredViewAsType(source, R.id.checkBoxFavoriten, "field 'checkBoxFavoriten'", CheckBox.class);
		target.topChoiceIndicator = Utils.findRequiredViewAsType(source, R.id.topChoiceIndicator, "field 'topChoiceIndicator'", TriangleIndicator.class);
		target.blurredImageView = Utils.findRequiredViewAsType(source, R.id.blurredImageView, "field 'blurredImageView'", ImageViewTopCrop.class);
		target.logoRightMenu = Utils.findRequiredViewAsType(source, R.id.logo_menu_right, "field 'logoRightMenu'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		MainActivity target = this.target;
		// Reached on a repeated unbind(), since the first call nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls every field assigned in the constructor; keep both lists in step when adding a
		// view.
		target.mToolbar = null;
		target.backgroundImageView = null;
		target.leftMenuBackground = null;
		target.leftMenuLogo = null;
		target.counterBackground = null;
		target.regionCounter = null;
		target.rightOpener = null;
		target.toolbarTitle = null;
		target.listTitle = null;
		target.versionNameView = null;
		target.topLine = null;
		target.titleLine = null;
		target.elevatorIndicator = null;
		target.fragmentContainerMain = null;
		target.checkBoxSettings = null;
		target.checkBoxSuche = null;
		target.checkBoxFavoriten = null;
		target.topChoiceIndicator = null;
		target.blurredImageView = null;
		target.logoRightMenu = null;
	}
}
