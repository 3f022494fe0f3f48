/*
 * Lists every poem of one category, named by the cat extra, as tappable rows sorted by Number.
 * onCreate chooses the label template and title image for the category, then reads all rows of the
 * matching table. It builds one row per record with the same layout the search screen uses. A tap
 * starts show with that row's number and the same cat, so the poem itself is displayed by show.
 */
package ir.vellabex.hafez;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class showcategory extends Activity {
	SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showcategory);

		Typeface yekan = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
		final LinearLayout linContent = (LinearLayout) findViewById(R.id.linContent);

		ImageView imgCatTitle = (ImageView) findViewById(R.id.imgCatTitle);
		
		String StrText="";
		final Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			// A cat outside the five names leaves the template empty and the title image
			// unchanged; categoryTable below then rejects it with an exception.
			switch (bundle.getString("cat")) {
			case "Ghazal":
				StrText = "غزل شماره %num%(%text%...)";
				imgCatTitle.setImageResource(R.drawable.titleghazaliat);
				break;
			case "Masnavi":
				StrText = "مثنوی شماره %num%(%text%...)";
				imgCatTitle.setImageResource(R.drawable.titlemasnaviat);
				break;
			case "Robaei":
				StrText = "رباعی شماره %num%(%text%...)";
				imgCatTitle.setImageResource(R.drawable.titlerobaeiat);
				break;
			case "Ghaside":
				StrText = "قصیده شماره %num%(%text%...)";
				imgCatTitle.setImageResource(R.drawable.titleghasayed);
				break;
			case "Ghete":
				StrText = "قطعه شماره %num%(%text%...)";
				imgCatTitle.setImageResource(R.drawable.titleghatat);
				break;
			}
		}
		
		db=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/vellabex/"+getPackageName()+"/db.sqlite", null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The table name comes from the cat extra, so it passes through categoryTable before
		// concatenation; nothing is bound because every row is wanted.
		Cursor c=db.rawQuery("SELECT * FROM "+categoryTable(bundle.getString("cat"))+" ORDER BY Number",null);
		
		while(c.moveToNext())
		{
		   LinearLayout lin=new LinearLayout(this);
		   // Row height is a twelfth of the display height with a 5 px bottom margin, the same as
		   // in search, so both lists look alike.
		   LayoutParams param=new LayoutParams(LayoutParams.FILL_PARENT,getWindowManager().getDefaultDisplay().getHeight()/12);
			 param.setMargins(0, 0, 0, 5);
		   lin.setGravity(Gravity.CENTER);
		   lin.setOrientation(LinearLayout.HORIZONTAL);
		   lin.setLayoutParams(param);
		   lin.setPadding(5, 5, 5, 5);
		   lin.setBackgroundResource(R.drawable.linesbg);

		   TextView txt=new TextView(this);
		   // %num% gets the Number and %text% the first 19 characters of Text, so each Text value
		   // must be at least 19 characters long.
		   txt.setText(StrText.replace("%num%",c.getString(c.getColumnIndex("Number"))).replace("%text%",c.getString(c.getColumnIndex("Text")).substring(0, 19)));
			 txt.setTextSize(16);
		   txt.setGravity(Gravity.CENTER);
		   txt.setTextColor(Color.BLACK);
		   txt.setTypeface(yekan);
		   
		   lin.addView(txt);

		   // Captured final per row so the listener opens the poem that row shows; bundle is final
		   // for the same reason.
		   final int myNumber= c.getInt(c.getColumnIndex("Number"));
		   lin.setOnClickListener(new View.OnClickListener() {
			   
               @Override
               public void onClick(View v) {
   				   
					Intent intent = new Intent(showcategory.this,show.class);
	
					intent.putExtra("num", myNumber+"");
					// Passes on the cat received here unchanged, which show checks again with its
					// own categoryTable.
					intent.putExtra("cat", bundle.getString("cat"));
	
					startActivity(intent);
   				   
               }
           });

		   linContent.addView(lin);
		}
		
		c.close();
		db.close();
		
	}
	
	/**
	 * Same whitelist as in show: the cat string is returned only if it is one of the five table
	 * names, else IllegalArgumentException.
	 */
	private static String categoryTable(String cat) {
		switch (cat) {
		case "Ghazal":
		case "Masnavi":
		case "Robaei":
		case "Ghaside":
		case "Ghete":
			return cat;
		default:
			throw new IllegalArgumentException("Unknown category: " + cat);
		}
	}
}
