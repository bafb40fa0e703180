/*
 * ArrayAdapter of strings with pass-through constructors, plus static helpers that build fixed
 * test data: a ListAdapter over fifty strings and a content container of fifty news items.
 */
package de.galsator.stappy.content.test;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyContentItemContainer;
import de.galsator.stappy.core.objects.StappyNews;

import java.util.ArrayList;
import java.util.List;

class TestValueAdapter extends ArrayAdapter<String>{

    public TestValueAdapter(Context context, int resource) {
        super(context, resource);
    }

    public TestValueAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public TestValueAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    public TestValueAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * This List-based constructor without a text view id is private and is used by
     * getTestValueAdapter.
     */
    private TestValueAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public TestValueAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private static ArrayList<String> getTestValueArray(){
        ArrayList<String> list = new ArrayList<>();
        // Counts from 1, giving "Test 1" through "Test 50".
        for (int i = 1 ; i <= 50; i++)
            list.add("Test " + i);
        return list;
    }

    public  static ListAdapter getTestValueAdapter(Activity activity){
        // Uses the platform's simple_list_item_1 row layout, so each string is shown in that
        // layout's single text view.
        return new TestValueAdapter(activity, android.R.layout.simple_list_item_1, getTestValueArray());
    }

    public static StappyContentItemContainer getTestStappyContentItems(){
        return new StappyContentItemContainer<>(getTestStappyContentItemsList());
    }

    private static List<IStappyContentItem> getTestStappyContentItemsList(){
        ArrayList<IStappyContentItem> list = new ArrayList<>();
        // Builds fifty StappyNews items with only a title set, numbered "Title1" to "Title50" by
        // adding one to the zero-based index.
        for (int i = 0; i <50; i++){
            StappyNews testItem = new StappyNews();
            testItem.setTitle("Title"+(i+1));
            list.add(testItem);
        }
        return list;
    }


}
