/*
 * Opens a download stream for a URL and returns null if anything fails, so callers must check the
 * result. When info.currentPosition is zero, the server's content length is written into
 * info.size.
 */
package com.telmevia.sdk.services.http;

import com.telmevia.sdk.services.bean.DownloadInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DonwLoadHelper {

	public static InputStream download(String path, DownloadInfo info) {
		InputStream inputStream = null;
		try {

			URL url = new URL(path);
			URLConnection urlConnection = url.openConnection();
			// A nonzero position resumes with a header such as bytes=1024-5000, built from the
			// saved position and the size string.
			if (info.currentPosition != 0) {
				urlConnection.addRequestProperty("Range", "bytes=" + info.currentPosition + "-" + info.size);
				inputStream = urlConnection.getInputStream();

			} else {
				inputStream = urlConnection.getInputStream();
				int fileTotalSize = urlConnection.getContentLength();
				if (fileTotalSize > 0) {
					info.size = fileTotalSize + "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
