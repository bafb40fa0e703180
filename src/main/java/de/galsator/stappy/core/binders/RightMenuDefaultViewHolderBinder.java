/*
 * Fills a right-menu row from a city-info option. The title always comes from the option's name,
 * while the icon and the expand triangle depend on the option's content type. Feed, category and
 * internal entries use the option's own icon resource, some types load a fixed drawable, and
 * others ask IconHelper for an icon by the option's name. Only categories show the triangle, which
 * is turned to show whether they are expanded.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import de.galsator.stappy.IconHelper;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class RightMenuDefaultViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = RightMenuDefaultViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment sourceFragment, int position) {
        RightMenuDefaultViewHolder defaultViewHolder = (RightMenuDefaultViewHolder)viewHolder;
        // The cast assumes only StappyStadtinfoOption items reach this binder; any other item
        // throws ClassCastException.
        StappyStadtinfoOption stappyItem = (StappyStadtinfoOption) item;
        Logger.getLogger().v(TAG, "Title: " + stappyItem.getName());
        defaultViewHolder.titleView.setText(stappyItem.getName());
        // A switch on a String throws NullPointerException when the content type is null. An
        // unlisted type falls through to default and sets only the title, so the icon and triangle
        // keep whatever they last held.
        switch(stappyItem.getContenttype()){
            case "sinfo_feed": //Feed
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                // An icon resource of 0 means no icon is set, so the image is left as it is rather
                // than being set to 0.
                if(stappyItem.getIconResource() != 0){
                    defaultViewHolder.iconView.setImageResource(stappyItem.getIconResource());
                }
                break;
            case "sinfo_kat": //Kategorie
                defaultViewHolder.extendIndicator.setVisibility(View.VISIBLE);
                if(stappyItem.getIconResource() != 0){
                    defaultViewHolder.iconView.setImageResource(stappyItem.getIconResource());
                }
                // Rotation stays on the view between binds, so an extended category turns the
                // triangle by 180 degrees and every other category resets it to 0.
                if(stappyItem.isExtended()){
                    defaultViewHolder.extendIndicator.setRotation(180);
                } else {
                    defaultViewHolder.extendIndicator.setRotation(0);
                }
                break;
            case "internal": //Interne Seite
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                if(stappyItem.getIconResource() != 0){
                    defaultViewHolder.iconView.setImageResource(stappyItem.getIconResource());
                }
                break;
            case "meter_values": //Zählerstände
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                // ResourcesCompat.getDrawable applies the context's theme and also works on API
                // levels that lack Resources.getDrawable(int, Theme).
                Drawable zaehlerstandDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_menu_right_zaehlerstand, context.getTheme());
                defaultViewHolder.iconView.setImageDrawable(zaehlerstandDrawable);
                break;
            case "failure_report": //Störungsmelder
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                Drawable stoerungenDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_menu_right_stoerungen, context.getTheme());
                defaultViewHolder.iconView.setImageDrawable(stoerungenDrawable);
                break;
            // Website and charging-station entries share one branch. Their icon is chosen by
            // IconHelper from the entry's name, not from the entry's icon resource.
            case "website": //Webseite
            case "charging_station": //Ladestation
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                defaultViewHolder.iconView.setImageResource(IconHelper.getIconResource(stappyItem.getName()));
                break;
            case "pv_calculator": //Photovoltaik
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                Drawable photovoltaikDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_menu_right_photovoltaik, context.getTheme());
                defaultViewHolder.iconView.setImageDrawable(photovoltaikDrawable);
                break;
            // Both location-specific meter-value types use the same name-based icon lookup as
            // website entries.
            case "meter_values_for_burg":
            case "meter_values_for_sylt":
                defaultViewHolder.extendIndicator.setVisibility(View.INVISIBLE);
                defaultViewHolder.iconView.setImageResource(IconHelper.getIconResource(stappyItem.getName()));
                break;
            default:
                break;
        }
    }
}
