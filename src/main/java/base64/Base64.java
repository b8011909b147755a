/*
 * Wraps one shared StandardBase64Encoder behind a static encode that returns the base64 bytes of a
 * whole array. The encoder writes into a ByteArrayOutputStream sized by the
 * four-characters-per-three-bytes rule, and the stream's contents come back as the result.
 */
package base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Base64 {

    // --------------------------------------------------------
    //  private data
    // --------------------------------------------------------
    private final static StandardBase64Encoder ENCODER = new StandardBase64Encoder();

    // --------------------------------------------------------
    //  public static methods
    // --------------------------------------------------------
    /**
     * encode the input data producing a base64 encoded byte array.
     *
     * @return a byte array containing the base64 encoded data.
     */
    public static byte[] encode(byte[] data) {
        // Each group of up to 3 bytes becomes 4 characters. For example, 5 bytes give (7/3)*4 = 8.
        // This is only the initial capacity.
        int len = ((data.length + 2) / 3) * 4;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

        try {
            // A null array fails before this call, at data.length, with NullPointerException.
            ENCODER.encode(data, 0, data.length, bOut);
        } catch (IOException e) {
            // Any IOException from the encoder is wrapped unchecked, so callers need no throws
            // clause.
            throw new RuntimeException("exception encoding base64 string: " + e);
        }

        // toByteArray returns a newly allocated array, so the caller owns the result.
        return bOut.toByteArray();
    }


}
