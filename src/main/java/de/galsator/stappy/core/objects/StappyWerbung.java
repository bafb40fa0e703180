/*
 * Carries one advertising banner as a mutable bean that lists show as an IStappyContentItem; all
 * values are set through setters after construction.
 */
package de.galsator.stappy.core.objects;

/**
 * One advertising banner: its image, the url it opens, and the content type it is shown with
 * ("lokalnews", "vereinsnews", "events" or "angebote").
 */
public class StappyWerbung implements IStappyContentItem {
    /**
     * Stays -1 until setWerbungid is called.
     */
    private int werbungid = -1;
    private String name = "";
    private String url = "";
    private String image = "";
    /**
     * Kept as given; nothing limits it to the content types named above.
     */
    private String type = "";
    private String cellType = "";

    public int getWerbungid() {
        return werbungid;
    }

    public void setWerbungid(int werbungid) {
        this.werbungid = werbungid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
        // Always 0: banners carry no category.
        return 0;
    }
}
