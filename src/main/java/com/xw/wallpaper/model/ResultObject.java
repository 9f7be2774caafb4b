/*
 * Holds a server reply made of an error code, a message, a list of AppInfoItem entries and one
 * ResultProducts, and carries it between Android components through a Parcel. The Parcel
 * constructor must read fields in the same order writeToParcel writes them: int, string, list,
 * then parcelable.
 */
package com.xw.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResultObject implements Parcelable {
	public int   errCode;
	public String errMsg;
	
	public ArrayList<AppInfoItem> results;
	public ResultProducts result;
	
	/**
	 * Starts with an empty list so callers can add to results without a null check, while result
	 * stays null until it is set.
	 */
	public ResultObject() {
		this.results = new ArrayList<AppInfoItem>(); 
	}
	
	public ResultObject(Parcel in) {
		this.errCode = in.readInt();
		this.errMsg = in.readString();
		
		this.results = in.readArrayList(AppInfoItem.class.getClassLoader());
		this.result = in.readParcelable(ResultProducts.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.errCode);
		dest.writeString(errMsg);
		dest.writeList(this.results);
		// The flag is handed on to ResultProducts.writeToParcel, which does not read its flags
		// argument.
		dest.writeParcelable(this.result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}
	
	public static final Parcelable.Creator<ResultObject> CREATOR = new Creator<ResultObject>() {
		
		@Override
		public ResultObject[] newArray(int size) {
			return new ResultObject[size];
		}
		
		@Override
		public ResultObject createFromParcel(Parcel source) {
			return new ResultObject(source);
		}
	};
	
}
