package com.dalteria.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start (not a test): mvn test -Dtest=AppStart [-Dsteps=FILE] [-Ddata=FILE] runs the app from
 * its launcher against the stub server (-Dlaunch=false: the app's process only, no screen, as when a
 * push message starts it), follows the steps file (see AppDriver.step) and after each step prints the
 * front activity and its texts and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(new File(System.getProperty("data", "stubs/server/data.json")));
        try {
            if (Boolean.parseBoolean(System.getProperty("launch", "true"))) {
                driver.launch();
                driver.report("start");
            } else {
                driver.grantPermissions();
            }
            String steps = System.getProperty("steps", "");
            if (!steps.isEmpty()) {
                for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    driver.step(line);
                    driver.report(line.trim());
                }
            }
        } finally {
            driver.close();
        }
    }
}
