package unnamed;

import android.graphics.Bitmap;

/** A pool of bitmaps kept for reuse. */
public interface BitmapPoolApi {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String getBitmapKey(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
