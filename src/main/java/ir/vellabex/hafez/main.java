/*
 * Launcher screen: it first copies the bundled database through show.copyAssets, then wires its
 * buttons to the other screens. The five kind buttons each start showcategory with "cat" set to a
 * table name. The search button starts search with no extras. The faal button reads one random
 * Ghazal number from the copied database itself and starts show with num, cat and a faal flag. The
 * copy has to come before any button press, because each of those screens opens the same file.
 */
package ir.vellabex.hafez;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

/**
 * The launcher. Puts the database in place, then offers the five kinds, search and a faal.
 */
public class main extends Activity {
	/**
	 * Used only inside the faal click, which opens and closes it on each press.
	 */
	SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// showcategory and search open the copied file without copying it themselves.
		show.copyAssets(this);
		
		// The second argument is a table name passed on unchanged as "cat", so it must match a
		// table in the copied database exactly.
		openCategory(R.id.btnGhazal, "Ghazal");
		openCategory(R.id.btnMasnavi, "Masnavi");
		openCategory(R.id.btnRobaei, "Robaei");
		openCategory(R.id.btnGhete, "Ghete");
		openCategory(R.id.btnGhaside, "Ghaside");
		
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(main.this, search.class));
			}
		});
		
		findViewById(R.id.btnFaal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The faal is a Ghazal picked at random.
				db=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/vellabex/"+getPackageName()+"/db.sqlite", null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				// LIMIT 1 makes the cursor hold exactly one row when the table is not empty; only
				// its Number column is read.
				Cursor c=db.rawQuery("SELECT Number FROM Ghazal ORDER BY RANDOM() LIMIT 1",null);
				c.moveToNext();
				
				Intent intent = new Intent(main.this,show.class);
				// The number is passed as text, for example 7 becomes "7", the same String extra
				// that the list and search screens put under "num".
				intent.putExtra("num", c.getInt(0)+"");
				intent.putExtra("cat", "Ghazal");
				// With this flag set, show appends the poem's Faal column under a heading after
				// the text, as StartTest checks.
				intent.putExtra("faal", true);
				
				// The number is already copied into the intent, so the cursor and database can be
				// closed before the next screen opens the file again.
				c.close();
				db.close();
				startActivity(intent);
			}
		});
	}
	
	/**
	 * cat is final because the anonymous listener captures it; each call gives one button its own
	 * fixed kind.
	 */
	private void openCategory(int buttonId, final String cat) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(main.this,showcategory.class);
				intent.putExtra("cat", cat);
				startActivity(intent);
			}
		});
	}
}
