/*
 * Checks that ApiUrls.baseUrl follows the saved environment index, with 0 and 1 giving different
 * servers. It also checks that a non-empty custom link overrides the environment, and that host
 * returns the host part of that link.
 */
package com.pelbevik.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelbevik.common.util.AppContext;
import com.pelbevik.lflk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The addresses ApiUrls derives from the saved environment and custom link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiUrlsTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // An empty custom link is saved before each test, so the environment alone decides the
        // base URL.
        SpUtils.saveCustomLink("");
    }

    @Test
    public void environmentPicksItsServerUnlessACustomLinkIsSaved() {
        SpUtils.saveEnvironment(1);
        assertEquals("https://203.0.113.20", ApiUrls.baseUrl());
        SpUtils.saveEnvironment(0);
        assertEquals("https://203.0.113.10", ApiUrls.baseUrl());
        SpUtils.saveCustomLink("http://127.0.0.1:18080");
        assertEquals("http://127.0.0.1:18080", ApiUrls.baseUrl());
        assertEquals("127.0.0.1", ApiUrls.host());
    }
}
