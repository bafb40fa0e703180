package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One event hit of the server search. Only the id, the title and the url are read; the url is a
 * path whose answer holds the full item under "content". Absent keys leave "" and -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappySearchEvent implements IStappyContentItem {
    @JsonProperty("id")
    private long id = -1L;
    @JsonProperty("title")
    private String title = "";
    @JsonProperty("url")
    private String url = "";
    @JsonIgnore
    private StappyCategory categorie = new StappyCategory();
    @JsonIgnore
    private String categoryName = "";
    @JsonIgnore
    private String cellType = "";
    /**
     * The search screen groups hits by this id (1 events, 2 Stadtinfo, 3 Angebote).
     */
    @JsonIgnore
    private long categoryId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StappyCategory getCategorie() {
        return categorie;
    }

    public void setCategorie(StappyCategory categorie) {
        this.categorie = categorie;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
