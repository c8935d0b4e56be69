/*
 * Loads images into ImageViews through Glide, either from a server key prefixed with the image
 * base address or from a local file, optionally centre-cropped and rounded by a shared transform
 * with a placeholder. It also launches camera and gallery pickers and turns a gallery result into
 * a file Uri. Every display method takes its Context from the target view, so Glide ties the
 * request to that view's Context.
 */
package com.welrodor.business.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.welrodor.business.presenter.BaseApi;

import java.io.File;

/**
 * Shows images with Glide: display*Image a server key from BaseApi.IMAGE_URL + key, display*Photo a
 * local file; and starts the camera and the gallery.
 */
public class ImageUtils {

    private static DrawableTypeRequest<String> load(Context context, String key) {
        // A null key stays null instead of becoming IMAGE_URL + "null", so Glide treats it as no
        // image and shows the error or placeholder image if one is set.
        return Glide.with(context).load(key == null ? null : BaseApi.IMAGE_URL + key);
    }

    public static void displayImage(String path, ImageView imageView) {
        // No transform or placeholder is added; Glide's default fitting for the view applies.
        load(imageView.getContext(), path).into(imageView);
    }

    /**
     * As it is: neither cropped nor cut round.
     */
    public static void displayNoCicleNoCenterCropImage(String path, ImageView imageView) {
        load(imageView.getContext(), path).dontTransform().into(imageView);
    }

    public static void displayRoundedImage(String path, ImageView imageView) {
        Context context = imageView.getContext();
        // Each call builds a new RoundedTransform; its getId lets equal radii share cached
        // results.
        load(context, path).transform(new RoundedTransform(context)).into(imageView);
    }

    /**
     * res shows while loading and when the image can't be had.
     */
    public static void displayRoundedImage(String path, ImageView imageView, int res) {
        Context context = imageView.getContext();
        load(context, path).placeholder(res).error(res)
                .transform(new RoundedTransform(context)).into(imageView);
    }

    public static void displayRoundedImagePhoto(String localPath, ImageView imageView) {
        Context context = imageView.getContext();
        // localPath must not be null: new File(null) throws NullPointerException before Glide is
        // reached.
        Glide.with(context).load(new File(localPath)).transform(new RoundedTransform(context)).into(imageView);
    }

    public static void displayRoundedImagePhoto(String localPath, ImageView imageView, int res) {
        Context context = imageView.getContext();
        Glide.with(context).load(new File(localPath)).placeholder(res).error(res)
                .transform(new RoundedTransform(context)).into(imageView);
    }

    /**
     * Takes a photo with the camera into out.
     */
    public static void pickphotofromcamera(Activity activity, int requestCode, File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo into out; the result Intent may then carry no
        // data, so read out itself.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks a photo from the gallery.
     */
    public static void pickphotofromlocal(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file Uri of the photo a gallery result names.
     */
    public static Uri getPhotoPath(Activity activity, Intent data) {
        Uri uri = data.getData();
        // data must not be null. A null Uri, or a file Uri that already names a path, is returned
        // unchanged.
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri;
        }
        String path = null;
        // Asks the media provider for the DATA column, the file path behind a content Uri; when
        // there is no row or no path, the content Uri is returned as it came.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path == null ? uri : Uri.fromFile(new File(path));
    }

    /**
     * Centre-crops and rounds the corners.
     */
    private static class RoundedTransform extends BitmapTransformation {

        private final float radius;

        RoundedTransform(Context context) {
            super(context);
            // 5 dp in pixels: at density 3.0 the radius is 15 px.
            radius = 5 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops the source to fill outWidth×outHeight, reusing a pooled bitmap when one is
            // free (pool.get may return null).
            Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                    toTransform, outWidth, outHeight);
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader fills the rounded rect with the cropped pixels, so only the corners
            // outside it are left undrawn.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys cached transforms by this id, so it includes the radius:
            // "ImageUtils.RoundedTransform15.0" at density 3.
            return "ImageUtils.RoundedTransform" + radius;
        }
    }
}
