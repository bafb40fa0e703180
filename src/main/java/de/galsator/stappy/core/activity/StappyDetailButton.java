/*
 * Describes one detail-screen button: a string key naming its action, plus drawable resources for
 * the normal and active states. getIconResource returns the active drawable while active is set
 * and the normal one otherwise; the colored flag is only stored and returned.
 */
package de.galsator.stappy.core.activity;

import android.support.annotation.DrawableRes;

public class StappyDetailButton {

	// Main buttons
	public static final String KEY_PREVIOUS = "Previous";
	public static final String KEY_NEXT = "Next";

	// CMS buttons
	public static final String KEY_WEBSITE = "Website";
	public static final String KEY_EMAIL = "Email";
	public static final String KEY_PHONE = "Phone";
	public static final String KEY_FACEBOOK = "Facebook";
	public static final String KEY_SHARE = "Share";
	public static final String KEY_FAVORITE = "Favorite";

	// Special buttons
	public static final String KEY_ROUTE = "Route";
	public static final String KEY_MAP = "Map";
	public static final String KEY_CALENDAR = "Calendar";

	/**
	 * Both flags start false, so a new button shows its normal icon.
	 */
	private boolean active = false;
	private boolean colored = false;

	private final String mKey;
	private final int mIconResource;
	/**
	 * Set only by the three-argument constructor; with the two-argument one it stays 0, which
	 * getIconResource returns while active.
	 */
	private int activeIconResource;

	public StappyDetailButton(String key, @DrawableRes int iconResource) {
		mKey = key;
		mIconResource = iconResource;
	}
	public StappyDetailButton(String key, @DrawableRes int iconResource, @DrawableRes int activeResource ) {
		mKey = key;
		mIconResource = iconResource;
		activeIconResource = activeResource;
	}

	public String getKey() {
		return mKey;
	}

	public int getIconResource() {
		return active ? activeIconResource : mIconResource;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isColored() {
		return colored;
	}

	public void setColored(boolean colored) {
		this.colored = colored;
	}
}
