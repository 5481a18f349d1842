/*
 * Holds what one options row needs, its title, checked state and click listener, as plain fields
 * with getters and setters; nothing here links the listener to the flag, so the flag changes only
 * through setChecked.
 */
package com.galvavik.adsupported.games.flagsoftheworld.optionsitems;

import android.view.View;

/**
 * One checkbox row of the options screen: its title, its checked state and its click listener.
 */
public class CheckBoxOption {

	private String _title;
	/**
	 * Starts unchecked; the title and the listener stay null until they are set.
	 */
	private boolean checked = false;
	private View.OnClickListener m_onClick;

	public String get_title() {
		return _title;
	}

	public void set_title(String title) {
		_title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public View.OnClickListener getM_onClick() {
		return m_onClick;
	}

	public void setM_onClick(View.OnClickListener onClick) {
		m_onClick = onClick;
	}
}
