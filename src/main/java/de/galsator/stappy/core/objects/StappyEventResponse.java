/*
 * Jackson-bound envelope for one paged event reply. It holds a success flag, paging data from
 * "pages", the events from "content" and the categories from "kategorien", and ignores any other
 * keys.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyEventResponse {
	private boolean success;
	
	@JsonProperty("pages")
	private StappyPage pages = new StappyPage();
	
	/**
	 * Each "content" element is read as a StappyEvent; the list starts empty so a missing key
	 * yields an empty list, not null.
	 */
	@JsonProperty("content")
	private ArrayList<StappyEvent> events = new ArrayList<StappyEvent>();
	
	/**
	 * Categories arrive as a separate list beside the events; nothing in this class links them to
	 * each event's own nested category.
	 */
	@JsonProperty("kategorien")
	private ArrayList<StappyCategory> categories = new ArrayList<StappyCategory>();
	
	
	public boolean getSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public StappyPage getPages() {
		return pages;
	}
	public void setPages(StappyPage pages) {
		this.pages = pages;
	}
	public ArrayList<StappyEvent> getEvents() {
		return events;
	}
	public void setEvents(ArrayList<StappyEvent> events) {
		this.events = events;
	}
	public ArrayList<StappyCategory> getCategories() {
		return categories;
	}
	public void setCategories(ArrayList<StappyCategory> categories) {
		this.categories = categories;
	}
	
}
