package com.midenix.peanut.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * The app's image loader, on Picasso. Image addresses may be http(s) URLs, "file://" URIs, plain
 * file paths, content URIs, or "res:///<id>" for a drawable resource with that numeric id.
 * Avatars are cut to circles; the "round" loaders give rounded corners (small, medium and big).
 * Where a width and height are given the image is scaled and centre-cropped to them first; a
 * placeholder or error id of 0 means none.
 */
public class PicassoUtil {

    private static final String RES_PREFIX = "res:///";
    private static final String FILE_PREFIX = "file://";

    private static final int ROUND_RADIUS_DP = 5;
    private static final int ROUND_CORNER_RADIUS_DP = 8;
    private static final int ROUND_BIG_CORNER_RADIUS_DP = 16;

    private static final Transformation CIRCLE = new RoundTransformation(0, true);

    private static Picasso picasso() {
        return Picasso.with(UIUtils.getContext());
    }

    /** The request for an image address; an empty address loads nothing (placeholder only). */
    private static RequestCreator request(String url) {
        if (StringUtil.isEmpty(url)) {
            return picasso().load((String) null);
        }
        if (url.startsWith(RES_PREFIX)) {
            return picasso().load(Integer.parseInt(url.substring(RES_PREFIX.length()).trim()));
        }
        if (url.startsWith(FILE_PREFIX)) {
            return picasso().load(Uri.parse(url));
        }
        if (url.startsWith("/")) {
            return picasso().load(new File(url));
        }
        return picasso().load(url);
    }

    private static RequestCreator crop(RequestCreator request, int width, int height) {
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        return request;
    }

    private static RequestCreator holders(RequestCreator request, int placeholderId, int errorId) {
        if (placeholderId != 0) {
            request.placeholder(placeholderId);
        }
        if (errorId != 0) {
            request.error(errorId);
        }
        return request;
    }

    private static Transformation rounded(int radiusDp) {
        return new RoundTransformation(UIUtils.dip2px(radiusDp), false);
    }

    // ---- avatars: circles ----

    public static void loadAvatarImg(String url, ImageView imageView, int width, int height,
                                     int placeholderId, int errorId) {
        holders(crop(request(url), width, height), placeholderId, errorId).transform(CIRCLE).into(imageView);
    }

    public static void loadAvatarImg(File file, ImageView imageView, int width, int height,
                                     int placeholderId, int errorId) {
        holders(crop(picasso().load(file), width, height), placeholderId, errorId).transform(CIRCLE)
                .into(imageView);
    }

    // ---- rounded corners ----

    public static void loadRoundImg(String url, ImageView imageView) {
        request(url).transform(rounded(ROUND_RADIUS_DP)).into(imageView);
    }

    public static void loadRoundImg(String url, ImageView imageView, int width, int height) {
        loadRoundImg(url, imageView, width, height, 0, 0);
    }

    public static void loadRoundImg(String url, ImageView imageView, int width, int height, int errorId) {
        loadRoundImg(url, imageView, width, height, 0, errorId);
    }

    public static void loadRoundImg(String url, ImageView imageView, int width, int height,
                                    int placeholderId, int errorId) {
        holders(crop(request(url), width, height), placeholderId, errorId)
                .transform(rounded(ROUND_RADIUS_DP)).into(imageView);
    }

    public static void loadRoundCornerImg(String url, ImageView imageView, int width, int height,
                                          int placeholderId, int errorId) {
        holders(crop(request(url), width, height), placeholderId, errorId)
                .transform(rounded(ROUND_CORNER_RADIUS_DP)).into(imageView);
    }

    public static void loadRoundBigCornerImg(String url, ImageView imageView, int width, int height,
                                             int placeholderId, int errorId) {
        holders(crop(request(url), width, height), placeholderId, errorId)
                .transform(rounded(ROUND_BIG_CORNER_RADIUS_DP)).into(imageView);
    }

    // ---- plain images ----

    /** The whole image, untransformed. */
    public static void loadSourceImg(String url, ImageView imageView) {
        request(url).into(imageView);
    }

    /**
     * The whole image kept in proportion and scaled down (never up) to fit inside width x height;
     * a very large height means "fit the width".
     */
    public static void loadSourceImg(String url, ImageView imageView, int width, int height,
                                     int placeholderId, int errorId) {
        RequestCreator request = request(url);
        if (width > 0 && height > 0) {
            request.resize(width, height).centerInside().onlyScaleDown();
        }
        holders(request, placeholderId, errorId).into(imageView);
    }

    public static void loadImgFromFile(File file, ImageView imageView, int width, int height) {
        loadImgFromFile(file, imageView, width, height, 0, 0);
    }

    public static void loadImgFromFile(File file, ImageView imageView, int width, int height,
                                       int placeholderId, int errorId) {
        holders(crop(picasso().load(file), width, height), placeholderId, errorId).into(imageView);
    }

    public static void loadImgFromUri(Uri uri, ImageView imageView, int width, int height) {
        RequestCreator request = uri != null && uri.toString().startsWith(RES_PREFIX)
                ? request(uri.toString()) : picasso().load(uri);
        crop(request, width, height).into(imageView);
    }

    /**
     * Shows a drawable resource directly (any pending load into the view is cancelled first), so
     * XML drawables work as well as bitmaps.
     */
    public static void loadResource(int resId, ImageView imageView) {
        picasso().cancelRequest(imageView);
        imageView.setImageResource(resId);
    }

    /** As loadResource(int, ImageView); the view's own size decides how big it is drawn. */
    public static void loadResource(int resId, ImageView imageView, int width, int height) {
        loadResource(resId, imageView);
    }

    /**
     * Cuts a bitmap to a circle (the centred square's inscribed circle) or to a rectangle with
     * rounded corners of the given radius in px.
     */
    static class RoundTransformation implements Transformation {
        private final float mRadius;
        private final boolean mCircle;

        RoundTransformation(float radius, boolean circle) {
            mRadius = radius;
            mCircle = circle;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap square = source;
            if (mCircle) {
                int size = Math.min(source.getWidth(), source.getHeight());
                int x = (source.getWidth() - size) / 2;
                int y = (source.getHeight() - size) / 2;
                square = Bitmap.createBitmap(source, x, y, size, size);
                if (square != source) {
                    source.recycle();
                }
            }
            int width = square.getWidth();
            int height = square.getHeight();
            Bitmap.Config config = square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(0, 0, width, height);
            if (mCircle) {
                float r = width / 2f;
                canvas.drawCircle(r, r, r, paint);
            } else {
                canvas.drawRoundRect(rect, mRadius, mRadius, paint);
            }
            square.recycle();
            return result;
        }

        @Override
        public String key() {
            return mCircle ? "circle()" : "round(radius=" + mRadius + ")";
        }
    }
}
