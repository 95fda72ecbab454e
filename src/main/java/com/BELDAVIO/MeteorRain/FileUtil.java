/*
 * Two static helpers: one creates a directory along with any missing parents if it is absent, and
 * the other returns the absolute path of the app's external files directory.
 */
package com.BELDAVIO.MeteorRain;

import android.content.Context;

import java.io.File;

public class FileUtil {
	
	public static void makeDir(String _path) {
		File file = new File(_path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	public static String getPackageDataDir(Context _context) {
		return _context.getExternalFilesDir(null).getAbsolutePath();
	}
}
