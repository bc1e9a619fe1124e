package com.gs.android.base;

import com.gs.android.base.config.GameModel;

/**
 * Base of the SDK web screens: the pages get the SDK language as the "lang" query parameter.
 */
public class BaseWebActivity extends BaseActivity {

    /**
     * The language parameter to append to the url: "?lang=…", or "&amp;lang=…" when the url already
     * has a query.
     */
    protected String getLangParams(String url) {
        return (url.contains("?") ? "&" : "?") + "lang=" + GameModel.getLang();
    }

    protected String getUrlWithLangParams(String url) {
        // "/help" becomes "/help?lang=" plus the language, and "/help?a=1" becomes
        // "/help?a=1&lang=" plus it.
        return url + getLangParams(url);
    }
}
