package com.selnenia.presidency.data.local.objects;

/**
 * Side drawer row: an icon resource id and a title, both fixed at construction.
 */
public class DrawerItem
{
	private int icon;
	private String title;

	public DrawerItem(int icon, String title)
	{
		this.icon = icon;
		this.title = title;
	}

	public int getIcon()
	{
		return icon;
	}

	public String getTitle()
	{
		return title;
	}

}
