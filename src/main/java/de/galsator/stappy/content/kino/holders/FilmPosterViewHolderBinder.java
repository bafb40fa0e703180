/*
 * Fills the film header cell with a poster loaded through Picasso, the genre, an "ab" start date
 * and an FSK age label. The day is parsed as yyyy-MM-dd and shown as day.month. with a trailing
 * dot. The rating step sits inside the date try block, so when the date fails to parse, the rating
 * view keeps its earlier state.
 */
package de.galsator.stappy.content.kino.holders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.Logger;
import de.galsator.stappy.content.kino.model.MovieItem;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilmPosterViewHolderBinder implements IViewHolderBinder {

	@Override
	public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position)
	{
		FilmPosterViewHolder defaultHolder = (FilmPosterViewHolder) viewHolder;

		MovieItem filmItem = (MovieItem) item;

		// Only a non-empty poster URL is loaded. Otherwise the image view keeps whatever it
		// already shows.
		if (!filmItem.getPoster().equals("")) {
			Picasso.with(context).load(filmItem.getPoster()).into(defaultHolder.posterView);

		}
		defaultHolder.category.setText(filmItem.getGenre());

		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date day = simpleDateFormat.parse(filmItem.getDay());
			Logger.getLogger().d("film date is =", day.toString());
			// The output keeps only day and month, each two digits, followed by a dot, and the
			// year is dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.");
			String currentDateandTime = sdf.format(day);
			defaultHolder.date.setText("ab "+currentDateandTime);

			try {
				// A rating that is not a plain integer lands in the NumberFormatException branch
				// below and hides the label.
				int rated = Integer.parseInt(filmItem.getRated());
				// Zero hides the label. Any other number shows as "FSK n", so 12 gives "FSK 12".
				if (rated==0) {
					defaultHolder.fskText.setVisibility(View.GONE);
				} else {
					defaultHolder.fskText.setText("FSK " + rated);
					defaultHolder.fskText.setVisibility(View.VISIBLE);
				}
			}
			catch(NumberFormatException nfe)
			{
				defaultHolder.fskText.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
}
