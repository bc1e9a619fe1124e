/*
 * Checks that Host starts from the hosts in the string resources and that updateHost replaces its
 * lists from an SDKConfig. Login hosts come from the comma-separated https setting. Pay hosts come
 * from the http URL when the pay https switch is "0". The user agreement URL is taken as given,
 * even when empty. Base hosts with no value given keep their default.
 */
package com.gs.android.base.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gs.android.base.config.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    @Test
    public void serverConfigReplacesTheHostsOfTheResources() {
        Application app = RuntimeEnvironment.getApplication();
        Host.init(app);
        String loginHost = app.getString(app.getResources().getIdentifier("gs_string_login_https_host", "string", app.getPackageName()));
        assertEquals(Collections.singletonList(loginHost), Host.loginHost);

        SDKConfig config = new SDKConfig(app);
        // Two comma-separated entries become two list items in the same order.
        config.setConfigLoginHttps("https://127.0.0.1:1,https://127.0.0.1:2");
        // https is off for pay, so the http list is taken
        config.setConfigPayAndroidHttpsSwitch("0");
        config.setConfigPayHttpsUrl("https://127.0.0.1:3");
        config.setConfigPayHttpUrl("http://127.0.0.1:4");
        // An empty value still replaces the default URL, as the assertion below shows.
        config.setConfigUserAgreementUrl("");
        Host.updateHost(config);

        assertEquals(Arrays.asList("https://127.0.0.1:1", "https://127.0.0.1:2"), Host.loginHost);
        assertEquals(Collections.singletonList("http://127.0.0.1:4"), Host.payHost);
        assertEquals("", Host.defaultUserAgreementUrl);
        // nothing given for the base hosts: they stay
        assertEquals(Arrays.asList(Host.getDefaultBaseHttpsHost()), Host.baseHost);
    }
}
