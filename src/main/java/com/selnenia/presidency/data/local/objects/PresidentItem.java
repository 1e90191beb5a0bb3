/*
 * Holds a president's icon resource id, name, date and asset file name, and implements Parcelable
 * so it can be written to a Parcel and rebuilt from it. writeToParcel writes the fields as one int
 * followed by three strings. The Parcel constructor, reached through CREATOR, reads them back
 * through readFromParcel, so the two methods must keep the same field order.
 */
package com.selnenia.presidency.data.local.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * President History Item
 *
 */
public class PresidentItem implements Parcelable
{
	private int imageIcondId;
	private String name;
	private String date;
	private String assetFileName;

	public PresidentItem(int imageIcondId, String name, String date , String assetFileName)
	{
		this.imageIcondId = imageIcondId;
		this.name = name;
		this.date = date;
		this.assetFileName = assetFileName;
	}

	public String getName()
	{
		return name;
	}

	public int GetImageIcondId()
	{
		return imageIcondId;
	}
	
	public String getDate()
	{
		return date;
	}
	public String getAssetFileName()
	{
		return assetFileName;
	}
	
	public PresidentItem(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	public int describeContents()
	{
		// Returns 0 because no field is a file descriptor that needs a special flag.
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(imageIcondId);
		out.writeString(name);
		out.writeString(date);
		out.writeString(assetFileName);
	}

	public static final Parcelable.Creator<PresidentItem> CREATOR = new Parcelable.Creator<PresidentItem>()
	{
		public PresidentItem[] newArray(int size)
		{
			return new PresidentItem[size];
		}

		public PresidentItem createFromParcel(Parcel in)
		{
			return new PresidentItem(in);
		}
	};

	/**
	 * The reads mirror the order used in writeToParcel; reordering only one side would put each
	 * string into the wrong field.
	 */
	private void readFromParcel(Parcel parcel)
	{
		imageIcondId = parcel.readInt();
		name = parcel.readString();
		date = parcel.readString();
		assetFileName = parcel.readString();
	}

}
