/*
 * Groups the garbage pickups for one date: a date string plus a list of StappyGarbageDates, shown
 * as a content item whose getCellType returns "trash_container" and whose category id is 0.
 */
package de.galsator.stappy.content.abfallkalender.models;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;

public class StappyGarbageContainer implements IStappyContentItem {

    private String date = null;
    private String cellType;
    /**
     * Starts as an empty list so a parser can add through getContentItems without setting it
     * first.
     */
    private ArrayList<StappyGarbageDates> contentItems = new ArrayList<StappyGarbageDates>();
   
    public StappyGarbageContainer(){}
    
    /**
     * Keeps the caller's list itself, so later changes to that list show through this object.
     */
    public StappyGarbageContainer(String date, ArrayList<StappyGarbageDates> contentItems){
    	this.date = date;
    	this.contentItems = contentItems;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public String getCellType() {
        return "trash_container";
    }

    @Override
    public long getCategoryId() { return 0; }

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<StappyGarbageDates> getContentItems() {
		return contentItems;
	}

	public void setContentItems(ArrayList<StappyGarbageDates> contentItems) {
		this.contentItems = contentItems;
	}
}
