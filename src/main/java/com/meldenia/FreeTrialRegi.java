package com.meldenia;

/**
 * The free-trial page for a number with no record; Splash passes its URL as the "webURL" extra.
 */
public class FreeTrialRegi extends WebViewActivity {
}
