/*
 * Checks the report retry queue. With the server stopped, a tracked event's report lands in the
 * COLLECTION_API_CACHE file. After the server restarts, one run of CollectionTask's upload sends
 * it exactly once and leaves the cache as an empty JSON array.
 */
package com.gs.android.base.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gs.android.base.utils.FileUtils;
import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class CollectionTaskTest {

    @Test
    public void aReportThatFailedIsQueuedAndSentAgain() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        // Stopping the server makes the report fail, which is what puts it in the cache.
        SdkServer.stop();
        steps.run("unity trackEventParams 0 af_level {\"level\":\"3\"}");
        steps.run("wait");
        assertTrue(FileUtils.readFileData(RuntimeEnvironment.getApplication(), ParamDefine.COLLECTION_API_CACHE).contains("af_level"));
        SdkServer.start();
        // the run CollectionTask schedules every 10 minutes
        Method upload = CollectionTask.class.getDeclaredMethod("upload");
        // upload is private, so reflection is needed to run it now instead of waiting for the
        // schedule.
        upload.setAccessible(true);
        upload.invoke(new CollectionTask());
        steps.run("wait");
        assertEquals(1, SdkServer.counted("report track_event"));
        assertEquals("[]", FileUtils.readFileData(RuntimeEnvironment.getApplication(), ParamDefine.COLLECTION_API_CACHE));
    }
}
