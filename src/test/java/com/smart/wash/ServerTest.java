package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.wash.activities.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: each test gets a fresh stand-in backend on 127.0.0.1, and the app's
 * backend URLs are sent there through the wash.server setting. Also the helpers the tests share:
 * setup calls to the server, the drawer, started intents, texts and snackbars.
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

    /** Setup only: restarts the stand-in server on a copy of catalogue.json with one text replaced. */
    protected void catalogueWith(String text, String replacement) throws Exception {
        server.stop();
        Path given = Paths.get("stubs/server/backend/catalogue.json"), copy = Files.createTempDirectory("catalogue").resolve("catalogue.json");
        Files.copy(given.resolveSibling("garment.png"), copy.resolveSibling("garment.png"));
        String catalogue = new String(Files.readAllBytes(given), StandardCharsets.UTF_8);
        Files.write(copy, catalogue.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        System.setProperty("wash.catalogue", copy.toString());
        try {
            startServer();
        } finally {
            System.clearProperty("wash.catalogue");
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wash.server");
    }

    /** Spinner.setSelection as on a phone: Robolectric's own version fires the listener a second time. */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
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

    /** Setup only: posts form fields (name, value, ...) to rquest=NAME and returns the answer's body. */
    protected String post(String rquest, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/smart/api/apk.php?rquest=" + rquest).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
        }
        return answer.toString("UTF-8");
    }

    /** Setup only: registers user 1 (mobile 9000000001, password pw1234) in North City (areas Hill Road 1,
     * Lake View 2, Market Street 3). */
    protected void registerUser() throws Exception {
        post("register", "username", "Asha", "email", "asha@mail.test", "password", "pw1234",
                "mobile", "9000000001", "address", "1 Hill Road", "location_id", "1");
    }

    /** Setup only: puts a line in the server cart of user 1. */
    protected void addToCart(String garmentId, String name, String price, String quantity) throws Exception {
        post("add_to_cart", "userid", "1", "garnment", "{\"garment_id\":\"" + garmentId + "\",\"name\":\"" + name
                + "\",\"price\":\"" + price + "\",\"quantity\":\"" + quantity + "\",\"serviceId\":\"1\",\"CategoryId\":\"1\"}");
    }

    /** Starts the hub signed in as user 1 and picks the drawer item. */
    protected static NavigationActivity openFromDrawer(int item) throws Exception {
        signedInAs(1);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        pick(activity, item);
        return activity;
    }

    /** Picks the drawer item of the hub and runs the main looper once. */
    protected static void pick(NavigationActivity activity, int item) throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> true);
    }

    /** Picks the drawer item and carries out its screen change at once, before any answer is handed on. */
    protected static void switchNow(NavigationActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** A tap on the list's child at this index, as a finger gives it. */
    protected static void tap(RecyclerView list, int index) {
        View child = list.getChildAt(index);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next started intent, which must be for the expected activity class. */
    protected static Intent started(Activity starter, Class<?> expected) {
        Intent i = shadowOf(starter).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** True when a snackbar under root shows exactly text. */
    protected static boolean snackbarShows(View root, String text) {
        if (root.getId() == android.support.design.R.id.snackbar_text) {
            return text.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (snackbarShows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
