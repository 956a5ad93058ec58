package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cc.klw.openapi.KlwApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchesThroughTheManifestsApplicationAndShowsTheWebView() throws Exception {
        Host host = new Host();
        assertEquals(KlwApplication.class, host.app.getClass());
        host.launch();
        assertNotNull(host.webView());
    }
}
