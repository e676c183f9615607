/*
 * Keeps one process-wide helper for the system clipboard. It reads the first clip item as text, or
 * replaces the clip with an empty text clip.
 */
package com.mimefen.ujstore.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and clears the text on the system clipboard.
 */
public class ClipboardHelper {

    private static ClipboardHelper instance;
    private final Context context;
    private final ClipboardManager clipboardManager;

    private ClipboardHelper(Context context) {
        // The application context lives as long as the process, so the singleton holds no
        // reference to a screen.
        this.context = context.getApplicationContext();
        clipboardManager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized ClipboardHelper getInstance(Context context) {
        // The context argument is used only on the first call. Later calls return the same helper
        // whatever they pass.
        if (instance == null) {
            instance = new ClipboardHelper(context);
        }
        return instance;
    }

    /** The clipboard's text, or "" when it holds none. */
    public String getClipText() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read. coerceToText also converts items that are not plain text,
        // such as a URI, into a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public void clearClip() {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
    }
}
