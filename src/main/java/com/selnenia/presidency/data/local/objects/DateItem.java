package com.selnenia.presidency.data.local.objects;

/**
 * A picked date, kept as the date picker gives it: the month is zero-based.
 */
public class DateItem
{
	private int dayOfMonth;
	private int month;
	private int year;

	public DateItem(int dayOfMonth, int month, int year)
	{
		this.dayOfMonth = dayOfMonth;
		this.month = month;
		this.year = year;
	}

	public int getDayOfMonth()
	{
		return dayOfMonth;
	}

	public int getMonth()
	{
		return month;
	}

	public int getYear()
	{
		return year;
	}

}
