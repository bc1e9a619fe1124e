/*
 * Checks that after BuvidIds.initialize the stored current id is non-empty and equals the locally
 * calculated id.
 */
package com.base.commonlib.buvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuvidIdsTest {

    @Test
    public void deviceIdIsStable() {
        Context app = RuntimeEnvironment.getApplication();
        BuvidIds.initialize(app);
        String buvid = SPUtils.getBuvid(app).curBuvid;

        assertFalse(TextUtils.isEmpty(buvid));
        // The calculated value is upper-cased before comparing, so the stored id is expected in
        // upper case.
        assertEquals(buvid, BuvidV2Helper.calculateAtLocal(app).toUpperCase());
    }
}
