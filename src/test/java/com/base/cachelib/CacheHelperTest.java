/*
 * Checks CacheHelper's three stores after CacheInstaller.init. It covers a memory value read back
 * by type, a disk value with a lifetime, and a shared-preferences value read with a default.
 */
package com.base.cachelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {

    @Test
    public void valuesComeBackFromMemoryDiskAndPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CacheInstaller.getInstance().init(app);
        CacheHelper cache = CacheHelper.getInstance();

        cache.putMemoryCache("count", 42);
        assertEquals(Integer.valueOf(42), cache.getMemoryCache("count", Integer.class));

        cache.putDiskCache("name", "disk value", 1, TimeUnit.HOURS);
        assertEquals("disk value", cache.getDiskCache("name", String.class));
        // A zero lifetime plus the 5 ms sleep means the entry has already expired when it is read,
        // so getDiskCache is expected to return null.
        cache.putDiskCache("old", "gone", 0, TimeUnit.MILLISECONDS);
        Thread.sleep(5);
        assertNull(cache.getDiskCache("old", String.class));

        cache.putSharedPrefCache("token", "secret");
        // The empty string is the default that comes back when the key is absent.
        assertEquals("secret", cache.getSharedPrefCache("token", "", String.class));
    }
}
