package de.galsator.stappy.content.solarrechner;

import android.content.Context;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;

/**
 * The type Solarrechner search adapter.
 */
public class SolarrechnerSearchAdapter extends RecyclerView.Adapter<SolarrechnerSearchAdapter.ViewHolder> {

    /**
     * This empty list is replaced by the constructor argument, and the adapter then holds the
     * caller's list itself.
     */
    private ArrayList<Address> mResultList = new ArrayList<>();
    private Context mContext;

    /**
     * Instantiates a new Solarrechner search adapter.
     *
     * @param mContext    the m context
     * @param mResultList the m result list
     */
    public SolarrechnerSearchAdapter(Context mContext, ArrayList<Address> mResultList) {
        this.mContext = mContext;
        this.mResultList = mResultList;
    }

    @Override
    public SolarrechnerSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.content_solarrechner_celltype_place, parent, false);

        SolarrechnerSearchAdapter.ViewHolder viewHolder = new SolarrechnerSearchAdapter.ViewHolder(convertView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SolarrechnerSearchAdapter.ViewHolder holder, int position) {
        Address address = mResultList.get(position);

        // The subtitle is postal code, a space and locality. A missing part is left out.
        String postalCode = address.getPostalCode() != null ? address.getPostalCode() : "";
        String locality = address.getLocality() != null ? address.getLocality() : "";
        holder.titleSmall.setText((postalCode + " " + locality).trim());
        holder.title.setText(address.getAddressLine(0));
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
         * The Title small.
         */
        public CustomTextView titleSmall;

        /**
         * Instantiates a new View holder.
         *
         * @param view the view
         */
        public ViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            titleSmall = view.findViewById(R.id.subTitle);
        }
    }
}
