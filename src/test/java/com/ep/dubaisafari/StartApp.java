package com.ep.dubaisafari;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ep.dubaisafari.app.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start command (see README): starts the stand-in park API on a free loopback port,
 * opens the app from its launcher under Robolectric, lets it move on to MainActivity and saves
 * the screen as target/screen.png. Surefire leaves it out of the test run by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        MainActivity main = launch();
        waitUntil(() -> true);
        save(main, new File("target/screen.png"));
        System.out.println("Saved " + new File("target/screen.png").getAbsolutePath());
    }

    static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
