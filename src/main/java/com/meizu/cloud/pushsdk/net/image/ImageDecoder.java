/*
 * Static helpers for the image side of the network layer: they decode a response body into a
 * Bitmap sized for an ImageView, fill ErrorInfo objects with fixed codes and details, look up a
 * MIME type from a path, and copy a body to disk. Decoding loads the whole body into memory and
 * reads the image bounds first. It then derives a target size from the requested limits and scale
 * type and decodes with a power-of-two sample size. Any result still larger than the target is
 * scaled down. The ErrorInfo helpers change the object they are given and return it.
 */
package com.meizu.cloud.pushsdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushsdk.net.common.Callback;
import com.meizu.cloud.pushsdk.net.common.Request;
import com.meizu.cloud.pushsdk.net.error.ErrorInfo;
import com.meizu.cloud.pushsdk.net.http.Response;
import com.meizu.cloud.pushsdk.net.io.BodyReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class ImageDecoder {
    public ImageDecoder() {
    }

    /**
     * For a 1000x800 source and a 300x300 target the ratios are 3.33 and 2.67, so the smaller is
     * 2.67. n becomes 2, because 4 exceeds 2.67, and the method returns 2.
     */
    public static int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        double ratio = Math.min((double)srcWidth / (double)dstWidth, (double)srcHeight / (double)dstHeight);

        // Largest power of two not exceeding the smaller scale ratio
        float n;
        for(n = 1.0F; (double)(2.0F * n) <= ratio; n *= 2.0F) {
            ;
        }

        return (int)n;
    }

    /**
     * Returns one dimension of the target. Height is obtained by calling it with width and height
     * arguments swapped. For a 400x200 source and a 100x100 CENTER_CROP target, width gives 200
     * and height gives 100, which keeps the 2:1 aspect while covering the target.
     */
    private static int computeTargetSize(int targetWidth, int targetHeight, int srcWidth, int srcHeight, ImageView.ScaleType scaleType) {
        if(targetWidth == 0 && targetHeight == 0) {
            return srcWidth;
        } else if(scaleType == ImageView.ScaleType.FIT_XY) {
            return targetWidth == 0?srcWidth:targetWidth;
        } else {
            // If only height is given, width follows the source aspect ratio. A 50 height on a
            // 200x100 source yields 100.
            if(targetWidth == 0) {
                double widthRatio = (double)targetHeight / (double)srcHeight;
                return (int)(widthRatio * (double)srcWidth);
            } else if(targetHeight == 0) {
                return targetWidth;
            } else {
                double heightRatio = (double)srcHeight / (double)srcWidth;
                int size;
                // CENTER_CROP enlarges to cover the target. Other scale types shrink to fit inside
                // it.
                if(scaleType == ImageView.ScaleType.CENTER_CROP) {
                    if((double)targetWidth * heightRatio < (double)targetHeight) {
                        size = (int)((double)targetHeight / heightRatio);
                    } else {
                        size = targetWidth;
                    }
                } else if((double)targetWidth * heightRatio > (double)targetHeight) {
                    size = (int)((double)targetHeight / heightRatio);
                } else {
                    size = targetWidth;
                }

                return size;
            }
        }
    }

    /**
     * Returns a failure Callback instead of throwing when the bytes cannot be read or decoded.
     */
    public static Callback<android.graphics.Bitmap> decodeBitmap(Response response,int maxWidth,int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType){
        byte[] bytes =new byte[0];
        try {
            // On an IOException, bytes stays empty, decoding yields null, and the method reports
            // failure below.
            bytes =BodyReader.read(response.getBody().getStream()).readBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        } else {
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            int desiredWidth = computeTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = computeTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);
            decodeOptions.inJustDecodeBounds = false;
            // Sampling can only shrink by powers of two, so it may leave the bitmap larger than
            // desired, which needsScaling then handles.
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
            if (needsScaling(tempBitmap, desiredWidth, desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                // The sampled bitmap is freed once the scaled copy exists.
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }
        if(bitmap == null){
            return Callback.failure(setDefaultErrorWithMessage(new ErrorInfo(response)));
        }
        return Callback.success(bitmap);
    }

    /**
     * A null decode counts as needing no scaling, so the null reaches the failure check in
     * decodeBitmap.
     */
    private static boolean needsScaling(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        if(null==bitmap)
            return false;
        return (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight);
    }

    /**
     * Sets code 0 and a fixed detail. The message is read back and stored unchanged.
     */
    public static ErrorInfo setDefaultErrorWithMessage(ErrorInfo errorInfo){
        errorInfo.setCode(0);
        errorInfo.setDetail(H9f1e9d89._se_v1("").intern());
        errorInfo.setMessage(errorInfo.getMessage());
        return errorInfo;
    }

    public static ErrorInfo setDefaultError(ErrorInfo errorInfo){
        errorInfo.setDetail(H9f1e9d89._se_v1("").intern());
        errorInfo.setCode(0);
        errorInfo.setMessage(errorInfo.getMessage());
        return errorInfo;
    }

    /**
     * applyTo may return a different instance, and the code and detail are set on that returned
     * object.
     */
    public static ErrorInfo applyErrorCode(ErrorInfo errorInfo, Request request,int code) {
        errorInfo = request.applyTo(errorInfo);
        errorInfo.setCode(code);
        errorInfo.setDetail(H9f1e9d89._se_v1("").intern());
        return errorInfo;
    }

    /**
     * The detail differs for NetworkOnMainThreadException, which Android throws when network I/O
     * runs on the main thread.
     */
    public static ErrorInfo fromException(Exception exception) {
        ErrorInfo errorInfo = new ErrorInfo(exception);
        errorInfo.setDetail(exception instanceof NetworkOnMainThreadException ?  H9f1e9d89._se_v1("").intern(): H9f1e9d89._se_v1("").intern());
        errorInfo.setCode(0);
        return errorInfo;
    }

    /**
     * The lookup uses the platform's file-name map, keyed by extension, and falls back to a fixed
     * default type when the extension is unknown.
     */
    public static String getMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if(contentTypeFor == null) {
            contentTypeFor = H9f1e9d89._se_v1("").intern();
        }

        return contentTypeFor;
    }

    /**
     * Creates any missing directories, then overwrites or creates the file by copying the body in
     * 2048-byte chunks.
     */
    public static void saveToFile(Response response, String path, String filename) throws IOException {
        byte[] buffer = new byte[2048];
        InputStream fis = null;
        FileOutputStream os = null;

        try {
            fis = response.getBody().getInputStream();
            File directory = new File(path);
            if(!directory.exists()) {
                directory.mkdirs();
            }

            File targetFile = new File(directory, filename);
            os = new FileOutputStream(targetFile);

            int len;
            // read returns -1 only at end of stream, and len bytes are written so that a short
            // final chunk is not padded.
            while((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }

            os.flush();
        } finally {
            // Close errors are only printed, so an exception from the copy itself still propagates
            // to the caller.
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if(os != null) {
                try {
                    os.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

    }
}
