/*
 * Shows a horizontal row of action buttons for a content item, such as calendar, phone, website,
 * share, route, map, email, Facebook and favourite. Callers fill the shared buttons list, which
 * backs the adapter, through the add methods and then call addListener once with the item and its
 * text fields. The touch listener looks up the tapped button by position and switches on its key
 * to start an intent, scroll the row or toggle the favourite. setFavorite must come before
 * addFavoriteButton, and addNavigationButtons only works after more than five buttons exist.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.favoriten.FavouriteStorage;
import de.galsator.stappy.content.kino.FavoriteStorageHelper;
import de.galsator.stappy.content.kino.model.CinemaFavorite;
import de.galsator.stappy.content.kino.model.KinoDetail;
import de.galsator.stappy.core.activity.DetailButtonLayoutManager;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.activity.StappyDetailButton;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.DetailButtonAdapter;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class DetailButtonLayout extends RecyclerView {

    private static final String TAG = DetailButtonLayout.class.getSimpleName();
    private DetailButtonAdapter mAdapter;
    private DetailButtonLayoutManager layoutManager;

    /**
     * One list instance is shared with the adapter and read by the click handler, so positions in
     * it are the adapter positions. It is cleared in place, never replaced.
     */
    private ArrayList<StappyDetailButton> buttons = new ArrayList<>();

    private Context context;

    private boolean isFavourite = false;
    private boolean saveViaSharedPreference = false;

    public DetailButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public DetailButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Horizontal and not reversed. The layout manager is also kept in a field because Next and
        // Previous ask it for scroll targets.
        layoutManager = new DetailButtonLayoutManager(context,5,LinearLayoutManager.HORIZONTAL,false);
        setLayoutManager(layoutManager);
        mAdapter = new DetailButtonAdapter(context,buttons);
        setAdapter(mAdapter);
    }

    public void addCalendarButton() {
        // Each add method appends to the shared list without notifying the adapter. The key string
        // is the value the click switch matches on.
        buttons.add(new StappyDetailButton("Calendar", R.drawable.icon_content_article_calender));
    }

    public void addPhoneButton() {
        buttons.add(new StappyDetailButton("Phone",R.drawable.icon_content_article_telefon));
    }

    public void addWebsiteButton() {
        buttons.add(new StappyDetailButton("Website",R.drawable.icon_content_article_website));
    }

    public void addShareButton() {
        buttons.add(new StappyDetailButton("Share",R.drawable.icon_content_article_share));
    }

    public void addRouteButton() {
        buttons.add(new StappyDetailButton("Route",R.drawable.icon_content_article_navigation));
    }

    public void addMapButton() {
        buttons.add(new StappyDetailButton("Map",R.drawable.icon_content_article_map));
    }

    public void addEmailButton() {
        buttons.add(new StappyDetailButton("Email",R.drawable.icon_content_article_mail));
    }

    public void addFacebookButton() {
        StappyDetailButton facebookButton = new StappyDetailButton("Facebook",R.drawable.icon_content_article_facebook);
        facebookButton.setColored(true);
        buttons.add(facebookButton);
    }

    public void setFavorite(boolean isFav) {
        isFavourite = isFav;
    }

    public void addFavoriteButton() {
        // Takes an inactive and an active icon. The initial state comes from isFavourite, so call
        // setFavorite first.
        StappyDetailButton favoriteButton = new StappyDetailButton("Favorite",R.drawable.icon_content_article_favorit,R.drawable.icon_content_article_favorit_active);
        favoriteButton.setColored(true);
        favoriteButton.setActive(isFavourite);
        buttons.add(favoriteButton);
    }

    public void addNavigationButtons() {
        // Inserts only when there are more than five buttons. With A to F, Next goes to index 4
        // and gives A B C D Next E F. Previous then goes to index 5 and gives A B C D Next
        // Previous E F.
        if (buttons.size() > 5) {
            buttons.add(4,new StappyDetailButton("Next",R.drawable.icon_content_article_next));
            buttons.add(5,new StappyDetailButton("Previous",R.drawable.icon_content_article_previous));
        }
    }

    public void setSaveViaSharedPreference(boolean saveViaSharedPreference) {
        this.saveViaSharedPreference = saveViaSharedPreference;
    }

    /**
     * Registers a touch listener that reads these captured values on each click. subjectString,
     * articleUrl and titleString must be non-null because equals is called on them. The other
     * strings may be null where noted below. Calling it twice registers two listeners.
     */
    public void addListener(final IStappyContentItem contentItem,
                            final PackageManager pm,
                            final String latitude,
                            final String longitude,
                            final String subjectString,
                            final String articleUrl,
                            final String titleString,
                            final String subtitleString,
                            final String bodyString,
                            final String addressString,
                            final String websiteString,
                            final String emailString,
                            final String phoneString,
                            final String facebookUrl) {
        this.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            Logger.getLogger().d(TAG,"position clicked ="+position);

                            StappyDetailButton button = buttons.get(position);

                            switch(button.getKey()) {
                                case "Calendar":
                                    // The cast assumes a Calendar button is added only for
                                    // StappyEvent items. The timestamps are multiplied by 1000L so
                                    // the begin and end extras are in milliseconds, computed in
                                    // long arithmetic.
                                    StappyEvent eventItem = (StappyEvent) contentItem;

                                    Intent intent = new Intent(Intent.ACTION_EDIT);
                                    intent.setType("vnd.android.cursor.item/event");
                                    intent.putExtra("beginTime", eventItem.getTimestampStart() * 1000L);
                                    intent.putExtra("endTime",eventItem.getTimestampEnd() * 1000L);
                                    intent.putExtra("title", eventItem.getTitle());
                                    intent.putExtra("eventLocation",eventItem.getLocationAddress());

                                    // The intent starts only if some activity can handle it;
                                    // otherwise the tap does nothing.
                                    if (intent.resolveActivity(pm) != null) {
                                        context.startActivity(intent);
                                    }
                                    break;
                                case "Map":
                                    Intent mapDisplayIntent = new Intent(context, MapActivity.class);
                                    ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
                                    contentItems.add(contentItem);
                                    // The map screen takes a list, so the single item is wrapped
                                    // in a one-element list.
                                    mapDisplayIntent.putExtra("key.items", contentItems);
                                    context.startActivity(mapDisplayIntent);
                                    break;
                                case "Next":
                                    smoothScrollToPosition(layoutManager.getNextPosition());
                                    break;
                                case "Previous":
                                    smoothScrollToPosition(layoutManager.getPreviousPosition());
                                    break;
                                case "Route":
                                    // Builds a navigation URI from the raw strings, for example
                                    // "google.navigation:q=52.5,13.4". It is limited to the Google
                                    // Maps package and starts only if that app resolves it.
                                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+latitude+","+longitude);
                                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                    mapIntent.setPackage("com.google.android.apps.maps");
                                    if (mapIntent.resolveActivity(pm) != null) {
                                        context.startActivity(mapIntent);
                                    }
                                    break;
                                case "Share":
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    // The subject is set only when non-empty. If both articleUrl
                                    // and titleString are empty, nothing is shared.
                                    if(!subjectString.equals("")) {
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,subjectString);
                                    }
                                    if(!articleUrl.equals("")) {

                                        // Article exists and the URL is set
                                        shareIntent.putExtra(Intent.EXTRA_TEXT,articleUrl);
                                        context.startActivity(Intent.createChooser(shareIntent, "Anwendung wählen:"));
                                    } else if (!titleString.equals("")) {
                                        // The text is the title, then each non-null field among
                                        // subtitle, body, address, website, email and phone,
                                        // separated by "\n\r\n\r". Empty but non-null fields still
                                        // add a separator.
                                        StringBuilder shareStringSb = new StringBuilder();
                                        shareStringSb.append(titleString);
                                        if(subtitleString != null) {
                                            shareStringSb.append("\n\r\n\r").append(subtitleString);
                                        }
                                        if(bodyString != null) {
                                            shareStringSb.append("\n\r\n\r").append(bodyString);
                                        }
                                        if(addressString != null) {
                                            shareStringSb.append("\n\r\n\r").append(addressString);
                                        }
                                        if(websiteString != null) {
                                            shareStringSb.append("\n\r\n\r").append(websiteString);
                                        }
                                        if(emailString != null) {
                                            shareStringSb.append("\n\r\n\r").append(emailString);
                                        }
                                        if(phoneString != null) {
                                            shareStringSb.append("\n\r\n\r").append(phoneString);
                                        }

                                        // Falls back to the title as the subject when none was
                                        // given.
                                        if (subjectString.equals("")) {
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, titleString);
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareStringSb.toString());
                                        context.startActivity(Intent.createChooser(shareIntent, "Anwendung wählen:"));
                                    }
                                    break;
                                case "Phone":
                                    // ACTION_DIAL opens the dialer with the number filled in,
                                    // without placing the call.
                                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                            Uri.fromParts("tel", phoneString, null));
                                    context.startActivity(phoneIntent);
                                    break;
                                case "Website":
                                    Intent webIntent = new Intent();
                                    webIntent.setClass(context, WebViewActivity.class);
                                                webIntent.putExtra("url",websiteString);
                                            // The extra key is the item's Class formatted as a
                                            // string, that is "class " followed by its fully
                                            // qualified name.
                                            webIntent.putExtra(String.format("%s",contentItem.getClass()),contentItem);
                                    context.startActivity(webIntent);
                                    break;
                                case "Facebook":
                                    Intent fbIntent = new Intent();
                                    fbIntent.setClass(context, WebViewActivity.class);
                                    fbIntent.putExtra("url", facebookUrl);
                                    fbIntent.putExtra(String.format("%s", contentItem.getClass()), contentItem);
                                    context.startActivity(fbIntent);
                                    break;
                                case "Email":
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("text/plain");
                                    // EXTRA_EMAIL expects an array of recipients, here a single
                                    // address.
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailString });
                                    context.startActivity(Intent.createChooser(emailIntent, "Anwendung wählen:"));
                                    break;
                                case "Favorite":
                                    // The flag and icon change before storage is touched. If
                                    // storage throws, the exception is logged and the toggled
                                    // state stays.
                                    isFavourite=!isFavourite;
                                    button.setActive(isFavourite);
                                    try {
                                        if (isFavourite) {
                                            if(saveViaSharedPreference) {
                                                // In shared-preference mode only KinoDetail items
                                                // are stored, as a CinemaFavorite built from id,
                                                // lat, lng and name. Other item types toggle the
                                                // icon without being saved.
                                                if (contentItem instanceof KinoDetail) {
                                                    CinemaFavorite cinemaFavorite = new CinemaFavorite();
                                                    cinemaFavorite.setId(((KinoDetail)contentItem).getId());
                                                    cinemaFavorite.setLat(((KinoDetail)contentItem).getLat());
                                                    cinemaFavorite.setLng(((KinoDetail)contentItem).getLng());
                                                    cinemaFavorite.setTitle(((KinoDetail)contentItem).getName());
                                                    FavoriteStorageHelper.getInstance().addFavorite(cinemaFavorite, FavoriteStorageHelper.FAVORITE_KINO);
                                                }
                                            } else {
                                                FavouriteStorage.sharedInstance().addFavourite(contentItem);
                                            }
                                        } else {
                                            if(saveViaSharedPreference) {
                                                if (contentItem instanceof KinoDetail) {
                                                    CinemaFavorite cinemaFavorite = new CinemaFavorite();
                                                    cinemaFavorite.setId(((KinoDetail)contentItem).getId());
                                                    cinemaFavorite.setLat(((KinoDetail)contentItem).getLat());
                                                    cinemaFavorite.setLng(((KinoDetail)contentItem).getLng());
                                                    cinemaFavorite.setTitle(((KinoDetail)contentItem).getName());
                                                    FavoriteStorageHelper.getInstance().removeFavorite(cinemaFavorite, FavoriteStorageHelper.FAVORITE_KINO);
                                                }
                                            } else {
                                                FavouriteStorage.sharedInstance().deleteFavourite(contentItem);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.getLogger().e(TAG,e.getMessage(),e);
                                    }

                                    // Rebinds only the tapped button so its active icon is shown.
                                    mAdapter.notifyItemChanged(position);
                                    break;
                            }
                        }
                }));
    }

    public StappyDetailButton getButton(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return buttons.get(position);
    }

    public void clear() {
        // Empties the shared list without notifying the adapter or resetting isFavourite, the save
        // mode or registered listeners.
        buttons.clear();
    }
}
