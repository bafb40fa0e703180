/*
 * Pages through StappyMediaFile images full screen: each page inflates a layout, loads the file's
 * full-size URL into its ImageView with Picasso and is added to the ViewPager container. The
 * inflated root itself is the page key, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package de.galsator.stappy.core.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.utils.CommonHelper;

import java.util.ArrayList;

public class PagerAdapterFullscreen extends PagerAdapter
{
   private final static String TAG = PagerAdapterFullscreen.class.getSimpleName();

   private final ArrayList<StappyMediaFile> mediaFiles;
   private final Context mContext;
   private final LayoutInflater mLayoutInflater;

   public PagerAdapterFullscreen(Context context, ArrayList<StappyMediaFile> files)
   {
      mediaFiles = files;
      mContext = context;
      mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position)
   {
      StappyMediaFile mediaFile = mediaFiles.get(position);

      ViewGroup rootview = (ViewGroup) mLayoutInflater.inflate(R.layout.core_pager_item_fullscreen,
              container, false);

      // fill data into view
      ImageView imageView = (ImageView) rootview.findViewById(R.id.imageView);

      // A height of 0 makes Picasso keep the aspect ratio, so an 800x600 image on a
      // 1080-pixel-wide screen is scaled to 1080x810.
      Picasso.with(mContext).load(mediaFile.getUrlFull())
              .resize(CommonHelper.getScreenWidth(), 0)
              .into(imageView);

      rootview.requestLayout();
      // The pager does not attach pages itself; the adapter must add the view before returning it.
      container.addView(rootview);
      return rootview;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object)
   {
      // The cast requires the page layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      container.removeView((LinearLayout) object);
   }

   @Override
   public int getCount()
   {
      return mediaFiles.size();
   }

   @Override
   public boolean isViewFromObject(View view, Object object)
   {
      return (view == object);
   }
}
