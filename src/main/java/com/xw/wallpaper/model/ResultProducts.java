/*
 * Groups a URL prefix string with a list of recommended WallpaperInfoItem entries and parcels both
 * as string then list. The private Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.xw.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResultProducts implements Parcelable {
	public String product_url_prefix;
	public ArrayList<WallpaperInfoItem> recommend_products;
	
	/**
	 * Leaves both fields null, so unlike ResultObject no empty list is created here.
	 */
	public ResultProducts() {
	}
	
	private ResultProducts(Parcel in) {
		product_url_prefix = in.readString();
		recommend_products = in.readArrayList(WallpaperInfoItem.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(product_url_prefix);
		// writeList stores each element by its own runtime type, so the reading side needs the
		// WallpaperInfoItem class loader, as passed above.
		dest.writeList(recommend_products);
	}

	public static final Parcelable.Creator<ResultProducts> CREATOR = new Creator<ResultProducts>() {
		
		@Override
		public ResultProducts[] newArray(int size) {
			return new ResultProducts[size];
		}
		
		@Override
		public ResultProducts createFromParcel(Parcel source) {
			return new ResultProducts(source);
		}
	};
}
