/*
 * Checks the purchase screen when no store is available. Tapping a pack starts nothing, and a
 * purchase handed in through the billing library's handler is refused by the backend with a
 * message while the points balance stays the same. field() reads private fields by reflection,
 * first to get the activity's BillingProcessor and then the handler it holds.
 */
package kiwi.unblock.proxy.activity.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.click;
import static kiwi.unblock.proxy.activity.Taps.dialogMessage;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ads.AdGate;
import backend.BackendTestRule;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    /**
     * Uses getDeclaredField, so the field must be declared on exactly the given class, not on a
     * superclass. Otherwise NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aPurchaseEndsUnpaidAndCreditsNothing() throws Exception {
        signInStoredUser();
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        long points = AdGate.getPoints();

        // No store here: billing never gets ready, so a pack tap starts no purchase.
        click(activity, R.id.btn1Month);
        // Billing never becomes ready, so tapping the one-month pack starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The test's own purchase, handed to the app as the billing library would: the backend
        // refuses its receipt.
        BillingProcessor billing = (BillingProcessor) field(activity, PurchaseActivity.class, "billingProcessor");
        // This is the handler the BillingProcessor holds, so calling it runs the same path as a
        // real library callback.
        BillingProcessor.IBillingHandler handler = (BillingProcessor.IBillingHandler) field(billing, BillingProcessor.class, "eventHandler");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The purchase JSON carries a test order id, product and token, and the signature is a
        // test value. The backend's check of this receipt is what the assertions below depend on.
        handler.onProductPurchased("tiny_package", new PurchaseInfo(
                "{\"orderId\":\"GPA.0000-test\",\"productId\":\"tiny_package\",\"purchaseTime\":1767225600000,\"purchaseToken\":\"test-token\"}",
                "test-signature"));

        // A refused receipt shows this contact message, and the balance stays where it was before
        // the purchase.
        assertEquals("Hi, Thank for shopping with us. Please contact with us get more information.", dialogMessage(before));
        assertEquals(points, AdGate.getPoints());
    }
}
