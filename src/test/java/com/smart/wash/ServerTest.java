package com.smart.wash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: each test gets a fresh stand-in backend on 127.0.0.1, and the app's
 * backend URLs are sent there through the wash.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer(0);
        server.start();
        System.setProperty("wash.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wash.server");
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Stores a signed-in user in the app's preferences as SharedPrefManager does. */
    protected static void signedInAs(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("smartwash", Context.MODE_PRIVATE)
                .edit().putInt("keyid", userId).commit();
    }

    /** Writes the activity's window as target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
    protected static File screenshot(Activity activity, String name) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        final int[] result = {-1};
        PixelCopy.request(activity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                result[0] = copyResult;
            }
        }, new Handler(Looper.getMainLooper()));
        waitFor(() -> result[0] != -1);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
