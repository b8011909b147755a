/*
 * Measures what fraction of a bitmap's raw pixel bytes are zero, as a value from 0 to 1. A null
 * bitmap gives 0.
 */
package ads;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public abstract class BitmapUtils {

  public static float computeZeroByteRatio(Bitmap bmp) {
    if (bmp == null) {
      return 0;
    }
    ByteBuffer buffer = ByteBuffer.allocate(bmp.getRowBytes() * bmp.getHeight());
    bmp.copyPixelsToBuffer(buffer);
    byte[] array = buffer.array();
    int zeroCount = 0;

    for (byte b : array) {
      if (b == 0) {
        zeroCount++;
      }
    }

    // For example, 40 zero bytes in a 100-byte buffer give 0.4. A zero-length buffer gives NaN,
    // since float 0/0 does not throw.
    return (float)zeroCount / array.length;
  }
}
