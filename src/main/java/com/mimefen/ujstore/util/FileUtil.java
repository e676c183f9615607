/*
 * Reads a whole file into memory by copying it through an 8 KB buffer into a growing byte array. A
 * missing or unreadable file prints its stack trace and returns null, so callers must check for
 * null.
 */
package com.mimefen.ujstore.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] File2byte(String filePath) {
        try (FileInputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file. Each pass writes just the n bytes read, because
            // the rest of the buffer may still hold data from an earlier pass.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
