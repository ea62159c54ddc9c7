/*
 * Cursor adapter for quick search rows. newView inflates a search_row, styles the title view once
 * and stores the row's views in a ViewHolder tag; bindView then fills only the title from the
 * current cursor row. The context's application object must be GlobalData.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.util.Farbschema;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class QuickSearchCursorAdapter extends CursorAdapter {

    private Context mContext;
    private GlobalData GlobaleDaten;

    public QuickSearchCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContext = context;
        GlobaleDaten = (GlobalData) context.getApplicationContext();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Inflated against the parent without attaching, so the row gets the parent's layout
        // parameters.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.search_row, parent, false);

        QuickSearchCursorAdapter.ViewHolder holder = new ViewHolder();

        holder.nameView = (TextView) rowView.findViewById(R.id.pdf_name);
        holder.nameView.setTypeface(GlobaleDaten.SchriftStandard());
        holder.nameView.setTextColor(Farbschema.Verweisfarbe());

        // Held in the holder but never set in bindView, so it keeps whatever the layout gives it.
        holder.occurrencesView = (TextView) rowView.findViewById(R.id.pdf_occurrences);

        rowView.setTag(holder);

        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        QuickSearchCursorAdapter.ViewHolder holder = (ViewHolder) view.getTag();

        // Column 8 is title in the QuickSearchCursorLoader query, counting _id, dateiname, url,
        // neu, verbessert, geloscht, prioritaet, language, title from 0.
        String title = cursor.getString(8);
        try {
            // Stored titles are URL-decoded, so "+" and "%20" become spaces. utf-8 is always
            // supported, so the empty catch is not reached in practice.
            title = URLDecoder.decode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        holder.nameView.setText(title);
    }

    public class ViewHolder {
        TextView nameView;
        TextView occurrencesView;
    }
}
