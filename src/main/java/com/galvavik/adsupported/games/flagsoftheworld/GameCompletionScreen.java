/*
 * Shows the end-of-game screen. It reads the saved game from the default shared preferences to
 * print the final score, then empties that entry so the game screen's next initGame starts fresh.
 * Play Again returns result code 1, while Exit to Menu, Back and Home return 2. The game screen's
 * onActivityResult uses these codes to rebuild its grid or to close. Two further buttons open
 * store pages.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

public class GameCompletionScreen extends Activity {

	/**
	 * Must equal the game screen's key, since both screens read and write this one
	 * default-preferences entry.
	 */
	public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and Home report result 2, the same as Exit to Menu, so the game screen closes as
		// well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			setResult(2);
			finish();

		}

		else
			return super.onKeyDown(keyCode, event);

		return true;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		GameState gameState = null;

		try {
			gameState = new GameState(this);

			gameState.setSerialisedState(sharedPreferences.getString(
					KEY_LAST_SAVED_GAME_STATE, ""));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// Recreated after ClearGameState below: no saved game is left to read.
			gameState = null;
		}

		

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level_complete);
		


		// The score text stays as laid out, or as restored on recreation, when no game state was read.
		if (gameState != null) {
			
			TextView score = (TextView) findViewById(R.id.NumberCorrect);
			// Same formula as the game screen: 100 per right answer less 25 per miss.
			score.setText("Score: " + (gameState.getNumberCorrect() * 100 - gameState.getNumberIncorrect() * 25));
			
		}

		final Button playAgainButton = (Button) findViewById(R.id.PlayAgain);

		final Button exitToMenuButton = (Button) findViewById(R.id.ExitToMenu);

		final Button buyGameButton = (Button) findViewById(R.id.BuyGame);

		final Button leaveFeedbackButton = (Button) findViewById(R.id.LeaveFeedback);

		// Runs after the score has been read; from here on, the game screen's initGame finds no
		// saved game and starts a new one.
		ClearGameState();
		
		playAgainButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// reset the game again
				setResult(1);
				finish();
			}
		});

		exitToMenuButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// finish and return to the main menu
				setResult(2);
				finish();
			}
		});

		buyGameButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the store listing through a market: URI; startActivity throws if no
				// installed app handles that scheme.
				Intent goToMarket = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.games.flagsoftheworld"));
				startActivity(goToMarket);
			}
		});

		
		leaveFeedbackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent goToMarket = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.adsupported.games.flagsoftheworld"));
				startActivity(goToMarket);
			}
		});

		
	}
	
	public void ClearGameState() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

		preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE, "");
		preferencesEditor.commit();
	}
	
}// end GameCompletionScreen
