package com.mimefen.ujstore.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public static byte[] bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    //上传文件名用的时间戳
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
