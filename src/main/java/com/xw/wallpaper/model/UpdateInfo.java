/*
 * Holds the latest version code from a version-update reply.
 */
package com.xw.wallpaper.model;

public class UpdateInfo {
	public int product_version_code;
}
