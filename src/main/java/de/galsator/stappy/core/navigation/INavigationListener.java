package de.galsator.stappy.core.navigation;

/**
 * Hooks around per-tab fragment navigation: before opening with a cleared back stack, before
 * opening on top of it, and after a pop.
 */
public interface INavigationListener {
    
    /**
     *
     * @param tabId
     *            Id of the Tab
     * @param fragmentId
     *            Id of the Fragment to open
     * @return returns boolean to decide if the Fragment should go to the backstack
     */
    public boolean onPreOpenFragmentAndClearBeforeBackstack(String tabId, String fragmentId);

    /**
     *
     * @param tabId
     *            Id of the Tab
     * @param fragmentId
     *            Id of the Fragment to open
     */
    public void onPreOpenFragmentOnTopBackstack(String tabId, String fragmentId);

    /**
     *
     * @param tabId
     *            Id of the Tab
     */
    public void onPostPopFragment(String tabId);

}
