package com.jalriren.drive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: waits for the backend stand-in and lets its replies reach the paused main looper. */
final class Backend {
    static void await() throws Exception {
        for (int i = 0; i < 120; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception e) {
                Thread.sleep(250);
            }
        }
        throw new AssertionError("backend stand-in not listening on 443");
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    static void settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static void login(Context context, String id, String name, String type, String email, String password) {
        context.getSharedPreferences("Login", 0).edit().putString("ID", id).putString("name", name).putString("type", type)
                .putString("json_email", email).putString("json_password", password).commit();
    }

    /** Runs the launcher's data load, as the app does at its start. */
    static void loadAppData() throws Exception {
        started(org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Waits until the screen starts others and takes them all, first started first (Robolectric
     * hands them back last first).
     */
    static List<Intent> started(Activity screen) throws Exception {
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        LinkedList<Intent> started = new LinkedList<>();
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) started.addFirst(next);
        return started;
    }
}
