/*
 * Binds a list of CameraObject entries into RecyclerView rows, each showing the entry's type as
 * its title and an icon showing whether a picture for that entry is already stored. Rows are
 * inflated from one cell layout. Each bind checks the entry's picture id against the pictures held
 * by the shared SolarData instance, showing a check icon on a match and a camera icon otherwise. A
 * helper can resize a bitmap so its longer side is 100 pixels.
 */
package de.galsator.stappy.content.solarrechner;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.CameraObject;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.content.solarrechner.utils.StappySolarPicture;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;

/**
 * The type Solarrechner camera adapter.
 */
public class SolarrechnerCameraAdapter extends RecyclerView.Adapter<SolarrechnerCameraAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and each bind read the caller's list as it is at
     * that moment.
     */
    private ArrayList<CameraObject> mResultList;
    private Context mContext;

    /**
     * Instantiates a new Solarrechner camera adapter.
     *
     * @param mContext    the m context
     * @param mResultList the m result list
     */
    public SolarrechnerCameraAdapter(Context mContext, ArrayList<CameraObject> mResultList) {
        this.mContext = mContext;
        this.mResultList = mResultList;
    }

    @Override
    public SolarrechnerCameraAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.content_solarrechner_celltype_camera, parent, false);

        SolarrechnerCameraAdapter.ViewHolder viewHolder = new SolarrechnerCameraAdapter.ViewHolder(convertView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SolarrechnerCameraAdapter.ViewHolder holder, int position) {
        CameraObject cameraObject = mResultList.get(position);

        holder.title.setText(cameraObject.getType());

        Logger.getLogger().d("SOLAR", "SIZE -> " + SolarData.getInstance().getPictures().size());

        // The first stored picture with the same id sets the check icon and ends the search; until
        // then each non-matching picture sets the camera icon. With no stored pictures the loop
        // sets neither icon, so the view keeps whatever it already shows.
        for (StappySolarPicture stappySolarPicture : SolarData.getInstance().getPictures()) {
            if (stappySolarPicture.getPictureId() == cameraObject.getPictureId()) {
                holder.imageView.setImageResource(R.drawable.icon_check);
                break;
            } else {
                holder.imageView.setImageResource(R.drawable.icon_camera);
            }
        }
    }

    private Bitmap scaleBitmap(Bitmap bm) {
        int maxWidth = 100;
        int maxHeight = 100;

        int width = bm.getWidth();
        int height = bm.getHeight();

        // Scales so the longer side becomes 100 and the other side keeps the aspect ratio,
        // truncated to an int; smaller images are enlarged the same way. Example: 300x200 gives
        // ratio 3.0, so 100x66; 150x300 gives 50x100; any square gives 100x100.
        if (width > height) {
            // landscape
            float ratio = (float) width / maxWidth;
            width = maxWidth;
            height = (int) (height / ratio);
        } else if (height > width) {
            // portrait
            float ratio = (float) height / maxHeight;
            height = maxHeight;
            width = (int) (width / ratio);
        } else {
            // square
            height = maxHeight;
            width = maxWidth;
        }

        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    /**
     * The type View holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title.
         */
        public CustomTextView title;
        /**
         * The Image view.
         */
        public ImageView imageView;

        /**
         * Instantiates a new View holder.
         *
         * @param view the view
         */
        public ViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title_text);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
