/*
 * Shows one filtered list of favourites in a RecyclerView. A tap opens the item, and a long press
 * offers to delete it. The filter comes from the StappyMenu passed as the "contentItem" argument,
 * whose option type selects a list in FavouriteStorage. The fragment registers as a storage
 * listener in onCreateView and unregisters in onDestroyView. Each storage change refills mDataset
 * and notifies the adapter.
 */
package de.galsator.stappy.content.favoriten;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MenuFavoritenSettingsFragment extends AbstractSmartFragment implements FavouriteStorageChangeListener {
	/**
	 * Same string that FavouriteStorage passes as the last argument of its menu entries.
	 */
	public static final String KEY_NAME = "menu_favoriten";
	private static final String TAG = MenuFavoritenSettingsFragment.class.getSimpleName();

	private StappyCoreTableAdapter favoritesAdapter;
	/**
	 * Backing list of the adapter. It is only cleared and refilled, never replaced, so the adapter
	 * keeps seeing its current contents.
	 */
	private final ArrayList<IStappyContentItem> mDataset=new ArrayList<IStappyContentItem>();
	/**
	 * Null when the host is not a MainActivity; onItemClick then does nothing.
	 */
	private MainActivity mMainActivity;
	private StappyMenu menuItem;

	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	private Unbinder unbinder;
	
	private List<IStappyContentItem> categoryList = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_favoriten, container, false);

		// Must be read before initRecyclerView, because refreshFavourites uses its option type.
		// The arguments must hold a StappyMenu under "contentItem".
		menuItem = (StappyMenu) getArguments().getSerializable("contentItem");
		// Binding sets recyclerView, which initRecyclerView uses next.
		unbinder = ButterKnife.bind(this, rootView);
		initRecyclerView();
		
		// Paired with removeListener in onDestroyView.
		FavouriteStorage.sharedInstance().addListener(this);		
		return rootView;
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	
	@Override
	public void onClick_Button(String key, View view) {
		super.onClick_Button(key, view);
		Logger.getLogger().v(TAG, "onClick_Button");
	}
	
	
	private void initRecyclerView(){
		Logger.getLogger().v(TAG, "initRecyclerView");

		recyclerView.setHasFixedSize(true);
		
		// Fills mDataset before the adapter is created over it.
		refreshFavourites();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        favoritesAdapter = new StappyCoreTableAdapter(mMainActivity, mDataset);
        recyclerView.setAdapter(favoritesAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
	                @Override 
					public void onItemClick(View view, int position) {
	            		// The index check guards against a tap on a position that a concurrent
	            		// refresh has just removed.
	            		if (mMainActivity!=null && mDataset.size()>position) {
        					IStappyContentItem currentContentItem = mDataset.get(position);
        			        Intent i=new Intent();
        					// allFavourites can hold any class of category item, so news items are
        					// handled even though no typed list contains them.
        					if(currentContentItem instanceof StappyNews){
        						StappyNews newsContentItem = (StappyNews) currentContentItem;                            
        						// websites open in the web view, other content in the detail view
        						if(newsContentItem.getContenttype().equals("website")){
        							i.setClass(mMainActivity, WebViewActivity.class);
        							i.putExtra("url", newsContentItem.getUrl());
        						}else{
        							i.setClass(mMainActivity, DetailActivity.class);
        							i.putExtra("contentItem", newsContentItem);	
        						}                            
        					} else if(currentContentItem instanceof StappyEvent) {
        						StappyEvent event = (StappyEvent) currentContentItem;
        						i.setClass(mMainActivity, DetailActivity.class);
        						i.putExtra("contentItem", event);

        					} else if(currentContentItem instanceof StappyAngebot) {
        						StappyAngebot angebot = (StappyAngebot) currentContentItem;
        						i.setClass(mMainActivity, DetailActivity.class);
        						i.putExtra("contentItem", angebot);
        						
        					} else if(currentContentItem instanceof StappyStadtinfo) {
        						StappyStadtinfo stadtinfo = (StappyStadtinfo) currentContentItem;
        						i.setClass(mMainActivity, DetailActivity.class);
        						i.putExtra("contentItem", stadtinfo);

        					} else if(currentContentItem instanceof StappyVerein) {
        						StappyVerein verein = (StappyVerein) currentContentItem;
        						i.setClass(mMainActivity, DetailActivity.class);
        						i.putExtra("contentItem", verein);
        					}
        					mMainActivity.startActivity(i);
	                	
	            		}
					}

	                @Override 
					public void onItemLongPress(View childView, int position) {
	                	Logger.getLogger().v(TAG, "onItemLongPress position:" + position);
	            		// Only the index is checked here; the dialog is built with mMainActivity
	            		// as its context.
	            		if (mDataset.size()>position) {
        					final IStappyContentItem currentContentItem = mDataset.get(position);
        					if(currentContentItem!=null) {
    							AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
    							builder.setMessage("Favorit wirklich entfernen?")
	    			    			   .setPositiveButton("Entfernen", new DialogInterface.OnClickListener() {
	    			    			       @Override
										public  void onClick(DialogInterface dialog, int id) {
		    			    				   	Logger.getLogger().v(TAG, "click Entfernen");
		    			    				   	try {
		    			    				   		// deleteFavourite notifies this fragment
		    			    				   		// synchronously, so the list is refreshed before the
		    			    				   		// toast appears.
		    			    				   		FavouriteStorage.sharedInstance().deleteFavourite(currentContentItem);
		    			    				   		Toast toast = Toast.makeText(mMainActivity, "Favorit wurde entfernt.", Toast.LENGTH_SHORT);	
		    			    				   		toast.show();
		    			    				   		
		    			    				   	} catch(Exception e) {
		    			    				   		Logger.getLogger().e(TAG, e.getMessage(), e);
		    			    				   		Toast toast = Toast.makeText(mMainActivity, "Favorit konnte leider nicht entfernt werden.", Toast.LENGTH_SHORT);
		    			    				   		toast.show();
		    			    				   	}
		    			    			   }
	    			    			   })
	    			    			   .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
	    			    			       @Override
										public  void onClick(DialogInterface dialog, int id) {
	    			    			    	   Logger.getLogger().v(TAG, "click Abbrechen");
	    			    			       }
	    			    			   });
		
										AlertDialog alert = builder.create();
									
										alert.show();
        					}
	            		}
					}
	        }) {
            // The empty override ignores requests from child views to stop intercepting touches.
            @Override
            public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept){}
        });
	}

	/**
	 * Copies the items out of the storage's shared list into mDataset, using the option type of
	 * the menu entry this fragment was opened with.
	 */
	private void refreshFavourites() {
		mDataset.clear();
		
		mDataset.addAll(FavouriteStorage.sharedInstance().getFavouritesByType(menuItem.getOptionType()));
	}
	
	
    @Override
    public void onDestroyView() {
		// The listener is removed here, so no storage change reaches this fragment after its view
		// is gone.
		unbinder.unbind();
		FavouriteStorage.sharedInstance().removeListener(this);
        super.onDestroyView();
    }


    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainActivity){
			mMainActivity=(MainActivity) context;
		}
	}


	@Override
	public void onFavouriteStorageChanged() {
		refreshFavourites();
		favoritesAdapter.notifyDataSetChanged();
	}

}
