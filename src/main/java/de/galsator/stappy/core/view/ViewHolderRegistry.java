/*
 * Holds an ordered list of entries, each tying a string key to a layout resource, a view holder
 * class and a binder class. An entry's list index is its view type. addLayout appends, the string
 * lookup returns the index, and the int lookups use it to read the layout or build the holder and
 * binder by reflection.
 */
package de.galsator.stappy.core.view;

import android.view.View;

import de.galsator.stappy.core.binders.IViewHolderBinder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Singleton class for getting the initialized viewholder class. The setup is made in ViewHolderRegistryInitIntentService
 */
public class ViewHolderRegistry {

    private static ViewHolderRegistry instance;
    private static final String TAG = ViewHolderRegistry.class.getSimpleName();

    private final ArrayList<ViewHolderElement> mViewHolderRegister = new ArrayList<ViewHolderElement>();

    private ViewHolderRegistry() {
    }

    /**
     * Creates the one instance on the first call; the init service and every adapter then read and
     * write that same list.
     */
    public static ViewHolderRegistry sharedInstance() {
        if (instance == null) {
            instance = new ViewHolderRegistry();
        }
        return instance;
    }

    public int getLayoutId(int typeView) {
        return mViewHolderRegister.get(typeView).getLayoutId();
    }

    // Returns the view type, i.e. the index of the registered cell type
    public int getLayoutId(String cellTypeString) {
        // Compares keys with equals in list order and returns the first match, so a later
        // duplicate key is never returned; a null or unknown key reaches the throw.
        for (int i = 0; i < mViewHolderRegister.size(); i ++) {
            if(mViewHolderRegister.get(i).getKey().equals(cellTypeString)) {
                return i;
            }
        }
        throw new RuntimeException("CellType (" + cellTypeString + ") not registered. Please add the type to the config file (defaultConfig.json)" +
                " under android->cell_types. Maybe check the package name.");
    }

    /**
     * Appending means call order fixes view types: the first call becomes type 0, the next type 1.
     */
    public void addLayout(int layoutId, String key,  Class viewHolderClass, Class binderClass) {
         mViewHolderRegister.add(new ViewHolderElement(key, layoutId, viewHolderClass, binderClass));
    }

    /**
     * The holder class needs a public (View, int) constructor; the int it gets is the view type
     * itself.
     */
    public CoreTableViewHolder getViewHolder(View v, int typeView) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return (CoreTableViewHolder) mViewHolderRegister.get(typeView).getViewHolderClass().getConstructor(View.class, Integer.TYPE).newInstance(v, typeView);
    }

    /**
     * The binder class needs a public no-argument constructor, and each call builds a new binder.
     */
    public IViewHolderBinder getViewHolderBinder(int typeView) throws IllegalAccessException, InstantiationException {
        return (IViewHolderBinder) mViewHolderRegister.get(typeView).getBinderClass().newInstance();
    }

    private class ViewHolderElement {

        private final String mKey;
        private final int mLayoutId;
        private final Class viewHolderClass;
        private final Class binderClass;

        public ViewHolderElement(String key, int layoutId, Class viewHolderClass, Class binderClass) {
            this.mKey = key;
            this.mLayoutId = layoutId;
            this.viewHolderClass = viewHolderClass;
            this.binderClass = binderClass;
        }

        public String getKey() {
            return mKey;
        }

        public int getLayoutId() {
            return mLayoutId;
        }

        public Class getViewHolderClass() {
            return viewHolderClass;
        }

        public Class getBinderClass() {
            return binderClass;
        }
    }
}
