/*
 * Fills one sub-trip row of a route result by casting the item to SubTrip and writing into the
 * SubTripResultViewHolder. It sets start and arrival times as HH:mm, decoded stop names, platform
 * text, a line-and-direction or transport-type label, and a tinted transport icon. Each bind first
 * resets the real-time labels, their colours and the four plain views, because a holder may still
 * carry state from an earlier item. Real-time differences and then delays decide which labels
 * show, and the delay step runs later, so it overrides both text and colour. The default label
 * colours are kept as state shared by every holder this binder fills.
 */
package de.galsator.stappy.content.oepnv.standard.route.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.util.TransportationTypeHelper;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.AppCompat;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubTripResultViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = SubTripResultViewHolderBinder.class.getSimpleName();

    /**
     * Default text colours of the real-time labels, taken from the first holder bound. They are
     * reused to undo the red or green that a delay applied to a reused row.
     */
    private ColorStateList departureRealTimeColors;
    private ColorStateList arrivalRealTimeColors;

    @Override
    public void bind(Context context, CoreTableViewHolder holder, IStappyContentItem object, AbstractSmartFragment smartFragment, int position) {
        // Both casts assume the caller pairs this binder with SubTripResultViewHolder and SubTrip
        // items; any other pairing throws ClassCastException.
        SubTripResultViewHolder viewHolder = (SubTripResultViewHolder) holder;

        SubTrip subTrip = (SubTrip) object;

        // SimpleDateFormat zum Formatieren des Ausgabedatums / der -uhrzeit
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);
        // A missing start date leaves the field empty instead of failing; otherwise a departure at
        // a quarter past two in the afternoon shows as 14:15.
        viewHolder.startTime.setText(subTrip.getStartDate() != null ? dateFormat.format(subTrip.getStartDate()) : "");
        // getOrigin() and its name must not be null, because the name goes straight into a regex
        // matcher.
        viewHolder.startLocation.setText(formatStringAumlaut(subTrip.getOrigin().getName()));

        Logger.getLogger().d(TAG, subTrip.getOrigin().getName());

        Logger.getLogger().d(TAG, "getRealTimeDifference() =0");

        // Captured only once, before any colour change made here, so later binds can restore the
        // layout's own colours.
        if (departureRealTimeColors == null) {
            departureRealTimeColors = viewHolder.departureRealTime.getTextColors();
            arrivalRealTimeColors = viewHolder.arrivalRealTime.getTextColors();
        }
        // Reset every view this method may change, so a recycled row never keeps the visibility,
        // text or colour of the item it showed before.
        viewHolder.view.setVisibility(View.VISIBLE);
        viewHolder.view1.setVisibility(View.VISIBLE);
        viewHolder.view2.setVisibility(View.VISIBLE);
        viewHolder.view3.setVisibility(View.VISIBLE);
        viewHolder.departureRealTime.setVisibility(View.GONE);
        viewHolder.arrivalRealTime.setVisibility(View.GONE);
        viewHolder.departureRealTime.setText("");
        viewHolder.arrivalRealTime.setText("");
        viewHolder.departureRealTime.setTextColor(departureRealTimeColors);
        viewHolder.arrivalRealTime.setTextColor(arrivalRealTimeColors);

        // If either end has a non-zero real-time difference, both labels appear and all four plain
        // views are hidden. Only a positive difference gets text: 3 shows "+3 m", while a negative
        // one leaves its label visible but empty.
        if (subTrip.getOrigin().getRealTimeDifference() != 0 || subTrip.getDestination().getRealTimeDifference() != 0) {
            Logger.getLogger().d(TAG, "getRealTimeDifference() !=0");

            viewHolder.view.setVisibility(View.GONE);
            viewHolder.view1.setVisibility(View.GONE);

            viewHolder.view2.setVisibility(View.GONE);
            viewHolder.view3.setVisibility(View.GONE);

            viewHolder.departureRealTime.setVisibility(View.VISIBLE);
            viewHolder.arrivalRealTime.setVisibility(View.VISIBLE);

            if (subTrip.getOrigin().getRealTimeDifference() > 0) {
                viewHolder.departureRealTime.setText("+" + subTrip.getOrigin().getRealTimeDifference() + " m");
            }

            if (subTrip.getDestination().getRealTimeDifference() > 0) {
                viewHolder.arrivalRealTime.setText("+" + subTrip.getDestination().getRealTimeDifference() + " m");
            }
        }

        // A departure delay other than 0 and -9999 replaces any text set above: 5 shows "+5 m" in
        // red, and -2 shows "-2 m" in green, since the number carries its own sign. Only the
        // departure-side views view and view2 are hidden here.
        if (subTrip.getOrigin().getDelayInMin() != 0 && subTrip.getOrigin().getDelayInMin() != -9999) {
            if (subTrip.getOrigin().getDelayInMin() >= 0)  {
                viewHolder.departureRealTime.setText("+" + subTrip.getOrigin().getDelayInMin() + " m");
                viewHolder.departureRealTime.setTextColor(Color.rgb(200,0,0));
            } else {
                viewHolder.departureRealTime.setText(subTrip.getOrigin().getDelayInMin() + " m");
                viewHolder.departureRealTime.setTextColor(Color.rgb(0,200,0));
            }

            viewHolder.view.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);

            viewHolder.departureRealTime.setVisibility(View.VISIBLE);
        }

        // Same rule for the arrival delay, which hides view1 and view3 on the arrival side.
        if (subTrip.getDestination().getDelayInMin() != 0 && subTrip.getDestination().getDelayInMin() != -9999) {
            if (subTrip.getDestination().getDelayInMin() >= 0)  {
                viewHolder.arrivalRealTime.setText("+" + subTrip.getDestination().getDelayInMin() + " m");
                viewHolder.arrivalRealTime.setTextColor(Color.rgb(200,0,0));
            } else {
                viewHolder.arrivalRealTime.setText(subTrip.getDestination().getDelayInMin() + " m");
                viewHolder.arrivalRealTime.setTextColor(Color.rgb(0,200,0));
            }

            viewHolder.view1.setVisibility(View.GONE);
            viewHolder.view3.setVisibility(View.GONE);

            viewHolder.arrivalRealTime.setVisibility(View.VISIBLE);
        }

        // The prefix comes from the transport type and is placed directly in front of the track
        // with no separator. A stop without a track (a walk's address) shows nothing.
        viewHolder.startPlatform.setText(TransportationTypeHelper.getTransportationOriginTrackPrefix(subTrip) + (subTrip.getOrigin().getTrack() != null ? subTrip.getOrigin().getTrack() : ""));

        // Type labels are read from the application context's resources, not from the context
        // argument.
        Resources res = Stappy2Application.getContext().getResources();

        // A named line wins over the type label: with a direction it reads like "S1 Richtung
        // Zentrum", without one just "S1". TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(subTrip.getTransportationName())) {
            if (!TextUtils.isEmpty(subTrip.getDirection())){
                viewHolder.direction.setText(subTrip.getTransportationName() + " Richtung " + subTrip.getDirection());
            } else {
                viewHolder.direction.setText(subTrip.getTransportationName());
            }
        } else {
            // The first matching type wins. If no type matches, the label is cleared.
            if (TransportationTypeHelper.isPedestrian(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.pedestrian));
            } else if (TransportationTypeHelper.isBus(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.bus));
            } else if (TransportationTypeHelper.isSBahn(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.sbahn));
            } else if (TransportationTypeHelper.isUBahn(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.ubahn));
            } else if (TransportationTypeHelper.isTrain(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.bahn));
            } else if (TransportationTypeHelper.isShip(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.ship));
            } else if (TransportationTypeHelper.isTram(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.tram));
            } else if (TransportationTypeHelper.isBicycle(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.bike));
            } else if (TransportationTypeHelper.isCar(subTrip)) {
                viewHolder.direction.setText(res.getString(R.string.car));
            } else {
                viewHolder.direction.setText("");
            }
        }

        // Arrival time uses the same HH:mm format and the same empty fallback as the start time.
        viewHolder.arrivalTime.setText(subTrip.getEndDate() != null ? dateFormat.format(subTrip.getEndDate()) : "");
        // Same decoding and non-null requirement as the start location.
        viewHolder.arrivalLocation.setText(formatStringAumlaut(subTrip.getDestination().getName()));

        // Built like the start platform: the type prefix plus the track, with a null track adding
        // nothing.
        viewHolder.arrivalPlatform.setText(TransportationTypeHelper.getTransportationDestinationTrackPrefix(subTrip) + (subTrip.getDestination().getTrack() != null ? subTrip.getDestination().getTrack() : ""));

        // This chain tests types in a different order than the label chain; train is checked
        // before S-Bahn, for example. A sub-trip matching several tests therefore takes its icon
        // from the first match here.
        if (TransportationTypeHelper.isTrain(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_bahn)));
        } else if (TransportationTypeHelper.isSBahn(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_s_bahn)));
        } else if (TransportationTypeHelper.isBus(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_bus)));
        } else if (TransportationTypeHelper.isShip(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_faehre)));
        } else if (TransportationTypeHelper.isPedestrian(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_fussweg)));
        } else if (TransportationTypeHelper.isCar(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_auto)));
        } else if (TransportationTypeHelper.isBicycle(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_fahrrad)));
        } else if (TransportationTypeHelper.isTram(subTrip)) {
            viewHolder.transportationTypeIcon.setImageDrawable(tintDrawable(context, AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_tram)));
        } else {
            // An unmatched type is logged as an error and the icon is cleared, so a reused row
            // does not keep the previous item's icon.
            Logger.getLogger().e(TAG, "TransportationType not found:" + subTrip.getTransportationType());
            viewHolder.transportationTypeIcon.setImageDrawable(null);
        }
    }

    /**
     * Wraps the drawable for compat tinting and mutates it before tinting with the oepnv_text
     * colour. Other drawables loaded from the same resource that share its state therefore keep
     * their own colour.
     */
    private Drawable tintDrawable(Context context, Drawable drawable) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable.mutate(), context.getResources().getColor(R.color.oepnv_text));
        return drawable;
    }

    // Replaces URL-encoded umlauts and a few other escapes with their characters
    private String formatStringAumlaut(String in) {
        // The table is rebuilt on every call. Every key is three characters and none is a prefix
        // of another, so the unordered key set still yields at most one match at any position.
        Map<String, String> tokens = new HashMap<>();
        tokens.put("%C4", "Ä");
        tokens.put("%E4", "ä");
        tokens.put("%D6", "Ö");
        tokens.put("%F6", "ö");
        tokens.put("%FC", "ü");
        tokens.put("%DC", "Ü");
        tokens.put("%2C", ",");
        tokens.put("%DF", "ß");
        tokens.put("%25", "%");

        // build regex pattern
        String patternString = "(" + TextUtils.join("|", tokens.keySet()) + ")";
        // Matching is case-sensitive, so a lower-case code such as %c4 stays as it is.
        Pattern pattern = Pattern.compile(patternString);

        // create matchers
        Matcher matcher = pattern.matcher(in);

        // replace
        StringBuffer sb = new StringBuffer();

        // Decoding is a single left-to-right pass in which decoded text is not scanned again, so
        // "%25C4" becomes "%C4", not "Ä".
        while (matcher.find()) {
            // appendReplacement would read $ and backslash in a replacement as group references or
            // escapes; none of the replacement strings contains either.
            matcher.appendReplacement(sb, tokens.get(matcher.group(1)));
        }
        // Copies the text after the last match, so input with no codes comes back unchanged.
        matcher.appendTail(sb);
        String modifiedString = sb.toString();
        return modifiedString;
    }
}
