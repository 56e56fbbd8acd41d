package com.midenix.peanut.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Decodes a drawable resource at width x height pixels. The image is first decoded with the
     * largest power-of-two sample size that keeps it at least that large, then scaled to the exact
     * size. A resource that is not a bitmap (an XML drawable) is drawn at that size instead.
     */
    public static Bitmap decodeFile(int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(UIUtils.getResources(), resId, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), resId, options);
            if (bitmap != null) {
                if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    return bitmap;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                return scaled;
            }
        }
        Drawable drawable = UIUtils.getResources().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
