package com.selnenia.presidency.data.local.objects;

/**
 * Contact us row: an icon resource id and the text shown beside it, both fixed at construction.
 */
public class ContactItem
{
	private int icon;
	private String text;

	public ContactItem(int icon, String text)
	{
		this.icon = icon;
		this.text = text;
	}

	public int getIcon()
	{
		return icon;
	}

	public String getText()
	{
		return text;
	}

}
