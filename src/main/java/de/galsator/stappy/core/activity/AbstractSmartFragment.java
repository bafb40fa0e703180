package de.galsator.stappy.core.activity;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Launcher.AbstractSmartFragment
 * @brief Abstract class for all Fragments used in the Component.
 *
 */
abstract public class AbstractSmartFragment extends Fragment
{
    //--------------------------------------------------------
    // MARK: - Members
    //--------------------------------------------------------
    private IPopFragmentListener popListener;
    /**
     * Created in the constructor, so add, remove and get never see null.
     */
    private ArrayList<IFragmentUpdateListener> updateListeners;

    //--------------------------------------------------------
    // MARK: - Construction
    //--------------------------------------------------------
    /**
     * Minimal constructor. Creates the update listener list.
     *
     */
    public AbstractSmartFragment()
    {
        this.updateListeners = new ArrayList<>();
    }

    //--------------------------------------------------------
    // MARK: - Getters and Setters
    //--------------------------------------------------------
    /**
     * Provides the pop listener.
     *
     * @return the pop listener
     */
    protected IPopFragmentListener getPopListener()
    {
        // Logs on every call. Returns null until setPopListener has been called.
        Log.d("ASF","Getting pop listener");
        if(this.popListener == null) Log.d("ASF","Pop listener is null");
        return this.popListener;
    }

    /**
     * Stores a pop listener.
     *
     * @param listener the pop listener
     */
    public void setPopListener(IPopFragmentListener listener)
    {
        Log.d("ASF","Setting pop listener");
        this.popListener = listener;
    }

    /**
     * Provides the update listeners.
     *
     * @return the update listeners
     */
    public ArrayList<IFragmentUpdateListener> getUpdateListeners()
    {
        // Returns the live list, not a copy; changes made by callers alter this fragment's
        // listeners.
        return updateListeners;
    }

    /**
     * Adds a listener to the update listners.
     *
     * @param listener the update listener
     */
    public void addUpdateListener(IFragmentUpdateListener listener)
    {
        // Duplicates are allowed; the same listener added twice is stored twice.
        updateListeners.add(listener);
    }

    /**
     * Removes a listener from the updateListeners.
     *
     * @param listener the listener to remove.
     */
    public void removeUpdateListener(IFragmentUpdateListener listener)
    {
        // Removes only the first matching occurrence. Removing a listener that is absent does
        // nothing.
        updateListeners.remove(listener);
    }


    //--------------------------------------------------------
    // MARK: - Listener Calls
    //--------------------------------------------------------
    /**
     * Button click hook for subclasses; does nothing by default.
     *
     * @param key     the key of the button
     * @param aObject the clicked view
     */
    public void onClick_Button(String key, View aObject)
    {
    }
}
