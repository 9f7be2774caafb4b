/*
 * Looks up Android resource IDs by name at run time through reflection on the nested R classes of
 * one package, so callers can ask for a layout, string, color or other resource by its string
 * name. getInstance builds one shared instance whose constructor loads each R$<type> class into a
 * static field. The typed getters then pass that class to getResId or getResArrayId, which read
 * the public static field with the requested name. setPackageName must run before the first
 * getInstance to change which package is searched.
 */
package com.xw.wallpaper.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class DynamicLoader {

	private static final String TAG = DynamicLoader.class.getName();
	/**
	 * Each R$<type> class stays null when Class.forName cannot find it, and every getter for that
	 * type then throws IllegalArgumentException instead of returning an ID.
	 */
	private static Class<?> drawable = null;
	private static Class<?> layout = null;
	private static Class<?> style = null;
	private static Class<?> string = null;
	private static Class<?> array = null;
	private static Class<?> styleable = null;
	private static Class<?> anim = null;
	private static Class<?> dimen = null;
	private static Class<?> color = null;
	private static Class<?> id = null;
	private static DynamicLoader instance = null;
	/**
	 * Package whose R classes are loaded; it is read only when the singleton is first built, so
	 * changing it later has no effect on lookups.
	 */
	private static String mPackageName = null;

	/**
	 * Tries each resource type in its own try block so that a missing type, such as a package with
	 * no R$anim, leaves only that field null instead of stopping the rest. Names are built as
	 * pkgName + ".R$drawable" and so on, the binary name of a nested class.
	 */
	private DynamicLoader(String pkgName) {

		try {
			drawable = Class.forName(pkgName + ".R$drawable");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			layout = Class.forName(pkgName + ".R$layout");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			id = Class.forName(pkgName + ".R$id");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			anim = Class.forName(pkgName + ".R$anim");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			style = Class.forName(pkgName + ".R$style");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			string = Class.forName(pkgName + ".R$string");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			array = Class.forName(pkgName + ".R$array");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			styleable = Class.forName(pkgName + ".R$styleable");
		} catch (ClassNotFoundException e) {
			Log.e("tag_", e.getMessage());
		}

		try {
			dimen = Class.forName(pkgName + ".R$dimen");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		try {
			color = Class.forName(pkgName + ".R$color");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Synchronized so that two threads cannot both see instance as null and build two loaders.
	 * Falls back to the context's package name only when setPackageName has not supplied one; the
	 * context is ignored on every later call.
	 */
	public static synchronized DynamicLoader getInstance(Context context) {
		if (instance == null) {
			if (mPackageName == null) {
				mPackageName = context.getPackageName();
			}
			Log.d(TAG, "package name:" + mPackageName);
			instance = new DynamicLoader(mPackageName);
		}
		return instance;
	}

	/**
	 * Not synchronized, and it only matters before the first getInstance, because the loaded R
	 * classes are fixed after that.
	 */
	public static void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public int getAnim(String name) {
		return getResId(anim, name);
	}

	public int getId(String name) {
		return getResId(id, name);
	}

	public int getDrawable(String name) {
		return getResId(drawable, name);
	}

	public int getLayout(String name) {
		return getResId(layout, name);
	}

	public int getStyle(String name) {
		return getResId(style, name);
	}

	public int getString(String name) {
		return getResId(string, name);
	}

	public int getArray(String name) {
		return getResId(array, name);
	}

	/**
	 * Styleable arrays are int[] fields, so they go through getResArrayId, while a single
	 * styleable index goes through getResId.
	 */
	public int[] getStyleableArray(String name) {
		return getResArrayId(styleable, name);
	}

	public int getStyleable(String name) {
		return getResId(styleable, name);
	}

	public int getDimen(String name) {
		return getResId(dimen, name);
	}

	public int getColor(String name) {
		return getResId(color, name);
	}

	/**
	 * Same lookup as getResId but casts the field value to int[]. A null class throws, while a
	 * missing field or one of another type is logged and yields null.
	 */
	private int[] getResArrayId(Class<?> resclass, String name) {
		if (resclass == null) {
			Log.e(TAG, "getRes(null," + name + ")");
			throw new IllegalArgumentException(
					"ResClass is not initialized. Please make sure you have added neccessary resources."
							+ " Also make sure you have "
							+ mPackageName
							+ ".R$* configured in obfuscation. field="
							+ name);
		}
		try {
			Field field = resclass.getField(name);
			return (int[]) field.get(name);
		} catch (Exception e) {
			Log.e(TAG,
					"getRes(" + resclass.getName() + ", " + name + ")");
			Log.e(TAG,
					"Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
			Log.e(TAG, e.getMessage());
			return null;
		}

	}

	/**
	 * Reads the public static int field named name from resclass; for example, getLayout("main")
	 * reads R$layout.main of the loaded package. A null class throws IllegalArgumentException, and
	 * a missing or non-int field is logged and yields -1, so callers must check for -1 before
	 * using the ID.
	 */
	private int getResId(Class<?> resclass, String name) {
		if (resclass == null) {
			Log.e(TAG, "getRes(null," + name + ")");
			throw new IllegalArgumentException(
					"ResClass is not initialized. Please make sure you have added neccessary resources."
							+ " Also make sure you have "
							+ mPackageName
							+ ".R$* configured in obfuscation. field="
							+ name);
		}
		try {
			Field field = resclass.getField(name);
			return field.getInt(name);
		} catch (Exception e) {
			Log.e(TAG,
					"getRes(" + resclass.getName() + ", " + name + ")");
			Log.e(TAG,
					"Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
			Log.e(TAG, e.getMessage());
		}
		return -1;
	}

}
