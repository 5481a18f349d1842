/*
 * Orders flags alphabetically by country name, using String.compareTo, which is case-sensitive.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import java.util.Comparator;

public class FlagDataCountryNameComparator implements Comparator<FlagData>
{
	@Override
	public int compare(FlagData flag1, FlagData flag2)
	{
		return flag1.getCountry().compareTo(flag2.getCountry());
	}
}
