/*
 * Connects a RecyclerView adapter to the shared ViewHolderRegistry. getItemViewType turns an
 * item's cell-type string into its registry index, and onCreateViewHolder uses that index to
 * inflate the registered layout and build the registered holder by reflection. The registry must
 * already hold every type the list uses.
 */
package de.galsator.stappy.core.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class StappyViewHolderFactory {

    private static final String TAG = StappyViewHolderFactory.class.getCanonicalName();

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row itself; the parent is
     * still passed so the layout params resolve against it.
     */
    public static CoreTableViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {

        // create a new view
        int layoutId = ViewHolderRegistry.sharedInstance().getLayoutId(typeView);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        try {
            return ViewHolderRegistry.sharedInstance().getViewHolder(v, typeView);
        } catch (IllegalAccessException e) {
            Logger.getLogger().e(TAG, "IllegalAccessException: Couldn't get ViewHolder: " + typeView + ", message: " + e.getMessage(), e);
        } catch (InstantiationException e) {
            Logger.getLogger().e(TAG, "InstantiationException: Couldn't get ViewHolder: " + typeView + ", message: " + e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            Logger.getLogger().e(TAG, "NoSuchMethodException: Couldn't get ViewHolder: " + typeView + ", message: " + e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Logger.getLogger().e(TAG, "InvocationTargetException: Couldn't get ViewHolder: " + typeView + ", message: " + e.getMessage(), e);
        }

        // Reached only after one of the four reflection failures has been logged, so callers get
        // null rather than an exception.
        return null;
    }

    /**
     * Throws at once when the item has no cell type. Otherwise it returns the key's registration
     * index; for example, the third key registered gives 2.
     */
    public static int getItemViewType(List<IStappyContentItem> entries, int position) {
        IStappyContentItem item = entries.get(position);
        String cellTypeString = item.getCellType();

        if (cellTypeString == null) {
            throw new RuntimeException("Please set a CellType for the IStappyContentItem:" + item.getClass() + " and insert the cell type into the defaultConfig.json.");
        }
        return ViewHolderRegistry.sharedInstance().getLayoutId(cellTypeString);
    }

}
