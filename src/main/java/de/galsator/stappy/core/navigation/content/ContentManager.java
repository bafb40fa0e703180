package de.galsator.stappy.core.navigation.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.fragment.FragmentRegistry;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Defines the content manager class which manages a fragment stack for one target view.
 */
public class ContentManager {
    private static final String TAG = ContentManager.class.getSimpleName();

    /**
     * The last element is the fragment on top of the container. Pushing and popping keep it in
     * step with the fragment transactions.
     */
    private final Stack<AbstractSmartFragment> mStack = new Stack<>();
    private final FragmentActivity mActivity;
    /**
     * Non-null makes pushFragment throw.
     */
    private final ContentManager mParentContentManager;
    private final int mContainerId;
    private final ArrayList<OnContentManagerContentChangedListener> mOnContentChangedListeners = new ArrayList<>();
    private boolean hidden = true;
    private String mTargetAreaName;

    /**
     * Instantiates a new Content manager.
     *
     * @param activity               the activity
     * @param smartFrameLayoutId     the smart frame layout id
     * @param smartFragmentName      the smart fragment name
     * @param parentContentManager   the parent content manager
     */
    public ContentManager(FragmentActivity activity, int smartFrameLayoutId, String smartFragmentName, ContentManager parentContentManager) {
        this.mActivity = activity;
        this.mContainerId = smartFrameLayoutId;
        this.mTargetAreaName = smartFragmentName;
        this.mParentContentManager = parentContentManager;
    }

    /**
     * Removes all fragments
     */
    public void clearBackstackComplete() {
        Logger.getLogger().v(TAG, "clearBackstackComplete | area: " + getTargetAreaName() + " (mStack.size before cleaning:" + mStack.size() + ")");
        // popout all fragments
        popFragmentAll();
    }

    public boolean popFragment() {
        return popFragment(true, true, 0);
    }

    public boolean onBackPressed() {
        // The root fragment is never popped by back. Returning false lets the caller handle back
        // itself.
        if (mStack.size() > 1) {
            return popFragment();
        } else {
            return false;
        }
    }

    public int getStackSize() {
        return mStack.size();
    }

    /**
     * Opens an new instance of the specified fragment even when the fragment is on top of the backsstack.
     *
     * @param keyNameOfFragment key of the registered fragment you want to open
     */
    private void openFragmentOnTopBackstack(String keyNameOfFragment) throws FragmentNotAvailableException {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        AbstractSmartFragment fragment = null;

        fragment = createFragment(keyNameOfFragment);
        if (fragment != null) {
            Logger.getLogger().v(TAG, "OPEN ON TOP Fragment | target area: " + mTargetAreaName + " | mStack: " + mStack.toString());
            // Listeners hear about the push before the transaction is built, for example 2 -> 3.
            notifyContentChanged(mStack.size(), mStack.size() + 1, keyNameOfFragment);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // This uses replace without a tag and pushes even when the same key is already on top,
            // so a second instance is stacked.
            fragmentTransaction.replace(mContainerId, fragment);
            mStack.push(fragment);

            fragmentTransaction.commit();
        }
    }

    /**
     * Opens an complete new fragment, clears the existing backstack, new instance is created
     *
     * @param keyNameOfFragment key of the registered fragment you want to open
     */
    public void openFragmentAndClearBackstackBefore(String keyNameOfFragment) throws FragmentNotAvailableException {
        // checkFragmentExist either returns true or throws, so an unregistered key leaves the
        // current stack untouched.
        if (checkFragmentExist(keyNameOfFragment)) {
            clearBackstackComplete();
        }
        openFragmentOnTopBackstack(keyNameOfFragment);
    }

    public String getTargetAreaName() {
        return mTargetAreaName;
    }

    /**
     * Adds an new fragment to the fragmentstack. If a fragment is already open, it is hidden below the new one and the new
     * fragment is animated vertically. The added fragment itself is returned as {@link AbstractSmartFragment}
     *
     * @param fragment the key of the registered fragment you want to open
     * @return Returns insatance of the recently added fragment as {@link AbstractSmartFragment} or null
     */
    public AbstractSmartFragment addFragment(String fragment, Bundle arguments) throws FragmentNotAvailableException {
        try {
            // Throws before anything is pushed when the key is unregistered. animationLocation 1
            // selects the vertical animations.
            checkFragmentExist(fragment);
            AbstractSmartFragment fragmentInstance = pushFragment(fragment, 1, arguments);
            return fragmentInstance;
        } catch (FragmentNotAvailableException e) {
            throw e;
        }
    }

    /**
     * This method removes all available fragments from the fragment stack and pushes a fragment by the specified key on top of it.
     * The returned class is the new pushed fragment added as {@link AbstractSmartFragment}
     *
     * @param fragment key of the registered fragment you want to open
     * @param force    enforces the creating even if the fragemnt is visible
     * @return Returns insatance of the recently added fragment as {@link AbstractSmartFragment} or null
     */
    public AbstractSmartFragment replaceFragment(String fragment, Bundle arguments, boolean force) throws FragmentNotAvailableException {
        AbstractSmartFragment fragmentInstance = null;

        // Nothing is cleared when the key's class is already on top, unless force is set. In that
        // case null is returned.
        if (checkFragmentExist(fragment) && (!fragmentOnTop(fragment) || force)) {
            clearBackstackComplete();                       // clear backstack
            fragmentInstance = pushFragment(fragment, 0, arguments);           // ... and open the new fragment
        } else {
            Logger.getLogger().v(TAG, "fragment already opened and on top backstack!");
        }

        return fragmentInstance;
    }

    public void onClick_Button(String widgetName, View view) {
        Logger.getLogger().d(TAG, "key: " + widgetName);
        // Every fragment in the stack receives the click, bottom to top, not only the visible one.
        for (int i = 0; i < mStack.size(); i++) {
            AbstractSmartFragment fragment = mStack.elementAt(i);
            fragment.onClick_Button(widgetName, view);
        }
    }

    /**
     * Closes the fragment on top of the stack without animation.
     *
     * @return Returns true if a fragment was closed
     */
    public boolean closeFragmentOnTopBackstack() {
        boolean result;
        result = popFragment(true, false, 0);
        Logger.getLogger().v(TAG, "CLOSE ON TOP Fragment | target area: " + mTargetAreaName + " | mStack: " + mStack.toString());
        return result;
    }

    /**
     * Closes all opened fragments one by one
     */
    private void popFragmentAll() {
        Logger.getLogger().v(TAG, "popFragmentAll | mStack.size(): " + mStack.size());
        // The size is read once because every pop shrinks mStack. With firstElementAlso set, each
        // call removes one element, so the stack always ends empty and no removal is animated.
        int stackSize = mStack.size();
        for (int i = 0; i < stackSize; i++) {
            popFragment(true, false, 0);
        }
    }

    /**
     * @param firstElementAlso  indicates if the fragemnt which is on root level of the stack is closed too
     * @param withAnimation     enables and disables the transition animation
     * @param animationLocation indicates the direction of the animation (0 horizontal, 1 vertical)
     * @return return true if the fragment can be closed and is closed
     */
    private boolean popFragment(boolean firstElementAlso, boolean withAnimation, int animationLocation) {
        // Pops only when something would remain below, or when firstElementAlso allows removing
        // the root too. An empty stack always returns false and changes nothing.
        boolean result = true;

        Logger.getLogger().v(TAG, "POP Fragment | target area: " + mTargetAreaName + " | mStack: " + mStack.toString());

        // pop only if more than one fragment is on the stack, or the root fragment too if allowed
        if (mStack.size() > 1 || (firstElementAlso && mStack.size() > 0)) {
            AbstractSmartFragment topFragment;
            AbstractSmartFragment lastFragment = null;

            // remove the first fragment from the stack and all informations
            topFragment = mStack.pop();

            // get second top element to check if its not null
            if (mStack.size() > 0) {
                lastFragment = mStack.elementAt(mStack.size() - 1);
            }

            // run and commit the transaction
            FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();

            // add custom animations if there are more then one fragments in the stack
            if (mStack.size() > 0 && withAnimation) {
                // Animations are only set when a fragment remains to be revealed. 0 slides
                // horizontally, 1 vertically, and any other value gets no custom animation.
                if (animationLocation == 0) {
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_slide_out_to_left, R.anim.fragment_exit_slide_in_from_right);
                } else if (animationLocation == 1) {
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_slide_out_to_bottom, R.anim.fragment_exit_slide_in_from_top);
                }
            }

            // remove the fragment and show the last one below
            fragmentTransaction.remove(topFragment);
            // mStack no longer holds topFragment here, so the notification below reports size + 1
            // -> size, for example 3 -> 2. Listeners run before the transaction is committed.
            if (lastFragment != null) {
                fragmentTransaction.show(lastFragment);
            }

            // publish the change
            notifyContentChanged(mStack.size() + 1, mStack.size(), null);

            // commit and show everything
            fragmentTransaction.commit();

            refreshActionBar();
        } else {
            result = false;
        }

        return result;
    }

    private void refreshActionBar() {
        Logger.getLogger().v(TAG, "refreshActionBar");
    }

    /**
     * @param fragmentName      the key of the registered fragment you want to create
     * @param animationLocation indicates the direction of the animation (0 horizontal, 1 vertical)
     * @return Returns the newly created instance as {@link AbstractSmartFragment}
     */
    private AbstractSmartFragment pushFragment(String fragmentName, int animationLocation, Bundle arguments) throws FragmentNotAvailableException {
        Logger.getLogger().v(TAG, "PUSH Fragment | target area: " + mTargetAreaName + " | mStack: " + mStack.toString());

        // Content managers that have a parent are rejected outright.
        if (mParentContentManager != null) {
            throw new RuntimeException("Please don't use NestedFragments.");
        }

        AbstractSmartFragment fragment = null;

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        Logger.getLogger().v(TAG, "Back stack count: " + fragmentManager.getBackStackEntryCount());
        if (fragmentManager.getBackStackEntryCount() > 0) {
            Logger.getLogger().v(TAG, "Back stack is filled");
            FragmentManager.BackStackEntry topEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            Logger.getLogger().v(TAG, "topEntry.getName(): " + topEntry.getName() + ", fragmentName: " + fragmentName + ", fragmentName.equals(topEntry.getName(): " + fragmentName.equals(topEntry.getName()));
            // This compares against the FragmentManager's own back stack entry names, not mStack.
            // A match returns null with no transaction committed and no listener called.
            if (fragmentName.equals(topEntry.getName())) {
                return null;
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (FragmentRegistry.sharedInstance().get(fragmentName) != null) {
            // get the top one in the stack
            Fragment oldStackFragment = null;
            Logger.getLogger().v(TAG, "Fragment created -> " + fragmentName);
            if (mStack.size() > 0) {
                oldStackFragment = mStack.lastElement();
            }

            // If the top of mStack was added under this key as its tag, it is shown again instead
            // of being recreated, and mStack is not pushed.
            if (oldStackFragment != null && oldStackFragment.getTag().toString().equals(fragmentName)) {
                // fragment exists
                Logger.getLogger().v(TAG, "Fragment show -> " + fragmentName);
                fragment = (AbstractSmartFragment) oldStackFragment;
                fragmentTransaction.show(oldStackFragment);
            } else {
                Logger.getLogger().v(TAG, "Fragment add -> " + fragmentName);
                fragment = createFragment(fragmentName);

                // add animations if there are some fragments already on the stack
                if (mStack.size() > 0) {
                    if (animationLocation == 0) {
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_slide_in_from_left, R.anim.fragment_exit_slide_out_to_right);
                    } else if (animationLocation == 1) {
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_slide_in_from_bottom, R.anim.fragment_exit_slide_out_to_top);
                    }
                }
                // The previous top is hidden, not removed, so popFragment can show it again later.
                if (oldStackFragment != null) {
                    fragmentTransaction.hide(oldStackFragment);
                }
                // The key is used as the tag so the reuse check above can recognise this fragment
                // on a later push.
                fragmentTransaction.add(mContainerId, fragment, fragmentName);
                mStack.push(fragment);
            }
        }

        // Reached with null only when the registry has no class for the key.
        if (fragment == null) {
            throw new FragmentNotAvailableException("Fragment (" + fragmentName + ") doesn't exist.");
        } else {
            if (arguments != null) {
                // New arguments are merged into an existing bundle. Keys already present are
                // overwritten, and the others are kept.
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(arguments);
                } else {
                    fragment.setArguments(arguments);
                }
            }

        }

        // publish the change
        notifyContentChanged(mStack.size() - 1, mStack.size(), fragmentName);

        // commit and show everything
        fragmentTransaction.commit();

        return fragment;
    }

    /**
     * Returns the bottom element of mStack (the first one pushed), or null when the stack is
     * empty.
     */
    @Nullable
    public Fragment getTopFragment() {
        Fragment fragment = null;
        try {
            fragment = mStack.firstElement();
        } catch (NoSuchElementException e) {
        }
        return fragment;
    }

    /**
     * Clears the fragment stack except the first (root) element
     */
    private void clearBackstackExceptFirstElement() {
        int popCount = mStack.size() - 1;
        for (int i = 0; i < popCount; i++) {
            popFragment();
        }
    }

    /**
     * @param keyNameOfFragment name of the fragment you want to create an instance of
     * @return Returns the new created instance of the requested {@link AbstractSmartFragment}
     */
    private AbstractSmartFragment createFragment(String keyNameOfFragment) throws FragmentNotAvailableException {
        AbstractSmartFragment fragment;
        Class fragmentClassName = FragmentRegistry.sharedInstance().get(keyNameOfFragment);

        try {
            // An unregistered key (null class), a class that is not an AbstractSmartFragment, or
            // one without an accessible no-arg constructor is reported as
            // FragmentNotAvailableException.
            fragment = (AbstractSmartFragment) fragmentClassName.newInstance();
        } catch (InstantiationException | IllegalAccessException | NullPointerException | ClassCastException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
            throw new FragmentNotAvailableException("The requested fragment (" + keyNameOfFragment + ") was not found in the FragmentRegistry (" + FragmentRegistry.class + ").");
        }

        return fragment;
    }

    public boolean fragmentOnTop(String fragment) {
        boolean result = false;
        if (mStack.size() > 0) {
            // This is an exact class match, so an instance of a subclass of the registered class
            // does not count. It is false when the stack is empty.
            if (FragmentRegistry.sharedInstance().get(fragment) == mStack.elementAt(mStack.size() - 1).getClass()) {
                result = true;
            }
        }
        return result;
    }

    public boolean isFragmentInStack(String fragment) {
        boolean result = false;

        for (AbstractSmartFragment elementFragment : mStack) {
            // This uses the same exact class match as fragmentOnTop.
            if (FragmentRegistry.sharedInstance().get(fragment) == elementFragment.getClass()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean checkFragmentExist(String fragment) throws FragmentNotAvailableException {
        // check for existance
        boolean fragmentExists = FragmentRegistry.sharedInstance().get(fragment) != null;

        if (!fragmentExists) {
            throw new FragmentNotAvailableException("Fragment (" + fragment + ") doesn't exist.");
        }

        // Never returns false. An unregistered key always throws instead.
        return true;
    }

    public void addContentChangedListener(OnContentManagerContentChangedListener listener) {
        mOnContentChangedListeners.add(listener);
    }

    private void notifyContentChanged(int oldStackSize, int newStackSize, String addedFragment) {
        // Listeners are called synchronously in registration order. addedFragment is null for
        // removals.
        for (OnContentManagerContentChangedListener item : mOnContentChangedListeners) {
            item.onContentManagerContentChanged(oldStackSize, newStackSize, addedFragment, mTargetAreaName);
        }
    }

}
