/*
 * Small image helpers: JPEG bytes of a bitmap at full quality, and strictly increasing timestamps
 * for upload file names.
 */
package com.mimefen.ujstore.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public static byte[] bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static long last;

    //上传文件名用的时间戳，同一毫秒里上传的几张各取下一个数，文件名不重复
    public static synchronized String getTimeStamp() {
        // Example: two calls in millisecond 1000 return 1000 and then 1001. last never goes
        // backwards, even if the clock does.
        last = Math.max(last + 1, System.currentTimeMillis());
        return String.valueOf(last);
    }
}
