/*
 * Gathers the helpers the tests share. texts walks a view tree; click presses a button found by
 * its label, and next starts the screen that the press asked for. cell and cells map the game's
 * flag list onto its buttons, so a test can answer right or wrong without knowing the shuffle.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the texts a screen shows, a click on a button by its word, the next screen
 * that an activity starts, and the game's cells.
 */
final class Screens {

	/**
	 * Walks depth first, each view before its children; buttons are TextViews, so their labels
	 * count too.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static void click(View root, String word) {
		ArrayList<View> found = new ArrayList<View>();
		// The search matches any text containing the word, ignoring case, so the assert below also
		// fails when two labels share the word.
		root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(word, 1, found.size());
		found.get(0).performClick();
	}

	/** Starts, as the phone would, the screen that the activity asked for last. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return nextController(from, screen).get();
	}

	/** As next, with the controller that can recreate the screen. */
	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
		// This takes the newest started intent off Robolectric's queue, so each started screen is
		// claimed once; with none, the line below throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs the lifecycle up to a visible, resumed screen, so it is shown as the user
		// would see it.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String savedGame() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(FlagsOfTheWorldActivity.KEY_LAST_SAVED_GAME_STATE, "");
	}

	/** The button of the asked country's flag, or of another flag still on the board. */
	static ImageButton cell(FlagsOfTheWorldActivity game, boolean right) {
		String country = text(game, R.id.TextView02);
		List<FlagData> flags = game.gameState.getCurrentFlags();
		for (int i = 0; i < flags.size(); i++) {
			// With right true this finds the asked country's cell; with false, the first active
			// cell of any other country; cells already answered are skipped.
			if (flags.get(i).getCountry().equals(country) == right && flags.get(i).isActive()) {
				return cells(game).get(i);
			}
		}
		throw new AssertionError("no such cell");
	}

	/** The flag buttons in flag order. */
	static List<ImageButton> cells(FlagsOfTheWorldActivity game) {
		List<ImageButton> cells = new ArrayList<ImageButton>();
		for (int i = 0; i < game.CELL_QUANTITY; i++) {
			// Button ids run upward from GAME_ROWS + GAME_CELLS, one per cell, in the same order
			// as the flag list.
			cells.add((ImageButton) game.findViewById(game.GAME_ROWS + game.GAME_CELLS + i));
		}
		return cells;
	}
}
