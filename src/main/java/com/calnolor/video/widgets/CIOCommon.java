package com.calnolor.video.widgets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 本地文件读写
public class CIOCommon {

	/**
	 * The file's UTF-8 text, "" when it is missing or unreadable.
	 */
	public static String readFile(String filePath, String fileName) {
		String content = getFileContent(filePath, fileName);
		return content == null ? "" : content;
	}

	/**
	 * The file's UTF-8 text, "" when it is empty, null when it is missing or unreadable.
	 */
	public static String getFileContent(String filePath, String fileName) {
		File file = new File(filePath, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte buf[] = new byte[4096];
			int size;
			while ((size = in.read(buf)) != -1) {
				out.write(buf, 0, size);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the file with content, creating the folder first; true when written.
	 */
	public static boolean writeFile(String filePath, String fileName, String content) {
		try {
			File folder = new File(filePath);
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			out.write(content.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
