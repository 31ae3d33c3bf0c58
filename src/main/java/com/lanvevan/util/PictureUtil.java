/*
 * Shrinks images for upload or display. compressBitmap decodes a file at a reduced sample size.
 * saveBitmap writes a bitmap as JPEG to one fixed file on external storage and recycles it.
 * getFileSize counts 1024-byte reads. compressAndSaveFile chains those three in a loop until the
 * file is small enough, while resizeBitmap scales a bitmap by one factor to fit given bounds.
 */
package com.lanvevan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具类
 */
public class PictureUtil {
    /**
     * 压缩后的图片边成比例缩放到分辨率范围之内
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int screenWidth,
                                      int screenHeight) {
        Bitmap resized = null;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = 1;
        float scaleHeight = 1;
        // Only a side that exceeds its bound gets a factor below 1, so images are never enlarged.
        // Example: 2000x1000 into 1000x1000 gives 0.5 and 1; the minimum, 0.5, yields 1000x500.
        if (width > screenWidth) {
            scaleWidth = (float) screenWidth / width;
        }
        if (height > screenHeight) {
            scaleHeight = (float) screenHeight / height;
        }
        float scale = Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Using the same factor on both axes keeps the aspect ratio. Filter true smooths the
        // result while scaling.
        resized = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resized;
    }

    /**
     * 图片边成比例缩放到分辨率范围之内,该方法可能会产生OOM(30倍以上的压缩) 建议先进行压缩,然后再放大处理
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, Matrix matrix) {
        // Applies the caller's matrix to the whole bitmap; a null bitmap gives null.
        Bitmap resized = null;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        resized = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resized;
    }

    /**
     * 压缩图片.选择合适的压缩倍数(该方法会导致图片质量大幅下降),建议用该方法压缩图片到合适大小后,保存到SD卡,再用resizeBitmap进行大小适配
     */
    public static Bitmap compressBitmap(String pathName,
                                        int sampleSize) {
        // inSampleSize 2 halves each side, leaving a quarter of the pixels. decodeFile returns
        // null if the path cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 按比例取样解码,数值越大图片越小
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Sizes are in KB, counted by getFileSize, so files under 1024 KB are returned untouched.
     * After the first pass, oSrcPath points at the fixed compress.jpg, and each later pass halves
     * that same file again.
     */
    public static String compressAndSaveFile(String oSrcPath) {
        int length = getFileSize(oSrcPath);
        if (length < 1024) {
            return oSrcPath;
        }
        int cnt = 0;
        // The loop exits only at 1024 KB or less, so a file of exactly 1024 KB still gets one
        // pass. If saving fails, oSrcPath becomes null, getFileSize returns 0, and the method
        // returns null.
        do {// 反复压缩,直到文件小于1M
            System.out.println(" 压缩次数 : " + (++cnt));
            oSrcPath = saveBitmap(compressBitmap(oSrcPath, 2));
            length = getFileSize(oSrcPath);
        } while (length > 1024);
        return oSrcPath;
    }

    /**
     * 该方法将临时生成压缩图片保存,参数 bmp为需保存图片源;
     */
    public static String saveBitmap(Bitmap bmp) {
        // The path is fixed, so each call overwrites the previous result. The gzsmwy directory
        // must already exist, or the stream fails and null is returned.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/gzsmwy/compress.jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // Quality 100 means the size drop comes from the sampling in compressBitmap, not from
            // JPEG quality.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                return null;
            }
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled on every outcome, so callers must not use it after this call.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return file.getPath();
    }

    /**
     * 以1024字节为块统计文件大小(即按KB计)
     */
    public static int getFileSize(String path) {
        // Counts read() calls rather than bytes. A 2500-byte file usually reads as 1024, 1024 and
        // 452 bytes, giving 3. A missing file gives 0.
        int length = 0;
        InputStream ims = null;
        try {
            ims = new FileInputStream(path);
            byte[] buf = new byte[1024];
            while (ims.read(buf) != -1) {
                length++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return length;
    }
}
