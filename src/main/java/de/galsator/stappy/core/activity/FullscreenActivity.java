package de.galsator.stappy.core.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import de.galsator.stappy.core.adapters.PagerAdapterFullscreen;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;

import java.util.ArrayList;

/**
 * Pages through the images of the item in the "contentItem" extra, starting at the media file
 * with the index in the "currentFile" extra. That index counts all media files of the item (as
 * DetailActivity does), while only the images get a page. The pager is built in code.
 */
public class FullscreenActivity extends AppCompatActivity {

    private static final String TAG = FullscreenActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IStappyContentItem contentItem = (IStappyContentItem) getIntent().getSerializableExtra("contentItem");
        int currentFile = getIntent().getIntExtra("currentFile", 0);

        ArrayList<StappyMediaFile> mediaFiles = getMediaFiles(contentItem);
        ArrayList<StappyMediaFile> images = new ArrayList<>();
        int startPage = 0;
        for (int i = 0; i < mediaFiles.size(); i++) {
            if ("image".equals(mediaFiles.get(i).getContenttype())) {
                if (i < currentFile) {
                    startPage++;
                }
                images.add(mediaFiles.get(i));
            }
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapterFullscreen(this, images));
        setContentView(viewPager);
        viewPager.setCurrentItem(startPage, false);
    }

    /**
     * The media files of the item types DetailActivity shows images for; an empty list for any
     * other item.
     */
    private ArrayList<StappyMediaFile> getMediaFiles(IStappyContentItem contentItem) {
        ArrayList<StappyMediaFile> mediaFiles = new ArrayList<>();
        if (contentItem instanceof StappyAngebot) {
            mediaFiles = ((StappyAngebot) contentItem).getMediaFiles();
        } else if (contentItem instanceof StappyEvent) {
            mediaFiles = ((StappyEvent) contentItem).getMediaFiles();
        } else if (contentItem instanceof StappyNews) {
            mediaFiles = ((StappyNews) contentItem).getMediaFiles();
        } else if (contentItem instanceof StappyStadtinfo) {
            mediaFiles = ((StappyStadtinfo) contentItem).getMediaFiles();
        } else if (contentItem instanceof StappyVerein) {
            mediaFiles = ((StappyVerein) contentItem).getMediaFiles();
        } else if (contentItem instanceof StappyBlogEntry) {
            mediaFiles = ((StappyBlogEntry) contentItem).getMediaFiles();
        } else if (contentItem instanceof StappySearchAngebot) {
            mediaFiles = ((StappySearchAngebot) contentItem).getMediaFiles();
        }
        return mediaFiles;
    }
}
