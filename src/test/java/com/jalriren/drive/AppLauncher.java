/*
 * Resolves the launcher the way the system does and builds it. It then repeatedly asks
 * Backend.started for the intents the newest screen opened and builds each of them in turn, for at
 * most 100 rounds. print walks each still-open screen's view tree depth-first and writes to
 * standard output.
 */
package com.jalriren.drive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README), not a test: starts the launcher activity that the manifest names,
 * as Android finds it, follows the screens it opens until they settle, and prints the texts that
 * those still open show, bottom first. Surefire's default includes leave it out of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; an app with no launcher throws here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Backend.await();
        List<Activity> screens = new ArrayList<>();
        screens.add(start(launch));
        // The 100-round cap stops a chain of screens that keeps opening more.
        for (int i = 0; i < 100; i++) {
            // Only the last screen built is asked, so when one screen opens several, only the last
            // of them is followed further.
            List<Intent> opened = Backend.started(screens.get(screens.size() - 1));
            if (opened.isEmpty()) break;
            for (Intent next : opened) screens.add(start(next));
        }
        for (Activity screen : screens) {
            // Screens that finished themselves, such as the launcher, print nothing.
            if (screen.isFinishing()) continue;
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            print(screen.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window, so views are laid out as on a device.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // WebView and AdapterView are both ViewGroups, so they are checked before the plain
        // ViewGroup branch.
        if (view instanceof WebView) {
            System.out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // Rows are made fresh through getView, so every adapter item prints, not only those
            // laid out.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) print(adapter.getView(i, null, (ViewGroup) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
