/*
 * Offers one static helper that briefly puts a message on screen from any Context, and keeps no
 * state of its own.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.content.Context;
import android.widget.Toast;

public class Utilities {

	/**
	 * Shows the message as a short Toast.
	 */
	public static void ShowMessage(Context c, String message) {
		Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
	}
}
