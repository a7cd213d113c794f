// Stand-in for Umeng's UMImage: the thumbnail of a shared web page (a drawable resource);
// a holder only, nothing is loaded or sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
