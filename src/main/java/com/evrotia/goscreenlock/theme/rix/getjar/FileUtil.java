package com.evrotia.goscreenlock.theme.rix.getjar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * SD卡文件读写
 */
public class FileUtil {

	public static boolean isSDCardAvaiable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static byte[] getByteFromSDFile(String path) {
		byte[] data = null;
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			data = new byte[(int) file.length()];
			int off = 0;
			int read;
			while (off < data.length && (read = in.read(data, off, data.length - off)) > 0) {
				off += read;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static boolean saveByteToSDFile(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
