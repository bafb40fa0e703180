/*
 * Turns a JSON document read from a stream into a list of traffic-message items. parse reads the
 * whole tree and takes its "content" node as an array. It copies each element's title, subtitle,
 * creationdate and url into a new instance through the setters. The four string fields start as
 * empty strings, and the row binder reads them back through the getters.
 */
package de.galsator.stappy.content.verkehrsmeldungen;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StappyOepnvVerkehrsmeldung implements IStappyContentItem {

    private static final String TAG = StappyOepnvVerkehrsmeldung.class.getSimpleName();
    private String title = "";
    private String description = "";
    private String link = "";
    private String pubDate = "";

    public StappyOepnvVerkehrsmeldung(){
    }

    private StappyOepnvVerkehrsmeldung(String title, String description, String link, String pubDate){
        this.title = title;
        this.description = description;
        this.link = link;
        this.pubDate = pubDate;
    }

    /**
     * The given stream is closed in every case, including after a read error. An IOException while
     * reading is logged and gives a null result, not an empty list, so callers must tell null
     * (failed) apart from empty (no messages). Closing can still throw, which is why the method
     * declares IOException.
     */
    public static ArrayList<StappyOepnvVerkehrsmeldung> parse(final InputStream in) throws IOException {
        StappyOepnvVerkehrsmeldung vm;
        ArrayList<StappyOepnvVerkehrsmeldung> meldungen;
        try {

            JsonNode content = JsonObjectMapper.getInstance().readTree(in).path("content");
            meldungen = new ArrayList<StappyOepnvVerkehrsmeldung>();

            // Parse OEPNV Verkehrsmeldungen
            ArrayNode list = (ArrayNode) JsonObjectMapper.getInstance().readTree(content.traverse());
            for (JsonNode n: list) {
                vm = new StappyOepnvVerkehrsmeldung();

                // textValue yields null when a key is absent or not a text node, so such a field
                // becomes null rather than keeping its empty-string default.
                vm.setTitle(n.path("title").textValue());
                vm.setDescription(n.path("subtitle").textValue());
                vm.setPubDate(n.path("creationdate").textValue());
                vm.setLink(n.path("url").textValue());

                meldungen.add(vm);
            }

        } catch (IOException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
            return null;
        } finally {
            in.close();
        }

        return meldungen;
    }

    @Override
    public String getCellType() {
        return "verkehrsmeldung";
    }

    @Override
    public void setCellType(String type) {

    }

    @Override
    public long getCategoryId() {
        return 0;
    }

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
}
