package com.galvavik.adsupported.games.flagsoftheworld;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOOperations {
	
	/**
	 * Reads the contents of the countries.csv asset into a string.
	 * 
	 * @param c
	 *            (Context) : the application context to obtain the assets directory from.
	 * 
	 * @param filename
	 *            (String) : not used; countries.csv is always read.
	 * @return String : String containing the contents of the file
	 * @throws IOException
	 */
	public static String readTextFile(Context c, String filename  ) throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		AssetManager assets = c.getAssets();
		InputStream dataInputStream = assets.open("countries.csv");
		String returnVal = null;
		// Buffer size is 524288 bytes; each read appends only numread bytes, so short reads are
		// handled.
		byte[] b = new byte[524288];
		int numread;
		
		try {
			while (true) {
				numread = dataInputStream.read(b);
				if (numread == -1) {
					break;
				} else {
					baos.write(b, 0, numread);
				}
			}
		} catch (IOException e) {
			throw e;
		}
		// Decodes the bytes with the platform default charset.
		returnVal = baos.toString();
		baos.close();
		dataInputStream.close();
		return returnVal;
	}
	

}
