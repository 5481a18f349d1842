/*
 * Full-screen, untitled list of every country in the game, sorted by name. Its rows come from a
 * fresh FlagDataFactory. If the factory cannot read its assets, the activity finishes at once. A
 * back button on the countrylist layout closes the screen.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * FlagsListView is a ListActivity to show a list view all of the flags featured in the game
 *
 */
public class FlagsListView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		// Window features must be requested before setContentView, which runs later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		FlagDataFactory flagFactory = null;
		try {
			flagFactory = new FlagDataFactory(this);
		} catch (IOException IOEx) {
			IOEx.printStackTrace();
		}

		if (flagFactory != null) {

			ArrayList<FlagData> flagData = flagFactory.getflagRows();
			FlagDataCountryNameComparator comparator = new FlagDataCountryNameComparator();
			// Sorts the factory's list in place, so the adapter shows countries alphabetically.
			Collections.sort(flagData, comparator);

			FlagListAdapter myadapter = new FlagListAdapter(FlagsListView.this,
					R.layout.flaglistrow, flagData);

			setListAdapter(myadapter);

			// The adapter is set before this layout is applied; ListActivity then binds it to the
			// layout's list.
			this.setContentView(R.layout.countrylist);

			Button backButton = (Button) findViewById(R.id.OptionsBack);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						FlagsListView.this.finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			ListView lv = getListView();
			lv.setTextFilterEnabled(true);
		} else {
			FlagsListView.this.finish();
		}
	}
}
