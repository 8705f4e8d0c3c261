/*
 * Checks, under Robolectric, that the application built from the manifest is CmgameApplication and
 * that its startup has already initialised Umeng analytics, with the build flavor as the channel,
 * by the time a test runs.
 */
package com.zalritec.viewkingdom.jrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runner creates the application and calls its onCreate before each test, so nothing here has
 * to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class CmgameApplicationTest {
    @Test
    public void onCreateInitialisesAnalyticsWithTheFlavorAsChannel() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals(BuildConfig.FLAVOR, UMUtils.getChannel(RuntimeEnvironment.getApplication()));
    }
}
