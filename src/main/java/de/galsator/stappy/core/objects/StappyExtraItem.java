package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One tile of the start extras (advent calendar, competitions, public transport, city). Read
 * from an "items" list; "type" holds the content type, while the numeric type is set by the app.
 * For "sinfo_feed" items the description holds the numeric Stadtinfo id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyExtraItem implements IStappyContentItem {
    @JsonIgnore
    private long id = -1L;
    @JsonIgnore
    private int type = -1;
    private String name = "";
    private String description = "";
    private String image = "";
    private String url = "";
    @JsonProperty("type")
    private String contenttype = "";
    @JsonIgnore
    private String cellType = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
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
