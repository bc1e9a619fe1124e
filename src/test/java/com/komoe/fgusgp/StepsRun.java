package com.komoe.fgusgp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's run: plays the steps file given by -Dsteps (relative to the project's root).
 */
@RunWith(RobolectricTestRunner.class)
public class StepsRun {

    @Test
    public void run() throws Exception {
        File file = new File(System.getProperty("steps"));
        Steps steps = Steps.start();
        // A relative path is taken from "..", one level above the working directory, so it is read
        // from the project root.
        for (String line : Files.readAllLines((file.isAbsolute() ? file : new File("..", file.getPath())).toPath())) {
            steps.run(line);
        }
    }
}
