/*
 * Fills a cinema row listed for a film with the name, the distance followed by "km entfernt", and
 * one small styled text view per showtime. Both casts are unchecked, so this binder must be paired
 * with KinoListForFilmViewHolder and KinoItem.
 */
package de.galsator.stappy.content.kino.holders;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class KinoListForFilmViewHolderBinder implements IViewHolderBinder {
	
	@Override
	public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position)
	{
		KinoListForFilmViewHolder defaultViewHolder = (KinoListForFilmViewHolder) viewHolder;


		KinoItem cinema = (KinoItem) item;

		defaultViewHolder.itemTitle.setText(cinema.getName());
		// The distance is appended exactly as the item returns it, with two spaces before the
		// unit.
		defaultViewHolder.itemdistance.setText(cinema.getDistance()+"  km entfernt");

		if (cinema.getTimes()!=null) {
			defaultViewHolder.timeContainer.removeAllViews();
				for (String date: cinema.getTimes()){
					CustomTextView textView = new CustomTextView(context);
					// Removes the last three characters of each time. A string shorter than three
					// characters makes substring throw.
					date = date.substring(0,date.length()-3);
					textView.setText(date);

					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
						textView.setTextAppearance(context, R.style.text_small);
					else
						textView.setTextAppearance(R.style.text_small);

					float scale = context.getResources().getDisplayMetrics().density;
					// Converts a 16 dp right margin to pixels, rounding by adding 0.5 before
					// truncation. At density 3.0 this is (int) 48.5 = 48.
					int pixel_right = (int) (16 * scale + 0.5f);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0,0, pixel_right,0);
					textView.setLayoutParams(params);

					defaultViewHolder.timeContainer.addView(textView);
				}
		}


	}
}
