/*
 * Main menu activity: it shows the splash layout and, on every resume, rebuilds a column of
 * buttons inside the GameButtons layout. The buttons resume the game, start a new one after wiping
 * the saved state, open the store page, the options or the flag list, or close the menu. A saved
 * game is recognised by a non-empty string under KEY_LAST_SAVED_GAME_STATE in the default shared
 * preferences, and that decides whether Resume appears.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MainMenu extends Activity {

	private final static int BACK_ID = Menu.FIRST;
	/**
	 * Default-preferences key under which the game state text is kept; an empty string means no
	 * saved game.
	 */
	public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";


	View.OnClickListener mBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Removes existing dynamically created buttons.
	 */
	public void clearGameMenu() {
		// Keeps the first child of GameButtons and removes the rest. Removing at index 1 each time
		// works because later children shift down: 5 children means 4 removals.
		LinearLayout ll = (LinearLayout) findViewById(R.id.GameButtons);
		int childItemsCount = ll.getChildCount();

		for (int i = 1; i < childItemsCount; i++) {
			ll.removeViewAt(1);
		}
	}

	/**
	 * Initialises the dynamically created UI buttons for the main menu of the game.
	 */
	public void buildGameMenu() {
		
		
		Button btnResumeButton = buildButton(4097, new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), FlagsOfTheWorldActivity.class);
				startActivityForResult(i, 0);
			}
		}, "Resume game");

		Button btnNewGameButton = buildButton(4096, new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The saved state is emptied first, so hasPrefs returns false and Resume is left
				// out when the menu is rebuilt on return.
				ResetGamePrefs();
				
				Intent i = new Intent(v.getContext(), FlagsOfTheWorldActivity.class);
				startActivityForResult(i, 0);

			}
		}, "New game");

		Button btnQuitButton = buildButton(4098, new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "Exit");
		
		
		Button btnBuyButton = buildButton(4100, new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + "com.example.games.flagsoftheworld"));
				startActivity(goToMarket);
				
			}
		}, "Buy Ads Free Game");
		
		Button btnSoundOptions = buildButton(4099, new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					Intent i = new Intent(v.getContext(), OptionsScreen.class);
					startActivityForResult(i, 0);


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "Options");
		
		
		Button btnFlagList = buildButton(4099, new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					Intent i = new Intent(v.getContext(), FlagsListView.class);
					startActivityForResult(i, 0);


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "List all flags");
		
		
		boolean canShowBuyButton = false;
		LinearLayout ll = (LinearLayout) findViewById(R.id.GameButtons);
		// Resume is offered only when preferences hold a non-empty saved state.
		boolean showContinueButton = hasPrefs();

		if (showContinueButton) {
			// The order of the addView calls fixes the on-screen order: Resume, New game, Buy,
			// Options, List all flags, Exit.
			ll.addView(btnResumeButton);
		}

		ll.addView(btnNewGameButton);
		
		
		// The buy button is only shown on screens denser than low density.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A density of 1.0 passes and shows Buy, while 0.75 does not.
		if (dm.density > 0.75) {
			canShowBuyButton = true;
		}

		
		if (canShowBuyButton) {
			ll.addView(btnBuyButton);
		}
		
		

		ll.addView(btnSoundOptions);
		ll.addView(btnFlagList);
		ll.addView(btnQuitButton);
		
				
				
		
	}

	
	
	
	/**
	 * Builds a full-width red button with the given id, label and listener, taking its text
	 * colours from the button_text_colours XML. If parsing fails, the errors are only printed and
	 * textColours stays null.
	 */
	private Button buildButton(int id, View.OnClickListener listener, String text) {
		Button b = new Button(MainMenu.this);
		b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		b.setText(text);
		b.setId(id);
		b.setBackgroundResource(R.drawable.custom_button_red);
		b.setTextSize(20);
		ColorStateList textColours = null;
		XmlResourceParser xrp = getResources().getXml(R.drawable.button_text_colours);
		try {
			textColours = ColorStateList.createFromXml(getResources(), xrp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The parser is closed after use whether or not parsing succeeded.
		xrp.close();

		b.setTextColor(textColours);
		b.setOnClickListener(listener);
		return b;
	}
	
	/**
	 * Only clears the buttons; onResume is what builds them again.
	 */
	public void redraw() {
		clearGameMenu();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set the fullscreen property on this screen only.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The splash layout must contain the GameButtons LinearLayout, because clearGameMenu and
		// buildGameMenu look it up by id.
		setContentView(R.layout.splash_screen);

	}
	
	protected void ResetGamePrefs() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		String serializedGameState = "";
		// An empty string is stored rather than the key being removed, so hasPrefs and any reader
		// using an empty default treat it as no saved game.
		ed.putString(KEY_LAST_SAVED_GAME_STATE, serializedGameState);
		ed.commit();
	}

	/**
	 * Determines if the game state prefs variable contains persisted game data.
	 */
	protected boolean hasPrefs() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String serializedGameState = sharedPrefs.getString(MainMenu.KEY_LAST_SAVED_GAME_STATE, "");
		boolean hasPrefs = !(serializedGameState.equals(""));
		return hasPrefs;
	}

	/*
	 * Rebuilds the menu buttons each time the activity is shown.
	 */
	@Override
	protected void onResume() {
		// Clearing before building keeps buttons from piling up across resumes and lets Resume
		// follow the current saved state.
		super.onResume();
		this.clearGameMenu();
		this.buildGameMenu();
	}
	
	/**
	 * Prepares the options menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * Handles item selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		// BACK_ID equals Menu.FIRST; any other item goes to the default handling.
		case BACK_ID:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

}
