/*
 * Keeps the app's local SQLite store behind one process-wide instance. It stores downloaded
 * content: news, events, Angebote, Mittagsangebote, Stadtinfos with weekly opening hours, Vereine,
 * categories, owners, Werbung, Apotheken, media files, attributes and blog entries. It also stores
 * user-side state: selected options, search terms, Zaehlerstand rows, paging state, garbage
 * filters and redeemed coupons. Callers get the instance from getInstance, call open before any
 * query and call close afterwards; a shared counter keeps the handle open until the last matching
 * close. Readers map SELECT * cursors to model objects by column position and attach media files,
 * category names and favorite flags row by row. Favorites are kept as separate rows flagged
 * isFavorite=1 beside the isFavorite=0 copies, so bulk removals clear only non-favorite rows and
 * their dependent rows.
 */
package de.galsator.stappy.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.galsator.stappy.AppConfig;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageFilter;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyAttribute;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyOption;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.objects.StappyStadtInfoWeeklyOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

public class DatabaseControl
{
	/**
	 * Log tag shared by every log call in this class, taken from the simple class name.
	 */
	private static final String		TAG			= DatabaseControl.class.getSimpleName();
	/**
	 * The single shared instance, created lazily by getInstance and never reset. The
	 * DatabaseHelper built from the first Context therefore stays in use for the rest of the
	 * process.
	 */
	private static DatabaseControl	instance	= null;
	/**
	 * Handle used by every query and write method. It is assigned only in open, when the counter
	 * moves from 0 to 1, so every other method requires a prior open call.
	 */
	private static SQLiteDatabase	db;
	/**
	 * Helper that supplies the writable handle in open and is closed by close once the counter
	 * reaches zero.
	 */
	private static DatabaseHelper	dbHelper;
	/**
	 * Number of open calls not yet matched by a close. It is changed only inside the synchronized
	 * open and close methods, and volatile keeps the latest value visible to other threads.
	 */
	private static volatile int		mConnectionCount;
	/**
	 * Lock used only by generateID. It is kept apart from the class and instance monitors, so id
	 * generation never waits on open, close or getInstance.
	 */
	private static final Object		sync_id		= new Object();
	/**
	 * Last id handed out by generateID. It starts at class-load time, so generated ids never fall
	 * below that instant.
	 */
	private static long				lastTimeStamp	= System.currentTimeMillis();

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private DatabaseControl()
	{

	}

	/**
	 * Synchronized on the class, so two threads cannot both see a null instance and create two
	 * helpers. Only the Context from the first call is used; later Contexts are ignored. The
	 * counter is zeroed only when the instance is first created.
	 */
	public static synchronized DatabaseControl getInstance(Context c)
			throws SQLException
	{
		// The check and the assignment happen under one lock, so the helper and the counter are
		// initialised exactly once.
		if (instance == null)
		{
			instance = new DatabaseControl();
			dbHelper = new DatabaseHelper(c);
			mConnectionCount = 0;
		}
		return instance;
	}

	/**
	 * Returns a strictly increasing id based on wall-clock milliseconds. If the clock has not
	 * moved past the last id, the last id plus one is used instead. Example: with lastTimeStamp at
	 * 4990 and three calls at now=5000, the ids are 5000, 5001 and 5002; a later call at now=5001
	 * gets 5003. Under bursts the ids can therefore run ahead of the clock.
	 */
	public static long generateID()
	{
		long now = System.currentTimeMillis();
		long id;
		synchronized (sync_id)
		{
			// The same branch covers the clock moving backwards: any now at or below the last id
			// still yields last+1, so ids never repeat or decrease.
			if (now <= lastTimeStamp)
				id = lastTimeStamp + 1;
			else
				id = now;
			// Written inside the lock together with the comparison, so concurrent callers can
			// never read the same lastTimeStamp and return equal ids.
			lastTimeStamp = id;
		}
		return id;
	}

	/**
	 * Increment the connection counter and open the database on the first
	 * connection
	 * 
	 * @throws SQLException
	 */
	public synchronized void open() throws SQLException
	{
		// The counter rises on every call, but only the first call opens the handle. Each open
		// must therefore be paired with exactly one close, or the handle is closed too early or
		// never closed.
		mConnectionCount += 1;
		if (mConnectionCount == 1)
		{
			// getWritableDatabase may create or upgrade the schema through the helper. It is
			// called only for the first connection and its result is shared by all later callers.
			db = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Insert News row to database
	 * 
	 * @param news
	 */
	public void addNews(StappyNews news)
	{
		// The news readers read these fields back by position, newsid at index 0 through imageFull
		// at index 12, so the table's column order has to match that mapping.
		ContentValues values = new ContentValues();
		values.put("newsid", news.getNewsid());
		values.put("newstype", news.getNewstype());
		values.put("catid", news.getCatid());
		values.put("vereinid", news.getVereinid());
		values.put("contenttype", news.getContenttype());
		values.put("title", news.getTitle());
		values.put("subtitle", news.getSubtitle());
		values.put("image", news.getImage());
		values.put("url", news.getUrl());
		values.put("regionlist", news.getRegionlist());
		values.put("body", news.getBody());
		values.put("timestamp", news.getTimestamp());
		values.put("imageFull", news.getImageFull());
		try
		{
			// SQLiteDatabase.insert catches SQLException itself, logs it and returns -1, and the
			// return value is not checked here. A row rejected by a table constraint is therefore
			// skipped without reaching the catch block.
			db.insert("StappyNews", "", values);
		}
		catch (Exception e)
		{
			// Any other exception is printed and swallowed, so addNews never fails toward its
			// caller.
			e.printStackTrace();
		}
	}

	/**
	 * @param type
	 * @return ArrayList<StappyNews> with all News for specific type
	 */
	public ArrayList<StappyNews> getAllNewsForType(int type)
	{
		// Collects every news item of one newstype, newest first by timestamp. The int type is
		// placed directly into the SQL text.
		ArrayList<StappyNews> result = new ArrayList<StappyNews>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyNews WHERE newstype="
				+ type + " ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyNews news = new StappyNews();
				// Column 0 is the newsid; it is read again below as the parentid for the
				// non-favorite media rows of this item.
				news.setNewsid(c.getLong(0));
				news.setNewstype(c.getInt(1));
				news.setCatid(c.getInt(2));
				news.setVereinid(c.getInt(3));
				news.setContenttype(c.getString(4));
				news.setTitle(c.getString(5));
				news.setSubtitle(c.getString(6));
				news.setImage(c.getString(7));
				news.setUrl(c.getString(8));
				news.setRegionlist(c.getString(9));
				news.setBody(c.getString(10));
				news.setTimestamp(c.getLong(11));
				news.setImageFull(c.getString(12));
				// This runs a second query for every row while the outer cursor is still open, so
				// reading n rows costs at least n+1 queries.
				news.setMediaFiles(getMediaFiles(c.getLong(0)));
				try
				{
				    // Items of newstype 3 are labelled with the name of the Verein given by
				    // vereinid, looked up among non-favorite Vereine. Every other type uses the
				    // category table, with the news type as the category type. Both lookups return
				    // an empty string when nothing matches.
				    if(type == 3){
				        news.setCategoryName(getVereinName(news.getVereinid()));
				    } else {
				        news.setCategoryName(getCategoryName(news.getCatid(), type));
				    }
				}
				catch (Exception e)
				{
					// A failed label lookup is logged and leaves the label unset, but the item is
					// still added to the result.
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(news);
			}
		}
		catch (Exception ex)
		{
			// An exception in the middle of the loop ends the iteration; items built before it are
			// still returned.
			Logger.getLogger().e(TAG, "ERROR getAllNewsForType", ex);
		}
		finally
		{
			// Closing the cursor in finally releases it on every path, including after a logged
			// exception.
			c.close();
		}
		return result;
	}

	/**
	 * Uses the same row mapping as getAllNewsForType but filters by catid across all news types.
	 * The label choice therefore depends on each row's own newstype rather than on a parameter.
	 */
	public ArrayList<StappyNews> getAllNewsForCatid(int catid)
	{
		ArrayList<StappyNews> result = new ArrayList<StappyNews>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyNews WHERE catid="
				+ catid + " ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyNews news = new StappyNews();
				news.setNewsid(c.getLong(0));
				news.setNewstype(c.getInt(1));
				news.setCatid(c.getInt(2));
				news.setVereinid(c.getInt(3));
				news.setContenttype(c.getString(4));
				news.setTitle(c.getString(5));
				news.setSubtitle(c.getString(6));
				news.setImage(c.getString(7));
				news.setUrl(c.getString(8));
				news.setRegionlist(c.getString(9));
				news.setBody(c.getString(10));
				news.setTimestamp(c.getLong(11));
				news.setImageFull(c.getString(12));
				news.setMediaFiles(getMediaFiles(c.getLong(0)));
				try
				{
				    // Decided per row, because one catid can hold items of newstype 3 alongside
				    // items of other types.
				    if(news.getNewstype() == 3){
				        news.setCategoryName(getVereinName(news.getVereinid()));
				    } else {
				        news.setCategoryName(getCategoryName(news.getCatid(), news.getNewstype()));
				    }
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(news);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllNewsForCatid", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param type
	 * @param limit
	 * @return ArrayList<IStappyContentItem> with all News for specific type
	 */
	public ArrayList<IStappyContentItem> getNewsWithLimit(int type, int limit)
	{
		// limit is appended as a LIMIT clause. With limit 5 and 8 matching rows, only the 5 newest
		// are returned. SQLite treats a negative limit as no upper bound.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyNews WHERE newstype="
				+ type + " ORDER BY timestamp DESC limit " + limit, null);
		try
		{
			while (c.moveToNext())
			{
				StappyNews news = new StappyNews();
				news.setNewsid(c.getLong(0));
				news.setNewstype(c.getInt(1));
				news.setCatid(c.getInt(2));
				news.setVereinid(c.getInt(3));
				news.setContenttype(c.getString(4));
				news.setTitle(c.getString(5));
				news.setSubtitle(c.getString(6));
				news.setImage(c.getString(7));
				news.setUrl(c.getString(8));
				news.setRegionlist(c.getString(9));
				news.setBody(c.getString(10));
				news.setTimestamp(c.getLong(11));
				news.setImageFull(c.getString(12));
				news.setMediaFiles(getMediaFiles(c.getLong(0)));
				try
				{
                    // The row's own newstype decides the label, with the same Verein-or-category
                    // rule used by the other news readers.
                    if(news.getNewstype() == 3){
                        news.setCategoryName(getVereinName(news.getVereinid()));
                    } else {
                        news.setCategoryName(getCategoryName(news.getCatid(), news.getNewstype()));
                    }
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(news);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getNewsWithLimit", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param type
	 * @param searchTerm
	 * @return ArrayList<StappyNews> with all News for specific type where the
	 *         searchTerm is in the news title
	 */
	public ArrayList<IStappyContentItem> getAllNewsForSearchterm(int type,
			String searchTerm)
	{
		// The term is passed as a bound argument wrapped in % on both sides, so it matches
		// anywhere in the title. Example: "mark" matches "Market day" and "Bookmark", because
		// SQLite LIKE ignores case for ASCII letters. A % or _ typed by the user acts as a
		// wildcard.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyNews WHERE newstype="
				+ type + " and title like ? ORDER BY timestamp DESC",
				new String[]
				{
					"%" + searchTerm + "%"
				});
		try
		{
			while (c.moveToNext())
			{
				StappyNews news = new StappyNews();
				// Marks each hit as a search result and copies the searched type into the category
				// id; the other news readers leave these fields unset.
				news.setCellType("search_result");
				news.setCategoryId(type);
				news.setNewsid(c.getLong(0));
				news.setNewstype(c.getInt(1));
				news.setCatid(c.getInt(2));
				news.setVereinid(c.getInt(3));
				news.setContenttype(c.getString(4));
				news.setTitle(c.getString(5));
				news.setSubtitle(c.getString(6));
				news.setImage(c.getString(7));
				news.setUrl(c.getString(8));
				news.setRegionlist(c.getString(9));
				news.setBody(c.getString(10));
				news.setTimestamp(c.getLong(11));
				news.setImageFull(c.getString(12));
				news.setMediaFiles(getMediaFiles(c.getLong(0)));
				try
				{
                    if(news.getNewstype() == 3){
                        news.setCategoryName(getVereinName(news.getVereinid()));
                    } else {
                        news.setCategoryName(getCategoryName(news.getCatid(), news.getNewstype()));
                    }
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(news);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllNewsForSearchterm", ex);
		}
		finally
		{
			c.close();
		}
		c.close();
		return result;
	}

	/**
	 * Remove all News for specific type
	 * 
	 * @param type
	 */
	public void removeNews(int type)
	{
		// Deletes the news of one newstype, then every non-favorite media row whose media type
		// equals that number. Media of other types are untouched.
		db.delete("StappyNews", "newstype=?", new String[]
				{
					"" + type
				});
		this.removeMediaFilesForType(type);
	}

	/**
	 * Delete all News
	 */
	public void removeAllNews()
	{
		// An empty where clause makes SQLiteDatabase.delete remove every row of the table.
		db.delete("StappyNews", "", null);
	}

	/**
	 * Insert Event row to database
	 * 
	 * @param event
	 */
	public void addEvent(StappyEvent event)
	{
		// The event readers map columns 0 to 18 by position: body at 5, isFavorite at 17 and
		// imageFull at 18. The put order here does not matter, but the table's column order does.
		ContentValues values = new ContentValues();
		values.put("eventid", event.getEventid());
		values.put("catid", event.getCatid());
		values.put("title", event.getTitle());
		values.put("subtitle", event.getSubtitle());
		values.put("body", event.getBody());
		values.put("image", event.getImage());
		values.put("email", event.getEmail());
		values.put("phone", event.getPhone());
		values.put("contactUrl", event.getContactUrl());
		values.put("facebookUrl", event.getFacebookUrl());
		values.put("regionlist", event.getRegionlist());
		values.put("timestampStart",
				event.getTimestampStart());
		values.put("timestampEnd",
				event.getTimestampEnd());
		values.put("longitude", event.getLongitude());
		values.put("latitude", event.getLatitude());
		values.put("locationName", event.getLocationName());
		values.put("locationAddress",
				event.getLocationAddress());
		// The boolean is stored through ContentValues, which Android writes as 1 or 0; that is
		// what the readers' isFavorite=0 and isFavorite=1 filters compare against.
		values.put("isFavorite", event.isFavorite());
		values.put("imageFull", event.getImageFull());
		try
		{
			db.insert("StappyEvents", "", values);
		}
		catch (Exception ex)
		{
			// A logged exception leaves the event unstored; SQL constraint failures are already
			// absorbed inside insert and never reach here.
			Logger.getLogger().e(TAG, "addEvent Error", ex);
		}
	}

	/**
	 * @return ArrayList<StappyEvent> with all non-favorite Events
	 */
	public ArrayList<StappyEvent> getAllEvents()
	{
		// Lists only non-favorite rows, earliest start first. Favorite copies are read by
		// getEventFavorites instead.
		ArrayList<StappyEvent> result = new ArrayList<StappyEvent>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyEvents WHERE "
				+ "isFavorite=0 ORDER BY timestampStart ASC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyEvent event = new StappyEvent();
				event.setEventid(c.getInt(0));
				event.setCatid(c.getInt(1));
				event.setTitle(c.getString(2));
				event.setSubtitle(c.getString(3));
				event.setImage(c.getString(4));
				event.setBody(c.getString(5));
				event.setEmail(c.getString(6));
				event.setPhone(c.getString(7));
				event.setContactUrl(c.getString(8));
				event.setFacebookUrl(c.getString(9));
				event.setRegionlist(c.getString(10));
				event.setTimestampStart(c.getLong(11));
				event.setTimestampEnd(c.getLong(12));
				event.setLongitude(c.getString(13));
				event.setLatitude(c.getString(14));
				event.setLocationName(c.getString(15));
				event.setLocationAddress(c.getString(16));
				// The row read here is always a non-favorite copy, so column 17 would always read
				// 0. The flag is instead set from whether a separate favorite row with the same
				// eventid exists.
				event.setIsFavorite(existEventFavorite(c.getInt(0)));
				event.setImageFull(c.getString(18));
				// Media files are matched by eventid as parentid and restricted to non-favorite
				// media rows.
				event.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					// Event labels always come from category type 4, whatever the event's own
					// data.
					event.setCategoryName(getCategoryName(event.getCatid(), 4));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(event);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllNewsForSearchterm", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param catid
	 * @return ArrayList<StappyEvent> with all Events for specific category
	 */
	public ArrayList<StappyEvent> getAllEventsForCatid(int catid)
	{
		// Same mapping as getAllEvents, narrowed to one catid, with favorites excluded and the
		// earliest start first.
		ArrayList<StappyEvent> result = new ArrayList<StappyEvent>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyEvents WHERE catid="
				+ catid + " AND isFavorite=0 ORDER BY timestampStart ASC",
				null);
		try
		{
			while (c.moveToNext())
			{
				StappyEvent event = new StappyEvent();
				event.setEventid(c.getInt(0));
				event.setCatid(c.getInt(1));
				event.setTitle(c.getString(2));
				event.setSubtitle(c.getString(3));
				event.setImage(c.getString(4));
				event.setBody(c.getString(5));
				event.setEmail(c.getString(6));
				event.setPhone(c.getString(7));
				event.setContactUrl(c.getString(8));
				event.setFacebookUrl(c.getString(9));
				event.setRegionlist(c.getString(10));
				event.setTimestampStart(c.getLong(11));
				event.setTimestampEnd(c.getLong(12));
				event.setLongitude(c.getString(13));
				event.setLatitude(c.getString(14));
				event.setLocationName(c.getString(15));
				event.setLocationAddress(c.getString(16));
				// The favorite state is again computed from the separate favorite copy, not from
				// this row's column 17.
				event.setIsFavorite(existEventFavorite(c.getInt(0)));
				event.setImageFull(c.getString(18));
				event.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					event.setCategoryName(getCategoryName(event.getCatid(), 4));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(event);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllEventsForCatid", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}
	
    /**
     * @param id
     * @return the specific Event for id
     */
    public StappyEvent getEventsForId(long id)
    {
        // Starts with an empty StappyEvent, so a caller gets a blank object rather than null when
        // no non-favorite row has this id. Each match replaces the previous one, so with several
        // matches the one with the latest start is returned.
        StappyEvent result = new StappyEvent();
        // SQL Query
        Cursor c = db.rawQuery("SELECT * FROM StappyEvents WHERE eventid="
                + id + " AND isFavorite=0 ORDER BY timestampStart ASC", null);
        try
        {
            while (c.moveToNext())
            {
                StappyEvent event = new StappyEvent();
                event.setEventid(c.getInt(0));
                event.setCatid(c.getInt(1));
                event.setTitle(c.getString(2));
                event.setSubtitle(c.getString(3));
                event.setImage(c.getString(4));
                event.setBody(c.getString(5));
                event.setEmail(c.getString(6));
                event.setPhone(c.getString(7));
                event.setContactUrl(c.getString(8));
                event.setFacebookUrl(c.getString(9));
                event.setRegionlist(c.getString(10));
                event.setTimestampStart(c.getLong(11));
                event.setTimestampEnd(c.getLong(12));
                event.setLongitude(c.getString(13));
                event.setLatitude(c.getString(14));
                event.setLocationName(c.getString(15));
                event.setLocationAddress(c.getString(16));
                // The favorite check runs one extra query for the matched row.
                event.setIsFavorite(existEventFavorite(c.getInt(0)));
                event.setImageFull(c.getString(18));
                event.setMediaFiles(getMediaFiles(c.getInt(0)));
                try
                {
                    event.setCategoryName(getCategoryName(event.getCatid(), 4));
                }
                catch (Exception e)
                {
                    Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
                }
                result = event;
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getEventsForId", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }	

	/**
	 * @param limit
	 * @return ArrayList<IStappyContentItem> with non-favorite Events up to limit
	 */
	public ArrayList<IStappyContentItem> getEventsWithLimit(int limit)
	{
		// Same as getAllEvents but capped by a LIMIT clause. Example: limit 3 returns the three
		// earliest-starting non-favorite events.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyEvents WHERE "
				+ "isFavorite=0 ORDER BY timestampStart ASC limit "
				+ limit, null);
		try
		{
			while (c.moveToNext())
			{
				StappyEvent event = new StappyEvent();
				event.setEventid(c.getInt(0));
				event.setCatid(c.getInt(1));
				event.setTitle(c.getString(2));
				event.setSubtitle(c.getString(3));
				event.setImage(c.getString(4));
				event.setBody(c.getString(5));
				event.setEmail(c.getString(6));
				event.setPhone(c.getString(7));
				event.setContactUrl(c.getString(8));
				event.setFacebookUrl(c.getString(9));
				event.setRegionlist(c.getString(10));
				event.setTimestampStart(c.getLong(11));
				event.setTimestampEnd(c.getLong(12));
				event.setLongitude(c.getString(13));
				event.setLatitude(c.getString(14));
				event.setLocationName(c.getString(15));
				event.setLocationAddress(c.getString(16));
				event.setIsFavorite(existEventFavorite(c.getInt(0)));
				event.setImageFull(c.getString(18));
				event.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					event.setCategoryName(getCategoryName(event.getCatid(), 4));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(event);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getEventsWithLimit", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @return ArrayList<IStappyContentItem> with all favorite Events
	 */
	public ArrayList<IStappyContentItem> getEventFavorites()
	{
		// Reads only the favorite copies, earliest start first.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyEvents WHERE "
				+ "isFavorite=1 ORDER BY timestampStart ASC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyEvent event = new StappyEvent();
				event.setEventid(c.getInt(0));
				event.setCatid(c.getInt(1));
				event.setTitle(c.getString(2));
				event.setSubtitle(c.getString(3));
				event.setImage(c.getString(4));
				event.setBody(c.getString(5));
				event.setEmail(c.getString(6));
				event.setPhone(c.getString(7));
				event.setContactUrl(c.getString(8));
				event.setFacebookUrl(c.getString(9));
				event.setRegionlist(c.getString(10));
				event.setTimestampStart(c.getLong(11));
				event.setTimestampEnd(c.getLong(12));
				event.setLongitude(c.getString(13));
				event.setLatitude(c.getString(14));
				event.setLocationName(c.getString(15));
				event.setLocationAddress(c.getString(16));
				// Every row here is a favorite copy, so column 17 can be used directly without an
				// extra lookup.
				event.setIsFavorite((c.getInt(17) == 1) ? true : false);
				event.setImageFull(c.getString(18));
				event.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					event.setCategoryName(getCategoryName(event.getCatid(), 4));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(event);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getEventFavorites", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param searchTerm
	 * @return ArrayList<IStappyContentItem> with all Events where the
	 *         searchTerm is in the event title
	 */
	public ArrayList<IStappyContentItem> getAllEventsForSearchTerm(
			String searchTerm)
	{
		// Searches titles only and excludes favorite copies. The term is bound with surrounding %
		// wildcards, as in the news search.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyEvents WHERE title like ? "
				+ "AND isFavorite=0 ORDER BY timestampStart ASC", new String[]
				{
					"%" + searchTerm + "%"
				});
		try
		{
			while (c.moveToNext())
			{
				StappyEvent event = new StappyEvent();
				// Tags each hit as a search result for the list that shows it.
				event.setCellType("search_result");
				event.setEventid(c.getInt(0));
				event.setCatid(c.getInt(1));
				event.setTitle(c.getString(2));
				event.setSubtitle(c.getString(3));
				event.setImage(c.getString(4));
				event.setBody(c.getString(5));
				event.setEmail(c.getString(6));
				event.setPhone(c.getString(7));
				event.setContactUrl(c.getString(8));
				event.setFacebookUrl(c.getString(9));
				event.setRegionlist(c.getString(10));
				event.setTimestampStart(c.getLong(11));
				event.setTimestampEnd(c.getLong(12));
				event.setLongitude(c.getString(13));
				event.setLatitude(c.getString(14));
				event.setLocationName(c.getString(15));
				event.setLocationAddress(c.getString(16));
				event.setIsFavorite(existEventFavorite(c.getInt(0)));
				event.setImageFull(c.getString(18));
				event.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					event.setCategoryName(getCategoryName(event.getCatid(), 4));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(event);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllEventsForSearchTerm", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Returns true when at least one favorite copy of the event exists. Only the row count
	 * matters; getCount is what actually runs the query.
	 */
	private boolean existEventFavorite(long eventid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT eventid FROM StappyEvents WHERE eventid="
				+ eventid + " AND isFavorite=1", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				// A failed count is logged and leaves count at 0, so the method then reports no
				// favorite.
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Remove all non-favorite Events
	 */
	public void removeAllEvents()
	{
		// Favorite copies survive this bulk delete. Non-favorite media rows of type 4 are removed
		// with it.
		db.delete("StappyEvents", "isFavorite=0", null);
		this.removeMediaFilesForType(4);
	}

	/**
	 * Remove specific Event by its id
	 * 
	 * @param id
	 */
	public void removeEvent(long id)
	{
		// The where clause has no favorite filter, so both the regular row and a favorite copy
		// with this eventid are deleted. Only non-favorite media rows for that parentid are
		// removed afterwards.
		db.delete("StappyEvents", "eventid=?", new String[]
				{
					"" + id
				});
		this.removeMediaFiles(id);
	}

	/**
	 * Remove specific Event from favorites by its id
	 * 
	 * @param id
	 */
	public void removeEventFavorite(long id)
	{
		// Removes only the favorite copy; the regular row with the same eventid stays.
		db.delete("StappyEvents", "eventid=? AND isFavorite=1", new String[]
				{
					"" + id
				});
	}

	/**
	 * Insert Angebot row to database
	 * 
	 * @param angebot
	 */
	public void addAngebot(StappyAngebot angebot)
	{
		// The Angebot readers map columns by position: timestamp at 17, exclusive at 18,
		// isFavorite at 19, imageFull at 20, body2 at 21, redeemedCoupons at 22 and maxCoupons at
		// 23.
		ContentValues values = new ContentValues();
		values.put("angebotid", angebot.getAngebotid());
		values.put("catid", angebot.getCatid());
		values.put("ownerid", angebot.getOwnerid());
		values.put("title", angebot.getTitle());
		values.put("subtitle", angebot.getSubtitle());
		values.put("image", angebot.getImage());
		values.put("body", angebot.getBody());
		values.put("timestamp", angebot.getTimestamp());
		values.put("email", angebot.getEmail());
		values.put("phone", angebot.getPhone());
		values.put("contactUrl", angebot.getContactUrl());
		values.put("regionlist", angebot.getRegionlist());
		values.put("dateStart", angebot.getDateStart());
		values.put("dateEnd", angebot.getDateEnd());
		values.put("longitude", angebot.getLongitude());
		values.put("latitude", angebot.getLatitude());
		values.put("locationName", angebot.getLocationName());
		values.put("locationAddress",
				angebot.getLocationAddress());
		values.put("exclusive", angebot.getExclusive());
		values.put("isFavorite", angebot.isFavorite());
		values.put("imageFull", angebot.getImageFull());
		values.put("body2", angebot.getBody2());
		values.put("redeemedCoupons",
				angebot.getRedeemedCoupons());
		values.put("maxCoupons", angebot.getMaxCoupons());
		try
		{
			db.insert("StappyAngebote", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addAngebot Error", ex);
		}
	}

	/**
	 * @return ArrayList<StappyAngebot> with all non-favorite Angebote
	 */
	public ArrayList<StappyAngebot> getAllAngebote()
	{
		// Non-favorite Angebote, newest timestamp first.
		ArrayList<StappyAngebot> result = new ArrayList<StappyAngebot>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyAngebote WHERE "
				+ "isFavorite=0 ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				// exclusive is true only when the stored value is exactly 1; 0 and any other
				// number read as false.
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				// Index 19 holds the stored favorite flag and is skipped here; the flag is
				// recomputed below from the favorite copies.
				angebot.setImageFull(c.getString(20));
				angebot.setBody2(c.getString(21));
				angebot.setRedeemedCoupons(c.getInt(22));
				angebot.setMaxCoupons(c.getInt(23));
				// One extra query per row reports whether a favorite copy with this angebotid
				// exists.
				angebot.setIsFavorite(existAngebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					// Angebot labels always come from category type 5.
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 5));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllAngebote", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Same mapping as getAllAngebote, limited to one catid and newest first.
	 */
	public ArrayList<StappyAngebot> getAllAngeboteForCatid(int catid)
	{
		ArrayList<StappyAngebot> result = new ArrayList<StappyAngebot>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyAngebote WHERE catid="
				+ catid + " AND isFavorite=0 ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setBody2(c.getString(21));
				angebot.setRedeemedCoupons(c.getInt(22));
				angebot.setMaxCoupons(c.getInt(23));
				angebot.setIsFavorite(existAngebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 5));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllAngeboteForCatid", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param limit
	 * @return ArrayList<IStappyContentItem> with non-favorite Angebote up to limit
	 */
	public ArrayList<IStappyContentItem> getAngeboteWithLimit(int limit)
	{
		// LIMIT caps the result after sorting, so limit 4 gives the four newest non-favorite
		// Angebote.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyAngebote WHERE "
				+ "isFavorite=0 ORDER BY timestamp DESC limit " + limit, null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setBody2(c.getString(21));
				angebot.setRedeemedCoupons(c.getInt(22));
				angebot.setMaxCoupons(c.getInt(23));
				angebot.setIsFavorite(existAngebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 5));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAngeboteWithLimit", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @return ArrayList<IStappyContentItem> with all favorite Angebote
	 */
	public ArrayList<IStappyContentItem> getAngebotFavorites()
	{
		// Reads only the favorite copies, newest first.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyAngebote WHERE "
				+ "isFavorite=1 ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				// All rows here are favorites, so the stored flag at index 19 is used directly.
				angebot.setIsFavorite((c.getInt(19) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setBody2(c.getString(21));
				angebot.setRedeemedCoupons(c.getInt(22));
				angebot.setMaxCoupons(c.getInt(23));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 5));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAngebotFavorites", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}
	
	
	   /**
     * @param angebotid
     * @return specific Angebot for angebotid
     */
    public StappyAngebot getAngebotForId(long angebotid)
    {
        // Returns a blank StappyAngebot when no non-favorite row has this id. The last matching
        // row wins, and it is tagged as a search result like the hits of
        // getAllAngeboteForSearchTerm.
        StappyAngebot result = new StappyAngebot();
        // SQL Query
        Cursor c = db.rawQuery("SELECT * FROM StappyAngebote WHERE angebotid="
                + angebotid + " AND isFavorite=0 ORDER BY timestamp DESC", null);
        try
        {
            while (c.moveToNext())
            {
                StappyAngebot angebot = new StappyAngebot();
                angebot.setCellType("search_result");
                angebot.setAngebotid(c.getInt(0));
                angebot.setCatid(c.getInt(1));
                angebot.setOwnerid(c.getInt(2));
                angebot.setTitle(c.getString(3));
                angebot.setSubtitle(c.getString(4));
                angebot.setImage(c.getString(5));
                angebot.setBody(c.getString(6));
                angebot.setEmail(c.getString(7));
                angebot.setPhone(c.getString(8));
                angebot.setContactUrl(c.getString(9));
                angebot.setRegionlist(c.getString(10));
                angebot.setDateStart(c.getString(11));
                angebot.setDateEnd(c.getString(12));
                angebot.setLongitude(c.getString(13));
                angebot.setLatitude(c.getString(14));
                angebot.setLocationName(c.getString(15));
                angebot.setLocationAddress(c.getString(16));
                angebot.setTimestamp(c.getLong(17));
                angebot.setExclusive((c.getInt(18) == 1) ? true : false);
                angebot.setImageFull(c.getString(20));
                angebot.setBody2(c.getString(21));
                angebot.setRedeemedCoupons(c.getInt(22));
                angebot.setMaxCoupons(c.getInt(23));
                // The favorite state comes from a separate lookup of the favorite copy, not from
                // column 19.
                angebot.setIsFavorite(existAngebotFavorite(c.getInt(0)));
                angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
                try
                {
                    angebot.setCategoryName(getCategoryName(angebot.getCatid(), 5));
                }
                catch (Exception e)
                {
                    Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
                }
                result = angebot;
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getAllAngeboteForSearchTerm", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }	

	/**
	 * @param searchTerm
	 * @return ArrayList<IStappyContentItem> with all Angebote where the
	 *         searchTerm is in their titel
	 */
	public ArrayList<IStappyContentItem> getAllAngeboteForSearchTerm(
			String searchTerm)
	{
		// Searches titles only, skips favorite copies and sorts newest first. The term is bound
		// with % on both sides.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyAngebote WHERE title like ? "
				+ "AND isFavorite=0 ORDER BY timestamp DESC", new String[]
				{
					"%" + searchTerm + "%"
				});
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setCellType("search_result");
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setBody2(c.getString(21));
				angebot.setRedeemedCoupons(c.getInt(22));
				angebot.setMaxCoupons(c.getInt(23));
				angebot.setIsFavorite(existAngebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 5));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllAngeboteForSearchTerm", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Returns true when at least one favorite copy of the Angebot exists, based on the row count.
	 */
	private boolean existAngebotFavorite(long angebotid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT angebotid FROM StappyAngebote WHERE angebotid="
				+ angebotid + " and isFavorite=1", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * The where clause does not filter on isFavorite, so the regular row and any favorite copy
	 * with this id get the same count. If no row has the id, nothing changes.
	 */
	public void updateRedeemedCoupons(int id, int redeemedCoupons)
	{
		ContentValues values = new ContentValues();
		values.put("redeemedCoupons", redeemedCoupons);
		db.update("StappyAngebote", values, "angebotid=?", new String[]
				{
					"" + id
				});
	}

	/**
	 * Remove all non-favorite Angebote
	 */
	public void removeAllAngebote()
	{
		// Favorite copies stay. Non-favorite media rows of type 5 are removed together with the
		// rows.
		db.delete("StappyAngebote", "isFavorite=0", null);
		this.removeMediaFilesForType(5);
	}

	/**
	 * Delete specific Angebot
	 * 
	 * @param id
	 */
	public void removeAngebot(long id)
	{
		// Deletes every row with this id, favorite copies included, then only the non-favorite
		// media of that parentid.
		db.delete("StappyAngebote", "angebotid=?", new String[]
				{
					"" + id
				});
		this.removeMediaFiles(id);
	}

	/**
	 * Delete specific Angebot from Favorites
	 * 
	 * @param id
	 */
	public void removeAngebotFavorite(long id)
	{
		// Removes just the favorite copy and then the favorite media rows stored under the same
		// parentid.
		db.delete("StappyAngebote", "angebotid=? AND isFavorite=1", new String[]
				{
					"" + id
				});
		this.removeMediaFilesFavorite(id);
	}

	/**
	 * Insert Mittagsangebot row to database
	 * 
	 * @param angebot
	 */
	public void addMittagsangebot(StappyAngebot angebot)
	{
		// Writes the same fields as addAngebot except body2 and the coupon counts, into
		// StappyMittagsangebote. Its readers stop at imageFull, index 20.
		ContentValues values = new ContentValues();
		values.put("angebotid", angebot.getAngebotid());
		values.put("catid", angebot.getCatid());
		values.put("ownerid", angebot.getOwnerid());
		values.put("title", angebot.getTitle());
		values.put("subtitle", angebot.getSubtitle());
		values.put("image", angebot.getImage());
		values.put("body", angebot.getBody());
		values.put("timestamp", angebot.getTimestamp());
		values.put("email", angebot.getEmail());
		values.put("phone", angebot.getPhone());
		values.put("contactUrl", angebot.getContactUrl());
		values.put("regionlist", angebot.getRegionlist());
		values.put("dateStart", angebot.getDateStart());
		values.put("dateEnd", angebot.getDateEnd());
		values.put("longitude", angebot.getLongitude());
		values.put("latitude", angebot.getLatitude());
		values.put("locationName", angebot.getLocationName());
		values.put("locationAddress",
				angebot.getLocationAddress());
		values.put("exclusive", angebot.getExclusive());
		values.put("isFavorite", angebot.isFavorite());
		values.put("imageFull", angebot.getImageFull());
		try
		{
			db.insert("StappyMittagsangebote", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addMittagsangebot Error", ex);
		}
	}

	/**
	 * @return ArrayList<StappyAngebot> with all non-favorite Mittagsangebote
	 */
	public ArrayList<StappyAngebot> getAllMittagsangebote()
	{
		// Non-favorite Mittagsangebote, newest first.
		ArrayList<StappyAngebot> result = new ArrayList<StappyAngebot>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyMittagsangebote WHERE "
				+ "isFavorite=0 ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				// The favorite state is looked up in StappyMittagsangebote, not in StappyAngebote.
				angebot.setIsFavorite(existMittagsangebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					// Labels for this table come from category type 16.
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 16));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllMittagsangebote", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param limit
	 * @return ArrayList<IStappyContentItem> with non-favorite Mittagsangebote
	 *         up to limit
	 */
	public ArrayList<IStappyContentItem> getMittagsangeboteWithLimit(int limit)
	{
		// Capped with a LIMIT clause after sorting by timestamp descending.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyMittagsangebote WHERE "
				+ "isFavorite=0 ORDER BY timestamp DESC limit " + limit, null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setIsFavorite(existMittagsangebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 16));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAngeboteWithLimit", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * One catid, favorites excluded, newest first; the mapping is the same as
	 * getAllMittagsangebote.
	 */
	public ArrayList<StappyAngebot> getAllMittagsangebotegeboteForCatid(int catid)
	{
		ArrayList<StappyAngebot> result = new ArrayList<StappyAngebot>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyMittagsangebote WHERE catid="
				+ catid + " AND isFavorite=0 ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setIsFavorite(existMittagsangebotFavorite(c.getInt(0)));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 16));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllMittagsangeboteForCatid", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @return ArrayList<IStappyContentItem> with all favorite Mittagsangebote
	 */
	public ArrayList<IStappyContentItem> getMittagsangebotFavorites()
	{
		// Favorite copies only, with the stored flag at index 19 read directly.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyMittagsangebote WHERE "
				+ "isFavorite=1 ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyAngebot angebot = new StappyAngebot();
				angebot.setAngebotid(c.getInt(0));
				angebot.setCatid(c.getInt(1));
				angebot.setOwnerid(c.getInt(2));
				angebot.setTitle(c.getString(3));
				angebot.setSubtitle(c.getString(4));
				angebot.setImage(c.getString(5));
				angebot.setBody(c.getString(6));
				angebot.setEmail(c.getString(7));
				angebot.setPhone(c.getString(8));
				angebot.setContactUrl(c.getString(9));
				angebot.setRegionlist(c.getString(10));
				angebot.setDateStart(c.getString(11));
				angebot.setDateEnd(c.getString(12));
				angebot.setLongitude(c.getString(13));
				angebot.setLatitude(c.getString(14));
				angebot.setLocationName(c.getString(15));
				angebot.setLocationAddress(c.getString(16));
				angebot.setTimestamp(c.getLong(17));
				angebot.setExclusive((c.getInt(18) == 1) ? true : false);
				angebot.setIsFavorite((c.getInt(19) == 1) ? true : false);
				angebot.setImageFull(c.getString(20));
				angebot.setMediaFiles(getMediaFiles(c.getInt(0)));
				try
				{
					angebot.setCategoryName(getCategoryName(angebot.getCatid(), 16));
				}
				catch (Exception e)
				{
					Logger.getLogger().e(TAG, "ERROR GET CATNAME", e);
				}
				result.add(angebot);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getMittagsangebotFavorites", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * True when a favorite copy with this angebotid exists in StappyMittagsangebote.
	 */
	private boolean existMittagsangebotFavorite(long angebotid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT angebotid FROM StappyMittagsangebote"
				+ " WHERE angebotid=" + angebotid
				+ " and isFavorite=1", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Remove all non-favorite Mittagsangebote
	 * 
	 */
	public void removeAllMittagsangebote()
	{
		// Non-favorite rows and their non-favorite media of type 16 are cleared; favorites stay.
		db.delete("StappyMittagsangebote", "isFavorite=0", null);
		this.removeMediaFilesForType(16);
	}

	/**
	 * Delete specific Mittagsangebot by it's id
	 * 
	 * @param id
	 */
	public void removeMittagsangebote(long id)
	{
		// Removes every row with this id, favorite or not, plus only the non-favorite media for
		// that parentid.
		db.delete("StappyMittagsangebote", "angebotid=?", new String[]
				{
					"" + id
				});
		this.removeMediaFiles(id);
	}

	/**
	 * Delete specific Mittagsangebot from Favorites by it's id
	 * 
	 * @param id
	 */
	public void removeMittagsangeboteFavorite(long id)
	{
		// Removes just the favorite copy and its favorite media rows.
		db.delete("StappyMittagsangebote", "angebotid=? AND isFavorite=1", new String[]
				{
					"" + id
				});
		this.removeMediaFilesFavorite(id);
	}

	/**
	 * Insert Category row to database, or update it if it already exists
	 * 
	 * @param cat
	 */
	public void addCategory(StappyCategory cat)
	{
		// Inserts or updates a category keyed on the pair of catid and type, so the same catid can
		// exist once under each type.
		ContentValues values = new ContentValues();
		values.put("catid", cat.getCatid());
		values.put("type", cat.getType());
		values.put("name", cat.getName());
		values.put("parentid", cat.getParentid());
		// The existence check and the following update or insert are separate statements with no
		// transaction around them.
		if (this.existCategory(cat.getCatid(), cat.getType()))
		{
			db.update("StappyCategories", values, "catid=? and type=?", new String[]
					{
						"" + cat.getCatid(), "" + cat.getType()
					});
		}
		else
		{
			db.insert("StappyCategories", "", values);
		}
	}

	/**
	 * @param type
	 * @return ArrayList<StappyCategory> with all Categories for specific type
	 */
	public ArrayList<StappyCategory> getAllCategoriesForType(int type)
	{
		// COLLATE LOCALIZED is the collation Android registers for the device locale, so names
		// sort as the user's language expects rather than by byte value.
		ArrayList<StappyCategory> result = new ArrayList<StappyCategory>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyCategories WHERE type="
				+ type + " order by name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyCategory sc = new StappyCategory();
				sc.setCatid(c.getInt(0));
				sc.setType(c.getInt(1));
				sc.setName(c.getString(2));
				sc.setParentid(c.getInt(3));
				result.add(sc);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllCategoriesForType", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Reuses the category table: the children of parentid within one type become StappyOption
	 * objects carrying only id, type and name.
	 */
	public ArrayList<StappyOption> getAllOptionsForType(int type, long parentid)
	{
		ArrayList<StappyOption> result = new ArrayList<StappyOption>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyCategories WHERE type="
				+ type + " and parentid=" + parentid
				+ " order by name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyOption op = new StappyOption();
				op.setId(c.getInt(0));
				op.setType(c.getInt(1));
				op.setName(c.getString(2));
				result.add(op);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllOptionsForType", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param catid
	 * @param type
	 * @return specific Category for catid and type
	 */
	public StappyCategory getCategory(long catid, int type)
	{
		// Returns null both when no category matches and when the query throws; only the first
		// matching row is read.
		Cursor c = db.rawQuery("SELECT * FROM StappyCategories WHERE catid="
				+ catid + " and type=" + type, null);
		try
		{
			if (c.moveToFirst())
			{
				StappyCategory category = new StappyCategory();
				category.setCatid(c.getInt(0));
				category.setType(c.getInt(1));
				category.setName(c.getString(2));
				category.setParentid(c.getInt(3));
				return category;
			}
			else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getCategory", ex);
			return null;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * @param catid
	 * @param type
	 * @return the Catogry name for catid and type
	 */
	private String getCategoryName(long catid, int type)
	{
		// Returns the name of the first category matching catid and type, or an empty string when
		// none matches.
		Cursor c = db.rawQuery("SELECT name FROM StappyCategories WHERE catid="
				+ catid + " and type=" + type, null);
		try
		{
			if (c.moveToFirst())
			{
				return c.getString(0);
			}
			else
			{
				return "";
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getCategoryName", ex);
		}
		finally
		{
			c.close();
		}
		// Reached only when the query throws, since both branches inside the try return.
		return "";
	}

	/**
	 * @param catid
	 * @param type
	 * @return true if a Category exists for catid and type
	 */
	public boolean existCategory(long catid, int type)
	{
		int count = 0;
		// Used by addCategory for its upsert and by the user-option readers to drop options whose
		// category no longer exists.
		Cursor c = db.rawQuery("SELECT catid FROM StappyCategories WHERE catid="
				+ catid + " and type=" + type, null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Delete all categories for type
	 * 
	 * @param type
	 */
	public void removeCategories(int type)
	{
		// Deletes the categories of one type; rows of other types with the same catid remain.
		db.delete("StappyCategories", "type=?", new String[]
				{
					"" + type
				});
	}

	/**
	 * Delete all categories
	 */
	public void removeAllCategories()
	{
	    // Empty where clause: every category of every type is deleted.
	    db.delete("StappyCategories", "", null);
	}	
	
	
	/**
	 * Insert StadtinfoOption row to database
	 * 
	 * @param info
	 */
	public void addStadtinfoOptions(StappyStadtinfoOption info)
	{
		// A plain insert with no duplicate check. existStadtinfoOption and
		// existStadtinfoOptionName let callers check before adding.
		ContentValues values = new ContentValues();
		values.put("infoid", info.getId());
		values.put("type", info.getType());
		values.put("name", info.getName());
		values.put("contenttype", info.getContenttype());
		values.put("parentid", info.getParentid());
		values.put("url", info.getUrl());
		values.put("position", info.getPosition());
		try
		{
			db.insert("StappyStadtInfoOptions", "",
					values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addStadtinfoOptions Error", ex);
		}
	}

	/**
	 * @param parentid
	 * @param type
	 * @return ArrayList<StappyStadtinfoOption> for subtype of type
	 */
	public ArrayList<StappyStadtinfoOption> getAllStadtinfoOptions(
			long parentid, int type)
	{
		// Sorted by position first; options with the same position fall back to locale-aware name
		// order. Example: rows (2,"B"), (1,"Z") and (1,"A") come out as A, Z, B.
		ArrayList<StappyStadtinfoOption> result = new ArrayList<StappyStadtinfoOption>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfoOptions WHERE parentid="
				+ parentid + " AND type=" + type
				+ " order by position, name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyStadtinfoOption op = new StappyStadtinfoOption();
				op.setId(c.getInt(0));
				op.setType(c.getInt(1));
				op.setName(c.getString(2));
				op.setContenttype(c.getString(3));
				op.setParentid(c.getInt(4));
				op.setUrl(c.getString(5));
				op.setPosition(c.getInt(6));
				result.add(op);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllStadtinfoOptions", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Looks up an option by infoid alone, whatever its type. Returns the first match, or null when
	 * none is found or the query throws.
	 */
	public StappyStadtinfoOption getStadtinfoOption(long infoid)
	{
		Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfoOptions WHERE infoid="
				+ infoid, null);
		try
		{
			if (c.moveToFirst())
			{
				StappyStadtinfoOption op = new StappyStadtinfoOption();
				op.setId(c.getInt(0));
				op.setType(c.getInt(1));
				op.setName(c.getString(2));
				op.setContenttype(c.getString(3));
				op.setParentid(c.getInt(4));
				op.setUrl(c.getString(5));
				op.setPosition(c.getInt(6));
				return op;
			}
			else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getStadtinfoOption", ex);
			return null;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * True when an option with this infoid exists within this type.
	 */
	public boolean existStadtinfoOption(long infoid, int type)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT infoid FROM StappyStadtInfoOptions WHERE infoid="
				+ infoid + " and type=" + type, null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * The name is bound as a parameter. A null name becomes the text "null" through string
	 * concatenation, so it only matches an option stored with that exact text.
	 */
	public boolean existStadtinfoOptionName(String name, long parentid, int type)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT infoid FROM StappyStadtInfoOptions WHERE "
				+ "name=? and parentid=" + parentid + " and type=" + type,
				new String[]
				{
					"" + name
				});
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Returns the first option name for the infoid, or an empty string when none is found or on
	 * error.
	 */
	public String getStadtinfoOptionName(long infoid)
	{
		Cursor c = db.rawQuery("SELECT name FROM StappyStadtInfoOptions WHERE infoid="
				+ infoid, null);
		try
		{
			if (c.moveToFirst())
			{
				return c.getString(0);
			}
			else
			{
				return "";
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getStadtinfoOptionName", ex);
		}
		finally
		{
			c.close();
		}
		return "";
	}

	/**
	 * Delete all StadtinfoOptions for type
	 * 
	 * @param type
	 */
	public void removeAllStadtinfoOptions(int type)
	{
		// Deletes the options of one type only.
		db.delete("StappyStadtInfoOptions", "type=?", new String[]
				{
					"" + type
				});
	}

	/**
	 * Insert StappyStadtInfo row to database
	 * 
	 * @param info
	 */
	public void addStadtinfo(StappyStadtinfo info)
	{
		// The Stadtinfo readers map columns by position, with isFavorite at 15 and imageFull at
		// 16.
		ContentValues values = new ContentValues();
		values.put("infoid", info.getInfoid());
		values.put("catid", info.getCatid());
		values.put("name", info.getName());
		values.put("image", info.getImage());
		values.put("description", info.getDescription());
		values.put("body", info.getBody());
		values.put("type", info.getType());
		values.put("address", info.getAddress());
		values.put("email", info.getEmail());
		values.put("phone", info.getPhone());
		values.put("contactUrl", info.getContactUrl());
		values.put("objectType", info.getObjectType());
		values.put("longitude", info.getLongitude());
		values.put("latitude", info.getLatitude());
		values.put("url", info.getUrl());
		values.put("isFavorite", info.isFavorite());
		values.put("imageFull", info.getImageFull());

		// The weekly opening hours, and through them the daily hours, are written before the info
		// row. If the info insert fails afterwards, the hour rows remain stored.
		if (info.getOpeningHours() != null)
		{
			for (StappyStadtInfoWeeklyOpeningHours hours : info.getOpeningHours())
			{
				this.addStadtinfoWeeklyOpeningHours(hours);
			}
		}

		try
		{
			db.insert("StappyStadtInfos", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addStadtinfo Error", ex);
		}
	}

	/**
	 * @param catid
	 * @return ArrayList<StappyStadtinfo> for specific Category
	 */
	public ArrayList<StappyStadtinfo> getAllStadtinfos(long catid)
	{
		// Non-favorite infos of one catid, ordered by locale-aware name. Each row triggers several
		// follow-up queries: favorite check, media, attributes, weekly hours and each set's daily
		// hours, and the option name.
		ArrayList<StappyStadtinfo> result = new ArrayList<StappyStadtinfo>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfos WHERE catid="
				+ catid + " AND isFavorite=0 order by name COLLATE LOCALIZED",
				null);
		try
		{
			while (c.moveToNext())
			{
				StappyStadtinfo info = new StappyStadtinfo();
				info.setInfoid(c.getInt(0));
				info.setCatid(c.getInt(1));
				info.setName(c.getString(2));
				info.setImage(c.getString(3));
				info.setDescription(c.getString(4));
				info.setBody(c.getString(5));
				info.setType(c.getString(6));
				info.setAddress(c.getString(7));
				info.setEmail(c.getString(8));
				info.setPhone(c.getString(9));
				info.setContactUrl(c.getString(10));
				info.setObjectType(c.getString(11));
				info.setLongitude(c.getString(12));
				info.setLatitude(c.getString(13));
				info.setUrl(c.getString(14));
				// Column 15 is skipped because these rows are non-favorite copies; the flag is
				// taken from whether a favorite copy exists.
				info.setIsFavorite(existStadtinfoFavorite(c.getInt(0)));
				info.setImageFull(c.getString(16));
				info.setMediaFiles(getMediaFiles(c.getInt(0)));
				// Attributes are looked up under type 9 with the infoid as target, and they are
				// the same for regular and favorite copies.
				info.setAttributes(getAttributeListForTypeAndTarget(9, c.getInt(0)));
				// Loads the non-favorite weekly sets, each already filled with its daily hours.
				info.setOpeningHours(getWeeklyOpeningHours(c.getInt(0)));
				// Must come after setOpeningHours, because it derives the open state and today's
				// time string from those hours.
				info = setOpeningTimeString(info);
				// The label is read from the Stadtinfo options by this info's own infoid.
				info.setCategoryName(getStadtinfoOptionName(info.getInfoid()));
				result.add(info);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllStadtinfos", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param searchTerm
	 * @return ArrayList<IStappyContentItem> for specific searchterm
	 */
	public ArrayList<IStappyContentItem> getAllStadtinfosForSearchterm(
			String searchTerm)
	{
		// Matches the term in either name or description. The same wrapped term is bound twice,
		// once for each placeholder, and favorite copies are excluded.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfos WHERE (name like ?"
				+ " or description like ?) AND isFavorite=0 order by name COLLATE LOCALIZED",
				new String[]
				{
					"%" + searchTerm + "%", "%" + searchTerm + "%"
				});
		try
		{
			while (c.moveToNext())
			{
				StappyStadtinfo info = new StappyStadtinfo();
				info.setCellType("search_result");
				info.setInfoid(c.getInt(0));
				info.setCatid(c.getInt(1));
				info.setName(c.getString(2));
				info.setImage(c.getString(3));
				info.setDescription(c.getString(4));
				info.setBody(c.getString(5));
				info.setType(c.getString(6));
				info.setAddress(c.getString(7));
				info.setEmail(c.getString(8));
				info.setPhone(c.getString(9));
				info.setContactUrl(c.getString(10));
				info.setObjectType(c.getString(11));
				info.setLongitude(c.getString(12));
				info.setLatitude(c.getString(13));
				info.setUrl(c.getString(14));
				info.setIsFavorite(existStadtinfoFavorite(c.getInt(0)));
				info.setImageFull(c.getString(16));
				info.setMediaFiles(getMediaFiles(c.getInt(0)));
				info.setAttributes(getAttributeListForTypeAndTarget(9, c.getInt(0)));
				// Uses the infoid already set on the object, which equals column 0, to load the
				// non-favorite weekly hours.
				info.setOpeningHours(getWeeklyOpeningHours(info.getInfoid()));
				info = setOpeningTimeString(info);
				info.setCategoryName(getStadtinfoOptionName(info.getInfoid()));
				result.add(info);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllStadtinfosForSearchterm", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param infoid
	 * @return the specific StappyStadtinfo for infoid
	 */
	public StappyStadtinfo getStadtinfoForId(long infoid)
	{
		// Reads the non-favorite copy.
		return getStadtinfoForIdAndFavorite(infoid, false);
	}
	
    /**
     * @param infoid
     * @param isFavorite
     * @return the specific StappyStadtinfo for infoid and favorite
     */
    public StappyStadtinfo getStadtinfoForIdAndFavorite(long infoid, boolean isFavorite)
    {
        // Returns a blank StappyStadtinfo, never null, when no row matches. With isFavorite true,
        // the favorite copy is read together with its favorite media and favorite opening hours.
        StappyStadtinfo info = new StappyStadtinfo();
        // SQL Query
        Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfos WHERE infoid="
                + infoid + " AND isFavorite=" + this.getIntFromFavorite(isFavorite), null);
        try
        {
            // Only the first matching row is mapped.
            if (c.moveToFirst())
            {
                info.setInfoid(c.getInt(0));
                info.setCatid(c.getInt(1));
                info.setName(c.getString(2));
                info.setImage(c.getString(3));
                info.setDescription(c.getString(4));
                info.setBody(c.getString(5));
                info.setType(c.getString(6));
                info.setAddress(c.getString(7));
                info.setEmail(c.getString(8));
                info.setPhone(c.getString(9));
                info.setContactUrl(c.getString(10));
                info.setObjectType(c.getString(11));
                info.setLongitude(c.getString(12));
                info.setLatitude(c.getString(13));
                info.setUrl(c.getString(14));
                info.setImageFull(c.getString(16));
                // Reports whether a favorite copy exists, whichever copy was read.
                info.setIsFavorite(existStadtinfoFavorite(infoid));
                info.setMediaFiles(getMediaFiles(infoid, isFavorite));
                // Attributes carry no favorite flag, so both copies get the same list.
                info.setAttributes(getAttributeListForTypeAndTarget(9, c.getInt(0)));
                info.setOpeningHours(getWeeklyOpeningHours(infoid, isFavorite));
                info = setOpeningTimeString(info);
                info.setCategoryName(getStadtinfoOptionName(infoid));                
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getStadtinfoForId", ex);
        }
        finally
        {
            c.close();
        }
        return info;
    }

	/**
	 * @return ArrayList<IStappyContentItem> for all Favorites
	 */
	public ArrayList<IStappyContentItem> getStadtinfoFavorites()
	{
		// Every favorite copy, ordered by name, each with its favorite media and favorite opening
		// hours.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfos WHERE "
				+ "isFavorite=1 order by name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyStadtinfo info = new StappyStadtinfo();
				info.setInfoid(c.getInt(0));
				info.setCatid(c.getInt(1));
				info.setName(c.getString(2));
				info.setImage(c.getString(3));
				info.setDescription(c.getString(4));
				info.setBody(c.getString(5));
				info.setType(c.getString(6));
				info.setAddress(c.getString(7));
				info.setEmail(c.getString(8));
				info.setPhone(c.getString(9));
				info.setContactUrl(c.getString(10));
				info.setObjectType(c.getString(11));
				info.setLongitude(c.getString(12));
				info.setLatitude(c.getString(13));
				info.setUrl(c.getString(14));
				// All rows here are favorites, so the stored flag at index 15 is used directly.
				info.setIsFavorite((c.getInt(15) == 1) ? true : false);
				info.setImageFull(c.getString(16));
				info.setMediaFiles(getMediaFiles(c.getInt(0), true));
				info.setAttributes(getAttributeListForTypeAndTarget(9, c.getInt(0)));
				info.setOpeningHours(getWeeklyOpeningHours(c.getInt(0), true));
				info = setOpeningTimeString(info);
				info.setCategoryName(getStadtinfoOptionName(info
						.getInfoid()));
				result.add(info);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getStadtinfoFavorites", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Sets today's opening time string and open state, preferring the "main"
	 * opening hours
	 * 
	 * @param info
	 * @return the given info
	 */
	public StappyStadtinfo setOpeningTimeString(StappyStadtinfo info)
	{
		// Needs the opening hours already set on the info. An empty list leads to the branch at
		// the end, which leaves the info not open with an empty time string.
		ArrayList<StappyStadtInfoWeeklyOpeningHours> weeks = info
				.getOpeningHours();
		if (weeks.size() > 0)
		{
			ArrayList<StappyStadtinfoOpeningHours> hours = new ArrayList<StappyStadtinfoOpeningHours>();
			boolean isMainExist = false;
			// Picks the first weekly set named "main"; the flag stops later sets with the same
			// name from replacing it.
			for (StappyStadtInfoWeeklyOpeningHours week : weeks)
			{
				if (!isMainExist && week.getName().equals("main"))
				{
					isMainExist = true;
					hours = week.getHourses();
				}
			}
			
			// Without a "main" set, the first set in the list is used; getWeeklyOpeningHours
			// orders the sets by locale-aware name.
			if(!isMainExist){
				hours = weeks.get(0).getHourses();
			}

			// Map Calendar's day of week (Sunday first) to Monday=1 ... Sunday=7
			int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			// Example: Calendar returns SUNDAY as 1, and the switch turns it into 7; Monday
			// becomes 1.
			switch (today)
			{
				case Calendar.MONDAY:
					today = 1;
					break;
				case Calendar.TUESDAY:
					today = 2;
					break;
				case Calendar.WEDNESDAY:
					today = 3;
					break;
				case Calendar.THURSDAY:
					today = 4;
					break;
				case Calendar.FRIDAY:
					today = 5;
					break;
				case Calendar.SATURDAY:
					today = 6;
					break;
				case Calendar.SUNDAY:
					today = 7;
					break;
			}
			
			// Keeps only today's entries; a set may hold several entries for one day.
			ArrayList<StappyStadtinfoOpeningHours> actHours = new ArrayList<StappyStadtinfoOpeningHours>();
			for (StappyStadtinfoOpeningHours h : hours)
			{
				if (h.getDayOfWeek() == today)
					actHours.add(h);
			}
			
			if (actHours.size() > 0)
			{
			    String closed = Stappy2Application.getContext().getString(R.string.closed);
				String timeString = closed;
				// The text is replaced only while it still equals the closed text, so the first
				// entry whose readable time differs from it wins. Example: if the first entry
				// reads as closed and the second as a time range, the second range is shown.
				for (StappyStadtinfoOpeningHours openingHour : actHours)
				{
					if (timeString.equals(closed))
						timeString = DateHelper.getReadableOpeningTime(
								openingHour.getOpen(), openingHour.getClose());
				}
				// An empty readable time also counts as closed, so the info is marked not open.
				if (timeString.isEmpty() || timeString.equals(closed))
				{
					info.setIsOpen(false);
				}
				else
				{
					info.setIsOpen(true);
				}
				info.setTimeString(timeString);
			}
			else
			{
				info.setIsOpen(false);
				info.setTimeString(Stappy2Application.getContext().getString(R.string.closed));
			}
		}
		else
		{
			// No weekly hours at all: the info is not open and the time string is empty, unlike
			// the closed text used when only today has no hours.
			info.setIsOpen(false);
			info.setTimeString("");
		}

		return info;
	}

	/**
	 * True when a favorite copy of the info exists; the selected column does not matter, only the
	 * row count does.
	 */
	public boolean existStadtinfoFavorite(long infoid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT catid FROM StappyStadtInfos WHERE infoid="
				+ infoid + " AND isFavorite=1", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Delete all StappyStadtInfos for Category catid
	 * 
	 * @param catid
	 */
	public void removeAllStadtinfosForCategory(long catid)
	{
		// Clears the non-favorite infos of one catid, then their weekly and daily hours and media
		// rows by catid. Favorite copies and their rows are kept.
		db.delete("StappyStadtInfos", "catid=? and isFavorite=0", new String[]
				{
					"" + catid
				});
		this.removeAllStadtinfoWeeklyOpeningHoursForCategory(catid);
		this.removeMediaFilesForCategory(catid);
	}
	
   /**
     * Delete all non-favorite StappyStadtInfos 
     * 
     */
    public void removeAllStadtinfos()
    {
        // Clears every non-favorite info along with its weekly and daily hours, media of type 9
        // and attributes of type 9. Favorites keep their own hours and media, but their attributes
        // go too, since attributes have no favorite flag.
        db.delete("StappyStadtInfos", "isFavorite=0", null);
        this.removeAllStadtinfosWeeklyOpeningHours();
        this.removeMediaFilesForType(9);
        this.removeAllAttributesForType(9);
    }	

	/**
	 * Delete specific StappyStadtInfos by infoid
	 * 
	 * @param id
	 */
	public void removeStadtinfo(long id)
	{
		// Deletes the non-favorite copy, its non-favorite hours and media, and all type 9
		// attributes for this infoid.
		db.delete("StappyStadtInfos", "infoid=? and isFavorite=0", new String[]
		                        {
		            "" + id
		                        });
		this.removeAllStadtinfosWeeklyOpeningHoursForInfoid(id);
		this.removeMediaFiles(id);
		this.removeAllAttributesForTypeAndTarget(9, id);
	}
	
	/**
	 * Delete specific StappyStadtInfos from favorites by infoid
	 * 
	 * @param id
	 */
	public void removeStadtinfoFavorite(long id)
	{
		// Deletes the favorite copy together with its favorite weekly and daily hours and its
		// favorite media rows.
		db.delete("StappyStadtInfos", "infoid=? AND isFavorite=1", new String[]
		                        {
		            "" + id
		                        });
		this.removeAllStadtinfosWeeklyOpeningHoursForInfoidFavorite(id);
		this.removeMediaFilesFavorite(id);
	}	

	/**
	 * Insert StadtinfoWeeklyOpeningHourse row to database
	 * 
	 * @param hours
	 */
	public void addStadtinfoWeeklyOpeningHours(
			StappyStadtInfoWeeklyOpeningHours hours)
	{
		// Takes infoid and catid from the StappyStadtinfo linked to the weekly set, so that link
		// must be set before the call.
		ContentValues values = new ContentValues();
		values.put("infoid", hours
				.getStappyStadtinfo().getInfoid());
		values.put("catid", hours
				.getStappyStadtinfo().getCatid());
		values.put("name", hours.getName());
		values.put("isFavorite", hours.isFavorite());

		// Each daily entry is inserted on its own, before the weekly row. Each entry supplies its
		// own infoid, catid, name and favorite flag.
		for (int i = 0; i < hours.getHourses().size(); i++)
		{
			this.addStadtinfoOpeningHours(hours.getHourses().get(i));
		}
		try
		{
			db.insert("StappyStadtInfosWeeklyOpeningHours",
					"", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addStadtinfoWeeklyOpeningHours ERROR",
					ex);
		}
	}

	/**
	 * @param infoid
	 * @return ArrayList<StappyStadtInfoWeeklyOpeningHours> for infoid
	 */
	private ArrayList<StappyStadtInfoWeeklyOpeningHours> getWeeklyOpeningHours(
			long infoid)
	{
		// Defaults to the non-favorite sets.
		return getWeeklyOpeningHours(infoid, false);
	}
	
    /**
     * @param infoid
     * @param isFavorite
     * @return ArrayList<StappyStadtInfoWeeklyOpeningHours> for infoid and isFavorite
     */
    private ArrayList<StappyStadtInfoWeeklyOpeningHours> getWeeklyOpeningHours(
            long infoid, boolean isFavorite)
    {
        // Sets are ordered by locale-aware name; setOpeningTimeString relies on that order when no
        // "main" set exists.
        ArrayList<StappyStadtInfoWeeklyOpeningHours> result = new ArrayList<StappyStadtInfoWeeklyOpeningHours>();
        // SQL Query
        Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfosWeeklyOpeningHours"
                + " WHERE infoid=" + infoid + " AND isFavorite=" + this.getIntFromFavorite(isFavorite)
                + " order by name COLLATE LOCALIZED", null);
        try
        {
            while (c.moveToNext())
            {
                StappyStadtInfoWeeklyOpeningHours week = new StappyStadtInfoWeeklyOpeningHours();
                // Column 2 is the set name and column 3 its favorite flag. The infoid is not read
                // back, and the set's StappyStadtinfo link stays unset.
                week.setName(c.getString(2));
                week.setIsFavorite((c.getInt(3) == 1) ? true : false);
                // Daily hours are matched by infoid, set name and the same favorite flag.
                week.setHourses(getOpeningHours(infoid, week.getName(), isFavorite));
                result.add(week);
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getOpeningHours", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }	

	/**
	 * Removes the non-favorite weekly rows of one catid, then the daily rows of that catid.
	 */
	private void removeAllStadtinfoWeeklyOpeningHoursForCategory(long catid)
	{
		db.delete(
				"StappyStadtInfosWeeklyOpeningHours",
				"catid=? AND isFavorite=0", new String[]
				{
					"" + catid
				});
		this.removeAllStadtinfoOpeningHoursForCategory(catid);
	}
	
    /**
     * Removes every non-favorite weekly row, then every non-favorite daily row.
     */
    private void removeAllStadtinfosWeeklyOpeningHours()
    {
        db.delete(
                "StappyStadtInfosWeeklyOpeningHours",
                "isFavorite=0", null);
        this.removeAllStadtinfosOpeningHours();
    }

	/**
	 * Non-favorite weekly and daily rows of one infoid are removed; favorite copies keep theirs.
	 */
	public void removeAllStadtinfosWeeklyOpeningHoursForInfoid(long infoid)
	{
		db.delete(
				"StappyStadtInfosWeeklyOpeningHours",
				"infoid=? AND isFavorite=0", new String[]
				{
					"" + infoid
				});
		this.removeAllStadtinfosOpeningHoursForInfoid(infoid);
	}
	
    /**
     * Favorite-only counterpart: removes the favorite weekly rows and then the favorite daily rows
     * of the infoid.
     */
    private void removeAllStadtinfosWeeklyOpeningHoursForInfoidFavorite(long infoid)
    {
        db.delete(
                "StappyStadtInfosWeeklyOpeningHours",
                "infoid=? AND isFavorite=1", new String[]
                        {
                    "" + infoid
                        });
        this.removeAllStadtinfosOpeningHoursForInfoidFavorite(infoid);
    }	

	/**
	 * Insert StadtinfoOpeningHours row to database
	 * 
	 * @param hours
	 */
	public void addStadtinfoOpeningHours(StappyStadtinfoOpeningHours hours)
	{
		// Like the weekly set, each daily entry needs its StappyStadtinfo link for infoid and
		// catid. The name ties the entry to its weekly set, because getOpeningHours selects by
		// infoid, name and favorite flag.
		ContentValues values = new ContentValues();
		values.put("infoid", hours
				.getStappyStadtinfo().getInfoid());
		values.put("catid", hours
				.getStappyStadtinfo().getCatid());
		values.put("dayOfWeek", hours.getDayOfWeek());
		values.put("open", hours.getOpen());
		values.put("close", hours.getClose());
		values.put("isFavorite", hours.isFavorite());
		values.put("name", hours.getName());
		// Debug log written before each insert, showing the set name.
		Logger.getLogger().d(TAG, hours.getName() + "before insert");
		try
		{
			db.insert("StappyStadtInfosOpeningHours",
					"", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addStadtinfoOpeningHours ERROR", ex);
		}
	}

	/**
	 * @param infoid
	 * @param name
	 * @return ArrayList<StappyStadtinfoOpeningHours> for infoid and name
	 */
	private ArrayList<StappyStadtinfoOpeningHours> getOpeningHours(long infoid,
			String name)
	{
		// Defaults to the non-favorite daily entries.
		return getOpeningHours(infoid, name, false);
	}
	
	
    private ArrayList<StappyStadtinfoOpeningHours> getOpeningHours(long infoid,
            String name, boolean isFavorite)
    {
        ArrayList<StappyStadtinfoOpeningHours> result = new ArrayList<StappyStadtinfoOpeningHours>();
        // SQL Query
        int favorite = this.getIntFromFavorite(isFavorite);
        // The set name is bound as a parameter; entries come sorted by day and then by opening
        // time as stored text.
        Cursor c = db.rawQuery("SELECT * FROM StappyStadtInfosOpeningHours"
                + " WHERE infoid=" + infoid + " AND name=? AND "
                + "isFavorite=" + favorite + " order by dayOfWeek, open ASC", new String[]
                {
                    "" + name
                });
        try
        {
            while (c.moveToNext())
            {
                Logger.getLogger().d(TAG, "get Hours ");
                StappyStadtinfoOpeningHours hour = new StappyStadtinfoOpeningHours();
                hour.setName(name);
                // Column 2 is the day number compared against today's Monday-first number, 3 and 4
                // are the opening and closing texts, and 5 is the favorite flag.
                hour.setDayOfWeek(c.getInt(2));
                hour.setOpen(c.getString(3));
                hour.setClose(c.getString(4));
                hour.setIsFavorite((c.getInt(5) == 1) ? true : false);
                // Replaces the name set above with the stored one, which is equal, because the
                // query filters on it.
                hour.setName(c.getString(6));
                result.add(hour);
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getOpeningHours", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }

	/**
	 * Deletes the non-favorite daily entries of one catid.
	 */
	private void removeAllStadtinfoOpeningHoursForCategory(long catid)
	{
		db.delete(
				"StappyStadtInfosOpeningHours",
				"catid=? AND isFavorite=0", new String[]
				{
					"" + catid
				});
	}
	
    /**
     * Deletes every non-favorite daily entry.
     */
    private void removeAllStadtinfosOpeningHours()
    {
        db.delete(
                "StappyStadtInfosOpeningHours",
                "isFavorite=0", null);
    }	

	/**
	 * Deletes the non-favorite daily entries of one infoid.
	 */
	public void removeAllStadtinfosOpeningHoursForInfoid(long infoid)
	{
		db.delete(
				"StappyStadtInfosOpeningHours",
				"infoid=? AND isFavorite=0", new String[]
				{
					"" + infoid
				});
	}
	
	/**
	 * Deletes the favorite daily entries of one infoid.
	 */
	private void removeAllStadtinfosOpeningHoursForInfoidFavorite(long infoid)
	{
		db.delete(
				"StappyStadtInfosOpeningHours",
				"infoid=? AND isFavorite=1", new String[]
				{
					"" + infoid
				});
	}	

	/**
	 * Insert StappyOwner row to the table, or update it if it already exists
	 * 
	 * @param owner
	 */
	public void addOwner(StappyOwner owner)
	{
		// Inserts or updates an owner keyed on ownerid alone, so an owner saved again under
		// another type has its type changed rather than getting a second row.
		ContentValues values = new ContentValues();
		values.put("ownerid", owner.getOwnerid());
		values.put("name", owner.getName());
		values.put("firmierung", owner.getFirmierung());
		values.put("type", owner.getType());
		if (this.existOwner(owner.getOwnerid()))
		{
			db.update("StappyOwner", values, "ownerid=?", new String[]
					{
						"" + owner.getOwnerid()
					});
		}
		else
		{
			db.insert("StappyOwner", "", values);
		}
	}

	/**
	 * @param type
	 * @return ArrayList<StappyOwner> with all Owner for a type
	 */
	public ArrayList<StappyOwner> getAllOwner(int type)
	{
		// Owners of one type, ordered by locale-aware name.
		ArrayList<StappyOwner> result = new ArrayList<StappyOwner>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyOwner where type="
				+ type + " ORDER BY name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyOwner owner = new StappyOwner();
				owner.setOwnerid(c.getInt(0));
				owner.setName(c.getString(1));
				owner.setFirmierung(c.getString(2));
				owner.setType(c.getInt(3));
				result.add(owner);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllOwner", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param ownerid
	 * @return specific Owner by its id
	 */
	public StappyOwner getOwner(long ownerid)
	{
		// Returns the first owner with this id, or null when none exists or the query throws.
		Cursor c = db.rawQuery("SELECT * FROM StappyOwner WHERE ownerid="
				+ ownerid, null);
		try
		{
			if (c.moveToFirst())
			{
				StappyOwner owner = new StappyOwner();
				owner.setOwnerid(c.getInt(0));
				owner.setName(c.getString(1));
				owner.setFirmierung(c.getString(2));
				owner.setType(c.getInt(3));
				return owner;
			}
			else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getOwner", ex);
			return null;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Used only by addOwner to choose between update and insert.
	 */
	private boolean existOwner(long ownerid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT ownerid FROM StappyOwner WHERE ownerid="
				+ ownerid, null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existCategory", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Remove all Owner for a type
	 * 
	 * @param type
	 */
	public void removeOwner(int type)
	{
		// Deletes the owners of one type.
		db.delete("StappyOwner", "type=?", new String[]
				{
					"" + type
				});
	}

	/**
	 * Insert StappyWerbung row to the table
	 * 
	 * @param werbung
	 */
	public void addWerbung(StappyWerbung werbung)
	{
		// Plain insert of a Werbung row with no duplicate check.
		ContentValues values = new ContentValues();
		values.put("werbungid", werbung.getWerbungid());
		values.put("name", werbung.getName());
		values.put("url", werbung.getUrl());
		values.put("image", werbung.getImage());
		values.put("type", werbung.getType());
		try
		{
			db.insert("StappyWerbung", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "insert Werbung failed", ex);
		}
	}

	/**
	 * @param type
	 * @return ArrayList<StappyWerbung> with all Werbung for Type
	 */
	public ArrayList<StappyWerbung> getAllWerbung(String type)
	{
		// Here the type is a string and is bound as a parameter; the highest werbungid comes
		// first.
		ArrayList<StappyWerbung> result = new ArrayList<StappyWerbung>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyWerbung where type=?"
				+ " ORDER BY werbungid DESC", new String[]
				{
					"" + type
				});
		try
		{
			while (c.moveToNext())
			{
				StappyWerbung werbung = new StappyWerbung();
				werbung.setWerbungid(c.getInt(0));
				werbung.setName(c.getString(1));
				werbung.setUrl(c.getString(2));
				werbung.setImage(c.getString(3));
				werbung.setType(c.getString(4));
				result.add(werbung);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllWerbung", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Remove all Werbung
	 */
	public void removeAllWerbung()
	{
		// Empty where clause: every Werbung row is deleted.
		db.delete("StappyWerbung", "",
				null);
	}

	/**
	 * Insert StappyVerein row to the table
	 * 
	 * @param verein
	 */
	public void addVerein(StappyVerein verein)
	{
		// The Verein readers map columns by position, with isFavorite at 14 and imageFull at 15.
		ContentValues values = new ContentValues();
		values.put("vereinid", verein.getVereinid());
		values.put("catid", verein.getCatid());
		values.put("name", verein.getName());
		values.put("subtitle", verein.getSubtitle());
		values.put("body", verein.getBody());
		values.put("image", verein.getImage());
		values.put("email", verein.getEmail());
		values.put("phone", verein.getPhone());
		values.put("contactUrl", verein.getContactUrl());
		values.put("regionlist",
				verein.getRegionlist());
		values.put("longitude", verein.getLongitude());
		values.put("latitude", verein.getLatitude());
		values.put("locationName",
				verein.getLocationName());
		values.put("locationAddress",
				verein.getLocationAddress());
		values.put("isFavorite", verein.isFavorite());
		values.put("imageFull", verein.getImageFull());

		try
		{
			db.insert("StappyVereine", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addStadtinfo Error", ex);
		}
	}

	/**
	 * @return ArrayList<StappyVerein> for all non-favorite Vereine
	 */
	public ArrayList<StappyVerein> getAllVereine()
	{
		// Non-favorite Vereine, ordered by locale-aware name, each with its non-favorite media.
		ArrayList<StappyVerein> result = new ArrayList<StappyVerein>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyVereine"
				+ " WHERE isFavorite=0 ORDER BY name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyVerein verein = new StappyVerein();
				verein.setVereinid(c.getInt(0));
				verein.setCatid(c.getInt(1));
				verein.setName(c.getString(2));
				verein.setSubtitle(c.getString(3));
				verein.setImage(c.getString(4));
				verein.setBody(c.getString(5));
				verein.setEmail(c.getString(6));
				verein.setPhone(c.getString(7));
				verein.setContactUrl(c.getString(8));
				verein.setRegionlist(c.getString(9));
				verein.setLongitude(c.getString(10));
				verein.setLatitude(c.getString(11));
				verein.setLocationName(c.getString(12));
				verein.setLocationAddress(c.getString(13));
				// Column 14 is skipped; the flag is taken from whether a favorite copy of the
				// Verein exists.
				verein.setIsFavorite(existVereinFavorite(c.getInt(0)));
				verein.setImageFull(c.getString(15));
				verein.setMediaFiles(getMediaFiles(c.getInt(0)));
				result.add(verein);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllVereine", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param catid
	 * @return ArrayList<StappyVerein> for Category catid
	 */
	public ArrayList<StappyVerein> getAllVereineForCatid(long catid)
	{
		// Same mapping as getAllVereine, limited to one catid.
		ArrayList<StappyVerein> result = new ArrayList<StappyVerein>();
		// SQL Query
		Cursor c = db
				.rawQuery(
						"SELECT * FROM StappyVereine WHERE catid="
								+ catid + " AND isFavorite=0"
								+ " ORDER BY name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyVerein verein = new StappyVerein();
				verein.setVereinid(c.getInt(0));
				verein.setCatid(c.getInt(1));
				verein.setName(c.getString(2));
				verein.setSubtitle(c.getString(3));
				verein.setImage(c.getString(4));
				verein.setBody(c.getString(5));
				verein.setEmail(c.getString(6));
				verein.setPhone(c.getString(7));
				verein.setContactUrl(c.getString(8));
				verein.setRegionlist(c.getString(9));
				verein.setLongitude(c.getString(10));
				verein.setLatitude(c.getString(11));
				verein.setLocationName(c.getString(12));
				verein.setLocationAddress(c.getString(13));
				verein.setIsFavorite(existVereinFavorite(c.getInt(0)));
				verein.setImageFull(c.getString(15));
				verein.setMediaFiles(getMediaFiles(c.getInt(0)));
				result.add(verein);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllVereineForCatid", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @param catid
	 * @return ArrayList<StappyVerein> for Category with specific Regions
	 */
	public ArrayList<StappyVerein> getAllVereineForCatidForRegions(long catid)
	{
		ArrayList<StappyVerein> result = new ArrayList<StappyVerein>();
		// The region ids are the selected user options of type 7 whose category still exists, in
		// the order the cursor returns them.
		int[] regions = this
				.getUserOptionArrayForType(7);
		// Tracks vereinids already added across all region passes.
		HashSet<Integer> added = new HashSet<Integer>();
		// One query runs per region. Results come grouped by region in option order, and each
		// group is sorted by name. Each Verein appears once, in the first region group it matches.
		for (int reg : regions)
		{
			// SQL Query
			Cursor c = db
					.rawQuery(
							"SELECT * FROM StappyVereine WHERE catid="
									+ catid + " AND regionlist LIKE '%"
									+ reg
									+ "%' AND isFavorite=0"
									+ " ORDER BY name COLLATE LOCALIZED", null);
			// The LIKE pattern is only a coarse substring filter: region 1 also matches a
			// regionlist that contains 12 or 31.
			try
			{
				while (c.moveToNext())
				{
					// containsRegion keeps only exact id tokens, and added.add returns false for a
					// vereinid taken in an earlier pass. Example: with regions [3, 1] and a Verein
					// whose regionlist is "3,12", the pass for 3 adds it. The pass for 1 matches
					// it by LIKE because of "12", but containsRegion rejects it.
					if (!containsRegion(c.getString(9), reg) || !added.add(c.getInt(0)))
						continue;
					StappyVerein verein = new StappyVerein();
					verein.setVereinid(c.getInt(0));
					verein.setCatid(c.getInt(1));
					verein.setName(c.getString(2));
					verein.setSubtitle(c.getString(3));
					verein.setImage(c.getString(4));
					verein.setBody(c.getString(5));
					verein.setEmail(c.getString(6));
					verein.setPhone(c.getString(7));
					verein.setContactUrl(c.getString(8));
					verein.setRegionlist(c.getString(9));
					verein.setLongitude(c.getString(10));
					verein.setLatitude(c.getString(11));
					verein.setLocationName(c.getString(12));
					verein.setLocationAddress(c.getString(13));
					verein.setIsFavorite(existVereinFavorite(c.getInt(0)));
					verein.setImageFull(c.getString(15));
					verein.setMediaFiles(getMediaFiles(c.getInt(0)));
					result.add(verein);
				}
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR getAllVereineForCatid", ex);
			}
			finally
			{
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * Splits on every run of non-digit characters, so commas, spaces or brackets all work as
	 * separators. Example: "[3, 12]" splits into "", "3" and "12", so region 12 matches and region
	 * 1 does not. A null list yields false.
	 */
	private boolean containsRegion(String regionlist, int reg)
	{
		if (regionlist == null)
			return false;
		for (String part : regionlist.split("\\D+"))
		{
			if (part.equals(String.valueOf(reg)))
				return true;
		}
		return false;
	}

	/**
	 * @return ArrayList<IStappyContentItem> for all Vereine favorites
	 */
	public ArrayList<IStappyContentItem> getVereinFavorites()
	{
		// Favorite copies only, ordered by name, each with its favorite media rows.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db
				.rawQuery("SELECT * FROM StappyVereine WHERE "
						+ "isFavorite=1" + " ORDER BY "
						+ "name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyVerein verein = new StappyVerein();
				verein.setVereinid(c.getInt(0));
				verein.setCatid(c.getInt(1));
				verein.setName(c.getString(2));
				verein.setSubtitle(c.getString(3));
				verein.setImage(c.getString(4));
				verein.setBody(c.getString(5));
				verein.setEmail(c.getString(6));
				verein.setPhone(c.getString(7));
				verein.setContactUrl(c.getString(8));
				verein.setRegionlist(c.getString(9));
				verein.setLongitude(c.getString(10));
				verein.setLatitude(c.getString(11));
				verein.setLocationName(c.getString(12));
				verein.setLocationAddress(c.getString(13));
				// All rows are favorites here, so the stored flag at index 14 is used directly.
				verein.setIsFavorite((c.getInt(14) == 1) ? true : false);
				verein.setImageFull(c.getString(15));
				verein.setMediaFiles(getMediaFiles(c.getInt(0), true));
				result.add(verein);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getVereinFavorites", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}	
	

	/**
	 * True when the non-favorite copy with this vereinid exists; favorite copies are not counted.
	 */
	public boolean existVerein(long vereinid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT vereinid FROM StappyVereine WHERE vereinid="
				+ vereinid + " AND isFavorite=0", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existVerein", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * True when a favorite copy of the Verein exists; used by the non-favorite readers to set the
	 * flag.
	 */
	private boolean existVereinFavorite(long vereinid)
	{
		int count = 0;
		Cursor c = db.rawQuery("SELECT vereinid FROM StappyVereine WHERE vereinid="
				+ vereinid + " and isFavorite=1", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existVereinFavorite", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Returns the name of the non-favorite copy, or an empty string when there is none or the
	 * query throws. The news readers use it as the label for newstype 3.
	 */
	private String getVereinName(long vereinid)
	{
		Cursor c = db.rawQuery("SELECT name FROM StappyVereine WHERE vereinid="
				+ vereinid + " AND isFavorite=0", null);
		try
		{
			if (c.moveToFirst())
			{
				return c.getString(0);
			}
			else
			{
				return "";
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getVereinName", ex);
		}
		finally
		{
			c.close();
		}
		return "";
	}

	/**
	 * Remove all non-favorite Vereine
	 */
	public void removeVereine()
	{
		// Non-favorite Vereine and their non-favorite media of type 8 are removed; favorites stay.
		db.delete("StappyVereine", "isFavorite=0", null);
		this.removeMediaFilesForType(8);
	}

	/**
	 * Remove specific Verein from favorites by its id
	 * 
	 * @param id
	 */
	public void removeVereinFavorite(long id)
	{
		// Removes only the favorite copy and the favorite media stored under its id.
		db.delete("StappyVereine", "vereinid=? AND isFavorite=1", new String[]
				{
					"" + id
				});
		this.removeMediaFilesFavorite(id);
	}

	/**
	 * Insert UserOption row to database
	 * 
	 * @param so
	 */
	public void addUserOption(StappyOption so)
	{
		// Stores the pair of type and option id once; a pair that already exists is left alone and
		// only logged.
		ContentValues values = new ContentValues();
		values.put("type", so.getType());
		values.put("optionid", so.getId());
		if (!this.existUserOption(so.getType(), so.getId()))
		{
			Logger.getLogger().v(TAG, "Inserting: " + so.getId());
			db.insert("StappyUserOptions", "", values);
		}
		else
		{
			Logger.getLogger().v(TAG, "Exists already");
		}
	}

	/**
	 * Inserts UserOption to database
	 * 
	 * @param type
	 * @param optionid
	 */
	public void addUserOption(int type, long optionid)
	{
		// Same duplicate-safe insert as the StappyOption overload, but without the verbose
		// logging.
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("optionid", optionid);
		if (!this.existUserOption(type, optionid))
		{
			db.insert("StappyUserOptions", "", values);
		}
	}

	/**
	 * Checks if the selected option still exist in the database
	 * 
	 * @param type
	 * @param optionid
	 * @return true if there is a UserOption for the given type and optionid
	 */
	public boolean existUserOption(int type, long optionid)
	{
		// True when this exact pair of type and option id is stored.
		int count = 0;
		Cursor c = db.rawQuery("SELECT optionid FROM StappyUserOptions WHERE optionid="
				+ optionid + " and type=" + type, null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existUserOption", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Check is there options of the type
	 * 
	 * @param type
	 * @return true if there is a UserOption with <code>type</code>
	 */
	public boolean existUserOptionForType(int type)
	{
		// True when any option of the type is stored, whether or not its category still exists.
		int count = 0;
		Cursor c = db.rawQuery("SELECT optionid FROM StappyUserOptions WHERE type="
				+ type, null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existUserOptionForType", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * @param type
	 * @return String with all Ids seperated by commata for specific type
	 */
	public String getUserOptionListForType(int type)
	{
		// Joins the option ids of a type with commas, skipping ids that no longer have a category
		// of the same type. Example: stored 4, 9 and 12, with no category left for 9, give "4,12".
		// No options give an empty string.
		StringBuffer sb = new StringBuffer();
		Cursor c = db.rawQuery("SELECT optionid FROM StappyUserOptions WHERE type="
				+ type, null);
		int i = 0;

		while (c.moveToNext())
		{
			// The separator goes only before the second and later kept ids, so the list has no
			// leading or trailing comma.
			if (this.existCategory(c.getInt(0), type))
			{
				if (i > 0)
				{
					sb.append(",");
				}
				sb.append(c.getInt(0));
				i++;
			}
		}
		c.close();
		return sb.toString();
	}
	
	/**
	 * @param type
	 * @return String with all Ids seperated by commata for specific type
	 */
	public String getDateForType(int type)
	{
		// Builds the same comma list as getUserOptionListForType, with the same query and the same
		// category filter.
		StringBuffer sb = new StringBuffer();
		Cursor c = db.rawQuery("SELECT optionid FROM StappyUserOptions WHERE type="
				+ type, null);
		int i = 0;

		while (c.moveToNext())
		{
			if (this.existCategory(c.getInt(0), type))
			{
				if (i > 0)
				{
					sb.append(",");
				}
				sb.append(c.getInt(0));
				i++;
			}
		}
		c.close();
		return sb.toString();
	}	
	
	
	/**
	 * @param type
	 * @return int[] with all Ids for specific type
	 */
	public int[] getUserOptionArrayForType(int type) {
		// Same category filter as the list variant, returned as an int array in cursor order.
		Cursor c = db.rawQuery("SELECT optionid FROM StappyUserOptions WHERE type=" + type, null);
		int i = 0;
		// Sized by the raw row count, then trimmed to the ids kept. Example: 4 stored options of
		// which 3 still have a category give an array of length 3.
		int[] ret = new int[c.getCount()];
		while (c.moveToNext()) {
			if (this.existCategory(c.getInt(0), type))
			{
				ret[i] = c.getInt(0);
				i++;
			}
		}
		c.close();
		return Arrays.copyOf(ret, i);
	}
	
	/**
	 * remove an User option unless it is a default option of its type
	 * @param so
	 */
	public void removeUserOption(StappyOption so){
		// Deletes the option unless AppConfig's default map holds this option id with a value
		// equal to its type. An id listed there under a different type is still deleted.
		if(!AppConfig.OPTIONS_TO_SET_AS_DEFAULT.containsKey((int)so.getId()) || AppConfig.OPTIONS_TO_SET_AS_DEFAULT.get((int)so.getId()) != so.getType()){
			db.delete("StappyUserOptions",
					"type=? and optionid=?", new String[]
					{
						"" + so.getType(), ""+so.getId()
					});
		}
	}	

	/**
	 * Insert StappyExtraItem row to database
	 * 
	 * @param ei
	 */
	public void addExtraItem(StappyExtraItem ei)
	{
		// Plain insert with no id supplied and no duplicate check. A constraint failure is
		// absorbed inside insert.
		ContentValues values = new ContentValues();
		values.put("type", ei.getType());
		values.put("name", ei.getName());
		values.put("description", ei.getDescription());
		values.put("image", ei.getImage());
		values.put("url", ei.getUrl());
		values.put("contenttype", ei.getContenttype());
		db.insert("StappyExtraItems", "", values);
	}

	/**
	 * @param type
	 * @return ArrayList<IStappyContentItem> with all ExtraItems for specific type
	 */
	public ArrayList<IStappyContentItem> getExtraItemListForType(int type)
	{
		// Extra items of one type, ordered by locale-aware name and returned as content items.
		ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
		// SQL Query
		Cursor c = db
				.rawQuery("SELECT * FROM StappyExtraItems WHERE type="
						+ type + " ORDER BY name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyExtraItem extra = new StappyExtraItem();
				extra.setId(c.getInt(0));
				extra.setType(c.getInt(1));
				extra.setName(c.getString(2));
				extra.setDescription(c.getString(3));
				extra.setImage(c.getString(4));
				extra.setUrl(c.getString(5));
				extra.setContenttype(c.getString(6));
				result.add(extra);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getExtraItemListForType", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}
	
    /**
     * @param type, contentType
     * @return ArrayList<IStappyContentItem> with all ExtraItems for specific type and content type
     */
    public ArrayList<IStappyContentItem> getExtraItemListForTypeAndContenttype(int type, String contenttype)
    {
        // Narrows getExtraItemListForType by contenttype, which is bound as a parameter; a null
        // contenttype becomes the text "null".
        ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
        // SQL Query
        Cursor c = db
                .rawQuery("SELECT * FROM StappyExtraItems WHERE type="
                        + type + " and contenttype=? ORDER BY name COLLATE LOCALIZED", new String[]
                        {
                            "" + contenttype
                        });
        try
        {
            while (c.moveToNext())
            {
                StappyExtraItem extra = new StappyExtraItem();
                extra.setId(c.getInt(0));
                extra.setType(c.getInt(1));
                extra.setName(c.getString(2));
                extra.setDescription(c.getString(3));
                extra.setImage(c.getString(4));
                extra.setUrl(c.getString(5));
                extra.setContenttype(c.getString(6));
                result.add(extra);
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getExtraItemListForType", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }	

	/**
	 * Removes all ExtraItems for type
	 * 
	 * @param type
	 */
	public void removeExtraItemsForType(int type)
	{
		// Deletes the extra items of one type.
		db.delete("StappyExtraItems", "type=?", new String[]
				{
					"" + type
				});
	}

	/**
	 * Insert Apotheke row to database
	 * 
	 * @param apo
	 */
	public void addApotheke(StappyApotheke apo)
	{
		// Plain insert; the readers map the fields by position, with imageFull last at index 11.
		ContentValues values = new ContentValues();
		values.put("apothekenid", apo.getApothekenid());
		values.put("title", apo.getTitle());
		values.put("description", apo.getDescription());
		values.put("body", apo.getBody());
		values.put("image", apo.getImage());
		values.put("address", apo.getAddress());
		values.put("email", apo.getEmail());
		values.put("phone", apo.getPhone());
		values.put("contactUrl", apo.getContactUrl());
		values.put("longitude", apo.getLongitude());
		values.put("latitude", apo.getLatitude());
		values.put("imageFull", apo.getImageFull());
		db.insert("StappyApotheken", "", values);
	}

	/**
	 * @return ArrayList<StappyApotheke> with all Apotheken
	 */
	public ArrayList<StappyApotheke> getAllApotheken()
	{
		// Sorted by title descending with SQLite's default binary collation, so this is reverse
		// code-point order, not locale order.
		ArrayList<StappyApotheke> result = new ArrayList<StappyApotheke>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyApotheken ORDER BY title DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyApotheke e = new StappyApotheke();
				e.setApothekenid(c.getInt(0));
				e.setTitle(c.getString(1));
				e.setDescription(c.getString(2));
				e.setBody(c.getString(3));
				e.setImage(c.getString(4));
				e.setAddress(c.getString(5));
				e.setEmail(c.getString(6));
				e.setPhone(c.getString(7));
				e.setContactUrl(c.getString(8));
				e.setLongitude(c.getString(9));
				e.setLatitude(c.getString(10));
				e.setImageFull(c.getString(11));
				result.add(e);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getExtraItemListForType", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Remove all Apotheken
	 */
	public void removeAllApotheken()
	{
		// Empty where clause: every Apotheke row is deleted.
		db.delete("StappyApotheken", "", null);
	}

	/**
	 * Insert MediaFile row to database
	 * 
	 * @param file
	 */
	public void addMediaFile(StappyMediaFile file)
	{
		// Each media row gets a fresh id from generateID. Ids rise with insertion order, so
		// getMediaFiles, which sorts by id, returns the files in the order they were added.
		// Example: three files added in one millisecond get ids t, t+1 and t+2.
		ContentValues values = new ContentValues();
		values.put("id", generateID());
		values.put("type", file.getType());
		values.put("parentid", file.getParentid());
		values.put("catid", file.getCatid());
		values.put("urlFull", file.getUrlFull());
		values.put("urlThumb", file.getUrlThumb());
		values.put("contenttype", file.getContenttype());
		values.put("isFavorite", file.isFavorite());
		try
		{
			db.insert("StappyMediaFiles", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "addMediaFile Error", ex);
		}
	}

	/**
	 * @param parentid
	 * @return ArrayList<StappyMediaFile> for all File with parentid
	 */
	private ArrayList<StappyMediaFile> getMediaFiles(long parentid)
	{
	    // Defaults to the non-favorite media rows.
	    return getMediaFiles(parentid, false);
	}
	
    /**
     * Selects the media of one parentid and one favorite state, sorted by id, which follows
     * insertion order. The flag chooses between two fixed queries.
     */
    private ArrayList<StappyMediaFile> getMediaFiles(long parentid, boolean isFavorite)
    {
        ArrayList<StappyMediaFile> result = new ArrayList<StappyMediaFile>();
        Cursor c;
        if(isFavorite){
            c = db
                    .rawQuery(
                            "SELECT * FROM StappyMediaFiles where parentid=" + parentid
                                    + " AND isFavorite=1 ORDER by id ASC", null);
        } else {
            c = db
                    .rawQuery(
                            "SELECT * FROM StappyMediaFiles where parentid=" + parentid
                                    + " AND isFavorite=0 ORDER by id ASC", null);
        }
        try
        {
            while (c.moveToNext())
            {
                StappyMediaFile file = new StappyMediaFile();
                file.setMediaid(c.getLong(0));
                file.setType(c.getInt(1));
                file.setParentid(c.getInt(2));
                file.setCatid(c.getInt(3));
                file.setUrlFull(c.getString(4));
                file.setUrlThumb(c.getString(5));
                file.setContenttype(c.getString(6));
                result.add(file);
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getMediaFiles", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }	

	/**
	 * Remove all non-favorite MediaFile for Category
	 * 
	 * @param catid
	 */
	private void removeMediaFilesForCategory(long catid)
	{
		// Deletes non-favorite media by catid; used when the Stadtinfos of a category are cleared.
		db.delete("StappyMediaFiles", "catid=? and isFavorite=0", new String[]
				{
					"" + catid
				});
	}
	
	/**
	 * Remove all non-favorite MediaFile for type
	 * 
	 * @param type
	 */
	private void removeMediaFilesForType(int type)
	{
		// Deletes non-favorite media by media type, the number each content kind passes when it is
		// cleared in bulk.
		db.delete("StappyMediaFiles", "type=? and isFavorite=0", new String[]
				{
					"" + type
				});
	}	

	/**
	 * Remove all non-favorite MediaFile for parentid
	 * 
	 * @param parentid
	 */
	private void removeMediaFiles(long parentid)
	{
		// Deletes non-favorite media of one parent; favorite copies keep their own media rows.
		db.delete("StappyMediaFiles", "parentid=? and isFavorite=0", new String[]
				{
					"" + parentid
				});
	}
	
    /**
     * Remove all favorite MediaFile for parentid
     * 
     * @param parentid
     */
    private void removeMediaFilesFavorite(long parentid)
    {
        // Deletes the favorite media of one parent; used together with the removal of a favorite
        // copy.
        db.delete("StappyMediaFiles", "parentid=? and isFavorite=1", new String[]
                        {
                    "" + parentid
                        });
    }	

	/**
	 * Insert Searchterm row to database
	 * 
	 * @param searchTerm
	 */
	public void addSearchTerm(String searchTerm)
	{
		// No duplicate check, so a repeated search adds another row with a higher ID and shows up
		// again as the newest term.
		ContentValues values = new ContentValues();
		values.put("searchterm", searchTerm);
		db.insert("StappyStadtInfosSearchterms", "", values);
	}

	/**
	 * @return String array with the last five Searchterms
	 */
	public String[] getAllSearchterms()
	{
		// SQL Query
		Cursor c = db.rawQuery("SELECT searchterm FROM StappyStadtInfosSearchterms"
				+ " ORDER BY ID DESC limit 5", null);
		// The array is sized to the cursor's count, which is at most five because of the LIMIT,
		// and filled newest first.
		String[] result = new String[c.getCount()];
		try
		{
			int i = 0;
			try
			{
				while (c.moveToNext())
				{
					result[i] = c.getString(0);
					i++;
				}
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR getAllSearchterms", ex);
			}
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Remove specific Searchterm
	 * 
	 * @param searchTerm
	 */
	public void removeSearchTerm(String searchTerm)
	{
		// Deletes every stored row with exactly this term, duplicates included.
		db.delete("StappyStadtInfosSearchterms", "searchterm=?", new String[]
				{
					"" + searchTerm
				});
	}

	/**
	 * Insert Userdata row to database, or update it if it already exists
	 * 
	 * @param ud
	 */
	public void addUserdata(StappyUserdata ud)
	{
		// Keeps user data as a single row: it is updated when any row exists and inserted
		// otherwise.
		ContentValues values = new ContentValues();
		values.put("vorname", ud.getVorname());
		values.put("nachname", ud.getNachname());
		values.put("strasse", ud.getStrasse());
		values.put("hausnr", ud.getHausnr());
		values.put("plz", ud.getPlz());
		values.put("ort", ud.getOrt());
		values.put("kundennummer",
				ud.getKundennummer());
		values.put("telefon", ud.getTelefon());
		values.put("email", ud.getEmail());
		values.put("telefonmobile", ud.getTelefonMobile());

		// Update with an empty where clause rewrites every row, and the insert happens only when
		// the table is empty, so the table holds at most one row.
		if (this.existUserdata())
			db.update("StappyUserData", values, "", null);
		else
			db.insert("StappyUserData", "", values);
	}

	public StappyUserdata getUserdata()
    {
        // Returns the first user data row, or null when the table is empty or the query throws.
        Cursor c = db.rawQuery("SELECT * FROM StappyUserData limit 1", null);
        try
        {
            if (c.moveToFirst())
            {
                StappyUserdata userdata = new StappyUserdata();
                userdata.setId(c.getInt(0));
                userdata.setVorname(c.getString(1));
                userdata.setNachname(c.getString(2));
                userdata.setStrasse(c.getString(3));
                userdata.setHausnr(c.getString(4));
                userdata.setPlz(c.getString(5));
                userdata.setOrt(c.getString(6));
                userdata.setKundennummer(c.getString(7));
                userdata.setTelefon(c.getString(8));
                userdata.setEmail(c.getString(9));
                userdata.setTelefonMobile(c.getString(10));
                return userdata;
            }
            else
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getAllSearchterms", ex);
            return null;
        }
        finally
        {
            c.close();
        }		
	}
	
	/**
	 * @return true if there is some Userdata saved
	 */
	public boolean existUserdata()
	{
		int count = 0;
		// True when the table has at least one row.
		Cursor c = db.rawQuery("SELECT id FROM StappyUserData", null);
		try
		{
			try
			{
				count = c.getCount();
			}
			catch (Exception ex)
			{
				Logger.getLogger().e(TAG, "ERROR existUserdata", ex);
			}
		}
		finally
		{
			c.close();
		}
		return (count > 0) ? true : false;
	}
	
	/**
	 * Remove all Userdata
	 */
	public void removeUserdata()
	{
	    // Empty where clause: all stored user data is deleted.
	    db.delete("StappyUserData", "", null);
	}

	/**
	 * Insert Zaehlerstand row to database
	 * 
	 * @param z
	 */
	public void addZaehlerstand(StappyZaehlerstand z)
	{
		// Plain insert of one reading; the table assigns the id that the readers later get from
		// column 0.
		ContentValues values = new ContentValues();
		values.put("type", z.getType());
		values.put("value", z.getValue());
		values.put("zaehlernr", z.getZaehlernr());
		values.put("timestamp", z.getTimestamp());
		db.insert("StappyZaehlerstand", "", values);
	}

	/**
	 * @return ArrayList<StappyZaehlerstand> for all Zaehlerstande
	 */
	public ArrayList<StappyZaehlerstand> getAllZaehlerstaende()
	{
		ArrayList<StappyZaehlerstand> result = new ArrayList<StappyZaehlerstand>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyZaehlerstand ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyZaehlerstand z = new StappyZaehlerstand();
				z.setId(c.getInt(0));
				z.setType(c.getInt(1));
				z.setValue(c.getString(2));
				z.setZaehlernr(c.getString(3));
				z.setTimestamp(c.getLong(4));
				result.add(z);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllZaehlerstaende", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * @return ArrayList<StappyZaehlerstand> for all Zaehlerstande specific by
	 *         type
	 */
	public ArrayList<StappyZaehlerstand> getAllZaehlerstaendeForType(int type)
	{
		ArrayList<StappyZaehlerstand> result = new ArrayList<StappyZaehlerstand>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyZaehlerstand WHERE type="
				+ type + " ORDER BY timestamp DESC", null);
		try
		{
			while (c.moveToNext())
			{
				StappyZaehlerstand z = new StappyZaehlerstand();
				z.setId(c.getInt(0));
				z.setType(c.getInt(1));
				z.setValue(c.getString(2));
				z.setZaehlernr(c.getString(3));
				z.setTimestamp(c.getLong(4));
				result.add(z);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllZaehlerstaende", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Remove specific Zaehlerstand
	 * 
	 * @param id
	 */
	public void removeZaehlerstand(int id)
	{
		// Deletes one reading by its id, as returned by the readers.
		db.delete("StappyZaehlerstand", "id=?", new String[]
				{
					"" + id
				});
	}

	/**
	 * Insert page row to database
	 * 
	 * @param type
	 * @param page
	 * @return the timestamp of the insertion
	 */
	private long addPage(int type, int page)
	{
		// Returns the timestamp it tried to write, even when the insert fails.
		long timestamp = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("page", page);
		values.put("lastrefresh", timestamp);
		try
		{
			db.insert("StappyPage", "", values);
		}
		catch (Exception ex)
		{
			Logger.getLogger().d(TAG, "Error: add page of type " + type);
		}
		return timestamp;
	}

	/**
	 * @param type
	 * @return the active paga for specific type
	 */
	public int getActualPage(int type)
	{
		// Defaults to page 1. When no row exists for the type, it creates one with page 1 and the
		// current time, which setActualPage and refreshPage need in order to update anything.
		int i = 1;
		// SQL Query
		Cursor c = db.rawQuery("SELECT page FROM StappyPage WHERE type="
				+ type, null);
		try
		{
			if (c.moveToFirst())
			{
				i = c.getInt(0);
			}
			else
			{
				this.addPage(type, 1);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getActualPage", ex);
		}
		finally
		{
			c.close();
		}
		return i;
	}

	/**
	 * Sets given page for given type
	 * 
	 * @param type
	 * @param page
	 */
	public void setActualPage(int type, int page)
	{
		// Updates only: for a type without a row nothing is stored. getActualPage or
		// getLastRefresh must have created the row first.
		ContentValues values = new ContentValues();
		values.put("page", page);
		db.update("StappyPage", values, "type=?", new String[]
				{
					"" + type
				});
	}

	/**
	 * Refresh Page for specific type
	 * 
	 * @param type
	 */
	public void refreshPage(int type)
	{
		// Resets the page to 1 and stamps the current time for an existing row; like
		// setActualPage, it stores nothing when the row is missing.
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("page", 1);
		values.put("lastrefresh", System.currentTimeMillis());
		db.update("StappyPage", values, "type=?", new String[]
				{
					"" + type
				});
	}

	/**
	 * @param type
	 * @return Last Refresh time for specific type
	 */
	public long getLastRefresh(int type)
	{
		// SQL Query
		Cursor c = db.rawQuery("SELECT lastrefresh FROM StappyPage WHERE type="
				+ type, null);
		// A new type gets a row, and the time just written is returned, so a first call reads as
		// freshly refreshed. 0 is returned only when the query throws.
		try
		{
			if (c.moveToFirst())
			{
				return c.getLong(0);
			}
			else
			{
				return this.addPage(type, 1);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getLastRefresh", ex);
		}
		finally
		{
			c.close();
		}
		return 0;
	}

	/**
	 * Insert StappyGarbageFilter row to database
	 * 
	 * @param g
	 */
	public void addGarbageFilter(StappyGarbageFilter g)
	{
		// Plain insert with no duplicate check on code.
		ContentValues values = new ContentValues();
		values.put("name", g.getName());
		values.put("code", g.getCode());
		values.put("color", g.getColor());
		values.put("type", g.getType());
		db.insert("StappyGarbageFilter", "", values);
	}

	/**
	 * @return All GarbageFilter
	 */
	public ArrayList<StappyGarbageFilter> getAllGarbageFilter()
	{
		ArrayList<StappyGarbageFilter> result = new ArrayList<StappyGarbageFilter>();
		// SQL Query
		Cursor c = db.rawQuery("SELECT * FROM StappyGarbageFilter ORDER BY name COLLATE LOCALIZED", null);
		try
		{
			while (c.moveToNext())
			{
				StappyGarbageFilter g = new StappyGarbageFilter();
				g.setId(c.getInt(0));
				g.setName(c.getString(1));
				g.setCode(c.getString(2));
				g.setColor(c.getString(3));
				g.setType(c.getString(4));
				result.add(g);
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getAllGarbageFilter", ex);
		}
		finally
		{
			c.close();
		}
		return result;
	}

	public String[] getGarbageNameAndColorForCode(String code)
	{
		// The code is bound as a parameter. Returns the name and color of the first match as a
		// two-element array, or null when there is no match or on error.
		Cursor c = db
				.rawQuery("SELECT name, color FROM StappyGarbageFilter"
						+ " WHERE code=?", new String[]
						{
							"" + code
						});
		try
		{
			if (c.moveToFirst())
			{
				return new String[]
				{
						c.getString(0), c.getString(1)
				};
			}
			else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger().e(TAG, "ERROR getActualPage", ex);
		}
		finally
		{
			c.close();
		}
		return null;
	}

	/**
	 * Remove all GarbageFilter
	 */
	public void removeAllGarbageFilter()
	{
		db.delete("StappyGarbageFilter", "", null);
	}
	
    /**
     * Insert a coupon redeem row unless the coupon was already redeemed
     * 
     * @param couponid
     */
    public void addCouponRedeem(int couponid)
    {
        // The timestamp is stored as whole seconds in text form. Example: 5999 milliseconds become
        // "5". An already redeemed coupon id is not stored again.
        ContentValues values = new ContentValues();
        values.put("couponid", couponid + "");
        values.put("timestamp", (System.currentTimeMillis()/1000) + "");
        if (!this.existCouponRedeem(couponid))
        {
            Logger.getLogger().v(TAG, "Inserting: " + couponid);
            db.insert("StappyCouponRedeems", "", values);
        }
        else
        {
            Logger.getLogger().v(TAG, "Coupon exists already");
        }        
    }

    /**
     * @return true if couponid is in Coupons table
     */
    public boolean existCouponRedeem(int couponid)
    {
        // True when the coupon id is stored at least once.
        int count = 0;
        Cursor c = db.rawQuery("SELECT couponid FROM StappyCouponRedeems WHERE couponid="
                + couponid, null);
        try
        {
            try
            {
                count = c.getCount();
            }
            catch (Exception ex)
            {
                Logger.getLogger().e(TAG, "ERROR existCouponRedeeam", ex);
            }
        }
        finally
        {
            c.close();
        }
        return (count > 0) ? true : false;
    }	

    /**
     * Inserts a BlogEntry to the database
     * @param blog
     */
    public void addBlogEntry(StappyBlogEntry blog)
    {
        // The blog readers map the fields by position, from blogid at index 0 to video at 10.
        ContentValues values = new ContentValues();
        values.put("blogid", blog.getBlogid());
        values.put("catid", blog.getCatid());
        values.put("title", blog.getTitle());
        values.put("subtitle", blog.getSubtitle());
        values.put("body", blog.getBody());
        values.put("image", blog.getImage());
        values.put("imageFull", blog.getImageFull());
        values.put("regionlist", blog.getRegionlist());
        values.put("timestamp", blog.getTimestamp());
        values.put("audio", blog.getAudio());
        values.put("video", blog.getVideo());
        
        try
        {
            db.insert("StappyBlogEntry", "", values);
        }
        catch (Exception e)
        {
            // A failure is printed and swallowed, so the caller cannot tell whether the entry was
            // stored.
            e.printStackTrace();
        }        
        
    }
    
    /**
     * @param catid
     * @return ArrayList<StappyBlogEntry> with all BlogEntrys for specific Category
     */    
    public ArrayList<StappyBlogEntry> getAllBlogEntriesForCatid(int catid)
    {
        // Blog entries of one catid, newest first. Labels come from category type 19, and media
        // are matched by blogid.
        ArrayList<StappyBlogEntry> result = new ArrayList<StappyBlogEntry>();
        // SQL Query
        Cursor c = db
                .rawQuery(
                        "SELECT * FROM StappyBlogEntry WHERE catid="
                                + catid + " ORDER BY timestamp DESC", null);
        try
        {
            while (c.moveToNext())
            {
                StappyBlogEntry b = new StappyBlogEntry();
                b.setBlogid(c.getLong(0));
                b.setCategoryId(c.getInt(1));
                b.setTitle(c.getString(2));
                b.setSubtitle(c.getString(3));
                b.setBody(c.getString(4));
                b.setImage(c.getString(5));
                b.setImageFull(c.getString(6));
                b.setRegionlist(c.getString(7));
                b.setTimestamp(c.getLong(8));
                b.setAudio(c.getString(9));
                b.setVideo(c.getString(10));
                b.setMediaFiles(getMediaFiles(b.getBlogid()));
                try
                {
                        b.setCategoryName(getCategoryName(b.getCategoryId(), 19));
                }
                catch (Exception e)
                {
                    // Logged through android.util.Log directly rather than through the app's
                    // Logger.
                    Log.e(TAG, "ERROR GET CATNAME", e);
                }
                result.add(b);
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "ERROR getAllBlogEntriesForCatid", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }
    
    /**
     * @param limit
     * @return ArrayList<IStappyContentItem> with all BlogEntries
     */
    public ArrayList<IStappyContentItem> getBlogEntriesWithLimit(int limit)
    {
        // Newest blog entries across all categories, capped by LIMIT.
        ArrayList<IStappyContentItem> result = new ArrayList<IStappyContentItem>();
        // SQL Query
        Cursor c = db.rawQuery("SELECT * FROM StappyBlogEntry"
                + " ORDER BY timestamp DESC limit " + limit, null);
        try
        {
            while (c.moveToNext())
            {
                StappyBlogEntry b = new StappyBlogEntry();
                b.setBlogid(c.getLong(0));
                b.setCategoryId(c.getInt(1));
                b.setTitle(c.getString(2));
                b.setSubtitle(c.getString(3));
                b.setBody(c.getString(4));
                b.setImage(c.getString(5));
                b.setImageFull(c.getString(6));
                b.setRegionlist(c.getString(7));
                b.setTimestamp(c.getLong(8));
                b.setAudio(c.getString(9));
                b.setVideo(c.getString(10));
                b.setMediaFiles(getMediaFiles(b.getBlogid()));
                try
                {
                	b.setCategoryName(getCategoryName(b.getCategoryId(), 19));
                }
                catch (Exception e)
                {
                    Log.e(TAG, "ERROR GET CATNAME", e);
                }
                result.add(b);
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "ERROR getBlogEntriesWithLimit", ex);
        }
        finally
        {
            c.close();
        }
        return result;
    }    
    
    
    
    /**
     * Removes all BlogEntries
     */
    public void removeBlogEntries()
    {
        // Empty where clause: every blog entry is deleted.
        db.delete("StappyBlogEntry", "", null);    	
    }
    
    
    /**
     * Inserts an Attribute to the database
     * @param sa
     */
    public void addAttribute(StappyAttribute sa)
    {
        // Each attribute gets a fresh id from generateID, so an attribute added twice produces two
        // rows.
        ContentValues values = new ContentValues();
        values.put("id", generateID());
        values.put("type", sa.getType());
        values.put("targetid", sa.getTargetid());
        values.put("key", sa.getKey());
        values.put("value", sa.getValue());
        
        db.insert("StappyAttributes", "", values);
    }
    
    /**
     * Get all Attributes for Type and TargetId
     * @param type
     * @param targetId
     * @return ArrayList<StappyAttribute> with all attributes
     */
    public ArrayList<StappyAttribute> getAttributeListForTypeAndTarget(int type, long targetId)
    {
        ArrayList<StappyAttribute> result = new ArrayList<StappyAttribute>();
        // All attributes of one type and target id, in the table's default order.
        Cursor c = db.rawQuery("SELECT * FROM StappyAttributes WHERE type=" + type + " and targetid=" + targetId, null);
        try
        {
            while (c.moveToNext())
            {
                StappyAttribute attr = new StappyAttribute();
                attr.setId(c.getLong(0));
                attr.setType(c.getInt(1));
                attr.setTargetid(c.getLong(2));
                attr.setKey(c.getString(3));
                attr.setValue(c.getString(4));
                result.add(attr);
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger().e(TAG, "ERROR getAttributeListForTypeAndTarget", ex);
        }
        finally
        {
            c.close();
        }
        return result;    
    }
    
    /**
     * Removes Attribute for Type, TargetId and key
     * @param type
     * @param targetId
     * @param key
     */    
    public void removeAttributeForTypeAndTargetAndKey(int type, long targetId, String key)
    {
        // Removes the attributes with this key; type and target id are bound as text, and SQLite's
        // type affinity lets them match integer columns.
        db.delete("StappyAttributes", "type=? and targetid=? and key=?", new String[]
                {
                    ""+type, ""+targetId, key
                }
                );        
    }

    /**
     * Removes all Attributes for Type and TargetId
     * @param type
     * @param targetId
     */    
    public void removeAllAttributesForTypeAndTarget(int type, long targetId)
    {
        // Removes every attribute of one target within a type.
        db.delete("StappyAttributes", "type=? and targetid=?", new String[]
                {
                    ""+type, ""+targetId
                }
                );        
    }
    
    /**
     * Removes all Attributes for Type
     * @param type
     */    
    public void removeAllAttributesForType(int type)
    {
        // Removes every attribute of a type, across all targets.
        db.delete("StappyAttributes", "type=?", new String[]
                {
                    ""+type
                }
                );        
    }
    

	/**
	 * Closes the database when the Counter reach 0
	 */
	public synchronized void close(String tag)
	{
		// Decrements the counter but never below zero. Whenever the counter is zero afterwards,
		// the helper is closed, including when close is called without an outstanding open.
		if (mConnectionCount > 0)
		{
			mConnectionCount--;
		}
		// The caller's tag and the remaining count are logged, so unmatched open and close pairs
		// can be traced.
		Logger.getLogger().d(TAG, "close() from " + tag + " -> "
				+ mConnectionCount);
		if (mConnectionCount == 0)
		{
			// After this, db still refers to the closed handle. The next open starts the counter
			// at 1 again and obtains a fresh handle.
			dbHelper.close();
		}
	}

	/**
	 * Closes the database when the Counter reach 0
	 */
	public synchronized void close()
	{
		// Same counting as close(String), without the caller tag in the log.
		if (mConnectionCount > 0)
		{
			mConnectionCount--;
		}
		Logger.getLogger().d(TAG, "close() -> " + mConnectionCount);
		if (mConnectionCount == 0)
		{
			dbHelper.close();
		}
	}

	private int getIntFromFavorite(boolean isFavorite)
	{
	    // Turns a favorite flag into the 0 or 1 the isFavorite columns are compared against in the
	    // SQL text.
	    return (isFavorite) ? 1 : 0;
	}

}
