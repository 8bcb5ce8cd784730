/*
 * Runs Splash's status check against the local StatusServer and maps each user_status it reports
 * to the screen and page that Splash opens. It also covers the case with no network and a direct
 * postJSON call. Each launch stores a number, isFirstTime false and a token, starts Splash, and
 * compares the started intent's class and webURL extra. The server starts once for the class, and
 * its table is cleared when it stops.
 */
package com.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubs.StatusServer;

/**
 * Splash's status check against the stand-in server in stubs/. The server runs in this JVM, where
 * Robolectric's Conscrypt provider would break the JDK's TLS that it serves with.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StatusCheckTest {
    /**
     * Prefix of each page URL that Splash builds; assertScreen appends the page name and the
     * token1 query.
     */
    private static final String APP = "https://www.sharealerts.example/app/";

    @BeforeClass
    public static void startServer() throws Exception {
        StatusServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StatusServer.stop();
    }

    /** Launches Splash for a stored number that the server holds with the given status, if any. */
    private Intent screenFor(String number, String status) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (status != null) {
            // A null status leaves the server with no record, so it answers norecord for that
            // number.
            StatusServer.put(number, status);
        }
        Utils.saveStringInLocalPreference(context, "phone_number", number);
        Utils.saveStringInLocalPreference(context, "isFirstTime", false);
        // Each expected webURL ends in ?token1=tok, the token stored here.
        Utils.saveStringInLocalPreference(context, "FCMToken", "tok");
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup();
        return Screens.next(5000);
    }

    private void assertScreen(Intent screen, Class<?> activity, String page) {
        assertEquals(activity.getName(), screen.getComponent().getClassName());
        // A null page means the started intent must carry no webURL extra, as for the number
        // check.
        assertEquals(page == null ? null : APP + page + "?token1=tok", screen.getStringExtra("webURL"));
    }

    @Test
    public void trialOpensTheIndexPage() throws Exception {
        assertScreen(screenFor("5550001", "Trial"), WebViewActivity.class, "index.asp");
    }

    @Test
    public void odisabledOpensThePackagesPage() throws Exception {
        assertScreen(screenFor("5550002", "odisabled"), WebViewActivity.class, "stock-tips-packages.asp");
    }

    @Test
    public void memberOpensTheServicesPage() throws Exception {
        assertScreen(screenFor("5550003", "member"), WebViewActivity.class, "share-tips-services.asp");
    }

    @Test
    public void numberWithNoRecordOpensTheFreeTrial() throws Exception {
        assertScreen(screenFor("5550004", null), FreeTrialRegi.class, "free-share-tips.asp");
    }

    @Test
    public void unknownStatusOpensTheNumberCheck() throws Exception {
        assertScreen(screenFor("5550005", "expired"), CheckNumberActivity.class, null);
    }

    @Test
    public void noNetworkStartsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Splash is expected to start nothing, so Screens.next times out
        // and returns null.
        shadowOf(manager).setActiveNetworkInfo(null);

        assertNull(screenFor("5550006", "member"));
    }

    @Test
    public void postJsonGivesTheBodyOfANon200Reply() throws Exception {
        // The server has no context for this path, so its default handler replies 404; the test
        // shows that postJSON still returns the body of that reply.
        String body = Utils.postJSON(RuntimeEnvironment.getApplication(), APP + "missing.asp", null);

        assertTrue(body, body.contains("404 Not Found"));
    }
}
