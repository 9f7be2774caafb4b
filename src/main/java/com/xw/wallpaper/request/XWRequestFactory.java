/*
 * Builds query URLs for four server calls (ad switch, recommended apps, recommended wallpapers and
 * version update) and starts each one as an XWRequest GET with the caller's listener. Every
 * builder appends to a base URL the package name, locale, channel meta-data, region, version code
 * and the serial from CommUtils.getDeviceID. Most of them also add the SDK version meta-data. The
 * base URLs are mutable static fields, and when isTestUrl is true the apps, wallpapers and version
 * builders switch their field to a test endpoint.
 */
package com.xw.wallpaper.request;

import android.content.Context;

import com.xw.wallpaper.utils.CommUtils;

import java.util.Locale;

public class XWRequestFactory {
	public static String RECOMMEND_WALLPAPERS_URL 
			= "https://www.wallpaper-host.example/open_api/product_googleplay/googleplay.php?method=recommendlist&appkey=YOUR_APP_KEY";
	public static String RECOMMEND_APPS_URL = 
			"https://www.wallpaper-host.example/open_api/product_googleplay/googleplay.php?method=hqapplist&appkey=YOUR_APP_KEY";
	public static String VERSION_UPDATE = "https://www.wallpaper-host.example/open_api/product_googleplay/googleplay.php?method=latestversion&appkey=YOUR_APP_KEY";
	public static String ADVS_SWITCH = "https://www.wallpaper-host.example/open_api/ProductDynamicService/request.php?method=adinfo&channel=myshare";
	/**
	 * Read on each call to the apps, wallpapers and version builders; the ad switch URL does not
	 * depend on it.
	 */
	public static boolean isTestUrl = false;
	
	public static void launchRequestAdsSwitch(Context context, XWRequest.IResponseListener listener) {
		StringBuilder sb = new StringBuilder();
		sb.append(ADVS_SWITCH);
		sb.append("&package_name=");
		sb.append(context.getPackageName());
		sb.append("&language=");
		sb.append(CommUtils.getLocale());
		sb.append("&published_channel=");
		sb.append(CommUtils.getMetaOfApplication(context, "UMENG_CHANNEL"));
		sb.append("&sdk_version=");
		sb.append(CommUtils.getMetaOfApplication(context, "WPSDK_VERSION"));
		sb.append("&region_code=");
		sb.append(Locale.getDefault().toString());
		sb.append("&version_code=");
		sb.append(CommUtils.getVersionCode(context));
		sb.append("&serial=");
		sb.append(CommUtils.getDeviceID(context));
		// The user_token parameter is appended as a constant string, not taken from the context.
		sb.append("&user_token=YOUR_USER_TOKEN");
		
		XWRequest request = new XWRequest(sb.toString(), listener);
		request.executeGet();
	}
	
	public static void launchRequestRecommendApps(Context context, int requestPage, XWRequest.IResponseListener listener) {
		StringBuilder sb = new StringBuilder();
		
		// add test url;
		if (isTestUrl) {
			// This replaces the static field itself, so later calls keep the test URL even after
			// isTestUrl is set back to false.
			RECOMMEND_APPS_URL = 
					"https://www.wallpaper-host.example/open_api/product_googleplay_test/googleplay.php?method=hqapplist&appkey=YOUR_APP_KEY";
		}
		
		sb.append(RECOMMEND_APPS_URL);
		sb.append("&package_name=");
		sb.append(context.getPackageName());
		sb.append("&language=");
		sb.append(CommUtils.getLocale());
		sb.append("&published_channel=");
		sb.append(CommUtils.getMetaOfApplication(context, "UMENG_CHANNEL"));
		sb.append("&region_code=");
		sb.append(Locale.getDefault().toString());
		sb.append("&version_code=");
		sb.append(CommUtils.getVersionCode(context));
		sb.append("&serial=");
		sb.append(CommUtils.getDeviceID(context));
		sb.append("&request_page=");
		sb.append(requestPage);
		// npp is fixed at 6 here while the wallpaper request uses 4; requestPage is passed through
		// unchanged with no range check.
		sb.append("&npp=6");
		XWRequest request = new XWRequest(sb.toString(), listener);
		request.executeGet();
	}

	public static void launchRequestRecommendWallpapers(Context context, int requestPage, XWRequest.IResponseListener listener, String previewPackageName) {
		StringBuilder sb = new StringBuilder();
		
		// add test url;
		if (isTestUrl) {
			RECOMMEND_WALLPAPERS_URL = 
					"https://www.wallpaper-host.example/open_api/product_googleplay_test/googleplay.php?method=recommendlist&appkey=YOUR_APP_KEY";
		}
		
		sb.append(RECOMMEND_WALLPAPERS_URL);
		sb.append("&package_name=");
		sb.append(context.getPackageName());
		sb.append("&language=");
		sb.append(CommUtils.getLocale());
		sb.append("&published_channel=");
		sb.append(CommUtils.getMetaOfApplication(context, "UMENG_CHANNEL"));
		sb.append("&sdk_version=");
		sb.append(CommUtils.getMetaOfApplication(context, "WPSDK_VERSION"));
		sb.append("&region_code=");
		sb.append(Locale.getDefault().toString());
		sb.append("&version_code=");
		sb.append(CommUtils.getVersionCode(context));
		sb.append("&request_image_width=");
		// Requests images half as wide as the x value from CommUtils.getScreenSize. For example, x
		// of 1080 gives request_image_width=540, and integer division turns 1081 into 540 as well.
		sb.append(CommUtils.getScreenSize(context).x / 2);
		sb.append("&serial=");
		sb.append(CommUtils.getDeviceID(context));
		sb.append("&request_page=");
		sb.append(requestPage);
		sb.append("&npp=4");
		sb.append("&preview_package_name=");
		// previewPackageName is appended as given, so a null argument becomes the text null in the
		// query.
		sb.append(previewPackageName);
		
		XWRequest request = new XWRequest(sb.toString(), listener);
		request.executeGet();
	}

	public static void launchRequestVersionUpdate(Context context, XWRequest.IResponseListener listener) {
		StringBuilder sb = new StringBuilder();
		
		
		// add test url;
		if (isTestUrl) {
			VERSION_UPDATE = "https://www.wallpaper-host.example/open_api/product_googleplay_test/googleplay.php?method=latestversion&appkey=YOUR_APP_KEY";
		}
		
		sb.append(VERSION_UPDATE);
		sb.append("&package_name=");
		sb.append(context.getPackageName());
		sb.append("&language=");
		sb.append(CommUtils.getLocale());
		sb.append("&published_channel=");
		sb.append(CommUtils.getMetaOfApplication(context, "UMENG_CHANNEL"));
		sb.append("&sdk_version=");
		sb.append(CommUtils.getMetaOfApplication(context, "WPSDK_VERSION"));
		sb.append("&region_code=");
		sb.append(Locale.getDefault().toString());
		sb.append("&version_code=");
		sb.append(CommUtils.getVersionCode(context));
		sb.append("&serial=");
		sb.append(CommUtils.getDeviceID(context));
		// flag=0 and the user token are the only parameters this builder adds beyond the shared
		// set.
		sb.append("&flag=0");
		sb.append("&user_token=YOUR_USER_TOKEN");
		XWRequest request = new XWRequest(sb.toString(), listener);
		request.executeGet();
	}
	
}
