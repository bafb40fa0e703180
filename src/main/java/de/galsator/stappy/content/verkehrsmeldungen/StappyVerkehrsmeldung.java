package de.galsator.stappy.content.verkehrsmeldungen;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * One traffic report of the city (a start extra of the public transport group): title and
 * description. Link and publication date stay "" for these reports.
 */
public class StappyVerkehrsmeldung implements IStappyContentItem {
    private String title = "";
    private String description = "";
    private String link = "";
    private String pubDate = "";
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

    public String getPubDate() {
        return pubDate;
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
        return 0;
    }
}
