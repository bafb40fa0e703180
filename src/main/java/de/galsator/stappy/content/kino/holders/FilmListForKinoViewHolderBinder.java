/*
 * Fills a film row. It sets the title, loads the poster with Picasso or falls back to a default
 * drawable, then rebuilds the showtime row with one small styled text view per time. The holder
 * and the item are cast without checks, so this binder must only be paired with
 * FilmListForKinoViewHolder and MovieItem.
 */
package de.galsator.stappy.content.kino.holders;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.MovieItem;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class FilmListForKinoViewHolderBinder implements IViewHolderBinder {
	
	@Override
	public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position)
	{
		FilmListForKinoViewHolder defaultViewHolder = (FilmListForKinoViewHolder) viewHolder;

		MovieItem film = (MovieItem) item;
		defaultViewHolder.titleText.setText(film.getTitle());

		if ((film.getPoster()!=null) && !(film.getPoster().equals(""))) {
			Picasso.with(context).load(film.getPoster()).into(defaultViewHolder.posterImage);
		} else {
			// Back to the layout's placeholder.
			Picasso.with(context).cancelRequest(defaultViewHolder.posterImage);
			defaultViewHolder.posterImage.setImageResource(R.drawable.image_content_article_default_thumb);
		}

		// Clearing first stops times from a previously bound film from piling up when the row is
		// reused.
		defaultViewHolder.timeContainer.removeAllViews();
		if (film.getTimes()!=null) {
			for (String date: film.getTimes()){
				CustomTextView textView = new CustomTextView(context);
				// Drops the last three characters of each time, for example "20:15:00" becomes
				// "20:15". A string shorter than three characters makes substring throw.
				date = date.substring(0,date.length()-3);
				textView.setText(date);

				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
					textView.setTextAppearance(context, R.style.text_small);
				else
					textView.setTextAppearance(R.style.text_small);

				float scale = context.getResources().getDisplayMetrics().density;
				// Converts a 16 dp right margin to pixels, rounding by adding 0.5 before
				// truncation. At density 2.0 this gives (int) 32.5 = 32.
				int pixel_right = (int) (16 * scale + 0.5f);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,0, pixel_right,0);
				textView.setLayoutParams(params);

				defaultViewHolder.timeContainer.addView(textView);
			}
		}

	}
}
