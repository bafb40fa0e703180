/*
 * Holds one traffic report as mutable strings that all start as "", so a report built from a feed
 * entry without some field still returns a non-null value for it, unless a setter is given null.
 * As a shared content item it reports a cell type, which names its row kind, and a fixed category
 * id.
 */
package de.galsator.stappy.content.verkehrsmeldungen;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * One traffic report of the city's RSS feed: title, description, link and publication date.
 */
public class StappyVerkehrsmeldung implements IStappyContentItem {
    private String title = "";
    private String description = "";
    private String link = "";
    private String pubDate = "";
    /**
     * Starts as "verkehrsmeldung"; setCellType can replace it.
     */
    private String cellType = "verkehrsmeldung";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        // Returns 0 for every report, because no field stores a category.
        return 0;
    }
}
