/*
 * Fills one garbage-calendar cell by setting its date text and rebuilding its container with one
 * row per garbage entry. Each row shows the entry's title and icon on a background tinted with the
 * entry's colour, and thin dividers separate the rows. Rows whose entry id is not -1 get a click
 * handler that asks DataAccess for that entry's detail.
 */
package de.galsator.stappy.content.abfallkalender.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.IconHelper;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageContainer;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageDates;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class AbfallkalenderViewHolderBinder implements IViewHolderBinder {
    private static final String TAG = AbfallkalenderViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        // Both casts assume this binder is only paired with an AbfallkalenderViewHolder and a
        // StappyGarbageContainer; any other type throws ClassCastException.
        final AbfallkalenderViewHolder defaultViewHolder = (AbfallkalenderViewHolder) viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getDimension gives pixels as a float, which the cast truncates; one params object is
        // shared by every divider below.
        int dividerHeight = (int) context.getResources().getDimension(R.dimen.tabbar_divider);
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);

        StappyGarbageContainer container = (StappyGarbageContainer)item;
        defaultViewHolder.date.setText(container.getDate());
        // A recycled holder still has the rows of the cell it showed before, so these are removed
        // before new ones are added.
        defaultViewHolder.container.removeAllViews();

        for (int i = 0; i < container.getContentItems().size(); i++) {
            final StappyGarbageDates contentItem = container.getContentItems().get(i);

            // Inflate view from layout xml
            final View child = inflater.inflate(R.layout.content_abfallkalender_celltype_trash_item, null);
            final CustomTextView customTextView = (CustomTextView) child.findViewById(R.id.trashName);

            ImageView imageView = (ImageView) child.findViewById(R.id.trashDrawable);
            Drawable background = imageView.getBackground();
            // parseColor throws IllegalArgumentException for a string it cannot read; SRC mode
            // paints the colour in place of the background's own pixels.
            background.setColorFilter(Color.parseColor(contentItem.getColor()), PorterDuff.Mode.SRC);
            imageView.setImageResource(IconHelper.getGarbageIconResource(contentItem.getType()));
            // An id of -1 leaves the row without a click handler.
            if(contentItem.getId() != -1) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.getLogger().v(TAG, "onTabClick");
                        DataAccess.getInstance().getGarbageCalendarDetail(contentItem.getId());
                    }
                });
            }
            customTextView.setText(contentItem.getTitle());
            defaultViewHolder.container.addView(child);

            // Dividers go only between rows: with three entries they follow indices 0 and 1, and
            // none follows the last.
            if(i < container.getContentItems().size()-1) {
                View divider = new View(context);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.white_more_transparent));
                defaultViewHolder.container.addView(divider);
            }

        }
    }
}
