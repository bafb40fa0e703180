package de.galsator.stappy.content.adventskalender.viewholder;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.content.adventskalender.objects.StappyAdvent;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Fills an AdventskalenderViewHolder from a StappyAdvent. Taps are handled by the overview, which
 * opens the AdventDialog for unlocked doors.
 */
public class AdventskalenderViewHolderBinder implements IViewHolderBinder {

    /**
     * Locked doors are drawn half transparent.
     */
    private static final float LOCKED_ALPHA = 0.5f;

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        AdventskalenderViewHolder adventViewHolder = (AdventskalenderViewHolder) viewHolder;
        StappyAdvent adventItem = (StappyAdvent) item;

        adventViewHolder.container.setBackgroundColor(adventItem.getColor());
        adventViewHolder.container.setAlpha(adventItem.isUnlocked() ? 1f : LOCKED_ALPHA);
        adventViewHolder.date.setText(String.valueOf(adventItem.getDate()));

        // The thumbnail appears only after the door was opened; a recycled cell drops the old one.
        if (adventItem.isShowThumb()) {
            adventViewHolder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(adventItem.getImageUrl()).into(adventViewHolder.imageView);
        } else {
            Picasso.with(context).cancelRequest(adventViewHolder.imageView);
            adventViewHolder.imageView.setImageDrawable(null);
            adventViewHolder.imageView.setVisibility(View.GONE);
        }
    }
}
