/*
 * Parses server JSON replies with Gson into model objects: recommended apps, recommended
 * wallpapers and update information. Each method builds its own Gson, and any parse failure is
 * printed and turned into a null return instead of being thrown.
 */
package com.xw.wallpaper.utils;

import com.google.gson.Gson;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.ResultObject;
import com.xw.wallpaper.model.UpdateInfo;
import com.xw.wallpaper.model.UpdateResult;
import com.xw.wallpaper.model.WallpaperInfoItem;

import java.util.ArrayList;

public class JsonUtils {

	/**
	 * Returns the top-level results list of a ResultObject. It is null when parsing fails, when
	 * the input yields no object, or when results is absent.
	 */
	public static ArrayList<AppInfoItem> getRecommendApps(String content) {
		ArrayList<AppInfoItem> infos = null;
		try {
			Gson gson = new Gson();
			ResultObject object = gson.fromJson(content, ResultObject.class);
			if (object != null) {
				infos = object.results;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Reads the nested result.recommend_products list and checks each level for null, so a reply
	 * without a result object yields null instead of throwing.
	 */
	public static ArrayList<WallpaperInfoItem> getRecommendWallpapers(
			String content) {
		ArrayList<WallpaperInfoItem> infos = null;
		try {
			Gson gson = new Gson();
			ResultObject object = gson.fromJson(content, ResultObject.class);
			if (object != null) {
				if (object.result != null
						&& object.result.recommend_products != null) {
					infos = object.result.recommend_products;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Returns null unless the reply parses to an UpdateResult whose result field is set.
	 */
	public static UpdateInfo getUpdateInfo(String content) {
		UpdateInfo info = null;
		try {
			Gson gson = new Gson();
			UpdateResult updateResult = gson.fromJson(content, UpdateResult.class);
			if (updateResult != null && updateResult.result != null) {
				info = updateResult.result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
