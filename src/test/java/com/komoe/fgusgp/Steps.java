/*
 * Runs a test as a script of one-line steps against the real activities under Robolectric. start
 * brings up SdkServer, clears UnityPlayer.messages and launches MainActivity. run dispatches each
 * line on its first word to a Unity or GameSDK call, a click or typing on a view, a web or bridge
 * call, a permission or activity answer, or a wait. After every step the main looper is idled,
 * settle pushes newly started activities onto a private stack and pops finished ones with their
 * results, and report prints new toasts, dialogs and the screen in front.
 */
package com.komoe.fgusgp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.gs.android.GameSDK;
import com.komoe.fgusgp.server.SdkServer;
import com.sdk.zzzj.bili.BSGameSdkCenter;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipOutputStream;

/**
 * Plays the host's part, as Unity and a user would: brings up MainActivity with the server stand-in
 * running, and runs steps, one a line, against the real classes, printing what comes back.
 */
public class Steps {

    /**
     * Activities in start order with the front last; startIntents is kept index for index with it
     * so settle can hand back the starting intent with a result.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    /**
     * The last started intent with no component, meaning a screen outside the app; the back step
     * cancels it, and allow or deny clear it.
     */
    private Intent outside;
    /**
     * Counts of toasts and dialogs already printed, so report prints only new ones.
     */
    private int toasts;
    private int dialogs;

    public static Steps start() {
        SdkServer.start();
        // Messages from earlier tests are dropped because sent scans the whole list.
        UnityPlayer.messages.clear();
        // bound services are created and bound as Android would (Robolectric's own switch)
        System.setProperty("robolectric.bindRealServices", "true");
        Steps steps = new Steps();
        steps.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        steps.run("wait");
        return steps;
    }

    /** The last Unity message of that callbackType, as {"callbackType","code","data"}; null if none. */
    public static JSONObject sent(String callbackType) {
        // Every line is scanned and found is overwritten on each match, so the last one wins. A
        // line is parsed from its first '{'; a line with none (indexOf gives -1 and substring
        // throws) or with bad JSON is skipped.
        JSONObject found = null;
        for (String line : UnityPlayer.messages) {
            try {
                JSONObject json = new JSONObject(line.substring(line.indexOf('{')));
                found = callbackType.equals(json.optString("callbackType")) ? json : found;
            } catch (JSONException | StringIndexOutOfBoundsException notJson) {
                // a trigger message
            }
        }
        return found;
    }

    public Activity front() {
        // An empty stack makes get(-1) throw.
        return stack.get(stack.size() - 1).get();
    }

    /** The URL the web view of the screen in front was last given; null if none. */
    public String url() {
        WebView web = webView(front().getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    public void run(String line) {
        // Splits into at most three words: the step name, its first argument, and the rest of the
        // line as one string, e.g. "unity accountManagement r1 Hero s1" gives [unity,
        // accountManagement, r1 Hero s1].
        String[] words = line.trim().split(" ", 3);
        System.out.println("> " + line.trim());
        try {
            switch (words[0]) {
                case "unity":
                    unity(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    View view = view(words[1]);
                    // On an AdapterView with a position, e.g. "click gs_id_user_center_gridview
                    // 0", the item click gets the child view, the position and the item id at that
                    // position.
                    if (view instanceof AdapterView && words.length > 2) {
                        AdapterView<?> list = (AdapterView<?>) view;
                        int position = Integer.parseInt(words[2]);
                        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
                    } else {
                        view.performClick();
                    }
                    break;
                case "type":
                    ((EditText) view(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "captcha":
                    ((EditText) view(words[1])).setText(SdkServer.captchaCode());
                    break;
                case "web":
                    WebView web = webView(front().getWindow().getDecorView());
                    // A URL the web view client handles itself (shouldOverrideUrlLoading returns
                    // true) is not loaded.
                    if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, words[1])) {
                        web.loadUrl(words[1]);
                    }
                    break;
                case "js":
                    // E.g. "js GSJSBridge.recaptchaSuccess 5c1f0e9a" looks up the interface
                    // registered as GSJSBridge and calls its recaptchaSuccess with 5c1f0e9a.
                    String[] call = words[1].split("\\.", 2);
                    Object bridge = shadowOf(webView(front().getWindow().getDecorView())).getJavascriptInterface(call[0]);
                    invoke(bridge.getClass(), bridge, call[1], words.length > 2 ? words[2] : "");
                    break;
                case "mail":
                    // Opens the mail confirmation link for the code SdkServer holds for that
                    // address; getResponseCode is what sends the request.
                    HttpURLConnection link = (HttpURLConnection) new URL("http://127.0.0.1:" + SdkServer.PORT
                            + "/mail/confirm?code=" + SdkServer.mailCode(words[1])).openConnection();
                    System.out.println("opened " + link.getURL() + " " + link.getResponseCode());
                    break;
                case "account":
                    System.out.println("account uid " + SdkServer.addAccount(words[1], words[2]));
                    break;
                case "back":
                    // The dialog is looked up first because the catch below keeps outside only
                    // while a dialog is showing.
                    Dialog dialog = dialog();
                    if (outside != null) {
                        // an outside screen started for a result is in front of the caller's dialogs
                        try {
                            // If the front screen was not started for a result, receiveResult
                            // throws. outside is then kept only when a dialog is showing, and back
                            // falls through to the dialog or the screen.
                            shadowOf(front()).receiveResult(outside, Activity.RESULT_CANCELED, null);
                            outside = null;
                            break;
                        } catch (RuntimeException notForResult) {
                            outside = dialog != null ? outside : null;
                        }
                    }
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        front().onBackPressed();
                    }
                    break;
                case "answer":
                    // ok maps to RESULT_OK and cancel to RESULT_CANCELED; any other word gives
                    // RESULT_FIRST_USER, and the same code is set on all four classes.
                    int code = words[1].equals("ok") ? Activity.RESULT_OK
                            : words[1].equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_FIRST_USER;
                    LoginManager.setResultCode(code);
                    ShareDialog.setResultCode(code);
                    TwitterAuthClient.setResultCode(code);
                    ComposerActivity.setResultCode(code);
                    break;
                case "grant":
                    // substring(6) drops "grant ", so every remaining word is a permission name.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(line.trim().substring(6).split(" "));
                    break;
                case "allow":
                case "deny":
                    ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
                    // results starts as all zeros, which is PERMISSION_GRANTED; deny fills it with
                    // PERMISSION_DENIED, and allow also grants the permissions on the application.
                    int[] results = new int[request.requestedPermissions.length];
                    if (words[0].equals("allow")) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    } else {
                        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    }
                    front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    outside = null;
                    break;
                case "file":
                    File file = new File(Environment.getExternalStorageDirectory(), words[1]);
                    file.getParentFile().mkdirs();
                    // Writes an empty zip archive at that path under external storage.
                    new ZipOutputStream(new FileOutputStream(file)).close();
                    System.out.println("file " + file);
                    break;
                case "sdk":
                    invoke(GameSDK.class, GameSDK.getInstance(), words[1], words.length > 2 ? words[2] : "");
                    break;
                case "store":
                    store(words[1], words.length > 2 ? words[2].split(" ") : new String[0]);
                    break;
                case "wait":
                    // Thirty rounds of 100 ms of main-looper time, each followed by settle and a
                    // 50 ms real sleep for work on other threads; one wait covers about 3 s of
                    // looper time and 1.5 s of wall time.
                    for (int i = 0; i < 30; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        settle();
                        Thread.sleep(50);
                    }
                    break;
                default:
                    // Blank lines and lines starting with # are skipped as comments; any other
                    // unknown word is reported as an error.
                    if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                        throw new IllegalArgumentException("unknown step");
                    }
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so the script goes on; for a reflective call the
            // cause wrapped in InvocationTargetException is shown.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out.println("error " + cause);
        }
        // This runs after every step, even a failed one, so started activities are brought up and
        // new toasts are printed.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        report();
    }

    /** The store's catalogue: a product on sale (USD, "subs" for a subscription), as the billing stand-in lets a caller register it. */
    private static void store(String what, String[] args) {
        switch (what) {
            case "product":
                // E.g. "store product coins 0.99" passes coins for the three string arguments and
                // 990000 as the price (0.99 moved six places), with INAPP as the type unless a
                // third word such as subs is given; longValueExact throws on more than six
                // decimals.
                BillingClient.registerProduct(args.length > 2 ? args[2] : BillingClient.ProductType.INAPP, args[0], args[0], args[0],
                        new BigDecimal(args[1]).movePointRight(6).longValueExact(), "USD");
                break;
            default:
                throw new IllegalArgumentException("unknown step");
        }
    }

    private void unity(String name, String args) throws Exception {
        invoke(BSGameSdkCenter.class, BSGameSdkCenter.sharedInstance, name, args);
    }

    /** Calls the method of that name whose parameter count fits the words (a page sees only @JavascriptInterface ones). */
    private static void invoke(Class<?> type, Object instance, String name, String args) throws Exception {
        Method[] methods = type.getMethods();
        // count is the number of space-separated words in args, or 0 when args is empty.
        int count = args.isEmpty() ? 0 : args.split(" ").length;
        // a method taking the words one by one goes before one whose last String takes the rest of the line
        Arrays.sort(methods, (a, b) -> Boolean.compare(b.getParameterCount() == count, a.getParameterCount() == count));
        // Arrays.sort on objects is stable, so methods with a matching parameter count come first
        // and the others keep their relative order.
        for (Method method : methods) {
            Class<?>[] types = method.getParameterTypes();
            // split with a limit gives at most types.length words, the last keeping the rest of
            // the line; e.g. "r1 Hero s1" gives [r1, Hero s1] for two parameters and [r1, Hero,
            // s1] for three.
            String[] words = args.isEmpty() ? new String[0] : args.split(" ", types.length);
            if (!method.getName().equals(name) || words.length != types.length
                    || type != BSGameSdkCenter.class && type != GameSDK.class && !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // int, long and boolean parameters are parsed from their word, a Context parameter
                // gets UnityPlayer.currentActivity whatever its word, and any other parameter gets
                // the word as a String.
                values[i] = types[i] == int.class ? Integer.valueOf(words[i])
                        : types[i] == long.class ? Long.valueOf(words[i])
                        : types[i] == boolean.class ? Boolean.valueOf(words[i])
                        : Context.class.isAssignableFrom(types[i]) ? UnityPlayer.currentActivity : words[i];
            }
            Object target = Modifier.isStatic(method.getModifiers()) ? null : instance;
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("returned " + result);
            }
            return;
        }
        // Reached when no method matches by name, word count and, outside the two SDK classes, the
        // annotation.
        throw new NoSuchMethodException(name + " with " + args);
    }

    private View view(String idName) {
        Activity activity = front();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = dialog();
        // A showing dialog takes precedence: views are then looked up only in it, not in the
        // activity behind it.
        View view = dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen in front");
        }
        return view;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Brings up the activities started since, and hands results back from those that finished. */
    private void settle() {
        Intent next;
        // Drains every activity start recorded since the last call and prints each one with its
        // extras, showing arrays element by element.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            if (next.getExtras() != null) {
                for (String key : next.getExtras().keySet()) {
                    Object value = next.getExtras().get(key);
                    extras.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
                }
            }
            System.out.println("started " + (next.getComponent() != null ? next.getComponent().getClassName()
                    : next.getAction() + " " + next.getData()) + extras);
            // Intents that name a component are launched onto the stack; the others are kept in
            // outside for the back step.
            if (next.getComponent() != null) {
                launch(next);
            } else {
                outside = next;
            }
        }
        // The walk goes from the front downward so removals do not shift indices still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            ActivityController<? extends Activity> done = stack.remove(i);
            Intent started = startIntents.remove(i);
            // Only when the front activity finished does the one below get its result and resume;
            // a finished activity deeper in the stack is just removed.
            if (i > 0 && i == stack.size()) {
                try {
                    shadowOf(stack.get(i - 1).get()).receiveResult(started, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result goes back
                }
                stack.get(i - 1).resume();
            }
            // An activity that is finishing but not destroyed is taken through pause, stop and
            // destroy here.
            if (!activity.isDestroyed()) {
                done.pause().stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            // setup() takes the new activity through create, start and resume.
            stack.add(Robolectric.buildActivity(type, intent).setup());
            startIntents.add(intent);
        } catch (ClassNotFoundException e) {
            // A component whose class cannot be loaded is only printed, and nothing is pushed.
            System.out.println("error no activity " + intent.getComponent());
        }
    }

    private void report() {
        // Comparing with the count already printed reports each toast once; a custom toast view
        // that is a TextView is read directly.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            View custom = ShadowToast.getLatestToast().getView();
            System.out.println("toast " + (custom instanceof TextView ? ((TextView) custom).getText() : ShadowToast.getTextOfLatestToast()));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // dialogs indexes into the shown list, so each dialog is printed once, with every visible
        // text in it.
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("dialog " + texts(shown.get(dialogs).getWindow().getDecorView(), new StringBuilder()));
        }
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = front();
        System.out.println("screen " + activity.getClass().getSimpleName() + " " + activity.getTitle() + ":"
                + texts(activity.getWindow().getDecorView(), new StringBuilder()));
        if (url() != null) {
            System.out.println("web " + url());
        }
    }

    /** The first web view in that view tree; null if none. */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The search is depth-first with children in order; the loop condition stops at once for a
        // view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Hidden views and their subtrees add nothing.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText contributes its hint instead.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                // Texts are joined as " | a | b".
                out.append(" | ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
