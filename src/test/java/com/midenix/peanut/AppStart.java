package com.midenix.peanut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as its host (not a test: surefire runs it only when asked, see
 * README). Starts MyApplication and the manifest's LAUNCHER activity against the server stand-in
 * (-Dserver.port=N for one already running, else its own), keeps the main looper running for
 * -Dstart.seconds (default 20), and for each screen that shows prints its activity name and visible
 * texts and writes target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private int count;

    @Test
    public void start() {
        String port = System.getProperty("server.port");
        AppDriver driver = port == null ? new AppDriver() : new AppDriver(Integer.parseInt(port));
        driver.onScreen = this::show;
        driver.launch();
        long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
        driver.waitFor(() -> false, seconds * 1000);
        Activity top = driver.top();
        if (top != null) {
            show(top);
        }
        driver.stop();
    }

    private void show(Activity a) {
        count++;
        String name = a.getClass().getSimpleName();
        System.out.println("== screen " + count + ": " + name);
        for (String text : AppDriver.visibleTexts(a)) {
            System.out.println("   " + text);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", count, name));
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   -> " + png.getPath());
    }
}
