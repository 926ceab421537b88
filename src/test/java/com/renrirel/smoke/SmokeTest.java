package com.renrirel.smoke;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void app() {
        assertEquals("MiLo", RuntimeEnvironment.getApplication().getString(com.renrirel.cn.R.string.app_name));
    }
}
