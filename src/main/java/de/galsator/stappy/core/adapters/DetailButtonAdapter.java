/*
 * Feeds a RecyclerView with one icon per StappyDetailButton, each row inflated from the
 * detail-button layout into a ViewHolder that keeps its ImageView. Binding reads the button at the
 * position, picks a tint from its key and state, then sets the icon drawable. The adapter keeps
 * the caller's list itself, so the caller must notify the adapter after changing it.
 */
package de.galsator.stappy.core.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.StappyDetailButton;

import java.util.ArrayList;

public class DetailButtonAdapter extends RecyclerView.Adapter<DetailButtonAdapter.ViewHolder>
{
	private static final String TAG = DetailButtonAdapter.class.getSimpleName();

	/**
	 * Indexed directly by adapter position; getItemCount follows its size.
	 */
	private final ArrayList<StappyDetailButton> buttons;

	/**
	 * Colors for the icon displayed in the list.
	 */
	private int activeColor;
	private int idleColor;

	public DetailButtonAdapter(Context context, ArrayList<StappyDetailButton> buttons)
	{
		this.buttons = buttons;
		// Both tints are resolved once here so binding does no resource lookups.
		activeColor = ContextCompat.getColor(context, R.color.mainMenuIconTintColor);
		idleColor = ContextCompat.getColor(context,R.color.mainMenuIconTintColor);
	}

	@Override
	public DetailButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_detail_button, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(DetailButtonAdapter.ViewHolder holder, int position)
	{
		StappyDetailButton currentButton = buttons.get(position);
		Logger.getLogger().v(TAG, "currentButton.getKey(): " + currentButton.getKey() + ", currentButton.isActive(): " + currentButton.isActive() + ", currentButton.isColored(): " + currentButton.isColored());
		// Only the button whose key is exactly "Facebook" is drawn untinted. getKey must be
		// non-null or equals throws.
		if(!currentButton.getKey().equals("Facebook"))
		{
			Logger.getLogger().v(TAG, "nofacebook" + currentButton.getKey());
			// The active tint needs both isActive and isColored; if either is false the idle tint
			// is used.
			if (currentButton.isActive() && currentButton.isColored())
				holder.icon.setColorFilter(activeColor);
			else
				holder.icon.setColorFilter(idleColor);
		}
		else
		{
			// Clearing the filter matters because holders are recycled and may still carry a tint
			// from an earlier row.
			holder.icon.setColorFilter(null);
		}
		holder.icon.setImageResource(currentButton.getIconResource());
	}

	@Override
	public int getItemCount()
	{
		return buttons.size();
	}


	/**
	 * Caches the icon view so binding avoids repeated findViewById calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public final ImageView icon;

		public ViewHolder(View v)
		{
			super(v);
			icon = (ImageView) v.findViewById(R.id.buttonImage);
		}
	}
}
