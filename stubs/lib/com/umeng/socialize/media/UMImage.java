// Stand-in for UMeng Share's UMImage (com.umeng.socialize, a closed SDK not served here): an image to share, by URL or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    /**
     * Both constructors keep nothing, unlike the UMeng SDK's UMImage, which holds the image to be
     * shared.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
