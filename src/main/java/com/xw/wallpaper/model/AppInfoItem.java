/*
 * A serializable record of one recommended app: its display name, package name and icon URL.
 */
package com.xw.wallpaper.model;

import java.io.Serializable;

public class AppInfoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String app_name;
	public String package_name;
	public String icon_url;
}
