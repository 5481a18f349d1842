/*
 * Checks with Robolectric the screens that show lists: the flag list opened from the main menu,
 * the high score list view and the high score table. Both flag lists go through one shared check
 * against the countries.csv asset, which also presses the back button and expects the screen to
 * close. The table test first sees an empty table, then plays a short game so a score is saved,
 * then opens the table again to read it.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import static com.galvavik.adsupported.games.flagsoftheworld.Screens.*;
import static org.junit.Assert.*;

import android.app.ListActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FlagListsTest {

	@Test
	public void listAllFlagsShowsEveryCountrySortedWithItsFlag() throws IOException {
		MainMenu menu = start(MainMenu.class);
		click(menu.findViewById(R.id.GameButtons), "List all flags");
		assertListsEveryFlag(next(menu, FlagsListView.class));
	}

	@Test
	public void highScoreListViewShowsEveryCountrySortedWithItsFlag() throws IOException {
		assertListsEveryFlag(start(HighScoreListView.class));
	}

	@Test
	public void highScoreTableShowsTheSavedGamesScore() {
		// An empty table at the start proves that the single row read later comes from the game
		// played here.
		assertEquals(0, start(HighScoreTable.class).getListView().getAdapter().getCount());
		FlagsOfTheWorldActivity game = start(FlagsOfTheWorldActivity.class);
		// Three right answers at 100 each and two wrong ones at 25 each, the amounts GameTest
		// checks, give 300 - 50 = 250; the wrong click is skipped after the third right one.
		for (int i = 0; i < 3; i++) {
			cell(game, true).performClick();
			if (i < 2) {
				cell(game, false).performClick();
			}
		}

		HighScoreTable table = start(HighScoreTable.class);
		ListAdapter rows = table.getListView().getAdapter();
		assertEquals(1, rows.getCount());
		String row = ((TextView) rows.getView(0, null, table.getListView())).getText().toString();
		assertTrue(row, row.matches("\\w+ : 250"));
	}

	private static void assertListsEveryFlag(ListActivity list) throws IOException {
		String[] csv = IOOperations.readTextFile(list, "countries.csv").split("\n");
		ListAdapter rows = list.getListView().getAdapter();
		// There is one row for every line of the file but one; split drops trailing empty strings,
		// so a final newline adds no line.
		assertEquals(csv.length - 1, rows.getCount());
		// An empty start sorts before any name, and the strict > 0 also fails if a country is
		// listed twice.
		String previous = "";
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list.getListView());
			String country = ((TextView) row.findViewById(R.id.CountryName)).getText().toString();
			assertTrue(country + " after " + previous, country.compareTo(previous) > 0);
			// Each row must carry a flag image, not only a name.
			assertNotNull(((ImageView) row.findViewById(R.id.CountryFlag)).getDrawable());
			previous = country;
		}

		list.findViewById(R.id.OptionsBack).performClick();
		assertTrue(list.isFinishing());
	}
}
