package de.galsator.stappy.content.kino;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.MovieItem;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for movie poster cells, each bound from a MovieItem.
 */
public class KinoPosterAdapter extends RecyclerView.Adapter<KinoPosterAdapter.ViewHolder> {

	private ArrayList<IStappyContentItem> mData = new ArrayList<>();
	private LayoutInflater mInflater;
	private ItemClickListener mClickListener;
	private Context context;

	// data is passed into the constructor
	public KinoPosterAdapter(Context context, ArrayList<IStappyContentItem> data) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		// The caller's list is used directly, not copied. Changes to it need a notify call on this
		// adapter.
		this.mData = data;
	}

	// inflates the row layout from xml when needed
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.content_kino_celltype_poster, parent, false);

		// Each cell is at least half the parent's measured height, e.g. a parent of 1200 px gives
		// 600 px. If the parent is not measured yet, this is 0.
		int height = (parent.getMeasuredHeight() / 2);

		view.setMinimumHeight(height);

		return new ViewHolder(view);
	}

	// binds the data to the views in each row
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// Every item in mData must be a MovieItem, or this cast throws.
		MovieItem filmItem = (MovieItem) mData.get(position);

		if (!filmItem.getPoster().equals("")) {
			Picasso.with(context).load(filmItem.getPoster()).into(holder.posterView);
			holder.posterView.setAlpha(1f);
		} else {
			// Back to the layout's placeholder and its half alpha.
			Picasso.with(context).cancelRequest(holder.posterView);
			holder.posterView.setImageResource(R.drawable.image_content_article_default_thumb);
			holder.posterView.setAlpha(0.5f);
		}

		holder.category.setText(filmItem.getGenre());

		// A parse failure clears the date and hides the OV and FSK labels, because all three
		// updates sit inside this try.
		try {
			// The day is expected as "yyyy-MM-dd" and is shown as day and month only, e.g. "ab
			// 09.03.".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(filmItem.getDay());
			Logger.getLogger().d("film date is =", date.toString());
			String requestDate = new SimpleDateFormat("dd.MM.").format(date);
			holder.date.setText("ab " + requestDate);

			if (filmItem.isOv()) {
				holder.ovText.setVisibility(View.VISIBLE);
				holder.ovText.setText("OV");
			} else {
				holder.ovText.setVisibility(View.GONE);
			}

			// A rating of "0" hides the FSK label. Any other value is shown as "FSK " plus the
			// rating.
			if (filmItem.getRated().equals("0")) {
				holder.fskText.setVisibility(View.GONE);
			} else {
				holder.fskText.setVisibility(View.VISIBLE);
				holder.fskText.setText("FSK " + filmItem.getRated());
			}
		} catch (ParseException e) {
			e.printStackTrace();
			holder.date.setText("");
			holder.ovText.setVisibility(View.GONE);
			holder.fskText.setVisibility(View.GONE);
		}
	}


	// total number of rows
	@Override
	public int getItemCount() {
		return mData.size();
	}


	// receives item click events
	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	// stores and recycles views as they are scrolled off screen
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public final ImageView posterView;
		public final CustomTextView category;
		public final CustomTextView date;
		public final CustomTextView fskText;
		public final CustomTextView ovText;

		public ViewHolder(View itemView) {
			super(itemView);

			posterView = (ImageView) itemView.findViewById(R.id.posterView);
			category = (CustomTextView) itemView.findViewById(R.id.category);
			date = (CustomTextView) itemView.findViewById(R.id.date);
			fskText = (CustomTextView) itemView.findViewById(R.id.fskText);
			ovText = (CustomTextView) itemView.findViewById(R.id.ovText);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
			// removed. Listeners receive that value unchanged.
			if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
		}
	}

	// convenience method for getting data at click position
	public IStappyContentItem getItem(int id) {
		// Throws IndexOutOfBoundsException for a position outside mData.
		return mData.get(id);
	}

	// allows clicks events to be caught
	public void setClickListener(ItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}
}
