/*
 * Reuses TableMainLayout's table building with six periodic-bill column headers. Each data map
 * must yield its values in that order for the columns to line up.
 */
package zom.syndhole.bolt.global;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TableMainLayout with the periodic bill headers (Bolt_tperiodik).
 */
public class TableMainLayout_periodik extends TableMainLayout {

	public TableMainLayout_periodik(Context context, ArrayList<HashMap<String, String>> data) {
		super(context, data, new String[]{"Bulan Tagihan", "Keterangan", "Pemakaian kWh", "Tagihan (Rp)", "Terbilang", "Tgl Baca Akhir"});
	}
}
