/*
 * Routes fragment navigation requests to ContentManager instances chosen by target area name,
 * through one lazily created shared instance. Most navigation methods scan the registered managers
 * in insertion order, act on the first whose area name equals the request, and throw
 * AreaNotAvailableException when none matches. Navigation listeners hear about an add or replace
 * before the manager acts, and about a pop only after it succeeds. Content-change events from
 * managers are passed on with the current title and menu area attached. Views can also trigger
 * navigation through a tag string, which processLink parses.
 */
package de.galsator.stappy.core.navigation.content;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import de.galsator.stappy.Logger;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.navigation.IContentAreaOpeningChangeListener;
import de.galsator.stappy.core.navigation.INavigationListener;
import de.galsator.stappy.core.navigation.exceptions.ActionNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.LinkUnknownException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentSwitcher implements OnContentManagerContentChangedListener {
	
	/**
	 * Values meant for mMenuArea, which is passed along with every content-change event; only
	 * MENU_MAIN is used here, as the default.
	 */
	public static final String MENU_MAIN = "main";
	public static final String MENU_FAVORITES = "favorites";
	public static final String MENU_SEARCH = "search";
	public static final String MENU_SETTINGS = "settings";
	
	/**
	 * Created on the first sharedInstance call and cleared by killInstance, after which the next
	 * call builds a new instance with empty manager and listener lists.
	 */
	private static ContentSwitcher instance;
	private static final String TAG = ContentSwitcher.class.getSimpleName();
	private final ArrayList<INavigationListener> mNavigationListeners = new ArrayList<INavigationListener>();
	private final ArrayList<OnContentSwitcherContentChangedListener> mContentChangedListeners = new ArrayList<OnContentSwitcherContentChangedListener>();
	private final ArrayList<IContentAreaOpeningChangeListener> mAreaChangedListeners = new ArrayList<IContentAreaOpeningChangeListener>();
	private String mMenuArea = MENU_MAIN;
	/**
	 * Overwritten by every replaceFragment call, including the two-argument overload, which sets
	 * it to "".
	 */
	private String mTitle = "";
	
	public static ContentSwitcher sharedInstance() {
		if (instance == null) {
			Logger.getLogger().d(TAG, "Creating new ContentSwitcher...");
			instance = new ContentSwitcher();
		}
		return instance;
	}
	
	/**
	 * Only drops the static reference; objects that already hold the old instance keep using it,
	 * including anything it was registered with.
	 */
	public static void killInstance() {
		Logger.getLogger().d(TAG, "killInstance");
		instance = null;
	}
	
	private ContentSwitcher() {
		// hidden for singleton method
	}
	
	/**
	 * Order matters: with two managers of the same area name, add, replace, pop and the queries
	 * only ever reach the first one.
	 */
	private final ArrayList<ContentManager> managers = new ArrayList<ContentManager>();
	
	/**
	 * Subscribes this switcher to the manager's changes before storing it, so its events arrive in
	 * onContentManagerContentChanged; adding the same manager twice stores it twice.
	 */
	public void addContentManager(ContentManager cm) {
		
		cm.addContentChangedListener(this);
		managers.add(cm);
		
		Logger.getLogger().d(TAG, "managers.size(): " + managers.size());
	}
	
	public AbstractSmartFragment addFragment(final String strTargetArea, final String strActionValue) throws AreaNotAvailableException, FragmentNotAvailableException {
		return addFragment(strTargetArea, strActionValue, null, null);
	}
	
	public AbstractSmartFragment addFragment(final String strTargetArea, final String strActionValue, final IContentSwitcherCallback callback, Bundle arguments)
			throws AreaNotAvailableException, FragmentNotAvailableException {
		for (int iManager = 0; iManager < managers.size(); iManager++) {
			final ContentManager cManager = managers.get(iManager);
			if (cManager.getTargetAreaName().equals(strTargetArea)) {
				// Listeners are told before the manager acts, so if the manager throws
				// FragmentNotAvailableException they have already been notified while the callback
				// is never called.
				notifyOnPreOpenFragmentOnTopBackstack(strTargetArea, strActionValue);
				final AbstractSmartFragment newFragment = cManager.addFragment(strActionValue, arguments);
				if (callback != null)
					callback.onFinish(strTargetArea, "addFragment", strActionValue, newFragment);
				return newFragment;
			}
		}
		// Also thrown when no manager is registered at all.
		throw new AreaNotAvailableException("Area (" + strTargetArea + ") not found.");
	}
	
	public AbstractSmartFragment replaceFragment(final String strTargetArea, final String strActionValue) throws AreaNotAvailableException, FragmentNotAvailableException {
		return replaceFragment(strTargetArea, strActionValue, "", null, null, false);
	}
	
	public AbstractSmartFragment replaceFragment(final String strTargetArea, final String strActionValue, final String strTitle) throws AreaNotAvailableException,
			FragmentNotAvailableException {
		return replaceFragment(strTargetArea, strActionValue, strTitle, null, null, false);
	}
	
	public AbstractSmartFragment replaceFragment(final String strTargetArea, final String strActionValue, final String strTitle, final IContentSwitcherCallback callback,
			Bundle arguments, boolean keepState) throws AreaNotAvailableException, FragmentNotAvailableException {
		// The title is set before the area lookup, so it changes even when the area is unknown and
		// the exception is thrown.
		setTitle(strTitle);
		for (int iManager = 0; iManager < managers.size(); iManager++) {
			final ContentManager cManager = managers.get(iManager);
			if (cManager.getTargetAreaName().equals(strTargetArea)) {
				notifyOnPreOpenFragmentAndClearBeforeBackstack(strTargetArea, strActionValue);
				final AbstractSmartFragment newFragment = cManager.replaceFragment(strActionValue, arguments, keepState);
				if (callback != null)
					callback.onFinish(strTargetArea, "replacefragment", strActionValue, newFragment);
				return newFragment;
			}
		}
		throw new AreaNotAvailableException("Area (" + strTargetArea + ") not found.");
	}
	
	/**
	 * Unlike the other area methods, this one throws nothing for an unknown area, and it keeps
	 * looping after a match, so every manager with that name is closed. The result is false
	 * whenever any manager exists, matched or not.
	 */
	public boolean closeFragmentOnTopBackstack(String strTargetArea) {
		// true only when there are no ContentManagers at all
		boolean bAllFine = managers.size() == 0;
		
		// enumerate through all ContentManagers and look if there is some that fits
		// the requested area
		for (int iManager = 0; iManager < managers.size() && managers.size() != 0; iManager++) {
			final ContentManager cManager = managers.get(iManager);
			
			// if the ContentManager matches close the screen
			if (cManager.getTargetAreaName().equals(strTargetArea)) {
				cManager.closeFragmentOnTopBackstack();
			}
		}
		
		return bAllFine;
	}
	
	public boolean popFragment(final String strTargetArea) throws AreaNotAvailableException {
		for (int iManager = 0; iManager < managers.size(); iManager++) {
			final ContentManager cManager = managers.get(iManager);
			if (cManager.getTargetAreaName().equals(strTargetArea)) {
				// Listeners are notified only when the manager reports a successful pop; a false
				// result is returned without any notification.
				if (cManager.popFragment()) {
					notifyOnPostPopFragment(strTargetArea);
					return true;
				} else {
					return false;
				}
			}
		}
		throw new AreaNotAvailableException("Area (" + strTargetArea + ") not found.");
	}
	
	/**
	 * Pops at most one fragment per manager, ignores each result and notifies no listener.
	 */
	public void popAllFragments() {
		for (ContentManager manager : managers) {
			manager.popFragment();
		}
	}
	
	/**
	 * Returns false for an unknown area instead of throwing, and asks only the first matching
	 * manager.
	 */
	public boolean isTopFragment(final String strTargetArea, final String strActionValue) {
		boolean bAllFine = false;
		
		for (int iManager = 0; iManager < managers.size(); iManager++) {
			final ContentManager cManager = managers.get(iManager);
			
			if (cManager.getTargetAreaName().equals(strTargetArea)) {
				bAllFine = cManager.fragmentOnTop(strActionValue);
				break;
			}
		}
		
		return bAllFine;
	}
	
	public boolean isFragmentInStack(String targetArea, String fragmentName) {
		boolean result = false;
		
		for (int iManager = 0; iManager < managers.size(); iManager++) {
			final ContentManager cManager = managers.get(iManager);
			
			// if the ContentManager matches look into its stack
			if (cManager.getTargetAreaName().equals(targetArea)) {
				result = cManager.isFragmentInStack(fragmentName);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Only informs the area-opening listeners; no manager or back stack is touched.
	 */
	public void closeArea(String area) {
		notifyContentAreaOpeningChangeListenerCloseArea(area);
	}
	
	public void processOnClick(View v, final IContentSwitcherCallback callback) {
		processForContentSwitcher(v, callback);
	}
	
	private void processForContentSwitcher(View v, final IContentSwitcherCallback callback) {
		// process Tag for Callback call if tag is set
        final Object tagObj = v.getTag();
        // The check uses contains and replace removes every occurrence, so the marker need not be
        // at the start. For example, the tag "contentswitcher_content_main_replacefragment_news"
        // becomes "content_main_replacefragment_news". Views with a null tag are ignored, and tags
        // that are not strings are read through toString.
        if (tagObj != null && tagObj.toString().contains("contentswitcher_")) {
            final String linkDescription = tagObj.toString().replace("contentswitcher_", "");
            try {
                // Goes through the current shared instance, which after killInstance is not this
                // one.
                sharedInstance().processLink(linkDescription, callback);
            } catch (FragmentNotAvailableException | AreaNotAvailableException | ActionNotAvailableException | LinkUnknownException e) {
                // Checked navigation failures are logged and shown as a short toast; the callback
                // must not be null, since processLink calls it without a check.
                Logger.getLogger().e(TAG, e.getMessage(), e);
                Toast.makeText(Stappy2Application.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
	}
	
	/******************************************************************
	 * 
	 * Legacy navigation driven by link descriptions in view tags.
	 */
	
	@Deprecated // this is for the old version, you should try to replace it with the direct implemented function
	public void replaceNestedFragment(final String strTargetArea, final String strActionValue, final IContentSwitcherCallback iContentSwitcherCallback) {
		throw new RuntimeException("Currently not Implemented.");
	}
	
	@Deprecated // this is for the old version, you should try to replace it with the direct implemented function
	private void processLink(String linkdescription, final IContentSwitcherCallback callback) throws FragmentNotAvailableException, AreaNotAvailableException,
			ActionNotAvailableException, LinkUnknownException {
		Logger.getLogger().v(TAG, "processLink:" + linkdescription);
		// Only the prefix is checked here; a link with a valid prefix but bad syntax reaches
		// callback.onError rather than an exception.
		if (!linkdescription.startsWith("content_") && !linkdescription.startsWith("subcontent_")) {
			throw new LinkUnknownException("unknown link:" + linkdescription);
		}
		
		// The area takes letters and digits, the action letters only, and the value may contain
		// underscores, so everything after the second separator belongs to it. With no end anchor,
		// characters outside the value's class end the match and are ignored:
		// "content_main_addfragment_news-x" yields the value "news".
		final String strPattern = "^content_([a-zA-Z0-9]+)_([a-zA-Z]+)_([a-zA-Z0-9_]+)";
		final String strSubPattern = "^subcontent_([a-zA-Z0-9]+)_([a-zA-Z]+)_([a-zA-Z0-9_]+)";
		
		final Pattern allPattern = Pattern.compile(strPattern);
		final Matcher allMatcher = allPattern.matcher(linkdescription);
		
		final Pattern subContentPattern = Pattern.compile(strSubPattern);
		final Matcher subContentMatcher = subContentPattern.matcher(linkdescription);
		
		String strTargetArea = "";
		String strAction = "";
		String strActionValue = "";
		
		// Both patterns are anchored at the start, so a subcontent link can never match the
		// content pattern and the order of the checks has no effect.
		if (allMatcher.find()) {
			strTargetArea = allMatcher.group(1);
			strAction = allMatcher.group(2);
			strActionValue = allMatcher.group(3);
			Logger.getLogger().v(TAG, "area:" + strTargetArea + " action:" + strAction + " actionValue:" + strActionValue);
			// The title is passed as "", so a replacefragment link clears the current title.
			final AbstractSmartFragment nFragment = openFragment(strTargetArea, strAction, strActionValue, "");
			callback.onFinish(strTargetArea, strAction, strActionValue, nFragment);
		} else if (subContentMatcher.find()) {
			strTargetArea = subContentMatcher.group(1);
			strAction = subContentMatcher.group(2);
			strActionValue = subContentMatcher.group(3);
			Logger.getLogger().v(TAG, "area:" + strTargetArea + " action:" + strAction + " actionValue:" + strActionValue);
			openSubFragment(strTargetArea, strAction, strActionValue);
			// The callback always receives null here, even for addsubfragment, because the
			// fragment returned by openSubFragment is discarded.
			callback.onFinish(strTargetArea, strAction, strActionValue, null);
		} else {
			final String strError = "Something goes wrong! please check the syntax for the link in button tag:(" + linkdescription + ") the link should match the pattern:" + strPattern;
			Logger.getLogger().e(TAG, strError);
			callback.onError(strError);
		}
	}
	
	@Deprecated // this is for the old version, you should try to replace it with the direct implemented function
	private AbstractSmartFragment openSubFragment(String strTargetArea, String strAction, String strActionValue) throws AreaNotAvailableException, FragmentNotAvailableException,
			ActionNotAvailableException {
		AbstractSmartFragment nFragment = null;
		// replacesubfragment returns null; addsubfragment behaves exactly like addFragment,
		// including the pre-open notification. Action names are compared case-sensitively.
		if (strAction.equals("replacesubfragment"))
			replaceSubFragment(strTargetArea, strActionValue);
		else if (strAction.equals("addsubfragment"))
			nFragment = addFragment(strTargetArea, strActionValue);
		else
			throw new ActionNotAvailableException("The action (" + strAction + ") is not supported.");
		return nFragment;
	}
	
	@Deprecated // this is for the old version, you should try to replace it with the direct implemented function
	private void replaceSubFragment(String strTargetArea, String strActionValue) throws AreaNotAvailableException, FragmentNotAvailableException {
		for (int iManager = 0; iManager < managers.size(); iManager++) {
			final ContentManager cManager = managers.get(iManager);
			if (cManager.getTargetAreaName().equals(strTargetArea)) {
				// Unlike replaceFragment, this leaves the title unchanged, notifies no listener,
				// passes no arguments and does not keep state.
				cManager.replaceFragment(strActionValue, null, false);
				return; // break
			}
		}
		throw new AreaNotAvailableException("Area (" + strTargetArea + ") not found.");
	}
	
	@Deprecated // this is for the old version, you should try to replace it with the direct implemented function
	private AbstractSmartFragment openFragment(String targetArea, String action, String actionValue, String title) throws AreaNotAvailableException, FragmentNotAvailableException,
			ActionNotAvailableException {
		// Only the exact lowercase names "addfragment" and "replacefragment" are accepted; any
		// other action throws.
		if (action.equals("addfragment")) {
			return addFragment(targetArea, actionValue);
		} else if (action.equals("replacefragment")) {
			return replaceFragment(targetArea, actionValue, title);
		} else
			throw new ActionNotAvailableException("The action (" + action + ") is not supported.");
	}
	
	@Override
	public void onContentManagerContentChanged(int backstackEntryCount, int listFragmentsSize, String tag,
			String area) {
		// Listeners are called in registration order with this switcher's current title and menu
		// area rather than values from the manager. A listener must not add or remove
		// content-changed listeners from inside this callback, since the ArrayList iterator would
		// throw ConcurrentModificationException.
		for (final OnContentSwitcherContentChangedListener ln : mContentChangedListeners) {
			ln.onContentSwitcherContentChanged(backstackEntryCount, listFragmentsSize, mTitle, tag, area, mMenuArea);
		}
	}
	
	public void addContentChangedListener(OnContentSwitcherContentChangedListener l) {
		mContentChangedListeners.add(l);
	}
	
	public void removeContentChangedListener(OnContentSwitcherContentChangedListener l) {
		mContentChangedListeners.remove(l);
	}
	
	public void addNavigationListener(final INavigationListener contentAreaOpeningChangeListener) {
		// Duplicates are allowed: a listener added twice is notified twice, and each remove call
		// takes away one occurrence.
		mNavigationListeners.add(contentAreaOpeningChangeListener);
	}
	
	public void removeNavigationListener(final INavigationListener indexChangedListener) {
		mNavigationListeners.remove(indexChangedListener);
	}
	
	private void notifyOnPreOpenFragmentOnTopBackstack(final String strTargetArea, String strActionValue) {
		for (final INavigationListener ln : mNavigationListeners) {
			ln.onPreOpenFragmentOnTopBackstack(strTargetArea, strActionValue);
		}
	}
	
	private void notifyOnPreOpenFragmentAndClearBeforeBackstack(final String strTargetArea, String strActionValue) {
		for (final INavigationListener ln : mNavigationListeners) {
			ln.onPreOpenFragmentAndClearBeforeBackstack(strTargetArea, strActionValue);
		}
	}
	
	private void notifyContentAreaOpeningChangeListenerCloseArea(final String area) {
		for (final IContentAreaOpeningChangeListener ln : mAreaChangedListeners) {
			ln.onCloseArea(area);
		}
	}
	
	private void notifyOnPostPopFragment(final String targetAreaName) {
		for (final INavigationListener ln : mNavigationListeners) {
			ln.onPostPopFragment(targetAreaName);
		}
	}	
	
	/**
	 * Only forwards the request to the area-opening listeners; nothing in this class tracks drawer
	 * state.
	 */
	public void closeMenuLeft() {
		for (final IContentAreaOpeningChangeListener ln : mAreaChangedListeners) {
			ln.onCloseDrawerMenuLeft();
		}
	}
	
	public void closeMenuRight() {
		for (final IContentAreaOpeningChangeListener ln : mAreaChangedListeners) {
			ln.onCloseDrawerMenuRight();
		}
	}
	
	
	
	public void addContentAreaOpeningChangeListener(IContentAreaOpeningChangeListener l) {
		mAreaChangedListeners.add(l);
	}
	
	public void removeContentAreaOpeningChangeListener(IContentAreaOpeningChangeListener l) {
		mAreaChangedListeners.remove(l);
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * The value is read by the next content-change event and replaced by the next replaceFragment
	 * call.
	 */
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * Any string is accepted, not just the MENU_ constants; it takes effect with the next
	 * forwarded content change.
	 */
	public void setMenuArea(String mMenuArea) {
		this.mMenuArea = mMenuArea;
	}
	
}
