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
        SpUtils.saveCustomLink("");
    }

    @Test
    public void productionEnvironmentIsTheSecondServerHost() {
        SpUtils.saveEnvironment(1);
        assertEquals("https://203.0.113.20", ApiUrls.baseUrl());
        assertEquals("203.0.113.20", ApiUrls.host());
    }

    @Test
    public void testEnvironmentIsTheFirstServerHost() {
        SpUtils.saveEnvironment(0);
        assertEquals("https://203.0.113.10", ApiUrls.baseUrl());
        assertEquals("203.0.113.10", ApiUrls.host());
    }

    @Test
    public void customLinkReplacesEitherEnvironment() {
        SpUtils.saveCustomLink("http://127.0.0.1:18080");
        SpUtils.saveEnvironment(1);
        assertEquals("http://127.0.0.1:18080", ApiUrls.baseUrl());
        SpUtils.saveEnvironment(0);
        assertEquals("http://127.0.0.1:18080", ApiUrls.baseUrl());
    }

    @Test
    public void hostIsTheHostNameOfTheCustomLink() {
        SpUtils.saveCustomLink("http://127.0.0.1:18080");
        assertEquals("127.0.0.1", ApiUrls.host());
    }

    @Test
    public void pagesAndChecksLieUnderTheBase() {
        SpUtils.saveCustomLink("http://127.0.0.1:18080");
        ApiUrls urls = ApiUrls.INSTANCE;
        assertEquals("http://127.0.0.1:18080/index.html", ApiUrls.getIndexUrl());
        assertEquals("http://127.0.0.1:18080/version.json", urls.getVersionCheckUrl());
        assertEquals("http://127.0.0.1:18080/signature", urls.getSignatureUrl());
        assertEquals("http://127.0.0.1:18080/home.html", urls.homeUrl());
        assertEquals("http://127.0.0.1:18080/orderList.html", urls.getOrderListUrl());
        assertEquals("http://127.0.0.1:18080/organization.html", urls.getOrganizationUrl());
        assertEquals("http://127.0.0.1:18080/grid?x=1&y=2&z=3", String.format(urls.getGridSocketUrl(), 1, 2, 3));
        assertEquals("http://127.0.0.1:18080/policy.html", AppConfig.INSTANCE.getPolicyUrl());
        assertEquals("http://127.0.0.1:18080/privacy.html", AppConfig.INSTANCE.getPrivacyUrl());
    }
}
