/*
 * Options activity with two checkboxes, sound and vibration, each stored in the default shared
 * preferences as the string 1 or 0. onCreate reads the stored values into CheckBoxOption items.
 * Each item's click listener updates the item, writes the new value and shows a short on or off
 * message through Utilities.ShowMessage. A back button closes the screen.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.galvavik.adsupported.games.flagsoftheworld.optionsitems.CheckBoxOption;

import java.util.ArrayList;

public class OptionsScreen extends ListActivity {

	public static final String KEY_SOUND_ON = "KEY_SOUND_ON";
	public static final String KEY_VIBRATE_ON = "KEY_VIBRATE_ON";
	/**
	 * Backing list for OptionsAdapter; its order, sound then vibrate, is the row order.
	 */
	ArrayList<CheckBoxOption> options = new ArrayList<CheckBoxOption>(); 
	
	public void SetSoundStatus(boolean enabled) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sharedPrefs.edit();

		String status = "1";

		if (enabled == false) {
			status = "0";
		}
		
		ed.putString(KEY_SOUND_ON, status);
		ed.commit();
		
		
		String info = "Sound On";
		// status only ever holds one of the two literals, which Java interns, so == picks the
		// right message.
		if (status == "0") {
			info = "Sound Off";
		}
		Utilities.ShowMessage(this, info);
	}
	
	public void SetVibrateStatus(boolean enabled) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sharedPrefs.edit();

		String status = "1";
		
		if (enabled == false) {
			status = "0";
		}
		
		ed.putString(KEY_VIBRATE_ON, status);
		ed.commit();
		
		String info = "Vibration On";
		if (status == "0") {
			info = "Vibration Off";
		}
		
		Utilities.ShowMessage(this, info);
		
	}
	
	
	private boolean GetSoundStatus() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// An unset key reads as 0, so sound starts off until it is enabled here; vibration reads
		// the same way.
		String status = sharedPrefs.getString(KEY_SOUND_ON, "0");
		boolean enabled = "1".equals(status);
		return enabled;
	}
	
	private boolean GetVibrateStatus() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String status = sharedPrefs.getString(KEY_VIBRATE_ON, "0");
		boolean enabled = "1".equals(status);
		return enabled;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		
		

		CheckBoxOption c1 = new CheckBoxOption();
		c1.set_title("   Sound Enabled");
		c1.setChecked(GetSoundStatus());
		c1.setM_onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The item is updated before saving so that a row rebuilt by the adapter shows
					// the new state.
					c1.setChecked(((CheckBox)v).isChecked());
					SetSoundStatus(((CheckBox)v).isChecked());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		CheckBoxOption c2 = new CheckBoxOption();
		c2.set_title("   Vibrate Enabled");
		c2.setChecked(GetVibrateStatus());
		c2.setM_onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					c2.setChecked(((CheckBox) v).isChecked());
					SetVibrateStatus(((CheckBox) v).isChecked());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		options.add(c1);
		options.add(c2);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, so these calls stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.options_screen);

		// options_screen must provide an OptionsBack button; if findViewById returned null,
		// setOnClickListener would throw.
		Button back = (Button) findViewById(R.id.OptionsBack);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					OptionsScreen.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		setListAdapter(new OptionsAdapter(this, R.layout.checkboxrow, options));

	}

}
