/*
 * Shows the audio attachments of blog entries as a list and drives their playback progress. When
 * the view is created, it builds StappyAudio items from the first cached blog category and hands
 * them to the shared table adapter together with this fragment. It also starts a once-per-second
 * tick that calls update on every listener registered with the fragment. Row binders register
 * while their audio plays, so the tick moves their timelines, and stopAllAudio lets a row pause
 * all others before it starts. Destroying the view releases every player and cancels the tick.
 */
package de.galsator.stappy.content.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.IFragmentUpdateListener;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyCategory;

import java.util.ArrayList;
import java.util.List;

public class AudioFragmentOverview extends AbstractSmartFragment {
    private static final String TAG = AudioFragmentOverview.class.getSimpleName();
    public final static String KEY_NAME = "audio_overview";

    private Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MainActivity mMainActivity;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it; the
     * tick reposts itself here and onDestroyView removes it from here.
     */
    private Handler mHandler = new Handler();

    /**
     * Filled by initRecyclerView; onDestroyView casts every element to StappyAudio, so only audio
     * items may be added.
     */
    private List<IStappyContentItem> mAudioDataset = new ArrayList<>();

    private Runnable runnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);
        // Updates all registered listeners once per second
        runnable = new Runnable() {
            @Override
            public void run() {
                for (IFragmentUpdateListener listener : getUpdateListeners()) {
                    listener.update();
                }

                // Reposting itself makes the tick repeat every 1000 ms until onDestroyView removes
                // the callback.
                mHandler.postDelayed(this, 1000);
            }
        };
        // runOnUiThread runs the first tick at once when called on the UI thread; mMainActivity is
        // only set by onAttach when the host is a MainActivity.
        mMainActivity.runOnUiThread(runnable);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Only the first element of the blog dataset is read, cast to StappyCategory; with an
        // empty dataset no audio items are added and the adapter gets an empty list.
        if (DataAccess.getInstance().getBlogEntries().getDataset().size() != 0) {
            StappyCategory category = (StappyCategory) DataAccess.getInstance().getBlogEntries().getDataset().get(0);
            for (IStappyContentItem item : category.getContentItems()) {
                StappyBlogEntry blogEntry = (StappyBlogEntry) item;
                // Entries whose audio field is the empty string get no row.
                if (!blogEntry.getAudio().equals("")) {
                    StappyAudio audioItem = new StappyAudio(blogEntry.getTitle(), blogEntry.getAudio(), blogEntry.getTimestamp());
                    mAudioDataset.add(audioItem);
                }
            }
            Logger.getLogger().d(TAG, "mAudioDataset.size(): " + mAudioDataset.size());
        }
        // AudioViewHolderBinder casts the fragment it is bound with back to AudioFragmentOverview
        // to register for the tick.
        StappyCoreTableAdapter mAdapter = new StappyCoreTableAdapter(mMainActivity, mAudioDataset, this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player of every row built in initRecyclerView before the tick is cancelled.
        for (IStappyContentItem item : mAudioDataset) {
            StappyAudio audioItem = (StappyAudio) item;
            audioItem.getMediaPlayer().release();
        }
        mHandler.removeCallbacks(runnable);
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    /**
     * Pauses every playing row; each binder's stop pauses its player, resets its button and
     * unregisters itself.
     */
    public void stopAllAudio() {
        // A copy, since each listener's stop removes it from the fragment's list.
        for (IFragmentUpdateListener listener : new ArrayList<>(getUpdateListeners())) {
            listener.stop();
        }
    }
}
