/*
 * Builds a horizontally scrolling table in code: one header row from a string array, then one row
 * per data map, each cell a padded TextView. The header row gets the primary colour and white
 * text. The public constructor supplies the token purchase headers, and subclasses pass their own
 * through the protected one. Cells follow the iteration order of each map's values(), which for a
 * HashMap is not insertion order, so the columns line up only if that order matches the headers.
 */
package zom.syndhole.bolt.global;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import zom.syndhole.bolt.syndhole_bolt.R;

/**
 * A table of the rows: a header row, then one row per map with its values in the map's key order.
 * This one shows token purchases (Bolt_lpb).
 */
public class TableMainLayout extends HorizontalScrollView {

	public TableMainLayout(Context context, ArrayList<HashMap<String, String>> data) {
		this(context, data, new String[]{"Waktu", "Rp Bayar", "kWh", "Token", "Rp Token", "Rp PPJ", "Bank"});
	}

	protected TableMainLayout(Context context, ArrayList<HashMap<String, String>> data, String[] headers) {
		super(context);
		TableLayout table = new TableLayout(context);
		table.addView(row(context, Arrays.asList(headers), true));
		// An empty list gives a table with only the header row, and a map with more or fewer
		// values than there are headers gives a row of that many cells.
		for (HashMap<String, String> map : data) {
			table.addView(row(context, map.values(), false));
		}
		addView(table);
	}

	private TableRow row(Context context, Collection<String> texts, boolean header) {
		TableRow tr = new TableRow(context);
		// 8 dp converted to pixels. At density 2.0 that is 16 px padding left and right and 8 px
		// top and bottom.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		if (header) {
			tr.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
		}
		for (String text : texts) {
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			if (header) {
				tv.setTextColor(Color.WHITE);
			}
			tr.addView(tv);
		}
		return tr;
	}
}
