/*
 * Asserts that the app's launcher intent resolves to LoginActivity. It then brings that activity
 * up in Robolectric, saves a screenshot of it named login and checks that the PNG is not empty.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.smart.wash.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The app's start: the launcher activity, with the stand-in server up; its screen as target/screens/login.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTest {
    @Test
    public void launcherOpensTheSignInScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when nothing in the package answers the launcher intent, so a
        // missing launcher entry fails on the next line with a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

        // setup() runs create, start, resume and visible, so the layout is showing before it is
        // captured.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        File png = screenshot(activity, "login");
        System.out.println("Start screen written to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
