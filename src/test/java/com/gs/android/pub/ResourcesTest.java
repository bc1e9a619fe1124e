/*
 * Checks two things about resources. Every layout in R.layout must inflate under the
 * gs_style_screen_w480_h310 theme. Every resource name that the main sources look up through
 * ResourceUtil must exist. The second check scans the source files as text with a regex, turns
 * each call into a type and a name, and collects every lookup getIdentifier cannot find, so one
 * failure lists all missing names at once.
 */
package com.gs.android.pub;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.sdk.zzzj.bili.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesAndEveryNameTheCodeLooksUpResolves() throws Exception {
        // The themed context lets layouts resolve theme attributes; a layout that throws fails the
        // test with its own exception.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.gs_style_screen_w480_h310);
        for (Field layout : R.layout.class.getFields()) {
            // Inflated with no parent; only the absence of an exception is checked.
            LayoutInflater.from(context).inflate(layout.getInt(null), null);
        }
        // ResourceUtil.getLayoutId(context, "name"), getString(this, "name") ...: the type is the method's name
        Pattern call = Pattern.compile("ResourceUtil\\.get(\\w+?)(?:Id)?\\([^,\"]*,\\s*\"(\\w+)\"\\)");
        List<String> missing = new ArrayList<>();
        // Resolved against the working directory, so the sources must sit in src/main/java under
        // its parent directory.
        try (Stream<Path> files = Files.walk(Paths.get("../src/main/java"))) {
            // Casting the method reference to Iterable lets a for loop walk the stream, and
            // try-with-resources closes the walk.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher matcher = call.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (matcher.find()) {
                    String type = matcher.group(1).toLowerCase();
                    String name = matcher.group(2);
                    // getIdentifier returns 0 when the package has no resource of that type and
                    // name.
                    if (context.getResources().getIdentifier(name, type, context.getPackageName()) == 0) {
                        missing.add(type + "/" + name + " in " + file.getFileName());
                    }
                }
            }
        }
        // The message lists every missing lookup with its file, e.g. string/foo in A.java.
        assertTrue(missing.toString(), missing.isEmpty());
    }
}
