/*
 * Turns text typed into a search box into a live list of matching poems. Each edit clears the
 * result list. Once the box holds at least four characters, the watcher opens the external SQLite
 * file and runs the same LIKE query on five tables in turn. It appends one tappable row per match.
 * Tapping a row starts show with the row's number and its table name as the num and cat extras,
 * the pair show needs to look the poem up. The connection is opened and closed within a single
 * edit, so none outlives a keystroke.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class search extends Activity {
	/**
	 * Holds the connection only while a search runs; it is reassigned on every qualifying edit and
	 * closed after the last of the five queries.
	 */
	SQLiteDatabase db;
	/**
	 * Scratch template shared by all five loops; each loop overwrites it with its own category
	 * label before building a row, so its value between edits carries no meaning.
	 */
	String StrText="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		// Declared final so the anonymous watcher can reuse this one loaded typeface for every
		// result row instead of loading the font asset per row.
		final Typeface yekan = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
		final LinearLayout linContent = (LinearLayout) findViewById(R.id.linSearchContent);

		ImageView imgCatTitle = (ImageView) findViewById(R.id.imgCatTitle);

		Bundle bundle = getIntent().getExtras();
			
		final EditText edtTextBox=(EditText)findViewById(R.id.edtTextBox);
			edtTextBox.setTypeface(yekan);
		
		// The whole search runs in onTextChanged, synchronously on the UI thread, once per change
		// to the box; the other two callbacks are left empty.
		edtTextBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			  // Clearing first means a box shortened below four characters shows an empty list
			  // rather than stale results from the previous query.
			  linContent.removeAllViews();
			  // Four characters is the threshold: typing abc shows nothing, while abcd runs all
			  // five queries with the pattern %abcd%.
			  if(s.length()>=4)
			  {

			  // Opens the same external-storage path that show.copyAssets writes its asset files
			  // to; the flags omit CREATE_IF_NECESSARY, so the file must already exist there.
			  db=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/vellabex/"+getPackageName()+"/db.sqlite", null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			  // the search text is bound as a parameter so quotes in it cannot break the query
			  String[] likeArgs=new String[]{"%"+s+"%","%"+s+"%"};
			  // Matches when either Number or Text contains the typed text anywhere, both
			  // placeholders taking the same pattern; each table's rows come sorted by Number, and
			  // the tables follow one another as Ghazal, Masnavi, Robaei, Ghete, Ghaside.
			  Cursor c=db.rawQuery("SELECT * FROM Ghazal WHERE Number Like ? OR  Text Like ? ORDER BY Number",likeArgs);
				
			  while(c.moveToNext())
				{
				   LinearLayout lin=new LinearLayout(search.this);
				   // Each row is one twelfth of the screen height, for example 160 px on a 1920 px
				   // display, with a 5 px gap below it.
				   LayoutParams param=new LayoutParams(LayoutParams.FILL_PARENT,getWindowManager().getDefaultDisplay().getHeight()/12);
					 param.setMargins(0, 0, 0, 5);
				   lin.setGravity(Gravity.CENTER);
				   lin.setOrientation(LinearLayout.HORIZONTAL);
				   lin.setLayoutParams(param);
				   lin.setPadding(5, 5, 5, 5);
				   lin.setBackgroundResource(R.drawable.linesbg);

				   TextView txt=new TextView(search.this);
					 // %num% takes the row's Number and %text% a preview cut with substring(0,
					 // 19), which needs every Text value to be at least 19 characters long.
					 StrText = "غزل شماره %num%(%text%...)";
				   txt.setText(StrText.replace("%num%",c.getString(c.getColumnIndex("Number"))).replace("%text%",c.getString(c.getColumnIndex("Text")).substring(0, 19)));
					 txt.setTextSize(16);
				   txt.setGravity(Gravity.CENTER);
				   txt.setTextColor(Color.BLACK);
				   txt.setTypeface(yekan);
				   
				   lin.addView(txt);
				   
				   // Copied into a final local so each click listener keeps its own row's number
				   // after the cursor has moved on.
				   final int myNumber= c.getInt(c.getColumnIndex("Number"));
				   lin.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
        				   
    						Intent intent = new Intent(search.this,show.class);

   							// show binds num as a string in its Number = ? lookup, hence the
   							// concatenation with an empty string; cat must be one of the five
   							// table names show accepts.
   							intent.putExtra("num", myNumber+"");
							intent.putExtra("cat", "Ghazal");

    						startActivity(intent);
        				   
                       }
                   });
				   
				   linContent.addView(lin);
				}//end while
			  
			  // Each cursor is closed before the variable is reused for the next table, while the
			  // one connection serves all five queries.
			  c.close();
			  // Same row-building steps as the Ghazal loop; only the label template and the cat
			  // extra differ.
			  c=db.rawQuery("SELECT * FROM Masnavi WHERE Number Like ? OR  Text Like ? ORDER BY Number",likeArgs);
				
			  while(c.moveToNext())
				{
				   LinearLayout lin=new LinearLayout(search.this);
				   LayoutParams param=new LayoutParams(LayoutParams.FILL_PARENT,getWindowManager().getDefaultDisplay().getHeight()/12);
					 param.setMargins(0, 0, 0, 5);
				   lin.setGravity(Gravity.CENTER);
				   lin.setOrientation(LinearLayout.HORIZONTAL);
				   lin.setLayoutParams(param);
				   lin.setPadding(5, 5, 5, 5);
				   lin.setBackgroundResource(R.drawable.linesbg);

				   TextView txt=new TextView(search.this);
					 StrText = "مثنوی شماره %num%(%text%...)";
				   txt.setText(StrText.replace("%num%",c.getString(c.getColumnIndex("Number"))).replace("%text%",c.getString(c.getColumnIndex("Text")).substring(0, 19)));
					 txt.setTextSize(16);
				   txt.setGravity(Gravity.CENTER);
				   txt.setTextColor(Color.BLACK);
				   txt.setTypeface(yekan);
				   
				   lin.addView(txt);
				   
				   final int myNumber= c.getInt(c.getColumnIndex("Number"));
				   lin.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
        				   
    						Intent intent = new Intent(search.this,show.class);

   							intent.putExtra("num", myNumber+"");
							intent.putExtra("cat", "Masnavi");

    						startActivity(intent);
        				   
                       }
                   });
				   
				   linContent.addView(lin);
				}//end while
			  
			  c.close();
			  // Same pattern again for Robaei, then Ghete and Ghaside below.
			  c=db.rawQuery("SELECT * FROM Robaei WHERE Number Like ? OR  Text Like ? ORDER BY Number",likeArgs);
				
			  while(c.moveToNext())
				{
				   LinearLayout lin=new LinearLayout(search.this);
				   LayoutParams param=new LayoutParams(LayoutParams.FILL_PARENT,getWindowManager().getDefaultDisplay().getHeight()/12);
					 param.setMargins(0, 0, 0, 5);
				   lin.setGravity(Gravity.CENTER);
				   lin.setOrientation(LinearLayout.HORIZONTAL);
				   lin.setLayoutParams(param);
				   lin.setPadding(5, 5, 5, 5);
				   lin.setBackgroundResource(R.drawable.linesbg);

				   TextView txt=new TextView(search.this);
					 StrText = "رباعی شماره %num%(%text%...)";
				   txt.setText(StrText.replace("%num%",c.getString(c.getColumnIndex("Number"))).replace("%text%",c.getString(c.getColumnIndex("Text")).substring(0, 19)));
					 txt.setTextSize(16);
				   txt.setGravity(Gravity.CENTER);
				   txt.setTextColor(Color.BLACK);
				   txt.setTypeface(yekan);
				   
				   lin.addView(txt);
				   
				   final int myNumber= c.getInt(c.getColumnIndex("Number"));
				   lin.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
        				   
    						Intent intent = new Intent(search.this,show.class);

   							intent.putExtra("num", myNumber+"");
							intent.putExtra("cat", "Robaei");

    						startActivity(intent);
        				   
                       }
                   });
				   
				   linContent.addView(lin);
				}//end while
			  
			  c.close();
			  c=db.rawQuery("SELECT * FROM Ghete WHERE Number Like ? OR  Text Like ? ORDER BY Number",likeArgs);
				
			  while(c.moveToNext())
				{
				   LinearLayout lin=new LinearLayout(search.this);
				   LayoutParams param=new LayoutParams(LayoutParams.FILL_PARENT,getWindowManager().getDefaultDisplay().getHeight()/12);
					 param.setMargins(0, 0, 0, 5);
				   lin.setGravity(Gravity.CENTER);
				   lin.setOrientation(LinearLayout.HORIZONTAL);
				   lin.setLayoutParams(param);
				   lin.setPadding(5, 5, 5, 5);
				   lin.setBackgroundResource(R.drawable.linesbg);

				   TextView txt=new TextView(search.this);
					 StrText = "قطعه شماره %num%(%text%...)";
				   txt.setText(StrText.replace("%num%",c.getString(c.getColumnIndex("Number"))).replace("%text%",c.getString(c.getColumnIndex("Text")).substring(0, 19)));
					 txt.setTextSize(16);
				   txt.setGravity(Gravity.CENTER);
				   txt.setTextColor(Color.BLACK);
				   txt.setTypeface(yekan);
				   
				   lin.addView(txt);
				   
				   final int myNumber= c.getInt(c.getColumnIndex("Number"));
				   lin.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
        				   
    						Intent intent = new Intent(search.this,show.class);

   							intent.putExtra("num", myNumber+"");
							intent.putExtra("cat", "Ghete");

    						startActivity(intent);
        				   
                       }
                   });
				   
				   linContent.addView(lin);
				}//end while
			  
			  c.close();
			  c=db.rawQuery("SELECT * FROM Ghaside WHERE Number Like ? OR  Text Like ? ORDER BY Number",likeArgs);
				
			  while(c.moveToNext())
				{
				   LinearLayout lin=new LinearLayout(search.this);
				   LayoutParams param=new LayoutParams(LayoutParams.FILL_PARENT,getWindowManager().getDefaultDisplay().getHeight()/12);
					 param.setMargins(0, 0, 0, 5);
				   lin.setGravity(Gravity.CENTER);
				   lin.setOrientation(LinearLayout.HORIZONTAL);
				   lin.setLayoutParams(param);
				   lin.setPadding(5, 5, 5, 5);
				   lin.setBackgroundResource(R.drawable.linesbg);

				   TextView txt=new TextView(search.this);
					 StrText = "قصیده شماره %num%(%text%...)";
				   txt.setText(StrText.replace("%num%",c.getString(c.getColumnIndex("Number"))).replace("%text%",c.getString(c.getColumnIndex("Text")).substring(0, 19)));
					 txt.setTextSize(16);
				   txt.setGravity(Gravity.CENTER);
				   txt.setTextColor(Color.BLACK);
				   txt.setTypeface(yekan);
				   
				   lin.addView(txt);
				   
				   final int myNumber= c.getInt(c.getColumnIndex("Number"));
				   lin.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
        				   
    						Intent intent = new Intent(search.this,show.class);

   							intent.putExtra("num", myNumber+"");
							intent.putExtra("cat", "Ghaside");

    						startActivity(intent);
        				   
                       }
                   });
				   
				   linContent.addView(lin);
				}//end while
			
			  c.close();
			  // Closed inside the if, matching the open above it, so inputs shorter than four
			  // characters never touch the database.
			  db.close();
			 
			  }//end if
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});


	}
}
