package com.calnolor.video;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VenusApplication extends Application {

	private static VenusApplication m_instance = null;

	/**
	 * The app's data folder with a trailing "/", so appAbsPath + "files/" is where openFileOutput
	 * writes.
	 */
	public static String appAbsPath = null;

	// 应用打包的资源, 内含 channelid.ini
	static final String VENUS_ZIP = "venus.zip";

	/**
	 * Message 2 comes from a widget click and opens the video activity in a new task.
	 */
	public static Handler applicationHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Intent intent = new Intent(m_instance, VenusActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_instance.startActivity(intent);
			}
		}
	};

	public static VenusApplication getInstance() {
		return m_instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		m_instance = this;
		appAbsPath = getFilesDir().getParent() + "/";
	}

	/**
	 * Unpacks the bundled venus.zip into appAbsPath; false when it cannot be read.
	 */
	public boolean UnzipVenus() {
		try {
			ZipInputStream zip = new ZipInputStream(getAssets().open(VENUS_ZIP));
			byte buf[] = new byte[4096];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(appAbsPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				int size;
				while ((size = zip.read(buf)) != -1) {
					out.write(buf, 0, size);
				}
				out.close();
			}
			zip.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
