/*
 * Keeps one shared map from string keys to fragment classes, so code can look up a fragment class
 * by key and check that it can be loaded. sharedInstance creates the registry on first use and
 * returns that same object afterwards. put checks the class's ancestry before storing it. get,
 * ensureExists and exists all read from that same map.
 */
package de.galsator.stappy.core.fragment;

import android.support.annotation.Nullable;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.activity.AbstractSmartFragment;

import java.util.HashMap;

public class FragmentRegistry
{
    private static final String TAG = FragmentRegistry.class.getSimpleName();

    private static FragmentRegistry instance;

    private final HashMap<String, Class> mFragmentMap = new HashMap<>();

    private FragmentRegistry() {
        super();
    }

    public static FragmentRegistry sharedInstance() {
        // The registry is created on the first call, and every later call returns the same object.
        if (instance == null) {
            instance = new FragmentRegistry();
        }

        return instance;
    }

    public void put(String key, Class className) {
        // Only the direct superclass and the grandparent are compared. A class three levels below
        // AbstractSmartFragment is therefore rejected with a RuntimeException.
        if (!className.getSuperclass().equals(AbstractSmartFragment.class) && !className.getSuperclass().getSuperclass().equals(AbstractSmartFragment.class)){
            throw new RuntimeException("Class:" + className.getCanonicalName() + " or its parent must extend:" + AbstractSmartFragment.class.getCanonicalName());
        }

        // A key that is already present has its earlier class replaced.
        mFragmentMap.put(key, className);
    }

    @Nullable
    public Class get(String fragmentKeyName) {
        return mFragmentMap.get(fragmentKeyName);
    }

    /**
     * throws ClassNotFoundException if the class registered under the key can't be loaded
     * @param fragmentKeyName key the fragment class was registered with
     */
    public void ensureExists(String fragmentKeyName) throws ClassNotFoundException
    {
        Logger.getLogger().v(TAG, "fragmentKeyName: " + fragmentKeyName);

        // For an unregistered key, get returns null and this line throws NullPointerException
        // instead of ClassNotFoundException.
        String className = get(fragmentKeyName).getName();

        Class.forName(className);
    }

    public boolean exists(String fragmentKeyName)
    {
        boolean ret = true;
        try {
            Logger.getLogger().v(TAG, "fragmentKeyName: " + fragmentKeyName);

            String className = get(fragmentKeyName).getName();

            Class.forName(className);

        } catch (NullPointerException | ClassNotFoundException e) {
            // The NullPointerException catch makes an unregistered key report false, the same as a
            // class that cannot be loaded.
            ret = false;
        }

        return ret;
    }
}
