package com.selnenia.presidency.data.local.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A companion on the individuals' visit request. It travels between the form and its add/edit
 * screen as an intent extra.
 */
public class VisitorItem implements Parcelable
{
	private String name;
	private String address;
	private String phone;
	private String job;

	public VisitorItem()
	{
	}

	/**
	 * Used by CREATOR to rebuild an item from a parcel.
	 */
	public VisitorItem(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getJob()
	{
		return job;
	}

	public void setJob(String job)
	{
		this.job = job;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes name, address, phone and job. This order must match readFromParcel exactly.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(name);
		out.writeString(address);
		out.writeString(phone);
		out.writeString(job);
	}

	public static final Parcelable.Creator<VisitorItem> CREATOR = new Parcelable.Creator<VisitorItem>()
	{
		public VisitorItem[] newArray(int size)
		{
			return new VisitorItem[size];
		}

		public VisitorItem createFromParcel(Parcel in)
		{
			return new VisitorItem(in);
		}
	};

	private void readFromParcel(Parcel parcel)
	{
		name = parcel.readString();
		address = parcel.readString();
		phone = parcel.readString();
		job = parcel.readString();
	}

}
