// Stand-in for Umeng share's UMImage, written for this project from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
