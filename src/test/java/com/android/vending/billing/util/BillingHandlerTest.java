package com.android.vending.billing.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrelia.pay.modle.GooglePlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Google Play purchases: with no billing service nothing is paid, and the buying screen is told so. */
@RunWith(RobolectricTestRunner.class)
public class BillingHandlerTest {

    @Test
    public void aGooglePlayPurchaseIsNotPaid() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> told = new ArrayList<>();
        // Records each message's what, in the order the billing code posts them.
        BillingHandler billing = new BillingHandler(screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg.what);
            }
        });
        GooglePlayInfo product = new GooglePlayInfo();
        product.setGoogle_key("cloud_30_days");

        // Robolectric offers no Play billing service, so setting up billing fails here.
        billing.initBilling(List.of(product));
        billing.doGooglePay("cloud_30_days", "order-1");
        // Both messages go through the main looper and arrive only when it is run.
        shadowOf(Looper.getMainLooper()).idle();

        // -1: billing could not be set up (no prices for the page); 3: the purchase failed.
        assertEquals(List.of(-1, 3), told);
    }
}
