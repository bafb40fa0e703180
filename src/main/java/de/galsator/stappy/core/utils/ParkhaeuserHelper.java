/*
 * Turns parking-garage feeds into StappyParkhaus lists or a StappyParkhausDetails object. It reads
 * JSON whose items are wrapped in "parking_unit", a JSON object holding a "parking_units" array, a
 * nested JSON list split into "stammdaten" and "belegung", and an XML stream read with a pull
 * parser. Three of the parsers derive an occupancy of "low", "medium" or "high" from the ratio of
 * free to total spaces, with thresholds at 15% and 5%. makeDetail copies a list item into detail
 * form. Most methods catch parsing exceptions and return an empty or partly filled result.
 */
package de.galsator.stappy.core.utils;

import android.util.Xml;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.galsator.stappy.Logger;
import de.galsator.stappy.content.parkhaus.models.StappyParkhaus;
import de.galsator.stappy.content.parkhaus.models.StappyParkhausDetails;
import de.galsator.stappy.core.database.JsonObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParkhaeuserHelper {

	private static final String TAG = ParkhaeuserHelper.class.getSimpleName();

	/**
	 * Re-reads root through the shared mapper and casts it to an array, so a non-array root fails
	 * with an uncaught ClassCastException. path returns a missing node for absent keys, which
	 * gives 0 from intValue and null from textValue.
	 */
	public static ArrayList<StappyParkhaus> parseParkhausResponse(JsonNode root) {
		ArrayList<StappyParkhaus> splist = new ArrayList<>();
		try {
			ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(root.traverse());
			for (JsonNode node : list) {
				JsonNode pu = node.path("parking_unit");
				StappyParkhaus p = new StappyParkhaus();
				p.setId(pu.path("id").intValue());
				p.setName(pu.path("name").textValue());
				p.setCity(pu.path("city").textValue());
				p.setStatus(pu.path("status").textValue());
				p.setLongitude(pu.path("longitude").textValue());
				p.setLatitude(pu.path("latitude").textValue());
				p.setCapacityTotal(pu.path("capacity_total").intValue());
				p.setCapacityActual(pu.path("capacity_actual").intValue());
				p.setOccupancy(pu.path("occupancy").textValue());
				splist.add(p);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return splist;
	}

	/*
	* Parsen der Parkdetail Information
	*
	* */
	public static StappyParkhausDetails parseParkhausDetailResponse(JsonNode root) {
		StappyParkhausDetails sp = new StappyParkhausDetails();
		try {
			// Here root is the object that holds "parking_unit" directly. The broad catch returns
			// a partly filled object if any setter or read fails.
			JsonNode pu = root.path("parking_unit");
			sp.setId(pu.path("id").intValue());
			sp.setName(pu.path("name").textValue());
			sp.setCity(pu.path("city").textValue());
			sp.setStreet(pu.path("street1").textValue());
			sp.setZip(pu.path("zip").textValue());
			sp.setEmail(pu.path("email").textValue());
			sp.setPhone(pu.path("phone").textValue());
			sp.setWebsite(pu.path("website").textValue());

			// Location
			sp.setLongitude(pu.path("longitude").textValue());
			sp.setLatitude(pu.path("latitude").textValue());

			// Wert for Highlight in detail
			sp.setCapacityTotal(pu.path("capacity_total").intValue());
			sp.setCapacityActual(pu.path("capacity_actual").intValue());
			sp.setOccupancy(pu.path("occupancy").textValue());

			// html textview
			sp.setOpeningHoursHtml(pu.path("opening_times").textValue());
			sp.setRatesHTML(pu.path("rates").textValue());

			// image for imageview
			sp.setImageUrl(ConfigHelper.getServerUrl("http://parkinghq.com") + pu.path("image_url").textValue());
		} catch (Exception e) {
			e.printStackTrace();
		}


		return sp;
	}

	/**
	 * The stream is closed in finally on every path. An XmlPullParserException is logged and
	 * yields null, while an IOException propagates to the caller.
	 */
	public static ArrayList<StappyParkhaus> parseXml(InputStream in) throws IOException {
		try {

			XmlPullParser parser;
			ArrayList<StappyParkhaus> list = null;
			try {
				parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in, null);
				// nextTag moves the parser to the root start tag, so readItem begins on a
				// START_TAG event.
				parser.nextTag();
				list = readItem(parser);
			} catch (XmlPullParserException e) {
				Logger.getLogger().e(TAG, e.getMessage(), e);
			}
			return list;
		} finally {
			in.close();
		}
	}

	/**
	 * Runs an event loop. TEXT events store the latest text; an END_TAG assigns that text to the
	 * current garage by tag name. A "Parkhaus" start tag begins a fresh object, and its end tag
	 * computes occupancy and adds the object to the list.
	 */
	private static ArrayList<StappyParkhaus> readItem(XmlPullParser parser) throws XmlPullParserException, IOException {
		int event = parser.getEventType();
		String text = null;
		ArrayList<StappyParkhaus> parkhaeuser = new ArrayList<StappyParkhaus>();
		StappyParkhaus parkhaus = new StappyParkhaus();
		while (event != XmlPullParser.END_DOCUMENT) {
			// getName is null for TEXT events, but it is only read in the tag cases.
			String name = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				if (name.equals("Parkhaus")) {
					parkhaus = new StappyParkhaus();
				}
				break;
			case XmlPullParser.TEXT:
				text = parser.getText();
				break;
			case XmlPullParser.END_TAG:
				if (name.equals("Name")) {

					Logger.getLogger().i(TAG, "Text: " + text);
					parkhaus.setName(text);
				} else if (name.equals("Gesamt")) {
					// Integer.valueOf throws NumberFormatException on non-numeric text, and this
					// method does not catch it.
					parkhaus.setCapacityTotal(Integer.valueOf(text));
				} else if (name.equals("Frei")) {
					parkhaus.setCapacityActual(Integer.valueOf(text));
				} else if (name.equals("Latitude")) {
					parkhaus.setLatitude(text);
				} else if (name.equals("Longitude")) {
					parkhaus.setLongitude(text);
				} else if (name.equals("Status")) {
					parkhaus.setStatus(text);
				} else if (name.equals("Parkhaus")) {
					// Worked example: Frei 20 of Gesamt 100 gives 0.20, which is "low"; 12 of 100
					// gives 0.12, "medium"; 5 of 100 gives exactly 0.05, which is not greater than
					// 0.05, so "high".
					float percentageFree = ((float) parkhaus.getCapacityActual() / (float) parkhaus.getCapacityTotal());
					Logger.getLogger().i(TAG, "percentageFree: " + percentageFree);
					if (percentageFree > .15F) {
						parkhaus.setOccupancy("low");
					} else if (percentageFree > .05F) {
						parkhaus.setOccupancy("medium");
					} else {
						parkhaus.setOccupancy("high");
					}
					parkhaeuser.add(parkhaus);
				}
				break;
			}
			event = parser.next();
		}
		return parkhaeuser;
	}

	public static ArrayList<StappyParkhaus> parseEnwag(JsonNode root) {
		ArrayList<StappyParkhaus> lph = new ArrayList<>();
		Logger.getLogger().d(TAG, String.valueOf(root.toString()));

		try {
			// Serialises root to text and parses it again. get returns null if "parking_units" is
			// absent.
			JsonNode rootNode = JsonObjectMapper.getInstance().readTree(root.toString());
			JsonNode arrNode = rootNode.get("parking_units");
			if (arrNode.isArray()) {
				for (JsonNode objNode : arrNode) {
					StappyParkhaus p = new StappyParkhaus();
					p.setId(objNode.path("id").intValue());
					p.setName(objNode.path("name").textValue());
					p.setCity(objNode.path("city").textValue());
					p.setStatus(objNode.path("status").textValue());
					// Coordinates arrive as numbers and are stored as strings; a missing value
					// becomes "0.0" through asDouble.
					p.setLongitude(String.valueOf(objNode.path("longitude").asDouble()));
					p.setLatitude(String.valueOf(objNode.path("latitude").asDouble()));
					p.setCapacityTotal(objNode.path("capacity_total").intValue());
					p.setCapacityActual(objNode.path("capacity_actual").intValue());
					// A total of 0, including a missing capacity_total, skips the division and is
					// marked "high".
					if (p.getCapacityTotal() > 0) {
						float percentageFree = ((float) p.getCapacityActual() / (float) p.getCapacityTotal());
						Logger.getLogger().v(TAG, "percentageFree: " + percentageFree);
						Logger.getLogger().v(TAG, "getCapacityActual: " + p.getCapacityActual());
						Logger.getLogger().v(TAG, "getCapacityTotal: " + p.getCapacityTotal());
						if (percentageFree > .15F) {
							p.setOccupancy("low");
						} else if (percentageFree > .05F) {
							p.setOccupancy("medium");
						} else {
							p.setOccupancy("high");
						}
					} else {
						p.setOccupancy("high");
					}

					lph.add(p);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return lph;
	}

	/**
	 * Konstanz API auslesen
	 */
	public static ArrayList<StappyParkhaus> parseKonstanz(JsonNode root) {
		// Each id is the item's zero-based position in the returned list, taken from splist.size()
		// before the add.
		ArrayList<StappyParkhaus> splist = new ArrayList<>();
		StappyParkhaus p;

		Logger.getLogger().v(TAG, "parseKonstanz");
		try {
			ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(root.traverse());
			for (JsonNode n : list) {
				p = new StappyParkhaus();
				p.setId(splist.size());
				p.setName(n.path("stammdaten").path("name").textValue());
				p.setCity(n.path("stammdaten").path("adresse_ort").textValue());
				p.setStatus(n.path("belegung").path("status").textValue());
				p.setLongitude(n.path("stammdaten").path("lng").textValue());
				p.setLatitude(n.path("stammdaten").path("lat").textValue());
				// Capacities arrive as text. Integer.valueOf fails on null or non-numeric values
				// with an exception that the IOException catch does not handle.
				p.setCapacityTotal(Integer.valueOf(n.path("stammdaten").path("kapazitaet").textValue()));
				p.setCapacityActual(Integer.valueOf(n.path("belegung").path("frei").textValue()));
				if (p.getCapacityTotal() > 0) {
					float percentageFree = ((float) p.getCapacityActual() / (float) p.getCapacityTotal());
					Logger.getLogger().v(TAG, "percentageFree: " + percentageFree);
					Logger.getLogger().v(TAG, "getCapacityActual: " + p.getCapacityActual());
					Logger.getLogger().v(TAG, "getCapacityTotal: " + p.getCapacityTotal());
					if (percentageFree > .15F) {
						p.setOccupancy("low");
					} else if (percentageFree > .05F) {
						p.setOccupancy("medium");
					} else {
						p.setOccupancy("high");
					}
				} else {
					p.setOccupancy("high");
				}
				p.setStreet(n.path("stammdaten").path("adresse_str").textValue());
				p.setZip(n.path("stammdaten").path("adresse_plz").textValue());
				p.setPhone(n.path("stammdaten").path("tel").textValue());

				p.setOpeningHoursHtml(n.path("stammdaten").path("oeffnungszeiten").textValue());
				// The height-limit text is stored in the rates field; makeDetail later prefixes it
				// with a label.
				p.setRatesHTML(n.path("stammdaten").path("hoehenbesgrenzung").textValue());
				Logger.getLogger().v(TAG, "parseKonstanzPost");
				splist.add(p);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return splist;
	}

	/**
	 * Copies only the listed fields, so id and image URL stay unset on the result.
	 */
	public static StappyParkhausDetails makeDetail(StappyParkhaus parkhaus) {
		StappyParkhausDetails parkhausDetail = new StappyParkhausDetails();
		parkhausDetail.setName(parkhaus.getName());
		parkhausDetail.setStatus(parkhaus.getStatus());
		parkhausDetail.setOccupancy(parkhaus.getOccupancy());
		parkhausDetail.setCapacityTotal(parkhaus.getCapacityTotal());
		parkhausDetail.setCapacityActual(parkhaus.getCapacityActual());
		parkhausDetail.setLatitude(parkhaus.getLatitude());
		parkhausDetail.setLongitude(parkhaus.getLongitude());
		parkhausDetail.setStreet(parkhaus.getStreet());
		parkhausDetail.setCity(parkhaus.getCity());
		parkhausDetail.setZip(parkhaus.getZip());
		parkhausDetail.setPhone(parkhaus.getPhone());
		parkhausDetail.setOpeningHoursHtml(parkhaus.getOpeningHoursHtml());
		// Wenn es eine Höhenbegrenzung gibt wird "Höhenbegrenzung" hinzugefügt
		if (!parkhaus.getRatesHTML().equals("")) {
			// For example, a rates value of "2,10 m" becomes "Höhenbegrenzung: 2,10 m".
			String h = "H\u00f6henbegrenzung: " + parkhaus.getRatesHTML();
			parkhausDetail.setRatesHTML(h);
		} else {
			// An empty rates value becomes a single space, not an empty string.
			parkhausDetail.setRatesHTML(" ");
		}

		return parkhausDetail;
	}


}
