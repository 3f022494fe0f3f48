/*
 * Shows one poem, chosen by the num and cat extras, and lets the user share it and resize its
 * text. onCreate first copies the bundled database files out to external storage. It then builds a
 * title from the category label and number. Next it reads the poem's Text, plus its Faal column
 * when the faal extra is true, from the table named by cat. The text size is kept in the settings
 * preferences as pixels, read at start and rewritten after each zoom tap, so it carries over to
 * the next poem shown.
 */
package ir.vellabex.hafez;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class show extends Activity {
	SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		// Runs on every open, so the external database files are rewritten from assets each time
		// this screen starts, before the query below reads them.
		copyAssets(this);
		
		Typeface yekan = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
		
		final TextView txtText=(TextView)findViewById(R.id.txtText);
		TextView txtTitle=(TextView)findViewById(R.id.txtTitle);
		
		txtText.setTypeface(yekan);
		
		String StrText="";
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			// Picks the title template for the category; a cat outside these five leaves StrText
			// empty, giving an empty title.
			switch (bundle.getString("cat")) {
			case "Ghazal":
				StrText = "غزل شماره %num%";
				break;
			case "Masnavi":
				StrText = "مثنوی شماره %num%";
				break;
			case "Robaei":
				StrText = "رباعی شماره %num%";
				break;
			case "Ghaside":
				StrText = "قصیده شماره %num%";
				break;
			case "Ghete":
				StrText = "قطعه شماره %num%";
				break;
			}
		}
		
		txtTitle.setTypeface(yekan);
		txtTitle.setText(StrText.replace("%num%",bundle.getString("num")));
		
		db=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/vellabex/"+getPackageName()+"/db.sqlite", null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// A table name can't be a bound parameter, so categoryTable checks it against the five
		// known tables before concatenation, while the number is bound.
		Cursor c=db.rawQuery("SELECT * FROM "+categoryTable(bundle.getString("cat"))+" WHERE Number = ?",new String[]{bundle.getString("num")});
		
		// If several rows share the number, each overwrites the view and the last one's text is
		// what remains.
		while(c.moveToNext())
		{
			// getBoolean gives false when faal is absent, as in launches from search and
			// showcategory, so only callers that set it get the interpretation appended below the
			// poem.
			if(bundle.getBoolean("faal"))
			{
				txtText.setText(c.getString(c.getColumnIndex("Text"))+"\nتعبیر فال\n\n"+c.getString(c.getColumnIndex("Faal")));
			}
			else
			{
				txtText.setText(c.getString(c.getColumnIndex("Text")));
			}
		}
		c.close();
		db.close();

		// Stored in pixels, matching the COMPLEX_UNIT_PX unit used to apply it; 33 px is the size
		// until a zoom button has been pressed.
		float shtextsize=getApplicationContext().getSharedPreferences(
				"settings", MODE_PRIVATE).getFloat("ShowTextSize", 33);

		txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX,shtextsize);
				
		ImageView imgShareShow = (ImageView) findViewById(R.id.imgShareShow);
		imgShareShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				// Shares whatever the view currently shows, including the appended interpretation
				// when present.
				String shareBody = txtText.getText().toString();

				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"دیوان نفیس و فال حافظ");
				sharingIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								shareBody
										+ "\nدیوان نفیس و فال حافظ، با امکان جستجو و اشتراک گذاری اشعار و فال، همراه با ویجت فال :"
										+ "\nhttp://cafebazaar.ir/app/"
										+ getPackageName());

				startActivity(Intent.createChooser(sharingIntent, "اشتراک"));
			}
		});
		
		ImageView imgzoomin=(ImageView)findViewById(R.id.imgzoomin);
		imgzoomin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// getTextSize returns pixels, so each tap grows the text by one pixel, for example
				// 33 to 34, and that new value is saved.
				txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtText.getTextSize()+1);
				
				//---set font size---
				SharedPreferences settings=getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("ShowTextSize", txtText.getTextSize());
				// commit writes synchronously, so the new size is stored before the handler
				// returns.
				editor.commit();
				
			}
		});
		
		ImageView imgzoomout=(ImageView)findViewById(R.id.imgzoomout);
		imgzoomout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Mirror of the zoom-in handler, stepping down one pixel and saving the result
				// under the same key.
				txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtText.getTextSize()-1);
				
				//---set font size---
				SharedPreferences settings=getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("ShowTextSize", txtText.getTextSize());
				editor.commit();
				
			}
		});

	}
	
	/**
	 * Copies every file listed under the db asset folder into the app's folder in external
	 * storage, creating the folder if needed and overwriting existing files; a failure on one file
	 * is logged and the loop moves to the next.
	 */
	static void copyAssets(Context context) {
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		try {
			files = assetManager.list("db");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("db/"+filename);
				
				File outDir=new File(Environment.getExternalStorageDirectory()+"/Android/data/vellabex/"+context.getPackageName()+"/");
				outDir.mkdirs();
				File outFile=new File(Environment.getExternalStorageDirectory()+"/Android/data/vellabex/"+context.getPackageName()+"/"
				,filename);
				
				out = new FileOutputStream(outFile);
				
				copyFile(in, out);
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
			finally {
	            // Closing in finally releases both streams even when the copy fails; errors from
	            // close itself are ignored.
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    // NOOP
	                }
	            }
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (IOException e) {
	                    // NOOP
	                }
	            }
	        }
		}
	}
	
	/**
	 * Whitelist for the table name concatenated into SQL: cat is returned only when it is one of
	 * the five tables, otherwise IllegalArgumentException is thrown, so no other text reaches the
	 * query.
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
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the bytes
	 * actually read in each pass; closing the streams is left to the caller.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}
}
