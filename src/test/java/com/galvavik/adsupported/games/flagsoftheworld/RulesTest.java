/*
 * Checks two rules away from the screens: how GameMetrics sizes the board for a display, and that
 * a GameState written out with getSerialisedState reads back with the same counts, current flag,
 * flag order and answered cells.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import static com.galvavik.adsupported.games.flagsoftheworld.Screens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void boardSizeFollowsTheScreenHeight() {
		MainMenu screen = start(MainMenu.class);
		assertBoard(screen, 4, 5, 80);

		// Each qualifier change alters the display that a new GameMetrics reads: 720 by 1280 dp
		// gives 5 by 6 cells of 200, 1080 by 1920 gives 5 by 7 of 410, and landscape 480 by 320
		// gives 4 by 5 of 49.
		RuntimeEnvironment.setQualifiers("w720dp-h1280dp");
		assertBoard(screen, 5, 6, 200);
		assertEquals(300, new GameMetrics(screen).getClearCellSize());

		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
		assertBoard(screen, 5, 7, 410);

		RuntimeEnvironment.setQualifiers("w480dp-h320dp");
		assertBoard(screen, 4, 5, 49);
	}

	private static void assertBoard(MainMenu screen, int columns, int rows, int cellSize) {
		GameMetrics metrics = new GameMetrics(screen);
		assertEquals(columns, metrics.getCell_x_qty());
		assertEquals(rows, metrics.getCell_y_qty());
		assertEquals(cellSize, metrics.getCellSize());
	}

	@Test
	public void savedGameReadsBackTheSame() throws IOException {
		MainMenu screen = start(MainMenu.class);
		GameState played = new GameState(screen);
		played.newGame();
		int answered = played.getCurrentFlagIndex();
		assertTrue(played.checkUserAnswer(answered));
		// Once the game moves on, the answered index is no longer the asked flag, so the same
		// answer now checks as wrong.
		played.nextFlag(false);
		assertFalse(played.checkUserAnswer(answered));

		GameState restored = new GameState(screen);
		restored.setSerialisedState(played.getSerialisedState());

		assertEquals(1, restored.getNumberCorrect());
		assertEquals(1, restored.getNumberIncorrect());
		assertEquals(played.getCurrentFlag().getRank(), restored.getCurrentFlag().getRank());
		assertEquals(18, restored.flagsLeft());
		for (int i = 0; i < 20; i++) {
			// Only the answered cell is inactive, and the flag order survives, compared by rank.
			assertEquals(i != answered, restored.getCurrentFlags().get(i).isActive());
			assertEquals(played.getCurrentFlags().get(i).getRank(), restored.getCurrentFlags().get(i).getRank());
		}
	}
}
