/*
 * Builds taller ViewPager pages showing a short date line, a headline and an image for events,
 * news, offers and blog entries. Each page's inflated root is its own key; destroyItem cancels any
 * pending Picasso load for the page's image before removing it. Items of other types show empty
 * texts and no loaded image.
 */
package de.galsator.stappy.core.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;

public class PagerAdapterTall extends PagerAdapter
{
   private final static String TAG = PagerAdapterTall.class.getSimpleName();

	private final ArrayList<IStappyContentItem> articles;
	private final Context mContext;
   private final LayoutInflater mLayoutInflater;

	public PagerAdapterTall(Context context, ArrayList<IStappyContentItem> articles)
	{
		this.articles = articles;
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
      ViewGroup rootview = (ViewGroup) mLayoutInflater.inflate(R.layout.core_pager_item_news_content_tall,
              container, false);

		// Empty defaults keep the views blank when the item matches none of the types below.
		String titleString = "";
		String headlineString = "";
		String imageString = "";

		CustomTextView titleView = (CustomTextView) rootview.findViewById(R.id.title);
		CustomTextView headlineView = (CustomTextView) rootview.findViewById(R.id.headline);
		ImageView newsImage = (ImageView) rootview.findViewById(R.id.newsImage);

		IStappyContentItem contentItem = articles.get(position);

		if (contentItem instanceof StappyEvent)
		{
			// Each branch fills the small title line from a different field: start time for
			// events, time for news and blog entries, end date for offers.
			StappyEvent currentArticle = (StappyEvent) articles.get(position);
			titleString = currentArticle.getTimeStart();
			headlineString = currentArticle.getTitle();
			imageString = currentArticle.getImage();
		}
		else if (contentItem instanceof StappyNews)
		{
			StappyNews currentArticle = (StappyNews) articles.get(position);
			titleString = currentArticle.getTime();
			headlineString = currentArticle.getTitle();
			imageString = currentArticle.getImage();
		}
		else if (contentItem instanceof StappyAngebot)
		{
			StappyAngebot currentArticle = (StappyAngebot) articles.get(position);
			titleString = currentArticle.getDateEnd();
			headlineString = currentArticle.getTitle();
			imageString = currentArticle.getImage();
		}
		else if (contentItem instanceof StappyBlogEntry)
		{
			StappyBlogEntry currentBlogEntry = (StappyBlogEntry) articles.get(position);
			titleString = currentBlogEntry.getTime();
			headlineString = currentBlogEntry.getTitle();
			imageString = currentBlogEntry.getImage();
		}

		titleView.setText(titleString);
		headlineView.setText(headlineString);

		// Null or empty image strings skip Picasso and leave the ImageView as inflated; a failed
		// load shows the default thumbnail.
		if (imageString != null && !imageString.isEmpty())
		{
         // fit() waits until the ImageView has been measured and scales to its size, and
         // centerInside keeps the whole image visible.
         Picasso.with(mContext).load(imageString)
                 .fit().centerInside()
                 .error(R.drawable.image_content_article_default_thumb).into(newsImage);
		}

      rootview.requestLayout();

		container.addView(rootview);
		return rootview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Cancelling keeps a slow download from writing into a view that is being discarded.
		if (object instanceof View)
		{
			ImageView newsImage = (ImageView) ((View) object).findViewById(R.id.newsImage);

			// Cancel requests with Picasso
			Picasso.with(mContext).cancelRequest(newsImage);
		}

		// Requires the page layout's root to be a RelativeLayout, otherwise the cast throws.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount()
	{
		return articles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
}
