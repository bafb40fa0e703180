/*
 * Jackson-bound envelope for one paged offer reply. It holds a success flag, paging data read from
 * "pages", the offers read from the "content" array and the categories read from "kategorien".
 * Callers read the lists through the getters after deserialization.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown JSON keys are skipped rather than failing the whole parse, so extra server fields do not
 * break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyAngebotResponse {
	private boolean success;
	
	/**
	 * Starts as an empty object so getPages returns non-null when the reply omits "pages".
	 */
	@JsonProperty("pages")
	private StappyPage pages = new StappyPage();
	
	/**
	 * Starts empty so a reply without "content" yields an empty list, not null; the getter hands
	 * out this same list, not a copy.
	 */
	@JsonProperty("content")
	private ArrayList<StappyAngebot> angebote = new ArrayList<StappyAngebot>();
	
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
	public ArrayList<StappyAngebot> getAngebote() {
		return angebote;
	}
	public void setAngebote(ArrayList<StappyAngebot> angebote) {
		this.angebote = angebote;
	}
	public ArrayList<StappyCategory> getCategories() {
		return categories;
	}
	public void setCategories(ArrayList<StappyCategory> categories) {
		this.categories = categories;
	}
	
}
