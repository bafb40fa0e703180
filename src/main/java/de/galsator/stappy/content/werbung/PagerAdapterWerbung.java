/*
 * Supplies ViewPager pages that each show one ad image, built from a list of content items that
 * must all be StappyWerbung objects. instantiateItem inflates a page layout and starts an
 * asynchronous Picasso load into a Target. When the bitmap arrives, the Target sizes the image
 * view to the screen width minus a padding, with a height that keeps the bitmap's aspect ratio.
 * The padding field is written on every instantiateItem call and read later inside that callback.
 * Pages are added to the container in instantiateItem and removed in destroyItem, and the page
 * view itself is the object ViewPager matches in isViewFromObject.
 */
package de.galsator.stappy.content.werbung;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappy.core.utils.CommonHelper;

import java.util.ArrayList;

public class PagerAdapterWerbung extends PagerAdapter {

    private static final String TAG = PagerAdapterWerbung.class.getSimpleName();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * The list is kept as passed in, so its current size is the page count; each element is cast
     * to StappyWerbung when its page is built.
     */
    private final ArrayList<IStappyContentItem> ads;
    /**
     * Horizontal padding in pixels, reset from R.dimen.padding_huge on each page build and
     * subtracted from the screen width when a loaded bitmap is sized.
     */
    private int padding;

    public PagerAdapterWerbung(Context context, ArrayList<IStappyContentItem> ads) {
        this.ads = ads;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated with attachToRoot false so the page can be added explicitly at the end, after
        // its image load has been started.
        ViewGroup rootview = (ViewGroup) mLayoutInflater.inflate(R.layout.content_werbung_pager_item, container, false);

        // each page keeps its own image view so the loaded bitmap lands on the right page
        final ImageView imageView = (ImageView) rootview.findViewById(R.id.imageView);
        padding = mContext.getResources().getDimensionPixelSize(R.dimen.padding_huge);

        // Throws ClassCastException if the item at this position is not a StappyWerbung.
        final StappyWerbung currentWerbung = (StappyWerbung) ads.get(position);
        String imageUrl = currentWerbung.getImage();

        // With no URL no load is started, but the page is still added, showing whatever the
        // layout's image view holds by default.
        if (imageUrl != null && !imageUrl.isEmpty()) {

            Logger.getLogger().v(TAG, "ImageString: " + imageUrl);

            final Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {


                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Height over width, computed in float so that e.g. 400 / 800 gives
                            // 0.5 rather than integer 0.
                            final float ratio = (float) height / (float) width;

                            int screenWidth = CommonHelper.getScreenWidth() - padding;
                            // Example: a screen width of 1080 and a padding of 80 give 1000, and a
                            // ratio of 0.5 then gives a newHeight of 500; the cast drops any
                            // fraction.
                            int newHeight = (int) (screenWidth * ratio);

                            Logger.getLogger().v(TAG, "width: " + width + ", height: " + height + ", ratio: " + ratio);
                            Logger.getLogger().v(TAG, "screenWidth: " + screenWidth + ", newHeight: " + newHeight);

                            // These params assume the image view's parent in the page layout is a
                            // LinearLayout.
                            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(screenWidth, newHeight);
                            imageView.setLayoutParams(imageViewParams);
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // errorDrawable here is the logo_menu_left drawable set through
                            // error() on the request below.
                            imageView.setImageDrawable(errorDrawable);
                        }
                    };
            // The view holds the target so it stays alive until the image arrives.
            imageView.setTag(target);
            Picasso.with(mContext)
                    .load(imageUrl)
                    .error(R.drawable.logo_menu_left)
                    .into(target);

        }

        rootview.requestLayout();
        // The page is added here and the same view is returned, which isViewFromObject then
        // matches by identity.
        container.addView(rootview);
        return rootview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Logger.getLogger().v(TAG, "destroyItem: " + position);

        ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(R.layout.content_werbung_pager_item, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        Picasso.with(mContext).cancelRequest(imageView);

        // The object is the root view returned by instantiateItem, cast to LinearLayout before
        // removal.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
