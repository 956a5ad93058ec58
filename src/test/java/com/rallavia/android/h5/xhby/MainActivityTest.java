package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cc.klw.openapi.KlwApplication;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void launchesThroughTheManifestsApplicationAndShowsTheWebView() throws Exception {
        assertEquals(KlwApplication.class, host.app.getClass());
        host.launch();
        assertNotNull(host.webView());
    }
}
