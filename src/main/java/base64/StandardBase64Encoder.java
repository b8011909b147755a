/*
 * Encodes bytes as standard Base64 with the + and / alphabet and = padding, writing each output
 * character as one byte to an OutputStream. Each full group of 3 input bytes becomes 4 characters,
 * and a trailing 1 or 2 bytes become 4 characters ending in two or one pad. The constructor also
 * fills decodeTable from the alphabet.
 */
package base64;

import java.io.IOException;
import java.io.OutputStream;

public class StandardBase64Encoder
{
    /**
     * The index is the 6-bit value, so 0 is A, 26 is a, 52 is 0, 62 is + and 63 is /.
     */
    protected final byte[]  ALPHABET = {
            (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G', (byte)'H',
            (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N', (byte)'O', (byte)'P',
            (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U', (byte)'V', (byte)'W', (byte)'X',
            (byte)'Y', (byte)'Z',
            (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g', (byte)'h',
            (byte)'i', (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p',
            (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', (byte)'w', (byte)'x',
            (byte)'y', (byte)'z',
            (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7',
            (byte)'8', (byte)'9',
            (byte)'+', (byte)'/' };

    protected  byte   PAD = (byte)'=';

    /**
     * Maps an ASCII code back to its 6-bit value; 128 entries are enough because every alphabet
     * byte is below 128.
     */
    protected final  byte[] decodeTable = new byte[128];


    public StandardBase64Encoder()
    {
        initDecodeTable();
    }


    /**
     * encode the input data producing a base 64 encoded byte array.
     *
     * @return the number of bytes produced.
     */
    public int encode(
            byte[]        data,
            int           off,
            int           length,
            OutputStream  out)
            throws IOException
    {
        // A length of 5 gives modulus 2 and dataLength 3: one full group, then a 2-byte tail. off
        // and length must lie inside data.
        int modulus = length % 3;
        int dataLength = (length - modulus);
        int a1, a2, a3;

        for (int i = off; i < off + dataLength; i += 3)
        {
            // Masking with 0xff turns the signed bytes into 0 to 255, so the shifts bring in no
            // sign bits.
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // Man, bytes 77 97 110, gives indexes 19 22 5 46, which is TWFu.
            out.write(ALPHABET[(a1 >>> 2) & 0x3f]);
            out.write(ALPHABET[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            out.write(ALPHABET[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            out.write(ALPHABET[a3 & 0x3f]);
        }

        switch (modulus)
        {
            case 1:
                a1 = data[off + dataLength] & 0xff;

                out.write(ALPHABET[(a1 >>> 2) & 0x3f]);
                out.write(ALPHABET[(a1 << 4) & 0x3f]);
                out.write(PAD);
                out.write(PAD);
                break;
            case 2:
                a1 = data[off + dataLength] & 0xff;
                a2 = data[off + dataLength + 1] & 0xff;

                out.write(ALPHABET[(a1 >>> 2) & 0x3f]);
                out.write(ALPHABET[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
                out.write(ALPHABET[(a2 << 2) & 0x3f]);
                out.write(PAD);
                break;
        }

        // Counts 4 characters per full group plus 4 for a padded tail, so 5 bytes give 8.
        return (dataLength / 3) * 4 + ((modulus == 0) ? 0 : 4);
    }



    protected void initDecodeTable() {
        int x;

        for (x = 0; x < ALPHABET.length; x++)
        {
            decodeTable[ALPHABET[x]] = (byte)x;
        }

    }

}
