/*
 * Plain serializable record of one wallpaper's product, designer and download details, passed
 * between screens as an Intent extra.
 */
package com.xw.wallpaper.model;

import java.io.Serializable;

public class WallpaperInfoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String product_name;
	public String package_name;
	public String product_desc;
	public String register_nickname;
	public String designer_avatar_url;
	public String promote_big_img_url;
	public String res_url;
	public String res_md5;
	public String apk_url;
}
