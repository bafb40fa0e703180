/*
 * Lists the user's favorite cinemas and links to the other cinema screens. onCreateView builds the
 * recycler view, fills mDataset and the CinemaContainer from FavoriteStorageHelper and registers a
 * delete listener that keeps the rows in step with removals; onDestroyView swaps in a listener
 * that does nothing. Tapping a row opens CinemaDetailActivity with that cinema's id, the map
 * button hands the favorites as JSON to the kino_map fragment, and the two tab buttons replace the
 * main content. mMainActivity, set in onAttach, supplies the context for the list and the toolbar.
 */
package de.galsator.stappy.content.kino;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.CinemaContainer;
import de.galsator.stappy.content.kino.model.CinemaFavorite;
import de.galsator.stappy.content.kino.model.MyCurrentPlace;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class KinoFavoriteListFragment extends AbstractSmartFragment {
    private static final String TAG = KinoListFragment.class.getSimpleName();
    public static final String KEY_NAME = "kinofavorite_list";
    private MainActivity mMainActivity;
    private Unbinder unbinder;
    private ArrayList<IStappyContentItem> mDataset = new ArrayList<>();
    /**
     * Installed in onDestroyView so the helper no longer calls this fragment's adapter once the
     * views are unbound; as a static anonymous class it holds no reference to any fragment.
     */
    private static final FavoriteDeleteListener NO_OP_DELETE_LISTENER = new FavoriteDeleteListener() {
        @Override
        public void onFavoriteDeleted(CinemaFavorite cinemaFavorite) {
        }
    };
    @BindView(R.id.mapButton)
    ImageView mapButton;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.kinosButton)
    LinearLayout kinosButton;

    @BindView(R.id.filmeButton)
    LinearLayout filmeButton;

    @BindView(R.id.textCity)
    CustomTextView textCity;

    private StappyCoreTableAdapter mAdapter;
    /**
     * The favorites handed to the map screen; filled once in onCreateView and not changed by later
     * deletions.
     */
    private CinemaContainer cinemaContainer = new CinemaContainer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.content_kino_fragment_list_favorite, container, false);
        unbinder = ButterKnife.bind(this, mView);

        // Creates mAdapter, which the delete listener below uses; it needs mMainActivity, already
        // set by onAttach.
        initRecyclerView();

        // Each getContentItems call rereads storage, so mDataset and the container receive
        // separately parsed copies; the null check covers the case where nothing could be loaded.
        if (FavoriteStorageHelper.getInstance().getContentItems(FavoriteStorageHelper.FAVORITE_KINO) != null) {
            mDataset.addAll(FavoriteStorageHelper.getInstance().getContentItems(FavoriteStorageHelper.FAVORITE_KINO));
            cinemaContainer.getCinemaFavorites().addAll(FavoriteStorageHelper.getInstance().getContentItems(FavoriteStorageHelper.FAVORITE_KINO));
        }

        // ArrayList.remove(Object) drops the first element equal to the deleted favorite, so a
        // favorite stored twice is reported twice and both rows disappear.
        FavoriteStorageHelper.getInstance().setDeleteListener(new FavoriteDeleteListener() {
            @Override
            public void onFavoriteDeleted(CinemaFavorite cinemaFavorite) {
                mDataset.remove(cinemaFavorite);
                mAdapter.notifyDataSetChanged();
            }
        });

        textCity.setText(MyCurrentPlace.getInstance().getCityName());
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The container is tagged "favorite" and sent as JSON under "kino_container";
                    // navigation exceptions are only printed and the screen stays as it is.
                    cinemaContainer.setKind("favorite");

                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    String kinoLatLng = gson.toJson(cinemaContainer);
                    bundle.putString("kino_container", kinoLatLng);
                    ContentSwitcher.sharedInstance().addFragment("main", "kino_map", null, bundle);

                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });


        filmeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both tab buttons replace the content of the "main" area instead of adding to
                    // it as the map button does.
                    ContentSwitcher.sharedInstance().replaceFragment("main", "movie_overview");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });


        kinosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentSwitcher.sharedInstance().replaceFragment("main", "kino_list");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });


        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and background are set on every resume so they are restored whenever this fragment
        // becomes visible again.
        setToolbarAndBackground();
    }

    private void setToolbarAndBackground() {
        mMainActivity.setTitle("Kino");
        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        FavoriteStorageHelper.getInstance().setDeleteListener(NO_OP_DELETE_LISTENER);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; initRecyclerView and setToolbarAndBackground use
        // mMainActivity without a null check.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }

    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StappyCoreTableAdapter(mMainActivity, mDataset);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // Every row here comes from the favorites list, so the cast holds; the id goes
                // under "cinema_item", the extra CinemaDetailActivity reads in onCreate.
                CinemaFavorite cinema = (CinemaFavorite) mDataset.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("cinema_item", cinema.getId());
                Intent cinemaActivity = new Intent(mMainActivity, CinemaDetailActivity.class);
                cinemaActivity.putExtras(bundle);
                startActivity(cinemaActivity);
            }

            @Override
            public void onItemLongPress(View childView, int position) {
            }
        }) {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


}
