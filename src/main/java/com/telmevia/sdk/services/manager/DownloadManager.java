/*
 * Downloads the game's update apk in the background, keeps each download's state by app id and
 * tells the registered observers of every change.
 */
package com.telmevia.sdk.services.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmevia.sdk.services.bean.DownloadInfo;
import com.telmevia.sdk.services.bean.InitBean;
import com.telmevia.sdk.services.http.DonwLoadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {

    /**
     * Both callbacks run on whichever thread changed the state. For waiting and paused that is the
     * thread calling startDownload or pauseDownload. For downloading, progress, done and failed it
     * is the worker thread. An observer that updates views must move to the main thread itself.
     */
    public interface DownloadObserver {
        void onDownloadStateChanged(DownloadInfo downloadInfo);

        void onDownloadProgressChanged(DownloadInfo downloadInfo);
    }

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one map of
     * downloads and one observer list.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * getInfo creates an entry on first use and this class never removes one. A later
     * startDownload for the same app therefore reuses the same DownloadInfo, including its
     * currentPosition.
     */
    public final Map<String, DownloadInfo> mSavedDownloadInfo = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list lets the notify loops iterate on the worker thread while another thread
     * registers or unregisters, without a ConcurrentModificationException.
     */
    private final List<DownloadObserver> observers = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The contains check keeps duplicates out, so each observer gets one call per event.
     */
    public void registerObserver(DownloadObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    /**
     * The waiting state is announced on the caller's thread before the worker thread starts. Each
     * call starts a new thread running download.
     */
    public void startDownload(InitBean bean, Context context) {
        final DownloadInfo info = getInfo(bean);
        info.currentState = DownloadInfo.STATE_WAITING;
        notifyState(info);
        new Thread(() -> download(info)).start();
    }

    /**
     * Only the state changes here. The worker loop checks currentState before every read, so it
     * stops after its current chunk of at most 8192 bytes. It then announces the paused state
     * again through its final notifyState.
     */
    public void pauseDownload(InitBean bean) {
        DownloadInfo info = getInfo(bean);
        info.currentState = DownloadInfo.STATE_PAUSED;
        notifyState(info);
    }

    public void installApk(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The speed of the bytes loaded in the last second, as text. */
    public String getNetSpeed(int bytesPerSecond) {
        // Example: 1572864 bytes per second is 1.5 times 1024 times 1024, giving "1.5MB/s". 512
        // bytes per second gives "0.5KB/s". The format uses Locale.US, so the decimal mark is
        // always a dot.
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
    }

    /** How much of the file is loaded, as a percentage. */
    public String getTextPress(int position, String size) {
        // A size that is not a number throws NumberFormatException. Multiplying by 100L in long
        // arithmetic avoids int overflow. Example: position 512000 with size "1024000" gives
        // 51200000 / 1024000 = "50%". Integer division truncates, so 99.9 percent shows as "99%".
        long total = Long.parseLong(size);
        return total <= 0 ? "0%" : (position * 100L / total) + "%";
    }

    private DownloadInfo getInfo(InitBean bean) {
        DownloadInfo info = mSavedDownloadInfo.get(bean.getData().getAppId());
        if (info == null) {
            info = DownloadInfo.createFromAppInfo(bean);
            mSavedDownloadInfo.put(info.id, info);
        }
        return info;
    }

    private void download(DownloadInfo info) {
        info.currentState = DownloadInfo.STATE_DOWNLOADING;
        notifyState(info);
        // A null stream means the helper gave nothing to read, so the download ends as failed
        // without opening the file.
        InputStream in = DonwLoadHelper.download(info.downloadUrl, info);
        if (in == null) {
            info.currentState = DownloadInfo.STATE_FAILED;
            notifyState(info);
            return;
        }
        // The file is appended to when currentPosition is above 0, so a resumed download continues
        // the bytes already saved. From position 0 the file is truncated and rewritten.
        try (InputStream input = in; OutputStream out = new FileOutputStream(info.filePath, info.currentPosition > 0)) {
            byte[] buffer = new byte[8192];
            int n;
            // The state is tested before each read, which lets a pause stop the loop at a chunk
            // boundary without closing the stream from outside.
            while (info.currentState == DownloadInfo.STATE_DOWNLOADING && (n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // currentPosition grows by the bytes actually written, and observers hear about
                // progress once per chunk.
                info.currentPosition += n;
                for (DownloadObserver observer : observers) {
                    observer.onDownloadProgressChanged(info);
                }
            }
            // Only a loop that reached the end of the stream while still downloading marks the
            // download done. A loop stopped by a pause keeps the paused state.
            if (info.currentState == DownloadInfo.STATE_DOWNLOADING) {
                info.currentState = DownloadInfo.STATE_DONE;
            }
        } catch (Exception e) {
            info.currentState = DownloadInfo.STATE_FAILED;
        }
        // One closing state notification fires for done, failed or paused.
        notifyState(info);
    }

    private void notifyState(DownloadInfo info) {
        for (DownloadObserver observer : observers) {
            observer.onDownloadStateChanged(info);
        }
    }
}
