/*
 * List adapter for full-text search results. Each result added also increments the footer's found
 * count. Each row shows the result title in Farbschema.Verweisfarbe() and the hit count, formatted
 * through the localized TrefferInDokument label. The Context passed in must be the GlobalData
 * application object, because the constructor casts it.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.util.Farbschema;

public class FullSearchListAdapter extends ArrayAdapter<SearchResult> {
	
	private final SearchFooter footer;
	private Context context;
	private GlobalData GlobaleDaten;

	public FullSearchListAdapter(Context context, SearchFooter footer){
		super(context, R.layout.search_row);
		this.context = context;
		this.footer = footer;
		// The cast throws ClassCastException unless the given context is the GlobalData instance.
		GlobaleDaten = (GlobalData) context;
	}
	
	@Override
	public void add(SearchResult object) {
		// The footer is counted before the row is added, so it grows with each result as it
		// arrives. clear and remove are not overridden, so they do not lower the count.
		footer.incrementFilesFound();
		super.add(object);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchResult tmpObject = super.getItem(position);

		View rowView;
		// Recycled rows are reused, and every text, font and colour is set again below, so nothing
		// from the previous row carries over.
		if (convertView == null) {
			rowView = inflateView();
		} else {
			rowView = convertView;
		}

		TextView titleView = (TextView) rowView.findViewById(R.id.pdf_name);
		TextView occurrencesView = (TextView) rowView.findViewById(R.id.pdf_occurrences);

		String title = tmpObject.title;
		int occurrences = tmpObject.occurrences;

        rowView.setFocusable(false);
		
		titleView.setText(title);
		titleView.setTypeface(GlobaleDaten.SchriftStandard());
		titleView.setTextColor(Farbschema.Verweisfarbe());
		
		// The label is used as a format string and must hold a placeholder that takes an int, e.g.
		// "%d Treffer" with 4 occurrences gives "4 Treffer".
		occurrencesView.setText(String.format(GlobaleDaten.getLocalBeschriftungForKey("TrefferInDokument"), occurrences));
		occurrencesView.setTypeface(GlobaleDaten.SchriftStandard());
		occurrencesView.setTextColor(Farbschema.Schriftfarbe());

		return rowView;
	}

	private View inflateView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so layout parameters on the root of search_row are not
		// applied.
		return inflater.inflate(R.layout.search_row, null);
	}

}
