/*
 * Jackson-bound envelope for a paged blog reply: a success flag, paging data from "pages" and the
 * entries from the "content" array. Keys the class does not declare are ignored.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyBlogResponse {
    private boolean success;
    @JsonProperty("pages")
    private StappyPage pages = new StappyPage();
    /**
     * Starts empty so getBlogEntries returns an empty list, not null, when "content" is missing;
     * the list itself is returned, not a copy.
     */
    @JsonProperty("content")
    private ArrayList<StappyBlogEntry> blogEntries = new ArrayList<>();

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

    public ArrayList<StappyBlogEntry> getBlogEntries() {
        return blogEntries;
    }

    public void setBlogEntries(ArrayList<StappyBlogEntry> blogEntries) {
        this.blogEntries = blogEntries;
    }
}
