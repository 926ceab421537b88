/*
 * Extracts a downloaded theme archive into a directory and, on success, records the theme in
 * ContentDB and posts UnZipCompletionTask to the UI thread, which notifies the listener registered
 * through setOnUnZIPResultListener. The Context given must be a MainActivity, because unzip casts
 * it to post that task. getInstance keeps the first context it receives.
 */
package com.renrirel.milo.util;

import android.content.Context;

import com.renrirel.milo.MainActivity;
import com.renrirel.milo.model.ContentDB;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipUtil {
	public OnUnZIPResult mCallback = null;
	private Context context = null;
	private static UnZipUtil instance = null;

	public interface OnUnZIPResult {
		void onUnZIPResult(boolean success, String themeId);
	}

	public UnZipUtil(Context c) {
		context = c;
	}

	public static UnZipUtil getInstance(Context context) {
		if(instance == null)
			instance = new UnZipUtil(context);
		return  instance;
	}

	public void setOnUnZIPResultListener(OnUnZIPResult callback) {
		mCallback = callback;
	}

	/**
	 * Extracts zipFile into location and, only on full success, records themeID in ContentDB and
	 * posts completion to the UI thread. Returns whether it succeeded.
	 */
	public boolean unzip(String zipFile, String location, String themeID) {
		int size;
		int  BUFFER_SIZE = 2048;
		byte[] buffer = new byte[BUFFER_SIZE];
		boolean isOK = true;

		try {
			// Entry paths are built below by plain concatenation, so location needs the trailing
			// slash; e.g. "/a/b" plus entry "x.png" gives "/a/b/x.png".
			if (!location.endsWith("/")) {
				location += "/";
			}
			File f = new File(location);
			if (!f.isDirectory()) {
				f.mkdirs();
			}
			// The canonical form of the target is the reference for the containment check on every
			// entry.
			String targetDir = f.getCanonicalPath();
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(zipFile), BUFFER_SIZE));
			try {
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					String path = location + ze.getName();
					File unzipFile = new File(path);

					// Refuse entries that would be written outside the target directory
					String entryPath = unzipFile.getCanonicalPath();
					// E.g. with target /data/t, an entry named "../x" resolves to /data/x and
					// aborts the whole extraction through the IOException handler.
					if (!entryPath.equals(targetDir) && !entryPath.startsWith(targetDir + File.separator)) {
						throw new IOException("Zip entry outside of target directory: " + ze.getName());
					}

					if (ze.isDirectory()) {
						if (!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					} else {
						File parentFile = unzipFile.getParentFile();

						if (parentFile != null && !parentFile.isDirectory()) {
							parentFile.mkdirs();
						}

						// Existing files at the entry path are overwritten, not appended to.
						FileOutputStream fout = new FileOutputStream(unzipFile, false);
						BufferedOutputStream bufferout = new BufferedOutputStream(
								fout, BUFFER_SIZE);
						try {
							while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
								bufferout.write(buffer, 0, size);
							}

							zin.closeEntry();
						} finally {
							bufferout.flush();
							bufferout.close();
						}
					}
				}
			} finally {
				zin.close();
			}
		} catch (IOException e) {
			// On failure nothing is recorded and no callback fires; files written before the error
			// remain.
			isOK = false;
			e.printStackTrace();
		}

		if(isOK) {
			// The theme is recorded on the calling thread before the completion task is queued, so
			// the database entry exists by the time the listener runs.
			ContentDB cdb = new ContentDB(context);
			cdb.insertTheme(themeID);
			((MainActivity) context).runOnUiThread(new UnZipCompletionTask(this, themeID));
		}
		return isOK;
	}


}
