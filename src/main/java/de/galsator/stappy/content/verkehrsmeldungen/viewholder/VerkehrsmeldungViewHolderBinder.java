/*
 * Fills a traffic-message row from one of two item types. A StappyVerkehrsmeldung gets a
 * reformatted date, headline, text and a click that opens its link in WebViewActivity. Any other
 * item is treated as StappyOepnvVerkehrsmeldung: its "dd.MM.yyyy HH:mm" date is cut to the day,
 * and it gets headline and text but no click handling. A date that cannot be parsed is shown as
 * received, and an empty date hides the whole header.
 */
package de.galsator.stappy.content.verkehrsmeldungen.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.galsator.stappy.content.verkehrsmeldungen.StappyOepnvVerkehrsmeldung;
import de.galsator.stappy.content.verkehrsmeldungen.StappyVerkehrsmeldung;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VerkehrsmeldungViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = VerkehrsmeldungViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(final Context context, final CoreTableViewHolder viewHolder,
                     final IStappyContentItem item, final AbstractSmartFragment fragment,
                     final int position) {
        // The holder must be a VerkehrsmeldungViewHolder, otherwise this cast throws.
        final VerkehrsmeldungViewHolder holder = (VerkehrsmeldungViewHolder) viewHolder;

        // Check if the object is a StappyVerkehrsmeldung
        if(item instanceof StappyVerkehrsmeldung){
            final StappyVerkehrsmeldung verkehrsmeldung = (StappyVerkehrsmeldung) item;

            if (!verkehrsmeldung.getPubDate().equals("")) {
                holder.header.setVisibility(View.VISIBLE);

                String dateString = verkehrsmeldung.getPubDate();
                // Expects an English weekday and month name, day, year, a 1-24 hour (kk) and a
                // zone. The parsed instant is then printed as day.month.year, so the time part is
                // dropped.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss zzzzz", Locale.ENGLISH);
                try {
                    Date pubDate = dateFormat.parse(dateString);

                    SimpleDateFormat germanDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
                    String germanDateString = germanDateFormat.format(pubDate);

                    holder.date.setText(germanDateString);
                } catch (ParseException e) {
                    // On a parse failure the raw string is shown instead, so the row still gets a
                    // date.
                    holder.date.setText(dateString);
                    e.printStackTrace();
                }

            }else {
                holder.header.setVisibility(View.GONE);
            }

            holder.headline.setText(verkehrsmeldung.getTitle());
            holder.text.setText(verkehrsmeldung.getDescription());

            // The listener is set only for a non-empty link. Otherwise it is cleared, so a
            // recycled container keeps no listener set for an earlier row.
            if(!verkehrsmeldung.getLink().equals("")) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("url", verkehrsmeldung.getLink());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.container.setOnClickListener(null);
            }
        }else{
            // Every item that is not a StappyVerkehrsmeldung lands here and is cast, so the list
            // may hold only these two types.
            final StappyOepnvVerkehrsmeldung verkehrsmeldung = (StappyOepnvVerkehrsmeldung) item;
            if (!verkehrsmeldung.getPubDate().equals("")) {
                holder.header.setVisibility(View.VISIBLE);

                String dateString = verkehrsmeldung.getPubDate();
                // Unlike the other branch, this expects a numeric day.month.year hour:minute
                // value. A value without the time part fails to parse and is shown unchanged.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                try {
                    Date pubDate = dateFormat.parse(dateString);

                    SimpleDateFormat germanDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
                    String germanDateString = germanDateFormat.format(pubDate);

                    holder.date.setText(germanDateString);
                } catch (ParseException e) {
                    holder.date.setText(dateString);
                    e.printStackTrace();
                }

            }else {
                holder.header.setVisibility(View.GONE);
            }

            holder.headline.setText(verkehrsmeldung.getTitle());
            holder.text.setText(verkehrsmeldung.getDescription());
        }


    }

}
