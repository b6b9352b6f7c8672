/*
 * Keeps a single login flag in a private SharedPreferences file: setlogin writes it and commits
 * synchronously, and loggin reads it back, giving false until it has been set.
 */
package com.jalriren.drive.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;

    public Session(Context context) {
        this.context = context;
        // Every Session built on the same context opens the same named file, so all instances
        // share one flag.
        prefs = context.getSharedPreferences("AttendenceListener", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setlogin(boolean status) {
        editor.putBoolean("loginmode", status);
        editor.commit();
    }

    public boolean loggin() {
        boolean loggin = this.prefs.getBoolean("loginmode", false);
        return loggin;
    }
}
