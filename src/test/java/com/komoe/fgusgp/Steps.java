package com.komoe.fgusgp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.komoe.fgusgp.server.SdkServer;
import com.sdk.zzzj.bili.BSGameSdkCenter;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part, as Unity and a user would: brings up MainActivity with the server stand-in
 * running, and runs steps, one a line, against the real classes, printing what comes back.
 */
public class Steps {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    private int toasts;
    private int dialogs;

    public static Steps start() {
        SdkServer.start();
        Steps steps = new Steps();
        steps.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        steps.run("wait");
        return steps;
    }

    /** The last Unity message of that callbackType, as {"callbackType","code","data"}; null if none. */
    public static JSONObject sent(String callbackType) {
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
        return stack.get(stack.size() - 1).get();
    }

    public void run(String line) {
        String[] words = line.trim().split(" ", 3);
        System.out.println("> " + line.trim());
        try {
            switch (words[0]) {
                case "unity":
                    unity(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    View view = view(words[1]);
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
                case "back":
                    Dialog dialog = dialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        front().onBackPressed();
                    }
                    break;
                case "wait":
                    for (int i = 0; i < 30; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        settle();
                        Thread.sleep(50);
                    }
                    break;
                default:
                    if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                        throw new IllegalArgumentException("unknown step");
                    }
            }
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out.println("error " + cause);
        }
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        report();
    }

    private void unity(String name, String args) throws Exception {
        for (Method method : BSGameSdkCenter.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            String[] words = args.isEmpty() ? new String[0] : args.split(" ", types.length);
            if (!method.getName().equals(name) || words.length != types.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == int.class ? Integer.valueOf(words[i])
                        : types[i] == long.class ? Long.valueOf(words[i])
                        : types[i] == boolean.class ? Boolean.valueOf(words[i]) : words[i];
            }
            Object target = Modifier.isStatic(method.getModifiers()) ? null : BSGameSdkCenter.sharedInstance;
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("returned " + result);
            }
            return;
        }
        throw new NoSuchMethodException(name + " with " + args);
    }

    private View view(String idName) {
        Activity activity = front();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen in front");
        }
        return view;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Brings up the activities started since, and hands results back from those that finished. */
    private void settle() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            if (next.getExtras() != null) {
                for (String key : next.getExtras().keySet()) {
                    extras.append(' ').append(key).append('=').append(next.getExtras().get(key));
                }
            }
            System.out.println("started " + (next.getComponent() != null ? next.getComponent().getClassName()
                    : next.getAction() + " " + next.getData()) + extras);
            if (next.getComponent() != null) {
                launch(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            ActivityController<? extends Activity> done = stack.remove(i);
            Intent started = startIntents.remove(i);
            if (i > 0 && i == stack.size()) {
                try {
                    shadowOf(stack.get(i - 1).get()).receiveResult(started, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result goes back
                }
                stack.get(i - 1).resume();
            }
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
            stack.add(Robolectric.buildActivity(type, intent).setup());
            startIntents.add(intent);
        } catch (ClassNotFoundException e) {
            System.out.println("error no activity " + intent.getComponent());
        }
    }

    private void report() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("dialog " + texts(shown.get(dialogs).getWindow().getDecorView(), new StringBuilder()));
        }
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = front();
        System.out.println("screen " + activity.getClass().getSimpleName() + " " + activity.getTitle() + ":"
                + texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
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
