/*
 * RecyclerView adapter that shows a list of strings, one per single-TextView row, plus static
 * factories for sixty-entry test lists. The adapter reads the list it was given on every bind and
 * count, so callers that change that list must call the notify methods themselves.
 */
package de.galsator.stappy.content.test;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;

public class TestValueRecyclerViewAdapter extends RecyclerView.Adapter<TestValueRecyclerViewAdapter.TestViewHolder> {

    private final ArrayList<String> mDataset;

    public TestValueRecyclerViewAdapter(ArrayList<String> mDataset) {
        // Stores the caller's list rather than a copy, so the caller's later edits are what the
        // RecyclerView sees.
        this.mDataset = mDataset;
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_text_view, parent, false);
        // The cast requires test_text_view to have a TextView as its root view.
        TestViewHolder vh = new TestViewHolder((TextView)v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class TestViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;
        
        
        public TestViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }


    @NonNull
    public static ArrayList<String> getTestValues() {
        final ArrayList<String> testDataset = new ArrayList<>();
        // Same contents as the fragment's own list: "Test 0" to "Test 59".
        for(int i = 0 ; i < 60; i++ ){
            testDataset.add("Test "+i);
        }
        return testDataset;
    }

    public static ArrayList<IStappyContentItem> getTestValueStappyItems(){
        ArrayList<IStappyContentItem> testDataset = new ArrayList<>();

        for(int i = 0 ; i < 60; i++ ){
            // Each item reports cell type "default" and category 0; setCellType ignores its input,
            // so the cell type never changes.
            testDataset.add(new IStappyContentItem() {
                @Override
                public void setCellType(String cellType) {

                }

                @Override
                public String getCellType() {
                    return "default";
                }

                @Override
                public long getCategoryId() {
                    return 0;
                }
            });
        }
        return testDataset;
    }
}
