/*
 * Fills each flaglistrow view with a flag image and a country name from the given list, by
 * position. Flag images load lazily through FlagData.getFlagImage.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FlagListAdapter extends ArrayAdapter<FlagData> {

	private ArrayList<FlagData> m_items;
	private Context applicationContext;

	public FlagListAdapter(Context context, int textViewResourceId,
			ArrayList<FlagData> items) {
		super(context, textViewResourceId, items);
		this.m_items = items;
		this.applicationContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnValue = convertView;
		// A recycled row view is reused; a new one is inflated only when none is passed in.
		if (returnValue == null) {
			LayoutInflater vi = (LayoutInflater) applicationContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			returnValue = vi.inflate(R.layout.flaglistrow, null);
		}

		ImageView flagImage = (ImageView) returnValue
				.findViewById(R.id.CountryFlag);
		TextView countryName = (TextView) returnValue
				.findViewById(R.id.CountryName);

		// The fields are filled only if both views exist in the inflated layout.
		if (flagImage != null && countryName != null) {

			flagImage.setImageDrawable(m_items.get(position).getFlagImage());
			countryName.setText(m_items.get(position).getCountry());
		}

		return returnValue;
	}
}
