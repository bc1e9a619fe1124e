/*
 * Feeds raw JSON bodies to onSuccess of SimpleHttpCallback and BasicHttpCallback and checks how
 * they split. Code 0 hands the data to onRequestSuccess, as an AgreementReadModel or as a map. A
 * non-zero code goes to onRequestFailed with the code, message and data map. Both callbacks write
 * the same fields, which each test reads after each call. onError with an HttpException gives its
 * code, the app's string for that code, and no data.
 */
package com.gs.android.base.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gs.android.base.agreement.AgreementReadModel;
import com.gs.android.base.config.SDKLoader;
import com.http.lib.exception.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Code 0; data fills the model's uid, agreement version and read flag.
     */
    private static final String SUCCESS = "{\"code\":0,\"message\":\"ok\",\"data\":{\"uid\":\"7\",\"agreement_version\":\"3\",\"is_read\":true}}";
    /**
     * Non-zero code; its message and data map should reach onRequestFailed unchanged.
     */
    private static final String FAILURE = "{\"code\":200007,\"message\":\"captcha\",\"data\":{\"webview_layout\":1}}";

    /**
     * Shared by both callbacks and overwritten on each call; each test starts with fresh values,
     * since JUnit makes a new instance per test.
     */
    private Object success;
    private int code;
    private String message;
    private Map<String, Object> data;

    @Before
    public void setUp() {
        // Each test sets the Robolectric application as the SDK's context before any callback
        // runs.
        SDKLoader.applicationContext = RuntimeEnvironment.getApplication();
    }

    /**
     * The class argument tells the callback which type to parse data into.
     */
    private final SimpleHttpCallback<AgreementReadModel> simple = new SimpleHttpCallback<AgreementReadModel>(AgreementReadModel.class) {
        @Override
        public void onRequestSuccess(AgreementReadModel model) {
            success = model;
        }

        @Override
        public void onRequestFailed(int errorCode, String msg, Map<String, Object> objectMap) {
            code = errorCode;
            message = msg;
            data = objectMap;
        }
    };

    private final BasicHttpCallback basic = new BasicHttpCallback() {
        @Override
        public void onRequestSuccess(Map<String, Object> map) {
            success = map;
        }

        @Override
        public void onRequestFailed(int errorCode, String msg, Map<String, Object> objectMap) {
            code = errorCode;
            message = msg;
            data = objectMap;
        }
    };

    @Test
    public void simpleCallbackGivesTheEntityOrTheServerError() {
        simple.onSuccess(null, SUCCESS);
        AgreementReadModel model = (AgreementReadModel) success;
        assertEquals("7", model.getUid());
        assertEquals("3", model.getAgreementVersion());
        assertTrue(model.isRead());

        simple.onSuccess(null, FAILURE);
        assertEquals(200007, code);
        assertEquals("captcha", message);
        // The 1 in the JSON comes back as the Double 1.0, so map numbers should be compared as
        // doubles.
        assertEquals(1.0, data.get("webview_layout"));
    }

    @Test
    public void basicCallbackGivesTheDataMapOrTheError() {
        basic.onSuccess(null, SUCCESS);
        assertEquals("7", ((Map<?, ?>) success).get("uid"));

        basic.onSuccess(null, FAILURE);
        assertEquals(200007, code);
        assertEquals(1.0, data.get("webview_layout"));

        // a transport error gets the text of its code
        Application app = RuntimeEnvironment.getApplication();
        // Code 3 maps to the certificate-verify string; the text passed with the exception is not
        // what reaches onRequestFailed.
        basic.onError(null, new HttpException(null, "handshake", 3));
        assertEquals(3, code);
        assertEquals(app.getString(app.getResources().getIdentifier("gs_string_certificate_verify_error", "string", app.getPackageName())), message);
        // A transport error carries no data map.
        assertNull(data);
    }
}
