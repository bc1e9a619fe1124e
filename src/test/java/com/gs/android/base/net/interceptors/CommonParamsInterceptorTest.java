/*
 * Checks that CommonParamsInterceptor adds game_id and a sign to a GET query while keeping the
 * caller's own parameters. send pushes a request through an OkHttp client that has only this
 * interceptor, to a MockWebServer, and returns the URL that arrived. expectedSign rebuilds the
 * sign from that URL. Two requests that differ only in region must carry different signs.
 */
package com.gs.android.base.net.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.MD5;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsInterceptorTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server; tearDown shuts
     * it down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Sends a GET through the interceptor and returns the query that reached the server.
     */
    private HttpUrl send(String value) throws Exception {
        // One response is queued for each call, so every send has an answer.
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CommonParamsInterceptor()).build();
        HttpUrl url = server.url("/gapi/client/config").newBuilder()
                .addQueryParameter("region", value).addQueryParameter("item_name", "gem").build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        // The recorded path holds the query as the interceptor left it; it is put on a fixed host
        // only so HttpUrl can parse it.
        return HttpUrl.get("http://127.0.0.1" + server.takeRequest().getPath());
    }

    /**
     * The values in key order, without the sign and the item name, then the app key.
     */
    private static String expectedSign(HttpUrl url) {
        // Names are sorted and their values joined with no separator. If the query held only
        // game_id=1001, region=3, item_name and sign, the text would be "10013".
        List<String> names = new ArrayList<>(url.queryParameterNames());
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // item_name is sent, as the test checks, but left out of the signed text, like sign
            // itself.
            if (!name.equals("sign") && !name.equals("item_name")) {
                text.append(url.queryParameter(name));
            }
        }
        return MD5.sign(text.toString(), GameModel.getAppKey());
    }

    @Test
    public void getCarriesTheCommonParametersSignedWithTheAppKey() throws Exception {
        // Set before sending because the interceptor takes game_id and the signing key from
        // GameModel.
        GameModel.setAppId("1001");
        GameModel.setAppKey("secret");
        HttpUrl first = send("3");
        HttpUrl second = send("4");

        assertEquals("1001", first.queryParameter("game_id"));
        assertEquals("gem", first.queryParameter("item_name"));
        assertEquals(expectedSign(first), first.queryParameter("sign"));
        assertEquals(expectedSign(second), second.queryParameter("sign"));
        // Different region values change the signed text, so the two signs must differ.
        assertNotEquals(first.queryParameter("sign"), second.queryParameter("sign"));
    }
}
