/*
 * Supplies the Google Maps info window for markers by filling one layout, inflated once per
 * adapter, with the marker's title and snippet and an info icon. Because getInfoContents returns
 * null and getInfoWindow returns that view, the map uses the custom layout as the whole window
 * frame. The same view instance is refilled on every call, so the marker rendered last defines its
 * content.
 */
package de.galsator.stappy.core.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * The CustomInfoWindowAdapter implements an {@link GoogleMap.InfoWindowAdapter} for a usage with a GoogleMap.
 *
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	/**
	 * The simple layout.
	 */
	private View view;
	/**
	 * Controls whether the info icon is shown; the one-argument constructor leaves it true.
	 */
	private boolean clickable = true;
	
	/**
	 * Constructor for a new CustomInfoWindowAdapter.
	 * 
	 * @param context The {@link Activity} which uses this adapter.
	 */
	public CustomInfoWindowAdapter(Activity context) {
		// Inflated without a parent because the map, not a view hierarchy, displays it.
		view = context.getLayoutInflater().inflate(R.layout.core_map_info_window, null);
	}
	
	public CustomInfoWindowAdapter(Activity context, boolean clickable){
		view = context.getLayoutInflater().inflate(R.layout.core_map_info_window, null);
		this.clickable = clickable;
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gms.maps.GoogleMap.InfoWindowAdapter#getInfoContents(com.google.android.gms.maps.model.Marker)
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// The map asks for contents only when getInfoWindow returns null, which it does not here.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gms.maps.GoogleMap.InfoWindowAdapter#getInfoWindow(com.google.android.gms.maps.model.Marker)
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String title = marker.getTitle();
		String snippet = marker.getSnippet();
		CustomTextView titleUi = ((CustomTextView) view.findViewById(R.id.title));
		CustomTextView snippetUi = ((CustomTextView) view.findViewById(R.id.snippet));
		ImageView infoIcon = (ImageView) view.findViewById(R.id.infoIcon);

		// A null title is turned into empty text so the previous marker's title does not remain in
		// the shared view.
		if (title != null) {
			titleUi.setText(title);
		} else {
			titleUi.setText("");
		}

		if (snippet != null) {
			snippetUi.setText(snippet);
		} else {
			snippetUi.setVisibility(View.GONE);
		}
		
		// The icon visibility is set again on each call and follows the flag given at
		// construction.
		if(clickable) {
			infoIcon.setVisibility(View.VISIBLE);
		} else {
			infoIcon.setVisibility(View.GONE);
		}


		return view;
	}

}
