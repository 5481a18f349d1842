/*
 * Drives the game screen through Robolectric as a player would: starting from the main menu,
 * tapping flags, using the options menu and keys, and reaching the completion screen. Cells are
 * picked with the shared cell helper, which finds the asked country's flag or some other active
 * flag, so the tests hold for any shuffle of the data. After an answer the tests compare the score
 * text, the popup image and the game state saved in the default preferences. Results from the
 * completion screen are handed back to the game by hand through the activity's shadow.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import static com.galvavik.adsupported.games.flagsoftheworld.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Opens the game through the main menu's New game button, so the intent the menu builds is the
	 * one that starts it.
	 */
	private FlagsOfTheWorldActivity newGame() {
		MainMenu menu = start(MainMenu.class);
		click(menu.findViewById(R.id.GameButtons), "New game");
		return next(menu, FlagsOfTheWorldActivity.class);
	}

	@Test
	public void newGameShowsAFullBoardAndACountryFromTheData() throws IOException {
		// One answer in a game started bare leaves a saved state behind, so the new game below
		// must set it aside and show a fresh board.
		cell(start(FlagsOfTheWorldActivity.class), true).performClick();
		FlagsOfTheWorldActivity game = newGame();

		TableLayout grid = (TableLayout) game.findViewById(R.id.GameGrid);
		// At the default test screen size the board is 4 columns by 5 rows, the sizes RulesTest
		// expects, so five TableRows of four cells.
		assertEquals(5, grid.getChildCount());
		for (int row = 0; row < 5; row++) {
			assertEquals(4, ((TableRow) grid.getChildAt(row)).getChildCount());
		}
		assertFreshBoard(game);
		String csv = IOOperations.readTextFile(game, "countries.csv");
		// The asked country must be a whole comma-bounded field in countries.csv, not just part of
		// a longer name.
		assertTrue(csv.contains("," + text(game, R.id.TextView02) + ","));
	}

	private static void assertFreshBoard(FlagsOfTheWorldActivity game) {
		assertEquals("Score: 0", text(game, R.id.TextView01));
		for (ImageButton cell : cells(game)) {
			assertTrue(cell.isEnabled());
		}
	}

	@Test
	public void answersScoreBlankTheCellAndAreSaved() {
		FlagsOfTheWorldActivity game = newGame();
		String asked = text(game, R.id.TextView02);
		ImageButton right = cell(game, true);
		right.performClick();

		assertEquals("Score: 100", text(game, R.id.TextView01));
		assertFalse(right.isEnabled());
		// The answered cell shows the very drawable object the flag factory hands out as its empty
		// logo.
		assertSame(game.gameState.getFlagFactory().getEmptyFlagLogo(), right.getDrawable());
		assertNotEquals(asked, text(game, R.id.TextView02));
		assertPopup(R.drawable.tick_200x200);
		// Each answer writes the state to preferences at once, so the stored string equals the
		// live one.
		assertEquals(game.gameState.getSerialisedState(), savedGame());

		cell(game, false).performClick();
		// A wrong answer costs 25, so 100 becomes 75.
		assertEquals("Score: 75", text(game, R.id.TextView01));
		assertPopup(R.drawable.cross200x200);
		assertEquals(game.gameState.getSerialisedState(), savedGame());

		// A key the game does not handle returns false so the system still acts on it; back closes
		// the game.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	private static void assertPopup(int image) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ImageView shown = (ImageView) popup.getContentView().findViewById(R.id.image);
		assertEquals(image, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void resumeRestoresScoreCountryAndAnsweredCells() {
		FlagsOfTheWorldActivity played = newGame();
		cell(played, true).performClick();
		cell(played, false).performClick();

		MainMenu menu = start(MainMenu.class);
		// The menu offers Resume game here because a game is saved; MainMenuTest shows a fresh
		// menu without it.
		click(menu.findViewById(R.id.GameButtons), "Resume game");
		FlagsOfTheWorldActivity resumed = next(menu, FlagsOfTheWorldActivity.class);

		assertEquals("Score: 75", text(resumed, R.id.TextView01));
		assertEquals(text(played, R.id.TextView02), text(resumed, R.id.TextView02));
		List<ImageButton> before = cells(played);
		List<ImageButton> after = cells(resumed);
		// Cells are compared in flag order, so each answered cell must come back disabled in the
		// same place.
		for (int i = 0; i < before.size(); i++) {
			assertEquals(before.get(i).isEnabled(), after.get(i).isEnabled());
		}
	}

	@Test
	public void gameMenuStartsOverOrLeaves() {
		FlagsOfTheWorldActivity game = newGame();
		cell(game, true).performClick();
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

		// Menu item 2 starts a new game on the same activity, and item 1 below leaves it.
		shadowOf(game).clickMenuItem(2);
		assertEquals("New Game", shadowOf(game).getOptionsMenu().findItem(2).getTitle());
		assertFreshBoard(game);

		assertEquals("Main Menu", shadowOf(game).getOptionsMenu().findItem(1).getTitle());
		shadowOf(game).clickMenuItem(1);
		assertTrue(game.isFinishing());
	}

	@Test
	public void completionShowsTheScoreAndPlaysAgainOrLeaves() {
		FlagsOfTheWorldActivity game = newGame();
		cell(game, false).performClick();
		ActivityController<GameCompletionScreen> shown = finish(game);
		// One wrong click, then twenty right ones that clear the 4 by 5 board: 20 × 100 - 25 =
		// 1975.
		assertEquals("Score: 1975", text(shown.get(), R.id.NumberCorrect));
		// Finishing a game clears the saved game to an empty string, so there is nothing left to
		// resume.
		assertEquals("", savedGame());
		// The score must survive the completion screen being recreated, as on a rotation.
		GameCompletionScreen done = shown.recreate().get();
		assertEquals("Score: 1975", text(done, R.id.NumberCorrect));
		assertFalse(done.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

		done.findViewById(R.id.PlayAgain).performClick();
		assertTrue(done.isFinishing());
		// The completion screen's result code decides what the game does: the Play again result
		// gives a fresh board, the exit result closes the game.
		shadowOf(game).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
		assertFreshBoard(game);

		GameCompletionScreen again = finish(game).get();
		again.findViewById(R.id.ExitToMenu).performClick();
		shadowOf(game).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
		assertTrue(game.isFinishing());
	}

	/**
	 * Twenty right answers clear the default 20-cell board; cell throws if no active cell matches,
	 * and nextController fails if the completion screen was not started.
	 */
	private static ActivityController<GameCompletionScreen> finish(FlagsOfTheWorldActivity game) {
		for (int i = 0; i < 20; i++) {
			cell(game, true).performClick();
		}
		return nextController(game, GameCompletionScreen.class);
	}

	@Test
	public void optionsTurnSoundAndVibrationOn() {
		MainMenu menu = start(MainMenu.class);
		click(menu.findViewById(R.id.GameButtons), "Options");
		OptionsScreen options = next(menu, OptionsScreen.class);
		ListView list = options.getListView();
		// Sound is row 0 and vibration row 1, and both start off in a fresh test.
		assertEquals(2, list.getChildCount());
		CheckBox sound = (CheckBox) list.getChildAt(0);
		assertFalse(sound.isChecked());
		sound.performClick();
		assertEquals("Sound On", ShadowToast.getTextOfLatestToast());
		// Binding the same view again through the adapter shows that the checked state is kept in
		// the row's data, not only in the widget.
		assertTrue(((CheckBox) options.getListAdapter().getView(0, sound, list)).isChecked());
		list.getChildAt(1).performClick();
		assertEquals("Vibration On", ShadowToast.getTextOfLatestToast());
		options.findViewById(R.id.OptionsBack).performClick();
		assertTrue(options.isFinishing());

		FlagsOfTheWorldActivity game = newGame();
		// soundPool is a private field, read by reflection so its shadow can report which sounds
		// were played.
		SoundPool pool = ReflectionHelpers.getField(game, "soundPool");
		ShadowVibrator vibrator = shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
		cell(game, true).performClick();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ascend));
		// A right answer vibrates for 200 ms and plays ascend; a wrong one vibrates for 50 ms and
		// plays boop.
		assertEquals(200, vibrator.getMilliseconds());
		cell(game, false).performClick();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.boop));
		assertEquals(50, vibrator.getMilliseconds());

		OptionsScreen shown = start(OptionsScreen.class);
		assertTrue(((CheckBox) shown.getListView().getChildAt(0)).isChecked());
		shown.getListView().getChildAt(0).performClick();
		// The sound setting is stored as the string "0" when off, not as a boolean.
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(shown)
				.getString(OptionsScreen.KEY_SOUND_ON, ""));
		assertEquals("Sound Off", ShadowToast.getTextOfLatestToast());
	}
}
