/*
 * Jackson builds a tree of options, because each "suboptions" entry is itself a StappyOption and
 * is parsed the same way, as deep as the answer nests them. Only id, name and suboptions come from
 * JSON. The type, the attached content items and the three flags keep their defaults of -1, empty
 * and false until the app sets them. The suboptions list has no setter, so it is changed only by
 * modifying the list that getSuboptions returns.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One selectable option of the options answer (a category, a region, …) with its nested
 * suboptions. The server sends "id", "name" and "suboptions"; the type, the content items shown
 * under it and the active, selected and default flags are set by the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyOption implements IStappyContentItem {
    @JsonProperty("id")
    private long id = -1L;
    @JsonIgnore
    private int type = -1;
    @JsonProperty("name")
    private String name = "";
    /**
     * Starts as an empty list, so a leaf option without "suboptions" yields an empty list, not
     * null.
     */
    @JsonProperty("suboptions")
    private ArrayList<StappyOption> suboptions = new ArrayList<StappyOption>();
    /**
     * Typed as IStappyContentItem, so items of any content type can be attached. setContentItems
     * stores the given list reference.
     */
    @JsonIgnore
    private ArrayList<IStappyContentItem> contentItems = new ArrayList<IStappyContentItem>();
    @JsonIgnore
    private boolean active = false;
    @JsonIgnore
    private boolean selected = false;
    /**
     * Named isDefault because default is a Java keyword, and its accessors are getDefault and
     * setDefault.
     */
    @JsonIgnore
    private boolean isDefault = false;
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

    public ArrayList<StappyOption> getSuboptions() {
        return suboptions;
    }

    public ArrayList<IStappyContentItem> getContentItems() {
        return contentItems;
    }

    public void setContentItems(ArrayList<IStappyContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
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
        // Constant 0, independent of the option's own id.
        return 0;
    }
}
