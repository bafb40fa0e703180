/*
 * Turns garbage-calendar API responses, read as Jackson JsonNode trees, into app objects: postal
 * codes, street names, per-date pickup containers and a StappyStadtinfo for one pickup's details.
 * Each parser catches its own exceptions and returns what it has built, such as an empty or
 * partial list or a partly filled info. parseGarbageDatesResponse opens the shared DatabaseControl
 * to look up each type code's name and color, and closes it in a finally block. The detail parser
 * fills base fields first, then images, media files and opening hours, each section in its own try
 * so a failing section does not stop the ones after it.
 */
package de.galsator.stappy.content.abfallkalender.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.galsator.stappy.Logger;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageContainer;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageDates;
import de.galsator.stappy.core.database.DatabaseControl;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyStadtInfoWeeklyOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;
import de.galsator.stappy.core.utils.ConfigHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class GarbageHelper {

	private static final String TAG = GarbageHelper.class.getSimpleName();
	
	/**
	 * 
	 * @param jsonObject: JSON Object which needs to contain a key "data" holding a list of postal codes 
	 * @return postcaodelist
	 */
	public static ArrayList<String> parseGarbagePostalcodesResponse(JsonNode jsonObject){
		ArrayList<String> postcodelist = new ArrayList<String>();
		try {
			 // A missing "data" key makes get return null and traverse throw; the generic catch
			 // handles it and the empty list is returned.
			 postcodelist = JsonObjectMapper.getInstance().readValue(jsonObject.get("data").traverse(), new TypeReference<ArrayList<String>>(){});
		} catch (IOException e) {
			Logger.getLogger().e(TAG, "Parse Postalcodes Error", e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postcodelist;
	}
	
	/**
	 * 
	 * @param jsonObject: JSON Object which needs to contain a key "content" holding a list of street names 
	 * @return streetlist
	 */
	public static ArrayList<String> parseGarbageStreetsResponse(JsonNode jsonObject){
		
		ArrayList<String> streetlist = new ArrayList<String>();
		try {
			 // The cast fails if "content" is not an array; the exception is caught below.
			 ArrayNode nodes = (ArrayNode)JsonObjectMapper.getInstance().readTree(jsonObject.get("content").traverse());
			 for(JsonNode node:nodes){
				 // The try wraps the whole loop, so an entry without "name" ends parsing and keeps
				 // only the names read before it.
				 streetlist.add(node.get("name").textValue());
			 }
		} catch (IOException e) {
			Logger.getLogger().e(TAG, "Parse Streets Error", e);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return streetlist;
	}
	
	/**
     * parse garbage dates response
     * @param jsonObject JSON Repsonsecoding from API
     * @return list of garbaged dates
     */
    public static ArrayList<StappyGarbageContainer> parseGarbageDatesResponse(JsonNode jsonObject){
    	
    	// The database must be open for getGarbageNameAndColorForCode; the finally below closes it
    	// however the try ends.
    	DatabaseControl mDB = DatabaseControl.getInstance(Stappy2Application.getContext());
    	mDB.open();
    	
        ArrayList<StappyGarbageContainer> list = new ArrayList<StappyGarbageContainer>();
        
        try{
        	 // Each element of "data" becomes one StappyGarbageContainer holding a date and its
        	 // "list" of pickups.
        	 ArrayNode nodes = (ArrayNode)JsonObjectMapper.getInstance().readTree(jsonObject.get("data").traverse());
        	 for(JsonNode n:nodes){
        		 
        		 StappyGarbageContainer con = new StappyGarbageContainer();
        		 con.setDate(n.get("date").textValue());
        		 
        		 ArrayNode itemnodes = (ArrayNode)JsonObjectMapper.getInstance().readTree(n.get("list").traverse());
        		 for(JsonNode in:itemnodes){
        			 // Per-pickup try: a bad pickup is logged and skipped while the rest of the
        			 // date's pickups still go in. It is added only after all fields are set, so a
        			 // half-read pickup is never kept.
        			 try{
        				 StappyGarbageDates gd = new StappyGarbageDates();
        				 Logger.getLogger().i(TAG, "URL -> " + in.get("url").textValue());
        				 // An empty url leaves the id unset. Otherwise the id is the text after
        				 // "id="; for example "page?id=42" splits into "page?" and "42", giving
        				 // 42. Any text after the number makes parseInt fail, and that pickup is
        				 // dropped.
        				 if(!in.get("url").textValue().equals(""))
        					 gd.setId(Integer.parseInt(in.get("url").textValue().split("id=")[1]));
        				 gd.setCollectionPlace(in.get("collectionPlace").textValue());
        				 gd.setTimeStart(in.get("timeStart").textValue());
        				 gd.setTimeEnd(in.get("timeEnd").textValue());
        				 gd.setNumberStart(in.get("numberStart").textValue());
        				 gd.setNumberEnd(in.get("numberEnd").textValue());
        				 gd.setType(in.get("type").textValue());
        				 
        				 //get the name and color for type code
        				 String[] cn = mDB.getGarbageNameAndColorForCode(in.get("type").textValue());
        				 // An unknown type code yields null and leaves title and color unset.
        				 if(cn != null){
        					 gd.setTitle(cn[0]);
        					 gd.setColor(cn[1]);
        				 }
        				 
        				 con.getContentItems().add(gd);
        			 } catch (Exception ex){
        				 Logger.getLogger().e(TAG, "Parse Garbage Date Error", ex);
        			 }
        		 }
        		 
        		 // The container is added even if all of its pickups failed, giving a date with an
        		 // empty list.
        		 list.add(con);
        	 }
        	
        } catch(Exception e){
        	// A failure outside the per-pickup try returns the containers completed so far.
        	e.printStackTrace();
        } finally{
        	// Runs on every path out of the try, including the early exit on a bad "data" node.
        	mDB.close();
        }
        return list;
    }

    /**
     * Returns a partly or fully filled StappyStadtinfo; null only when an exception escapes the
     * inner blocks, for example when jsonObject is null and path throws.
     */
    public static StappyStadtinfo parseGarbageDateDetails(JsonNode jsonObject) {
        try {
            Logger.getLogger().i(TAG, "XXX: parseGarbageDateDetails");
            StappyStadtinfo info = new StappyStadtinfo();

            // path returns a missing node rather than null. textValue on a missing field is null,
            // so a missing string field then makes trim throw.
            JsonNode n = jsonObject.path("content");
            try {
                // Order matters: the first failing field ends this block, and the fields set
                // before it are kept.
                info.setInfoid(n.path("id").longValue());
                info.setName(n.path("title").textValue().trim());
                info.setUrl(n.path("url").textValue().trim());
                info.setDescription(n.path("description").textValue());
                info.setBody(n.path("body").textValue());
                info.setType(n.path("type").textValue());
                info.setAddress(n.path("address").textValue().trim());
                info.setEmail(n.path("email").textValue().trim());
                info.setPhone(n.path("phone").textValue().trim());
                info.setObjectType(n.path("objectType").textValue());
                info.setContactUrl(n.path("contactUrl").textValue().trim());
                info.setLongitude(n.path("long").doubleValue() + "");
                info.setLatitude(n.path("lati").doubleValue() + "");
                info.setIsFavorite(false);
            } catch (Exception insertErrorStadtinfo) {
                // incomplete base data: return what was parsed so far
                Logger.getLogger().e(TAG, "Insert GARBAGE CALENDAR Stadtinfo failed", insertErrorStadtinfo);
                // Returning here skips images, media files and opening hours entirely.
                return info;
            }
            try {
                // Nothing is set when "image" is missing or empty.
                if (n.path("image").textValue() != null && !n.path("image").textValue().isEmpty()) {
                    // Values starting with "http" are kept; anything else is prefixed with the image
                    // host's base URL (ConfigHelper.getServerUrl).
                    info.setImage((n.path("image").textValue().trim().startsWith("http")) ? n.path("image").textValue().trim() : ConfigHelper.getServerUrl("https://data.example") + n.path("image").textValue().trim());
                }
                // path never returns null. If "background" is missing, isEmpty throws and the
                // catch below runs, leaving any image already set in place.
                if (n.path("background") != null && !n.path("background").textValue().isEmpty()) {
                    info.setImageFull((n.path("background").textValue().trim().startsWith("http")) ? n.path("background").textValue().trim() : ConfigHelper.getServerUrl("https://data.example") + n.path("background").textValue().trim());
                }
            } catch (Exception imageError) {
                Logger.getLogger().e(TAG, "ERROR GARBAGE CALENDAR STADTINFO GET IMAGEFULL", imageError);
            }

            try {
                // Each element becomes a StappyMediaFile tied to this info's id, with the same
                // rule as for image: values starting with "http" are kept and others get the
                // server URL prefix.
                if (n.path("images") != null && n.path("images").isArray()) {
                    ArrayNode imagelist = (ArrayNode) JsonObjectMapper.getInstance().readTree(n.path("images").traverse());
                    for (JsonNode fn : imagelist) {
                        StappyMediaFile file = new StappyMediaFile();
                        file.setType(9);
                        file.setParentid(info.getInfoid());
                        if (fn.path("full") != null)
                            file.setUrlFull((fn.path("full").textValue().startsWith("http")) ? fn.path("full").textValue() : (ConfigHelper.getServerUrl("https://data.example") + fn.path("full").textValue()));
                        if (fn.path("preview") != null)
                            file.setUrlThumb((fn.path("preview").textValue().startsWith("http")) ? fn.path("preview").textValue() : (ConfigHelper.getServerUrl("https://data.example") + fn.path("preview").textValue()));

                        file.setContenttype(fn.path("type").textValue());

                        info.getMediaFiles().add(file);
                    }
                }
            } catch (Exception insertErrorMediaFiles) {
                Logger.getLogger().e(TAG, "Insert GARBAGE CALENDAR Stadtinfo Mediafiles failed", insertErrorMediaFiles);
            }

            try {
                // Only an object is read, whose field names are the schedule names and whose
                // values are arrays of day entries; an array such as [] is skipped.
                if (!n.path("openinghours2").isArray()) {
                    JsonNode allNode = n.path("openinghours2");
                    ObjectNode weeklylist = (ObjectNode) JsonObjectMapper.getInstance().readTree(allNode.traverse());
                    // Names and values are taken from two separate iterators; next() is called
                    // once per value so both advance in step in field order.
                    Iterator<String> names = weeklylist.fieldNames();
                    for (JsonNode week : weeklylist) {
                        StappyStadtInfoWeeklyOpeningHours weeklyOpeningHours = new StappyStadtInfoWeeklyOpeningHours();
                        weeklyOpeningHours.setStappyStadtinfo(info);
                        weeklyOpeningHours.setName(names.next());
                        weeklyOpeningHours.setIsFavorite(false);

                        ArrayNode hlist = (ArrayNode) JsonObjectMapper.getInstance().readTree(week.traverse());

                        for (JsonNode hn : hlist) {
                            StappyStadtinfoOpeningHours hour = new StappyStadtinfoOpeningHours();
                            // Each hour records the parent info id through its own
                            // StappyStadtinfo.
                            hour.getStappyStadtinfo().setInfoid(info.getInfoid());
                            hour.setDayOfWeek(hn.path("dayOfWeek").intValue());
                            // A JSON null becomes "". A missing field is not JSON null, so
                            // textValue gives null there instead.
                            hour.setOpen(hn.path("openingTime").isNull() ? "" : hn.path("openingTime").textValue());
                            hour.setClose(hn.path("closingTime").isNull() ? "" : hn.path("closingTime").textValue());
                            hour.setIsFavorite(false);

                            weeklyOpeningHours.getHourses().add(hour);

                        }

                        info.getOpeningHours().add(weeklyOpeningHours);
                    }
                }
            } catch (Exception insertErrorOpenHours) {
                Logger.getLogger().e(TAG, "Insert GARBAGE CALENDAR Stadtinfo OpeningHours failed", insertErrorOpenHours);
            }

            // Reached even when the image, media or opening-hours sections failed; only their
            // partial results are missing.
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
}
