/*
 * Opens ActUtil in Robolectric with a url extra and checks its web view. The url is loaded at
 * start. A weixin: link is handed to another app with ACTION_VIEW and the page closes. A Referer
 * query parameter is sent again as a Referer header.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActUtilTest {
    ActUtil page;
    WebView webView;

    @Before
    public void open() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/notice");
        page = Robolectric.buildActivity(ActUtil.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The web view is taken as the first child of the first child of the content view, so a
        // change to ActUtil's layout breaks this lookup.
        webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void loadsTheUrl() {
        assertEquals("http://127.0.0.1/notice", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void otherSchemesOpenAnAppAndClose() {
        // Calling the client's shouldOverrideUrlLoading directly mimics a link tap. Returning true
        // means the web view does not load the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?id=1"));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?id=1", view.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void refererQueryBecomesAHeader() {
        String url = "http://127.0.0.1/pay?Referer=http://127.0.0.1/shop";
        // The return value is not checked here. Instead, the shadow's last load shows that the
        // client loaded the same url itself, with the query's Referer value in the header map.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("http://127.0.0.1/shop", shadow.getLastAdditionalHttpHeaders().get("Referer"));
    }
}
