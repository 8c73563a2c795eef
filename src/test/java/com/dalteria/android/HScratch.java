package com.dalteria.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Helper H's scratch start (removed at the end): logs in through UserManager, then runs -Dsteps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HScratch {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(new File(System.getProperty("data", "stubs/server/data.json")));
        try {
            driver.launch();
            UserManager.getUser().setLoginInfo("13800000001", "123456", 1, "token-1", "13800000001");
            driver.report("start");
            String steps = System.getProperty("steps", "");
            for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                try {
                    driver.step(line);
                } catch (Exception e) {
                    System.out.println("!! " + e);
                }
                driver.report(line.trim());
            }
        } finally {
            driver.close();
        }
    }
}
