/*
 * Watches the internal and external image tables of the media store and reports new pictures whose
 * path looks like a screenshot. startListen records the start time and registers one observer per
 * table. Each change queries the newest row of that table, and the listener fires for a new path
 * taken after the start time that contains a keyword. Observers are bound to the main looper, so
 * the query and onShot run on the main thread. Call stopListen before the context is gone, since
 * the observers stay registered with its content resolver until then.
 */
package com.first.youmishenghuo.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 监听截屏：媒体库有新图片且路径像截屏文件时，把图片路径交给监听者
 */
public class ScreenShotListenerManager {

    /**
     * Matched against the lower-cased path, so every entry is lower case; the last entry covers
     * paths in Chinese.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private Context context;
    private OnScreenShotListener listener;
    /**
     * Milliseconds since the epoch, the same unit as DATE_TAKEN, so pictures taken before
     * listening began are ignored.
     */
    private long startListenTime;
    /**
     * Last reported path; repeated change callbacks for the same picture would otherwise report it
     * again.
     */
    private String lastPath;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ScreenShotListenerManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenerManager newInstance(Context context) {
        return new ScreenShotListenerManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Reset on each start, so only pictures taken from now on are reported.
        startListenTime = System.currentTimeMillis();
        // One observer per table, each remembering its Uri so that a change is queried in the
        // table that changed; notifyForDescendants true also catches changes to single-row Uris
        // under it.
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted newest first by DATE_ADDED, so the first row is the picture just added.
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            // Skips rows with no path, pictures taken before startListen, and the path already
            // reported.
            if (path == null || dateTaken < startListenTime || path.equals(lastPath)) {
                return;
            }
            // Lower-cased so matching ignores case: a path ending in Screenshots/Screenshot_1.png
            // contains screenshot.
            String lower = path.toLowerCase();
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    // Recorded only on a match, so a picture that is not a screenshot never blocks
                    // a later report.
                    lastPath = path;
                    if (listener != null) {
                        listener.onShot(path);
                    }
                    return;
                }
            }
        } finally {
            // Closes the cursor on every return path, the early ones included.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        private Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(uiHandler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // selfChange is ignored; every change triggers a fresh query of the newest row.
            handleMediaContentChange(contentUri);
        }
    }
}
