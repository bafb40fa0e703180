/*
 * Drives a RecyclerView of mixed content items by handing each row type to a binder.
 * StappyViewHolderFactory chooses the view type for an item and creates the matching holder, and
 * ViewHolderRegistry maps the holder's typeView to a binder that fills it on bind and may clean it
 * up on recycle. Binders that report a closed cell make the adapter drop that entry from the list
 * and notify the RecyclerView. The list is the caller's own and visible to subclasses; the
 * fragment stays null unless the three-argument constructor is used.
 */
package de.galsator.stappy.core.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.binders.IViewHolderBinderCellClickListener;
import de.galsator.stappy.core.binders.IViewRecycler;
import de.galsator.stappy.core.navigation.ICellClickListener;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappy.core.view.StappyViewHolderFactory;
import de.galsator.stappy.core.view.ViewHolderRegistry;

import java.util.List;

public class StappyCoreTableAdapter extends RecyclerView.Adapter<CoreTableViewHolder>
{
  private final static String TAG = StappyCoreTableAdapter.class.getCanonicalName();

  private final LayoutInflater mLayoutInflater;
  private final Context mContext;
  /**
   * Shared with the caller, so removals on close change the caller's list too.
   */
  protected final List<IStappyContentItem> mEntries;
  private ICellClickListener mOnCellClickListener;
  private AbstractSmartFragment mFragment;

  public StappyCoreTableAdapter(Context context, List<IStappyContentItem> entries)
  {
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mContext = context;
    mEntries = entries;
  }

  public StappyCoreTableAdapter(Context context, List<IStappyContentItem> entries, AbstractSmartFragment fragment)
  {
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mContext = context;
    mEntries = entries;
    mFragment = fragment;
  }

  @Override
  public CoreTableViewHolder onCreateViewHolder(ViewGroup parent, int typeView)
  {
    // typeView is the value getItemViewType returned for this row.
    return StappyViewHolderFactory.onCreateViewHolder(parent, typeView);
  }

  @Override
  public void onBindViewHolder(final CoreTableViewHolder parentHolder, final int position)
  {
    final IStappyContentItem item = mEntries.get(position);
    try
    {
      // If the lookup or binding throws either exception caught below, it is logged and the holder
      // keeps whatever it showed before.
      final IViewHolderBinder binder = ViewHolderRegistry.sharedInstance().getViewHolderBinder(parentHolder.typeView);
      binder.bind(mContext, parentHolder, item, mFragment, position);

      if (binder instanceof IViewHolderBinderCellClickListener)
      {
        ((IViewHolderBinderCellClickListener) binder).setOnCellClickListener(new ICellClickListener()
        {
          @Override
          public void onClose()
          {
            // Uses the position captured when this row was bound, not one read again from the
            // holder.
            Logger.getLogger().v(TAG, "Close position: " + position);
            mEntries.remove(position); // TODO could be wrong if binder has more than the item displayed
            notifyItemRemoved(position);
            // Refreshes the rows after the removed one so their positions shift: removing position
            // 2 of 6 leaves 5 entries and updates 5 - 2 = 3 rows, positions 2 to 4.
            notifyItemRangeChanged(position, mEntries.size() - position);
          }
        });
      }

    }
    catch (IllegalAccessException ex)
    {
      Logger.getLogger().e(TAG, ex.getMessage(), ex);
    }
    catch (InstantiationException ex)
    {
      Logger.getLogger().e(TAG, ex.getMessage(), ex);
    }
  }

  @Override
  public void onViewRecycled(CoreTableViewHolder holder)
  {
    try
    {
      final IViewHolderBinder binder = ViewHolderRegistry.sharedInstance().getViewHolderBinder(holder.typeView);

      // Only binders implementing IViewRecycler get a cleanup call; others need none.
      if (binder instanceof IViewRecycler)
      {
        ((IViewRecycler) binder).onViewRecycled(mContext, holder);
      }
    }
    catch (IllegalAccessException ex)
    {
      Logger.getLogger().e(TAG, ex.getMessage(), ex);
    }
    catch (InstantiationException ex)
    {
      Logger.getLogger().e(TAG, ex.getMessage(), ex);
    }
  }

  @Override
  public int getItemViewType(int position)
  {
    return StappyViewHolderFactory.getItemViewType(mEntries, position);
  }

  @Override
  public long getItemId(int position)
  {
    // IDs equal positions, so an item's ID changes when an entry before it is removed.
    return position;
  }

  @Override
  public int getItemCount()
  {
    return mEntries.size();
  }

  public void setOnCellCLickListener(ICellClickListener listener)
  {
    mOnCellClickListener = listener;
  }
}
