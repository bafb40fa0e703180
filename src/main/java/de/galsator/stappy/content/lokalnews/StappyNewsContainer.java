/*
 * Wraps a list of StappyNews passed at construction and returns that same list reference from
 * getNewsList.
 */
package de.galsator.stappy.content.lokalnews;

import de.galsator.stappy.core.objects.StappyNews;

import java.util.List;

class StappyNewsContainer {

    private final List<StappyNews> newsList;

    public StappyNewsContainer(List<StappyNews> newsList) {
        this.newsList = newsList;
    }

    public List<StappyNews> getNewsList() {
        return newsList;
    }
}
