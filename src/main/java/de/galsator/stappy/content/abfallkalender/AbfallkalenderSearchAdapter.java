package de.galsator.stappy.content.abfallkalender;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;

/**
 * Lists the postal codes or street names of the waste calendar search, one text row each. The
 * adapter shows the caller's list itself, so the caller changes it in place and notifies.
 */
public class AbfallkalenderSearchAdapter extends RecyclerView.Adapter<AbfallkalenderSearchAdapter.ViewHolder> {

    private final ArrayList<String> mResultList;

    public AbfallkalenderSearchAdapter(ArrayList<String> mResultList) {
        this.mResultList = mResultList;
    }

    @Override
    public AbfallkalenderSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_storungsmelder_celltype_place, parent, false);
        return new AbfallkalenderSearchAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AbfallkalenderSearchAdapter.ViewHolder holder, int position) {
        holder.title.setText(mResultList.get(position));
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }
}
