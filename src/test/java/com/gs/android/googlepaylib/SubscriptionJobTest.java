/*
 * Checks that manageSub, called with the front activity and a product id, starts a VIEW intent for
 * the store's subscriptions page with that product and this app's package.
 */
package com.gs.android.googlepaylib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gs.android.GameSDK;
import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {

    @Test
    public void managingOpensTheStoresSubscriptionPage() throws Exception {
        Steps steps = PayJobTest.inZone();
        GameSDK.getInstance().manageSub(steps.front(), "vip.monthly");
        // getNextStartedActivity hands back the oldest started intent not yet taken, which is the
        // page if manageSub started nothing before it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The product id goes into sku and the app's package name into package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip.monthly&package=com.komoe.fgusgp", page.getDataString());
    }
}
