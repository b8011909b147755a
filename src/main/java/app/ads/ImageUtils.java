/*
 * Measures what fraction of a bitmap's raw pixel bytes are zero, returning 0 for a null bitmap.
 */
package app.ads;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageUtils {
    public static float getBlankRatio(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // The size covers every row including padding, so padding zeros count too. A fully
        // transparent ARGB_8888 bitmap gives 1.0.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();
        int zeroCount = 0;

        for (byte value : byteArray) {
            if (value == 0)
                zeroCount += 1;
        }
        return (float) zeroCount / byteArray.length;
    }
}
