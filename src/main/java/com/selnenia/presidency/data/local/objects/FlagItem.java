/*
 * Holds a flag's drawable resource id, a description and a date, all set once by the constructor
 * and read back through getters; the desc field is exposed as getDescription.
 */
package com.selnenia.presidency.data.local.objects;

public class FlagItem
{
	private int flagIcondId;
	private String desc;
	private String date;
	
	public FlagItem(int flagIcondId, String desc, String date)
	{
		this.flagIcondId = flagIcondId;
		this.desc = desc;
		this.date = date;
	}
	public String getDescription()
	{
		return desc;
	}
	public int getFlagIconId()
	{
		return flagIcondId;
	}
	public String getDate()
	{
		return date;
	}
	
	

}
