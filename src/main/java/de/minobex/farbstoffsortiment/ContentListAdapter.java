/*
 * An ArrayAdapter over PageContentItem in which each item builds and refreshes its own row view;
 * the rows can be sorted by each item's position value.
 */
package de.minobex.farbstoffsortiment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

import java.util.Comparator;

/**
 * The rows of MainActivity's scroller page; each item draws its own row.
 */
public class ContentListAdapter extends ArrayAdapter<PageContentItem> {

    public ContentListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageContentItem item = getItem(position);
        // A recycled row is handed to the item to refill; only when there is none does the item
        // inflate a new view.
        return convertView == null ? item.inflateForAdapter(getContext()) : item.updateViewContent(convertView);
    }

    /**
     * Orders the rows by their position value.
     */
    public void sort() {
        sort(new Comparator<PageContentItem>() {
            @Override
            public int compare(PageContentItem a, PageContentItem b) {
                // Integer.compare cannot overflow the way a subtraction could; equal positions
                // keep their order, because the list sort is stable.
                return Integer.compare(a.getPosition(), b.getPosition());
            }
        });
    }
}
