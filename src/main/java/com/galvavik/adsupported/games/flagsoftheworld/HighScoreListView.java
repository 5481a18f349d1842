/*
 * Activity that lists every flag row from FlagDataFactory, sorted by country name and shown
 * through FlagListAdapter, with a back button that closes it. If the factory cannot load its data,
 * the screen closes at once.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class HighScoreListView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen flag and the no-title request come before setContentView, which Android
		// requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		FlagDataFactory factory = null;
		
		try {
			factory = new FlagDataFactory(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		if (factory != null) {
			
			ArrayList<FlagData> rows = factory.getflagRows();
			FlagDataCountryNameComparator comp = new FlagDataCountryNameComparator();
			// The rows are sorted in place, and the same list then backs the adapter.
			Collections.sort(rows, comp);
			
			
			setListAdapter(new FlagListAdapter(this, R.layout.flaglistrow, rows));
			
			this.setContentView(R.layout.countrylist);
			Button back = (Button) findViewById(R.id.OptionsBack);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						HighScoreListView.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			getListView().setTextFilterEnabled(true);
			
		
		} else
		
		{
			this.finish();
		}
			
			

	}

}
