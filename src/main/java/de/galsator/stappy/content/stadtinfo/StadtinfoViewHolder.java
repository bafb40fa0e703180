/*
 * Looks up, once per row, every view a city-info or club cell needs: image, opening-time icon and
 * text, pin and distance, title, snippet, and the card-partner and city-coupon badges with their
 * label. StadtinfoViewHolderBinder fills and shows or hides these views for each item.
 */
package de.galsator.stappy.content.stadtinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * ViewHolder class for the values of the Stadtinfo data
 */
public class StadtinfoViewHolder extends CoreTableViewHolder {


    // Container of all TROCard stuff
    public final LinearLayout linTroCard;

    public final ImageView imgTroPartner;
    public final ImageView imgCityCoupon;

    public final CustomTextView txtTroCardGutschein;

    public final ImageView newsImage;

    public final ImageView timeIcon;
    public final CustomTextView timeLeft;

    public final ImageView pinIcon;
    public final CustomTextView distanceText;

    public final CustomTextView titleView;
    public final CustomTextView snippetView;

    private final LinearLayout container;

    /**
     * Each lookup goes by id in the given row; findViewById returns null for an id the row's
     * layout lacks. cellType is only passed on to the superclass.
     */
    public StadtinfoViewHolder(View row, int cellType) {
        super(row, cellType);
        container = (LinearLayout) row.findViewById(R.id.container);

        newsImage = (ImageView) row.findViewById(R.id.newsImage);
        timeIcon = (ImageView) row.findViewById(R.id.timeIcon);
        timeLeft = (CustomTextView) row.findViewById(R.id.timeLeft);
        pinIcon = (ImageView) row.findViewById(R.id.pinIcon);
        distanceText = (CustomTextView) row.findViewById(R.id.distanceText);
        titleView = (CustomTextView) row.findViewById(R.id.titleView);
        snippetView = (CustomTextView) row.findViewById(R.id.snippet);

        linTroCard = (LinearLayout) row.findViewById(R.id.linTrocard);
        imgTroPartner = (ImageView) row.findViewById(R.id.imgPartner);
        imgCityCoupon = (ImageView) row.findViewById(R.id.imgCoupon);

        txtTroCardGutschein = (CustomTextView) row.findViewById(R.id.txtTroCardGutschein);
    }
}
