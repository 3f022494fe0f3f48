/*
 * Builds the poem screen straight from an intent with cat "Ghazal" and num "1", then checks its
 * title and text. column is the helper that reads expected values from the database copy at the
 * path main opens, and the other test classes reuse it. It needs that file to be present already.
 */
package ir.vellabex.hafez;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {

	/** Reads one column of a poem from the copy that the screens open. */
	static String column(String table, String num, String column) {
		// Read-only, at the same external-storage path that main's faal click uses.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/vellabex/" + RuntimeEnvironment.getApplication().getPackageName() + "/db.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);
		// Table and column names cannot be bound as parameters, so they are concatenated into the
		// SQL, while the number is bound through ?.
		Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE Number = ?", new String[] { num });
		// The first row with that Number is the one read.
		c.moveToNext();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	@Test
	public void showsTitleAndTextOfThePoem() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), show.class)
				.putExtra("cat", "Ghazal").putExtra("num", "1");
		show activity = Robolectric.buildActivity(show.class, intent).setup().get();

		// The title is the kind's name, then "شماره" and the number.
		assertEquals("غزل شماره 1", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(column("Ghazal", "1", "Text"),
				((TextView) activity.findViewById(R.id.txtText)).getText().toString());
	}
}
