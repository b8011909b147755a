/*
 * Round-trips a voucher through BaseVoucherEncrypt and expects an empty string, not an exception,
 * for Base64 input that does not decrypt.
 */
package kiwi.unblock.proxy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseVoucherEncryptTest {

    @Test
    public void voucherRoundTripsAndGarbageGivesEmpty() {
        String stored = BaseVoucherEncrypt.encryptVoucher("VOUCHER-2024");

        assertEquals("VOUCHER-2024", BaseVoucherEncrypt.decryptVoucher(stored));
        assertEquals("", BaseVoucherEncrypt.decryptVoucher("bm90IGNpcGhlcg=="));
    }
}
