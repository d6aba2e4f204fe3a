/*
 * Copies plain text with no label to the system clipboard as the primary clip, replacing what was
 * there.
 */
package com.dz.financing.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class DeviceHelper {

    /**
     * 复制到剪切板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
