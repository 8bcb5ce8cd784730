/*
 * Starts WebViewActivity with a webURL extra and checks, through Robolectric's WebView shadow,
 * that exactly that URL was loaded with JavaScript turned on.
 */
package com.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageNamedByWebUrl() {
        String url = "https://www.sharealerts.example/app/index.asp?token1=abc";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webURL", url);
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                .findViewById(R.id.web_view);

        // getLastLoadedUrl records the string passed to loadUrl, so the URL must arrive unchanged
        // from the extra.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
