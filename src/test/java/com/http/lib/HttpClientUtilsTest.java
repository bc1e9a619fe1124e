/*
 * Exercises HttpClientUtils against local MockWebServer instances: a GET with a query parameter, a
 * POST that moves from a failing host to the next one, and a POST whose only host answers 503.
 * Each test inits the client with the Robolectric application, queues responses, starts the
 * server, executes with a Recorder and waits on it. The callbacks must arrive on the main looper,
 * which the test idles by hand inside await.
 */
package com.http.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilsTest {

    /**
     * Two servers give the host-switching test a failing first host and a working second one;
     * tearDown shuts both down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer other = new MockWebServer();

    /**
     * Records what reaches the callback, on the main thread.
     */
    private static class Recorder extends StringCallback {
        String result;
        HttpException error;
        SwitchState state;
        boolean finished;

        @Override
        public void onSuccess(Request request, String result) {
            this.result = result;
        }

        @Override
        public void onError(Request request, HttpException e) {
            error = e;
        }

        @Override
        public void switchLines(List<String> urls, SwitchState state) {
            this.state = state;
        }

        @Override
        public void onFinish() {
            // onFinish must be delivered on the main looper; because await idles that looper on
            // the test thread, a failing assertion here fails the test.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            finished = true;
        }

        /**
         * Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each time so
         * posted callbacks run; it returns even if onFinish never came, leaving the fields null.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 200 && !finished; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        other.shutdown();
    }

    private String host(MockWebServer webServer) {
        return "http://127.0.0.1:" + webServer.getPort();
    }

    @Test
    public void getDeliversTheBody() throws Exception {
        HttpClientUtils.getInstance().init(RuntimeEnvironment.getApplication());
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        Recorder recorder = new Recorder();
        HttpClientUtils.doGet(host(server)).setRequestPath("/gapi/client/config").setParams("lang", "en").execute(recorder);

        assertEquals("{\"code\":0}", recorder.await().result);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("en", request.getRequestUrl().queryParameter("lang"));
        assertEquals(SwitchState.NO_SWITCH, recorder.state);
    }

    @Test
    public void postSwitchesToTheNextHostAfterAFailure() throws Exception {
        HttpClientUtils.getInstance().init(RuntimeEnvironment.getApplication());
        // The first host answers 500; the other gets two queued responses, the first taken by a
        // HEAD request and the second, "ok", by the retried POST.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        other.enqueue(new MockResponse());
        other.enqueue(new MockResponse().setBody("ok"));
        other.start();
        Recorder recorder = new Recorder();
        HttpClientUtils.doPost(Arrays.asList(host(server), host(other))).setRequestPath("/login").setParams("name", "a").execute(recorder);

        assertEquals("ok", recorder.await().result);
        assertEquals(SwitchState.SWITCHED, recorder.state);
        // Requests on the second host arrive in order: a HEAD first, then the POST whose form body
        // holds name=a.
        assertEquals("HEAD", other.takeRequest().getMethod());
        assertTrue(other.takeRequest().getBody().readUtf8().contains("name=a"));
    }

    @Test
    public void postDeliversAFailedStatus() throws Exception {
        HttpClientUtils.getInstance().init(RuntimeEnvironment.getApplication());
        server.enqueue(new MockResponse().setResponseCode(503).setBody("down"));
        server.start();
        Recorder recorder = new Recorder();
        HttpClientUtils.doPost(host(server)).setRequestPath("/login").setParams("name", "a").execute(recorder);

        assertEquals(503, recorder.await().error.getErrorCode());
        // With a single host and a failed status the state is ALL_FAILED, and the error carries
        // the HTTP code 503.
        assertEquals(SwitchState.ALL_FAILED, recorder.state);
    }
}
