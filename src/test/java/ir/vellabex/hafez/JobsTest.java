/*
 * Drives the list, search, share and zoom features through Robolectric, always entering from
 * Launch.launcher() so that main's database copy exists first. tap clicks a view and returns the
 * intent Robolectric recorded, and the next screen is then built from that intent, so screens are
 * chained as a user would move through them. Expected labels and texts come from ShowTest.column
 * reading the same copy, not from literals.
 */
package ir.vellabex.hafez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse, search, share and text size, each reached from the launcher as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/** Taps a view of the activity and returns the intent that the tap started. */
	private static Intent tap(Activity activity, int viewId) {
		// Robolectric records started activities instead of running them, so the click's intent is
		// fetched here.
		activity.findViewById(viewId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Each result row is a LinearLayout whose first child is the TextView that holds its label.
	 */
	private static String row(LinearLayout rows, int index) {
		return ((TextView) ((LinearLayout) rows.getChildAt(index)).getChildAt(0)).getText().toString();
	}

	/** Opens the first Ghete from the launcher's list of that kind. */
	private static Intent firstGhete() throws ClassNotFoundException {
		// The Ghete button yields cat "Ghete", and child 0 of the list is poem number 1, which the
		// share test reads back.
		showcategory list = Robolectric.buildActivity(showcategory.class, tap(Launch.launcher(), R.id.btnGhete)).setup().get();
		((LinearLayout) list.findViewById(R.id.linContent)).getChildAt(0).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * The size is in pixels, which is the unit the zoom buttons change.
	 */
	private static float textSize(show poem) {
		return ((TextView) poem.findViewById(R.id.txtText)).getTextSize();
	}

	@Test
	public void kindListsEveryPoemInOrderAndOpensIt() throws ClassNotFoundException {
		// Started from the Masnavi button, so the list is built for cat "Masnavi".
		showcategory list = Robolectric.buildActivity(showcategory.class, tap(Launch.launcher(), R.id.btnMasnavi)).setup().get();

		assertEquals(R.drawable.titlemasnaviat,
				shadowOf(((ImageView) list.findViewById(R.id.imgCatTitle)).getDrawable()).getCreatedFromResId());
		LinearLayout rows = list.findViewById(R.id.linContent);
		// The bundled Masnavi table holds three poems, listed in Number order.
		assertEquals(3, rows.getChildCount());
		for (int i = 0; i < 3; i++) {
			String num = String.valueOf(i + 1);
			// A label is the kind's name, the number, then the first 19 characters of the text
			// with "..." in parentheses; for row 0 the number is "1".
			assertEquals("مثنوی شماره " + num + "(" + ShowTest.column("Masnavi", num, "Text").substring(0, 19) + "...)",
					row(rows, i));
		}

		// Row index 1 is the second poem, so the opened intent carries num "2".
		rows.getChildAt(1).performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(show.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("num"));
		assertEquals("Masnavi", opened.getStringExtra("cat"));
	}

	@Test
	public void searchListsMatchesOfEveryKindFromFourCharacters() throws ClassNotFoundException {
		search screen = Robolectric.buildActivity(search.class, tap(Launch.launcher(), R.id.btnSearch)).setup().get();
		EditText box = screen.findViewById(R.id.edtTextBox);
		LinearLayout rows = screen.findViewById(R.id.linSearchContent);

		// Three characters give no rows, because search starts at four.
		box.setText("ساق");
		assertEquals(0, rows.getChildCount());

		box.setText("ساقی");
		// "ساقی" matches four poems, grouped by kind and then by number: Ghazal 1, Masnavi 1 and
		// 3, Ghaside 2.
		assertEquals(4, rows.getChildCount());
		assertEquals("غزل شماره 1(" + ShowTest.column("Ghazal", "1", "Text").substring(0, 19) + "...)", row(rows, 0));
		assertTrue(row(rows, 1).startsWith("مثنوی شماره 1("));
		assertTrue(row(rows, 2).startsWith("مثنوی شماره 3("));
		assertTrue(row(rows, 3).startsWith("قصیده شماره 2("));

		rows.getChildAt(3).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(show.class.getName(), opened.getComponent().getClassName());
		assertEquals("Ghaside", opened.getStringExtra("cat"));
		assertEquals("2", opened.getStringExtra("num"));

		// Going back below four characters clears the rows already shown.
		box.setText("ساق");
		assertEquals(0, rows.getChildCount());
	}

	@Test
	public void shareSendsThePoemWithTheAppsNameAndPackage() throws ClassNotFoundException {
		show poem = Robolectric.buildActivity(show.class, firstGhete()).setup().get();

		// Tapping share starts a chooser that wraps an ACTION_SEND intent.
		Intent chooser = tap(poem, R.id.imgShareShow);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The body is the poem text and a newline, then the subject followed by "،", and it ends
		// with the package name.
		assertTrue(text.startsWith(ShowTest.column("Ghete", "1", "Text") + "\n"));
		assertTrue(text.endsWith("/ir.vellabex.hafez"));
		String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(!subject.isEmpty() && text.contains("\n" + subject + "،"));
	}

	@Test
	public void zoomChangesTheSizeByOnePixelAndTheNextPoemKeepsIt() throws ClassNotFoundException {
		Intent intent = firstGhete();
		show poem = Robolectric.buildActivity(show.class, intent).setup().get();
		// 33 px is the starting size when no size has been saved.
		assertEquals(33f, textSize(poem), 0f);

		poem.findViewById(R.id.imgzoomin).performClick();
		poem.findViewById(R.id.imgzoomin).performClick();
		// Each zoom in adds 1 px: 33 to 34 to 35.
		assertEquals(35f, textSize(poem), 0f);
		poem.findViewById(R.id.imgzoomout).performClick();
		// The zoom out gives 34, and that value is stored as "ShowTextSize" in the "settings"
		// preferences.
		assertEquals(34f, RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("ShowTextSize", 0), 0f);

		// A fresh show screen built from the same intent reads back the stored 34.
		assertEquals(34f, textSize(Robolectric.buildActivity(show.class, intent).setup().get()), 0f);
	}

	@Test
	public void unknownKindIsRefusedByListAndPoem() throws ClassNotFoundException {
		// "Ghazaliat" is none of the five table names the launcher passes.
		Intent unknown = new Intent().putExtra("cat", "Ghazaliat").putExtra("num", "1");
		// Started only so that the database copy exists before both screens try to open it.
		Launch.launcher();
		assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(showcategory.class, unknown).setup());
		assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(show.class, unknown).setup());
	}
}
