/*
 * Runs the launcher through Launch.launcher() and checks that it is main and that the database
 * copy now exists. It then presses the Robaei and faal buttons and inspects the recorded intents.
 * Because the faal number is random, the expected text is read at run time from the Text and Faal
 * columns for whatever number was chosen, and show's output must join them with the faal heading.
 */
package ir.vellabex.hafez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherPutsTheDatabaseInPlaceAndOpensKindsAndFaal() throws Exception {
		Activity launcher = Launch.launcher();
		assertTrue(launcher instanceof main);
		// The path is written with the package name inline, so it must match the package main's
		// copy uses.
		assertTrue(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/vellabex/ir.vellabex.hafez/db.sqlite").isFile());

		launcher.findViewById(R.id.btnRobaei).performClick();
		Intent kind = shadowOf(launcher).getNextStartedActivity();
		assertEquals(showcategory.class.getName(), kind.getComponent().getClassName());
		assertEquals("Robaei", kind.getStringExtra("cat"));

		launcher.findViewById(R.id.btnFaal).performClick();
		Intent faal = shadowOf(launcher).getNextStartedActivity();
		assertEquals("Ghazal", faal.getStringExtra("cat"));
		assertTrue(faal.getBooleanExtra("faal", false));
		// Looked up after the click because the faal number differs from run to run.
		String poem = ShowTest.column("Ghazal", faal.getStringExtra("num"), "Text");
		String reading = ShowTest.column("Ghazal", faal.getStringExtra("num"), "Faal");

		show shown = Robolectric.buildActivity(show.class, faal).setup().get();
		// Poem text, a newline, the heading, a blank line, then the reading.
		assertEquals(poem + "\nتعبیر فال\n\n" + reading,
				((TextView) shown.findViewById(R.id.txtText)).getText().toString());
	}
}
