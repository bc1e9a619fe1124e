/*
 * Robolectric tests that pin, through assertions, what the static methods of a return. a.d() stays
 * empty until a.c(app), then gives a 36-character string equal to
 * com.netease.htprotect.a.a.a(app). With a last argument of 0 or 7, a.g and a.h reach a local
 * MockWebServer as a POST and a GET carrying the given body and headers. With 1, both give text
 * starting with "Exception:".
 */
package com.netease.htprotect.poly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class aTest {

    @Test
    public void deviceIdIsEmptyUntilFetchedThenKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", a.d());
        a.c(app);
        // Polls up to 500 times 10 ms, about five seconds, and stops once a.d() is non-empty,
        // because the value may appear only after a.c has returned.
        for (int i = 0; i < 500 && a.d().isEmpty(); i++) {
            Thread.sleep(10);
        }
        String id = a.d();
        assertEquals(36, id.length());
        assertEquals(id, com.netease.htprotect.a.a.a(app));
    }

    @Test
    public void packAndSendByVersion() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queued answers go out in request order, so the first request must be the a.g POST and
        // the second the a.h GET.
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setBody("got"));
        // Port 0 lets the system pick any free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/api").toString();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        try {
            assertEquals("posted", new String(a.g("body".getBytes(), url, headers, 0)));
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            assertEquals("body", post.getBody().readUtf8());
            assertEquals("application/octet-stream", post.getHeader("Content-Type"));

            assertEquals("got", new String(a.h(url, "app-1", "secret", "config", 7)));
            RecordedRequest get = server.takeRequest();
            assertEquals("GET", get.getMethod());
            assertEquals("app-1", get.getHeader("Content-ID"));
            assertEquals("secret", get.getHeader("Content-Value"));
            assertEquals("config", get.getHeader("Version-Type"));

            // Version 1 goes over https, which an http address cannot carry.
            assertTrue(new String(a.g("body".getBytes(), url, headers, 1)).startsWith("Exception:"));
            assertTrue(new String(a.h(url, "app-1", "secret", "config", 1)).startsWith("Exception:"));
            // Still two recorded requests: the version-1 calls never reached the server.
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
