/*
 * The outer object of a version-update reply; its result field carries the UpdateInfo.
 */
package com.xw.wallpaper.model;

public class UpdateResult {
	public UpdateInfo result;
}
