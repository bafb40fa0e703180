/*
 * Builds the expanded overview of a category. It empties the item container, then inflates one row
 * per content item and fills its label, headline and image. Each row gets its own prepared Intent,
 * started on tap. Events and offers open DetailActivity with the item as the "contentItem" extra.
 * News opens WebViewActivity with its url when its contenttype is "website", and DetailActivity
 * otherwise. The close button reports to the cell click listener and empties the rows again.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.navigation.ICellClickListener;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class which represents a viewHolderBinder for the CategoryOverviewViewHolder
 *
 *
 */
public class CategoryOverviewViewHolderBinder implements IViewHolderBinder, IViewHolderBinderCellClickListener {

    /**
     * Interface for opening / closing category overview view in fragment
     */
    private ICellClickListener mOnCellClickListener;

    @Override
    public void setOnCellClickListener(ICellClickListener cellClickListener) {
        // This must be called before the close button is tapped; until then the listener field is
        // null.
        mOnCellClickListener = cellClickListener;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.galsator.stappy.core.binders.IViewHolderBinder#bind(android.content.Context,
     * de.galsator.stappy.core.view.CoreTableViewHolder,
     * de.galsator.stappy.core.objects.IStappyContentItem,
     * de.galsator.stappy.core.activity.AbstractSmartFragment)
     */
    @Override
    public void bind(final Context context, CoreTableViewHolder viewHolder, IStappyContentItem item,
            AbstractSmartFragment fragment, int position) {

        // The holder is final because the close button's listener reads its item container later.
        final CategoryOverviewViewHolder categoryOverviewViewHolder = (CategoryOverviewViewHolder) viewHolder;
        final LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // initiate Category Stappy Items
        final StappyCategory stappyItem = (StappyCategory) item;
        categoryOverviewViewHolder.overviewTitle.setText("\u00dcbersicht " + stappyItem.getName());

        // Rows are cleared first because every bind re-adds one row per item. Without this,
        // binding a three-item category twice would show six rows.
        categoryOverviewViewHolder.itemContainer.removeAllViews();
        for (IStappyContentItem stappyContentItem : stappyItem.getContentItems()) {

            // These defaults stay in place for content types not handled below. Such items give a
            // row with empty texts and an Intent with no target class.
            String title = "";
            String headline = "";
            String image = "";

            // use intent for later to open the detail or web view activity
            final Intent intent = new Intent();

            if (stappyContentItem instanceof StappyEvent) {

                final StappyEvent eventItem = (StappyEvent) stappyContentItem;
                intent.setClass(context, DetailActivity.class);
                intent.putExtra("contentItem", eventItem);

                // Events use their start time as the small label above the headline.
                title = eventItem.getTimeStart();
                headline = eventItem.getTitle();
                image = eventItem.getImage();

            } else if (stappyContentItem instanceof StappyNews) {
                final StappyNews newsItem = (StappyNews) stappyContentItem;

                // The contenttype must be non-null here, since equals is called on it.
                if (newsItem.getContenttype().equals("website")) {
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", newsItem.getUrl());
                } else {
                    intent.setClass(context, DetailActivity.class);
                    intent.putExtra("contentItem", newsItem);
                }

                title = newsItem.getTime();
                headline = newsItem.getTitle();
                image = newsItem.getImage();

            } else if (stappyContentItem instanceof StappyAngebot) {
                // Offers use their end date as the label.
                final StappyAngebot currentAngebot = ((StappyAngebot) stappyContentItem);
                intent.setClass(context, DetailActivity.class);
                // The voucher flag is set on the item object itself before it is put into the
                // intent, so the detail screen receives it. It is only ever set to true here,
                // never cleared.
                if (context.getResources().getBoolean(R.bool.has_couponing)) {
                    currentAngebot.setVoucher(true);
                }
                intent.putExtra("contentItem", currentAngebot);

                // adjust labels
                title = currentAngebot.getDateEnd();
                headline = currentAngebot.getTitle();
                image = currentAngebot.getImage();
            }

            // inflate layout and apply data separately
            final View child =
                    layoutInflater.inflate(R.layout.core_category_celltype_overview_item, null);

            CustomTextView titleView = (CustomTextView) child.findViewById(R.id.title);
            CustomTextView headlineView = (CustomTextView) child.findViewById(R.id.headline);
            // Picasso runs only when image is non-null and non-empty, so rows without an image
            // keep the layout's own drawable. A failed load shows the default article thumb
            // instead.
            ImageView newsImage = (ImageView) child.findViewById(R.id.newsImage);

            titleView.setText(title);
            headlineView.setText(headline);

            // use Picasso to fill image in imageview
            if (image != null && !image.isEmpty()) {
                // only load image if url is not empty. Otherwise keep placeholder image
                Picasso.with(context).load(image).fit().config(Bitmap.Config.RGB_565).centerInside()
                .error(R.drawable.image_content_article_default_thumb).into(newsImage);
            }

            // Using the standard content switching would not allow to define a
            // unique intent value like we do it above via
            // (intent.setClass(v.getContext(), DetailActivity.class);
            // We're setting specific ClickListeners on the views instead.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener starts the intent captured for that row, using the
                    // context passed to bind.
                    context.startActivity(intent);
                }
            });

            // Rows are added in the order of the category's content list.
            categoryOverviewViewHolder.itemContainer.addView(child);
        }

        categoryOverviewViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first, then the rows are removed so the collapsed cell
                // holds no stale children.
                mOnCellClickListener.onClose();
                categoryOverviewViewHolder.itemContainer.removeAllViews();
            }
        });
    }

}
