/*
 * Adapter that draws each CheckBoxOption as a checkbox row showing its title and checked state,
 * and passes clicks to the option's own listener.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.galvavik.adsupported.games.flagsoftheworld.optionsitems.CheckBoxOption;

import java.util.ArrayList;

public class OptionsAdapter extends ArrayAdapter<CheckBoxOption> {

	private ArrayList<CheckBoxOption> m_items;
	private Context applicationContext;

	public OptionsAdapter(Context applicationContext, int textViewResourceId, ArrayList<CheckBoxOption> items) {
		super(applicationContext, textViewResourceId, items);
		this.m_items = items;
		this.applicationContext = applicationContext;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// checkboxrow is inflated only when no recycled view is offered.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.checkboxrow, null);
		}

		CheckBox option = (CheckBox) v.findViewById(R.id.checkboxoption);
		
		if (option != null) {
			
			// State, text and listener are all set on every bind, because a recycled row still
			// carries the previous item's values. The option's listener is what keeps its checked
			// flag current for later binds.
			option.setChecked(m_items.get(position).isChecked());
			option.setText(m_items.get(position).get_title());
			option.setOnClickListener(m_items.get(position).getM_onClick());
			
			
		
		}
		
		return v;
	}

}
