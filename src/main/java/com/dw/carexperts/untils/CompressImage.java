/*
 * Shrinks an image file: it reads only the bounds, picks a power-of-two sample size, decodes,
 * re-encodes as JPEG at falling quality and writes the result beside the source or in the temp
 * directory; any failure returns the source file.
 */
package com.dw.carexperts.untils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class CompressImage {

    /**
     * 缩小图片: 长边不超过size像素, JPEG压到约size KB以下; 失败时返回原文件
     */
    public static File scal(String path, int size) {
        File src = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // Bounds that can't be read leave the size at -1 or 0, so an unreadable file is returned
        // as is.
        if (longer <= 0) {
            return src;
        }
        options.inSampleSize = 1;
        // E.g. a 4000 px long side with size 1000 goes 1, 2, 4 and stops at 4, since 4000 / 4 is
        // not above 1000.
        while (longer / options.inSampleSize > size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return src;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The limit is size KB, e.g. 204800 bytes for 200; quality steps from 90 to 10, so at most
        // nine encodes, and the last may stay above the limit.
        while (out.size() > size * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = src.getParentFile();
        if (dir == null || !dir.canWrite()) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        // E.g. IMG_1.png becomes IMG_1_scal.jpg; an existing file of that name is overwritten.
        File file = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_scal.jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            return src;
        }
        return file;
    }
}
