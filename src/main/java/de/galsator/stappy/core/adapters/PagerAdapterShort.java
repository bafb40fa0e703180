/*
 * Builds ViewPager pages that each show one headline for a content item and decide, when the
 * headline is tapped, where the user goes. instantiateItem first prepares an Intent from the
 * item's concrete type, choosing WebViewActivity for items whose content type is "website" and
 * DetailActivity otherwise, then attaches a click listener that either starts that intent or takes
 * another route. Extra items can instead swap fragments through ContentSwitcher, and offers can be
 * gated by couponing resource flags, the stored customer number or a dialog asking for one.
 * Several branches cast the context to MainActivity, so there it must be one.
 */
package de.galsator.stappy.core.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.angebot.AngeboteCouponingHelper;
import de.galsator.stappy.content.couponing.CustomerNumberChecker;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;

public class PagerAdapterShort extends PagerAdapter
{
    private final static String TAG = PagerAdapterShort.class.getSimpleName();

	/**
	 * Items shown one per page in list order; getCount follows its size.
	 */
	private final ArrayList<IStappyContentItem> articles;
	private final Context mContext;
   private final LayoutInflater mLayoutInflater;

	public PagerAdapterShort(Context context, ArrayList<IStappyContentItem> articles)
	{
      this.articles = articles;
		mContext = context;
      mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
      View rootview = mLayoutInflater.inflate(R.layout.core_pager_item_news_content_short,
              container, false);

		CustomTextView headlineView = (CustomTextView) rootview.findViewById(R.id.headline);

		// Final so the click listener below can read it.
		final IStappyContentItem contentItem = articles.get(position);

		// Prepared before the listener exists so a tap only has to start it; the type checks below
		// set its target class and extras.
		final Intent intent = new Intent();
		if (contentItem instanceof StappyNews)
		{
			final StappyNews newsItem = (StappyNews) contentItem;
			headlineView.setText(newsItem.getTitle());
			// getContenttype must be non-null here; "website" news opens its URL in a WebView, all
			// other news goes to the detail screen with the item as the "contentItem" extra.
			if(newsItem.getContenttype().equals("website"))
			{
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("url", newsItem.getUrl());
			}
			else
			{
				intent.setClass(mContext, DetailActivity.class);
				intent.putExtra("contentItem", newsItem);
			}
		}
		else if (contentItem instanceof StappyEvent)
		{
			final StappyEvent eventItem = (StappyEvent) contentItem;
			headlineView.setText(eventItem.getTitle());

			intent.setClass(mContext, DetailActivity.class);
			intent.putExtra("contentItem", eventItem);
		}
		else if (contentItem instanceof StappyAngebot)
		{
			StappyAngebot currentAngebot = (StappyAngebot) contentItem;

			// With couponing enabled in resources, the offer is marked as a voucher before being
			// put into the intent, so the detail screen gets the flag; this changes the item held
			// in the list.
			if(mContext.getResources().getBoolean(R.bool.has_couponing))
				currentAngebot.setVoucher(true);

			headlineView.setText(currentAngebot.getTitle());

			intent.setClass(mContext, DetailActivity.class);
			intent.putExtra("contentItem", currentAngebot);
		}
		else if (contentItem instanceof StappySearchAngebot)
		{
			StappySearchAngebot currentAngebot = (StappySearchAngebot) contentItem;

			// Same voucher marking as for regular offers, applied to search results.
			if(mContext.getResources().getBoolean(R.bool.has_couponing))
				currentAngebot.setVoucher(true);

			headlineView.setText(currentAngebot.getTitle());

			intent.setClass(mContext, DetailActivity.class);
			intent.putExtra("contentItem", currentAngebot);
		}
		else if (contentItem instanceof StappyExtraItem)
		{
			StappyExtraItem extraItem = (StappyExtraItem) contentItem;
			headlineView.setText(extraItem.getName());
			// Same website rule as for news, but the headline comes from the item's name.
			if(extraItem.getContenttype().equals("website"))
			{
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("url", extraItem.getUrl());
			}
			else
			{
				intent.setClass(mContext, DetailActivity.class);
				intent.putExtra("contentItem", extraItem);
			}
		}
		else if (contentItem instanceof StappyBlogEntry)
		{
			final StappyBlogEntry blogItem = (StappyBlogEntry) contentItem;
			headlineView.setText(blogItem.getTitle());

			intent.setClass(mContext, DetailActivity.class);
			intent.putExtra("contentItem", blogItem);
		}

		// Only the headline view reacts to taps, not the whole page.
		headlineView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Extra items are routed by their type first; the prepared intent is used only in
				// the website and fallback cases below.
				if(contentItem instanceof StappyExtraItem)
				{
					StappyExtraItem extraItem = (StappyExtraItem) contentItem;
					Bundle bundle = new Bundle();
					// Title handed to every fragment switch in this branch.
					bundle.putString("title", extraItem.getName());

					// Type 14 replaces the menu in the "left2" area and then opens the left drawer
					// so it becomes visible; switch failures are only printed.
					if (extraItem.getType() == 14)
					{
						try
						{
                     ContentSwitcher.sharedInstance().replaceFragment("left2", "stadtinfo_menu", extraItem.getName(), null, bundle, false);
                     ((MainActivity)mContext).onOpenDrawerMenuLeft();
						}
                  catch (AreaNotAvailableException | FragmentNotAvailableException e)
                  {
                     e.printStackTrace();
                  }
					}
					else if(extraItem.getType() == 21)
					{
						// For type 21, website items still use the prepared WebView intent; others
						// replace the main area with the "adventskalender_overview" fragment.
						if(extraItem.getContenttype().equals("website"))
						{
							mContext.startActivity(intent);
						}
						else
						{
                     try
                     {
                        ContentSwitcher.sharedInstance().replaceFragment("main", "adventskalender_overview", extraItem.getName(), null, bundle, false);
                     }
                     catch (AreaNotAvailableException | FragmentNotAvailableException e)
                     {
                        e.printStackTrace();
                     }
						}
					}
					else
					{
						// Remaining types: a "sinfo_feed" item is passed inside the bundle to the
						// stadtinfo overview in the main area; anything else starts the prepared
						// intent.
						if(extraItem.getContenttype().equals("sinfo_feed"))
						{
							try
							{
								bundle.putSerializable("contentItem", extraItem);
                        ContentSwitcher.sharedInstance().replaceFragment("main", "stadtinfo_overview", extraItem.getName(), null, bundle, true);
							}
                     catch (AreaNotAvailableException | FragmentNotAvailableException e)
                     {
                        e.printStackTrace();
                     }
						}
						else
						{
							mContext.startActivity(intent);
						}
					}
				}
				else if(contentItem instanceof StappyAngebot)
				{
					StappyAngebot angebot = (StappyAngebot) contentItem;
					// Starts empty so a missing user record counts as having no customer number.
					String customerNumber = "";
					StappyUserdata userData = DataAccess.getInstance().getUserdata();
					if (userData != null)
						customerNumber = userData.getKundennummer();

					// With couponing on and no valid customer number, the tap opens the couponing
					// menu in the left drawer and shows a toast instead of the offer.
					if (mContext.getResources().getBoolean(R.bool.has_couponing) && !CustomerNumberChecker.isValid(customerNumber))
					{
						try
						{
                     // The area is set before the fragment is replaced; if either call throws, the
                     // title, drawer and toast steps after it are skipped and the error is logged.
                     ContentSwitcher.sharedInstance().setMenuArea("settings");
                     ContentSwitcher.sharedInstance().replaceFragment("left2", "couponing_menu");
                     ((MainActivity)mContext).setListTitle(8, 0, mContext.getString(R.string.list_title));
							((MainActivity)mContext).onOpenDrawerMenuLeft();
							Toast.makeText(mContext, mContext.getString(R.string.no_customer_number), Toast.LENGTH_SHORT).show();
						}
                  catch (AreaNotAvailableException | FragmentNotAvailableException e)
                  {
                     Logger.getLogger().e(TAG, e.getMessage(), e);
                  }
					}
					else if (mContext.getResources().getBoolean(R.bool.has_exclusive_couponing))
					{
						// With exclusive couponing, only offers flagged exclusive ask for a
						// number; all others open directly.
						if (((StappyAngebot)contentItem).getExclusive())
						{
							// The phone input type brings up a numeric keypad but still accepts
							// other characters, which is why the parse below is guarded.
							final CustomEditText input = new CustomEditText(mContext);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							input.setRawInputType(InputType.TYPE_CLASS_PHONE);
							input.setLayoutParams(lp);

							AlertDialog.Builder customerNumberDialog = new AlertDialog.Builder(mContext)
									.setTitle("Exklusive Angebote")
									.setMessage("Exklusive Angebote sind für Partner-Kunden sichtbar. " +
											"Bitte geben Sie Ihre Vertragskontonummer ein, um fortzufahren:")
									.setView(input)
									.setPositiveButton("Weiter", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											try
											{
												// The text must parse as an int: empty input,
												// letters or a value such as "3000000000" above
												// Integer.MAX_VALUE throw NumberFormatException and
												// only show a toast; any other failure from the
												// check is logged.
												AngeboteCouponingHelper.getInstance().checkAuthCustomerNumber((MainActivity) mContext, Integer.parseInt(input.getText().toString()), (StappyAngebot) contentItem);
											}
											catch (NumberFormatException e)
											{
												Toast.makeText(mContext, mContext.getString(R.string.numberformat_customer_number), Toast.LENGTH_SHORT).show();
											}
											catch (Exception ex)
											{
												Logger.getLogger().e(TAG, "checkAuthCustomerNumber ERROR", ex);
											}
										}
									})
									.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{

										}
									});

							// A new dialog is built on each tap; the negative button's listener is
							// empty, so that button only dismisses it.
							customerNumberDialog.show();

						}
						else
							mContext.startActivity(intent);
					}
					else
						mContext.startActivity(intent);
				}
				else
					mContext.startActivity(intent);
			}
		});

		// The adapter must attach the page itself before returning it as the key.
		container.addView(rootview);
		return rootview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The key is the root view, so it is removed as it is.
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return articles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
}
