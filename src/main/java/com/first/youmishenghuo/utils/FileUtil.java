/*
 * Starts the camera so it writes a photo into a given file, and maps a media content Uri back to a
 * file-system path.
 */
package com.first.youmishenghuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /**
     * 打开相机拍照，照片写入 file
     */
    public static void startActionCapture(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * content:// 地址对应的文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String path = null;
        // Asks only for the DATA column, which holds the file path in the media store.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Null is returned when the query yields no cursor or no row, so callers must handle a
        // null path.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
