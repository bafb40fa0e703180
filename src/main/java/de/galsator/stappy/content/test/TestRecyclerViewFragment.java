/*
 * Demo fragment that shows a title, two navigation buttons for the "main" area, and a RecyclerView
 * of 60 strings whose rows edit the list when tapped. The click handler and the adapter share one
 * ArrayList: the handler changes it in place and then calls the matching notify method, so the
 * RecyclerView animates the change and rebinds only the affected rows. The edit chosen depends on
 * the tapped index, so the effect of tapping a given row shifts as earlier taps grow or shrink the
 * list.
 */
package de.galsator.stappy.content.test;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappylibrary.utils.ItemClickSupport;

import java.util.ArrayList;

public class TestRecyclerViewFragment extends AbstractSmartFragment {
    private final static String FRAGMENT_NAME = "news";
    private static final String TAG = TestRecyclerViewFragment.class.getSimpleName();


    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TestValueRecyclerViewAdapter mAdapter;


    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static TestRecyclerViewFragment newInstance() {
        Bundle args = new Bundle();

        TestRecyclerViewFragment fragment = new TestRecyclerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_test_fragment_recyclerview, container, false);

        initTestView(rootView);
        initRecyclerView(rootView);

        return rootView;
    }

    private void initRecyclerView(View rootView) {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        final ArrayList<String> testDataset = new ArrayList<>();
        // Builds "Test 0" to "Test 59". The list is final so the listener below can capture and
        // change it, and the adapter keeps this same reference, so edits show without rebuilding
        // the adapter.
        for(int i = 0 ; i < 60; i++ ){
            testDataset.add("Test "+i);
        }
        mAdapter = new TestValueRecyclerViewAdapter(testDataset);
        mRecyclerView.setAdapter(mAdapter);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        Logger.getLogger().v(TAG, "onCLick position:"+position);

                        // Taps at 0 to 10 insert a new row at the tapped index and push the tapped
                        // row and all below it down by one; tapping 3 adds "Test inserted 3" at
                        // index 3.
                        if(0 <= position && position <=10 ){
                            testDataset.add(position, "Test inserted "+position);
                            mAdapter.notifyItemInserted(position);

                        }else if(10 < position && position <=20 ){
                            // Taps at 11 to 20 delete the tapped row, and every later row moves up
                            // one index.
                            testDataset.remove(position);
                            mAdapter.notifyItemRemoved(position);

                        }else if(20 < position && position <=30 ){
                            // Taps at 21 to 30 append " (changed)" in place; removing and
                            // re-adding at the same index leaves the size and all other indices
                            // unchanged.
                            String value = testDataset.get(position);
                            value+=" (changed)";
                            testDataset.remove(position);
                            testDataset.add(position, value);
                            mAdapter.notifyItemChanged(position);
                        }else if(30 <= position && position <=40 ){
                            // Position 30 is taken by the previous branch, so this one runs for 31
                            // to 40, and taps above 40 do nothing.
                            String value = testDataset.get(position);
                            // Moves the row ten places down, clamped to the end: with 60 rows,
                            // tapping 35 moves it to 45; if deletions left 45 rows, tapping 40
                            // gives 50, which is clamped to 44.
                            int targetPos = position + 10;

                            // the item is removed first, so the last valid index is size - 1
                            if(targetPos >= testDataset.size()){
                                targetPos = testDataset.size() - 1;
                            }
                            value+=" (single moved to:"+targetPos+")";
                            testDataset.remove(position);
                            testDataset.add(targetPos, value);
                            // notifyItemMoved only shifts the row, so notifyItemChanged is also
                            // needed to rebind its new text at targetPos.
                            mAdapter.notifyItemMoved(position, targetPos);
                            mAdapter.notifyItemChanged(targetPos);
                        }
                    }
                }
        );
    }

    private void initTestView(View rootView) {
        TextView news_title = (TextView) rootView.findViewById(R.id.title);
        news_title.setText("News Fragment");


        Button smart_test1 = (Button) rootView.findViewById(R.id.smart_test1);

        smart_test1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "onTabClick");
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "test1");
                } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                    // Failures are logged and also shown as a short Toast carrying the exception
                    // message.
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                    Toast.makeText(getActivity(), "Sorry, not found. \n(" + e.getMessage() + ")", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Button smart_start = (Button) rootView.findViewById(R.id.smart_start);

        smart_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "onTabClick");
                try {
                    ContentSwitcher.sharedInstance().replaceFragment("main", "start", "Start");
                } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                    Toast.makeText(getActivity(), "Sorry, not found. \n(" + e.getMessage() + ")", Toast
                            .LENGTH_SHORT).show();
                }

            }
        });

    }
}
