/*
 * Wraps a DrawerLayout with a start drawer and an end drawer, and wires an ActionBarDrawerToggle
 * to it; the host activity forwards its lifecycle and menu callbacks here. The constructor only
 * stores view ids. onCreate looks up the views and builds the toggle, so it must run after the
 * content view is set and before any other method here. Open and close events reach the optional
 * NavigationDrawerListener after the options menu is invalidated.
 */
package de.galsator.stappy.core.navigation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;

public class LeftAndRightNavigationDrawer {

	private static final String TAG = LeftAndRightNavigationDrawer.class.getSimpleName();
	
	private final AppCompatActivity mActivity;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout mLeftDrawer;
	private final int mDrawerLayoutId;
	private final int mLeftDrawerId;
	private final int mRightDrawerId;
	private NavigationDrawerListener mNavigationDrawerListener;
	private ActionBarDrawerToggle mDrawerToggle;

	public LeftAndRightNavigationDrawer(AppCompatActivity activity, int drawer_layout, int left_drawer, int right_drawer) {
		this.mActivity = activity;
		this.mDrawerLayoutId = drawer_layout;
		this.mLeftDrawerId = left_drawer;
		this.mRightDrawerId = right_drawer;
	}

	public DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	public void onCreate() {
		Logger.getLogger().d(TAG, "onCreate");
		
		// These casts require the left drawer to be a RelativeLayout, the right drawer a
		// LinearLayout and the root a DrawerLayout; otherwise a ClassCastException is thrown.
		mLeftDrawer = (RelativeLayout) mActivity.findViewById(mLeftDrawerId);
		LinearLayout mRightDrawer = (LinearLayout) mActivity.findViewById(mRightDrawerId);
		
		mDrawerLayout = (DrawerLayout) mActivity.findViewById(mDrawerLayoutId);
		mDrawerToggle = new ActionBarDrawerToggle(
				mActivity,                  /* host Activity */
				mDrawerLayout,         		/* DrawerLayout object */
				R.string.drawer_open,  		/* "open drawer" description */
				R.string.drawer_close  		/* "close drawer" description */
		) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				mActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
				
				// The listener is optional and can be replaced at any time, so it is checked on
				// each event.
				if(mNavigationDrawerListener != null) {
					mNavigationDrawerListener.onNavigationDrawerClosed(view);
				}
			}
			
			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				mActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
				
				if(mNavigationDrawerListener != null) {
					mNavigationDrawerListener.onNavigationDrawerOpened(drawerView);
				}
			}

			// Overridden without calling super, so the toggle's own slide handling is skipped.
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
		};
        
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);
	}
	
	/**
	 * Returns true only while the left drawer is open; the right drawer is not checked.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mLeftDrawer);
		return drawerOpen;
	}


	public void onPostCreate(Bundle savedInstanceState) {
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}


	public void onConfigurationChanged(Configuration newConfig) {
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	/**
	 * Always returns false, so this class adds no menu items.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}


	/**
	 * Returns true when the toggle handled the item, such as the home button; on false the
	 * activity must handle the item itself.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle.onOptionsItemSelected(item);
	}
	
	/**
	 * START and END follow the layout direction, so in right-to-left layouts the "left" drawer
	 * appears on the right.
	 */
	public void openLeftDrawer() {
		mDrawerLayout.openDrawer(Gravity.START);
	}
	
	/**
	 * Returns whether the drawer was open, letting the caller tell whether anything was closed.
	 */
	public boolean closeLeftDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
			return true;
		} 
		return false;
	}
	
	public void openRightDrawer() {
		mDrawerLayout.openDrawer(Gravity.END);
	}
	
	public boolean closeRightDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.END);
			return true;
		} 
		return false;
	}
	
	/**
	 * If either drawer is open, both are told to close and the method returns true; if both are
	 * closed, it does nothing and returns false.
	 */
	public boolean closeDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START) || mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.START);
			mDrawerLayout.closeDrawer(Gravity.END);
			return true;
		} 
		return false;
	}
	
	public void setDrawerLockMode(int lockMode, int edgeGravity) {
		mDrawerLayout.setDrawerLockMode(lockMode, edgeGravity);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setNavigationDrawerListener(NavigationDrawerListener navigationDrawerListener) {
		this.mNavigationDrawerListener = navigationDrawerListener;
	}
}
