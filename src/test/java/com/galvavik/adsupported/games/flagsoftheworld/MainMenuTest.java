/*
 * Checks the main menu: the texts it shows and their order, that showing it again does not
 * duplicate its buttons, that Exit closes it, and that the store buttons here and on the
 * completion screen open market links for the right packages.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import static com.galvavik.adsupported.games.flagsoftheworld.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void startShowsTheMenuOnceUnderTheTitleAndExitCloses() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		// The title comes first, then the buttons from top to bottom; there is no Resume game
		// entry because nothing is saved in a fresh test.
		List<String> shown = Arrays.asList("Flags of the World", "New game", "Buy Ads Free Game",
				"Options", "List all flags", "Exit");
		assertEquals(shown, texts(menu.findViewById(R.id.GameButtons)));

		// Pausing and resuming must leave the list exactly as it was, not with the buttons added a
		// second time.
		controller.pause().resume();
		assertEquals(shown, texts(menu.findViewById(R.id.GameButtons)));

		click(menu.findViewById(R.id.GameButtons), "Exit");
		assertTrue(menu.isFinishing());
	}

	@Test
	public void storeLinksOpenTheMarket() {
		MainMenu menu = start(MainMenu.class);
		click(menu.findViewById(R.id.GameButtons), "Buy Ads Free Game");
		assertMarket(shadowOf(menu).getNextStartedActivity(), "com.example.games.flagsoftheworld");

		start(FlagsOfTheWorldActivity.class);
		GameCompletionScreen done = start(GameCompletionScreen.class);
		done.findViewById(R.id.BuyGame).performClick();
		assertMarket(shadowOf(done).getNextStartedActivity(), "com.example.games.flagsoftheworld");
		done.findViewById(R.id.LeaveFeedback).performClick();
		// Feedback points at the ad-supported package, while Buy Game points at the other one.
		assertMarket(shadowOf(done).getNextStartedActivity(),
				"com.example.adsupported.games.flagsoftheworld");

		// At low density the buy button is left out of the menu.
		RuntimeEnvironment.setQualifiers("ldpi");
		MainMenu lowDensity = start(MainMenu.class);
		assertFalse(texts(lowDensity.findViewById(R.id.GameButtons)).contains("Buy Ads Free Game"));
	}

	private static void assertMarket(Intent intent, String id) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + id, intent.getDataString());
	}
}
