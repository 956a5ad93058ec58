/*
 * Turns a view into a bitmap and writes it as a PNG into the app's external pictures folder.
 * getViewBitmap measures and lays the view out at its natural size before drawing, so it also
 * works on a view that is not attached to a window. saveImageToGallery then compresses that bitmap
 * to a file and asks the media scanner to index it, reporting success as a boolean.
 */
package com.zalnotec.android.tcsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zalnotec.android.tcsdk.tools.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把界面画成图片并保存到相册
 */
public class ImgUtils {

    /**
     * 测量、布局后把 View 画进 Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take whatever size its content asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Bitmap.createBitmap rejects a zero width or height, so an empty view still yields a 1×1
        // bitmap.
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为 PNG 并通知相册
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is not available, and saving
        // gives up then.
        if (dir == null) {
            return false;
        }
        dir.mkdirs();
        // The name is unique per millisecond; two saves in the same millisecond write to the same
        // file.
        File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // A failed compress returns false, and try-with-resources still closes the stream.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return false;
            }
            fos.flush();
        } catch (IOException e) {
            LoggerUtils.e("ImgUtils", "保存图片失败：" + e.toString());
            return false;
        }
        // The scan broadcast is sent only after the stream is closed, so the scanner sees the
        // finished file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
