// Stand-in for com.garrador.view.b (the partner's face-liveness SDK, obfuscated name): the hint and
// progress panel of the detection screen. Its animations are not rebuilt: it keeps the shown
// action and hint and the panel's listeners, and the progress never runs out on its own.
package com.garrador.view;

import android.app.Activity;

public class b {
    /** Back pressed on the panel. */
    public interface a {
        void a();
    }

    /** The progress ring ran out. */
    public interface b_2 {
        void a();
    }

    private static a exitListener;
    private static b_2 timeoutListener;

    private final Activity activity;
    private boolean running;
    private int action = -1;
    private int hint;

    public b(Activity activity) {
        this.activity = activity;
    }

    public static void a(a listener) {
        exitListener = listener;
    }

    public static void a(b_2 listener) {
        timeoutListener = listener;
    }

    /** Sets the panel up for a new session. */
    public void a() {
        running = false;
        action = -1;
        hint = 0;
    }

    /** Guiding has started. */
    public void b() {
        running = true;
    }

    /** Moves the guide from one action to the next. */
    public void a(int previous, int next) {
        action = next;
    }

    /** Shows the hint for a quality code (101 valid, 102 failed, 105 too dark). */
    public void a(int code) {
        hint = code;
    }

    /** The session failed. */
    public void c() {
        running = false;
    }

    /** The session passed. */
    public void d() {
        running = false;
    }

    /** Stops the panel and drops the listeners' work. */
    public void f() {
        running = false;
        action = -1;
    }
}
