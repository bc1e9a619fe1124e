/*
 * Reads the device's primary locale and turns it into values for the game SDK. translateLang
 * stores a language code in GameModel, folding Chinese into "zh" for the regions TW, HK and MO and
 * "cn" for every other region. getDefaultEmailList builds the email-domain suffixes to offer for
 * the device language. Both methods use the locale list on API 24 and above and the older single
 * locale field below it.
 */
package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.os.Build;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LanguageUtils
 * 翻译语言
 */
public class LanguageUtils {

    public static void translateLang(Context context) {
        String lang;
        String country;

        // API 24 added a locale list; the first entry is the user's preferred locale, which the
        // older single locale field stood for.
        if (Build.VERSION.SDK_INT >= 24) {
            lang = context.getResources().getConfiguration().getLocales().get(0).getLanguage();//语言
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();//国家
        } else {
            lang = context.getResources().getConfiguration().locale.getLanguage();
            country = context.getResources().getConfiguration().locale.getCountry();
        }

        LogUtils.d("LanguageUtils", "country:" + country);
        LogUtils.d("LanguageUtils", "language:" + lang);

        // 针对繁体做处理
        if ("zh".equals(lang)) {
            // Examples: zh_TW, zh_HK and zh_MO store "zh", zh_CN stores "cn", and en_US stores the
            // plain "en".
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                GameModel.setLang("zh");
            } else {
                GameModel.setLang("cn");
            }
        } else {
            GameModel.setLang(lang);
        }
    }

    /**
     * 获取默认邮箱列表
     */
    public static List<String> getDefaultEmailList(Context context) {
        String language;
        if (Build.VERSION.SDK_INT >= 24) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        List<String> emailList = new ArrayList<>();
        // Matching is on the language code alone; each case adds suffixes in display order
        // starting with "@". Japanese gets five suffixes and Korean six.
        switch (language) {
            case "ja":
                emailList.add("@yahoo.co.jp");
                emailList.add("@gmail.com");
                emailList.add("@icloud.com");
                emailList.add("@outlook.jp");
                emailList.add("@outlook.com");
                break;
            case "ko":
                emailList.add("@gmail.com");
                emailList.add("@naver.com");
                emailList.add("@daum.net");
                emailList.add("@hanmail.net");
                emailList.add("@nate.com");
                emailList.add("@hotmail.com");
                break;
            case "zh":
                emailList.add("@gmail.com");
                emailList.add("@hotmail.com");
                emailList.add("@msn.com");
                // The region check only runs for Chinese, because it decides the extra suffix
                // below.
                String country =
                        context.getResources().getConfiguration().locale.getCountry();

                // Uses the same three regions as translateLang, so zh_TW gets four suffixes while
                // zh_CN gets three.
                if ("TW".equals(country) || "HK".equals(country)
                        || "MO".equals(country)) {
                    emailList.add("@yahoo.com.tw");
                }
                break;
            // Any other language code, for example "en" or "fr", gets the same three common
            // suffixes.
            default:
                emailList.add("@gmail.com");
                emailList.add("@hotmail.com");
                emailList.add("@msn.com");
                break;
        }
        return emailList;
    }
}
