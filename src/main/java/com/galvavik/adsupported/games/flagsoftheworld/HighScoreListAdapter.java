/*
 * Adapter that shows each high-score record as one list row: the name, a colon, then the score.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HighScoreListAdapter extends ArrayAdapter<HighScoreRecord> {

	private ArrayList<HighScoreRecord> m_items;
	private Context applicationContext;

	public HighScoreListAdapter(Context applicationContext, int textViewResourceId, ArrayList<HighScoreRecord> items) {
		super(applicationContext, textViewResourceId, items);
		this.m_items = items;
		this.applicationContext = applicationContext;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as is; highscorelistrow is inflated only when no recycled row
		// is given.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.highscorelistrow, null);
		}

		String name = m_items.get(position).getName();
		int score = m_items.get(position).getScore();

		TextView scoreListing = (TextView) v.findViewById(R.id.ScoreListing);
		if (scoreListing != null) {
			// A record named Player with score 300 shows "Player : 300"; a row lacking the
			// ScoreListing view is returned unfilled.
			scoreListing.setText(name + " : " + score);
		}

		return v;
	}

}
