package com.ralvozo.shanyicrash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenMatchTest {

    @Test
    public void noNotchOffsetOffXiaomi() {
        assertEquals("0", ScreenMatch.Match(RuntimeEnvironment.getApplication()));
    }
}
