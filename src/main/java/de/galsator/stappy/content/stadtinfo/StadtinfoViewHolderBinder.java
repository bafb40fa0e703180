/*
 * Fills a StadtinfoViewHolder row from either a StappyStadtinfo or a StappyVerein. A city-info
 * item sets title, snippet, opening-time header and colours, and, when the has_tro_card flag is
 * on, the partner and coupon badges from its attributes; a club only sets its title and hides the
 * time views. Both paths then share the same tail: parse the item's coordinates, show the distance
 * to the user's last known location, and load the image with Picasso. onViewRecycled cancels a
 * pending image load so a late result cannot land in a reused row.
 */
package de.galsator.stappy.content.stadtinfo;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.binders.IViewRecycler;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAttribute;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.utils.UserLocationManager;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.text.DecimalFormat;

/**
 * ViewHolderBinder for the stadtinfo CellItem Class
 */
public class StadtinfoViewHolderBinder implements IViewHolderBinder, IViewRecycler {

    private static final String TAG = StadtinfoViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder holder, IStappyContentItem object, AbstractSmartFragment fragment, int position) {
        StadtinfoViewHolder viewHolder = (StadtinfoViewHolder) holder;

        // Empty defaults mean an item of neither type gets a hidden distance and the default
        // thumbnail.
        String imageURL = "";
        String latitude = "";
        String longitude = "";

        // Accent colour marks open or 24h places; the main text colour marks closed ones and rows
        // with no time.
        int cellColor = ContextCompat.getColor(context, R.color.colorAccent);
        final int mainTextColor = ContextCompat.getColor(context, R.color.main_text_color);
        Location placeLocation = new Location("Stadtinfo");

        if (object instanceof StappyStadtinfo) {
            StappyStadtinfo stadtinfo = (StappyStadtinfo) object;

            viewHolder.titleView.setText(stadtinfo.getName());
            imageURL = stadtinfo.getImage();
            latitude = stadtinfo.getLatitude();
            longitude = stadtinfo.getLongitude();

            Logger.getLogger().v(TAG, "stadtinfo.getTimeString(): " + stadtinfo.getTimeString());

            viewHolder.timeLeft.setText(stadtinfo.getTimeString());

            if (!stadtinfo.getSnippet().equals("")) {
                viewHolder.snippetView.setVisibility(View.VISIBLE);
                viewHolder.snippetView.setText(stadtinfo.getSnippet());
            } else {
                viewHolder.snippetView.setVisibility(View.GONE);
            }

            // Open with time string "24/7" gives the 24h icon, open otherwise the open icon,
            // closed with a time string the closed icon in text colour; with no time string the
            // time views are hidden and pin and distance use text colour.
            if (stadtinfo.isOpen()) {
                if (stadtinfo.getTimeString().equals("24/7")) {
                    setHeader(viewHolder, cellColor, R.drawable.icon_content_24h);

                } else {
                    setHeader(viewHolder, cellColor, R.drawable.icon_content_open);
                }
            } else if (!stadtinfo.getTimeString().equals("")) {
                setHeader(viewHolder, mainTextColor, R.drawable.icon_content_closed);
            } else {
                viewHolder.timeIcon.setVisibility(View.GONE);
                viewHolder.timeLeft.setVisibility(View.GONE);

                viewHolder.distanceText.setTextColor(mainTextColor);
                viewHolder.pinIcon.setColorFilter(mainTextColor);
            }

            int category = (int) ((StappyStadtinfo) object).getCatid();

            // Badges are hidden first so a reused row does not keep those of the item it showed
            // before.
            if (context.getResources().getBoolean(R.bool.has_tro_card)) {
                viewHolder.linTroCard.setVisibility(View.GONE);
                viewHolder.imgTroPartner.setVisibility(View.GONE);
                viewHolder.imgCityCoupon.setVisibility(View.GONE);

                if (stadtinfo.getAttributes() != null) {
                    boolean isTrocardPartner = false;
                    boolean isCoupon = false;

                    // A "premium_partner" or "stadt_gutschein" attribute with value "1" shows its
                    // badge and sets the label; when both match, the last one set wins until the
                    // combined label below replaces it.
                    if (stadtinfo.getAttributes().size() > 0) {
                        for (int i = 0; i < stadtinfo.getAttributes().size(); i++) {
                            StappyAttribute att = stadtinfo.getAttributes().get(i);
                            if (att.getKey().equals("premium_partner")) {
                                if (att.getValue() != null && att.getValue().equals("1")) {
                                    viewHolder.linTroCard.setVisibility(View.VISIBLE);
                                    viewHolder.imgTroPartner.setVisibility(View.VISIBLE);
                                    viewHolder.txtTroCardGutschein.setText(R.string.trocardpremium);

                                    isTrocardPartner = true;
                                }
                            } else if (att.getKey().equals("stadt_gutschein")) {
                                if (att.getValue() != null && att.getValue().equals("1")) {
                                    viewHolder.linTroCard.setVisibility(View.VISIBLE);
                                    viewHolder.imgCityCoupon.setVisibility(View.VISIBLE);

                                    viewHolder.txtTroCardGutschein.setText(R.string.trogutschein);
                                    isCoupon = true;
                                }
                            }
                        }
                    }

                    // change text if both are available
                    if (isTrocardPartner && isCoupon) {
                        viewHolder.txtTroCardGutschein.setText(R.string.trocardstadtgutschein);
                    }
                }
            }
        } else if (object instanceof StappyVerein) {
            // Clubs have no opening times, so the time views are hidden and the header colours are
            // left as they were.
            StappyVerein stappyVerein = (StappyVerein) object;
            viewHolder.titleView.setText(stappyVerein.getName());

            imageURL = stappyVerein.getImage();
            latitude = stappyVerein.getLatitude();
            longitude = stappyVerein.getLongitude();

            viewHolder.timeLeft.setVisibility(View.GONE);
            viewHolder.timeIcon.setVisibility(View.GONE);
            viewHolder.timeLeft.setVisibility(View.GONE);
        }

        Logger.getLogger().v(TAG, "Stadtinfo Latitude: " + latitude + ", Stadtinfo Longitude: " + longitude);
        try {
            // Empty or non-numeric coordinates throw NumberFormatException. It is logged and
            // the distance is hidden.
            placeLocation.setLatitude(Double.valueOf(latitude));
            placeLocation.setLongitude(Double.valueOf(longitude));
        } catch (NumberFormatException e) {
            Logger.getLogger().e(TAG, "Couldn't format the location. Message: " + e.getMessage());
            // Null here marks the place as having no usable coordinates, which hides the distance
            // below.
            placeLocation = null;
        }

        // The cast requires the context to be an Activity.
        Location location = UserLocationManager.getLastKnownLocation((Activity) context);
        if (location != null && placeLocation != null) {
            Logger.getLogger().v(TAG, "User Latitude: " + location.getLatitude() + ", User Longitude: " + location.getLongitude());
            viewHolder.pinIcon.setVisibility(View.VISIBLE);
            viewHolder.distanceText.setVisibility(View.VISIBLE);

            // distanceTo gives metres, so 1234 m becomes 1.234 and prints as "1.2 km", while 2000
            // m prints as "2 km" because the decimal digit is optional.
            DecimalFormat df = new DecimalFormat("########.# km");
            String distance = df.format(placeLocation.distanceTo(location) / 1000.0F);
            viewHolder.distanceText.setText(distance);
        } else {
            Logger.getLogger().e(TAG, "User Location is NULL");

            viewHolder.pinIcon.setVisibility(View.GONE);
            viewHolder.distanceText.setVisibility(View.GONE);
        }

        // The image is scaled to fit the view and centred inside it; a failed load falls back to
        // the default thumbnail.
        if (imageURL != null && !imageURL.isEmpty()) {
            Picasso.with(context)
                    .load(imageURL)
                    .fit()
                    .centerInside()
                    .error(R.drawable.image_content_article_default_thumb)
                    .into(viewHolder.newsImage);
        } else {
            // Without an URL the default thumbnail is set directly, replacing whatever image the
            // reused row showed.
            viewHolder.newsImage.setImageResource(R.drawable.image_content_article_default_thumb);
        }
    }

    @Override
    public void onViewRecycled(Context context, CoreTableViewHolder holder) {
        Logger.getLogger().v(TAG, "onViewRecycled: " + holder.getLayoutPosition());
        StadtinfoViewHolder viewHolder = (StadtinfoViewHolder) holder;
        // Cancels a load still pending for this row's image view before the view shows another
        // item.
        Picasso.with(context).cancelRequest(viewHolder.newsImage);
    }

    /**
     * Puts the given icon on the time view, tints time, distance and pin with one colour, and
     * makes the time views visible again in case an earlier bind hid them.
     */
    private void setHeader(StadtinfoViewHolder viewHolder, int cellColor, int drawableId) {
        viewHolder.timeIcon.setImageResource(drawableId);
        viewHolder.timeIcon.setColorFilter(cellColor);
        viewHolder.timeLeft.setTextColor(cellColor);
        viewHolder.distanceText.setTextColor(cellColor);
        viewHolder.pinIcon.setColorFilter(cellColor);

        viewHolder.timeIcon.setVisibility(View.VISIBLE);
        viewHolder.timeLeft.setVisibility(View.VISIBLE);
    }
}
