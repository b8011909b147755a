package kiwi.unblock.proxy.util;

import static org.junit.Assert.assertEquals;

import ads.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseVoucherEncryptTest {

    @Test
    public void voucherRoundTripsAndGarbageGivesEmpty() {
        PrefsHelper.initPrefs(RuntimeEnvironment.getApplication());

        String stored = BaseVoucherEncrypt.encryptVoucher("VOUCHER-2024");

        assertEquals("VOUCHER-2024", BaseVoucherEncrypt.decryptVoucher(stored));
        assertEquals("", BaseVoucherEncrypt.decryptVoucher("bm90IGNpcGhlcg=="));
    }
}
