package com.elletor.videocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part under Robolectric: starts each activity the app starts, stops the one
 * below it, destroys finished ones and resumes the one under them, while the main looper's clock runs.
 */
class AppRunner {

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent outside itself (web pages, store, share). */
    final List<Intent> external = new ArrayList<>();
    /** Every activity that was shown, in order. */
    final List<Activity> shown = new ArrayList<>();
    boolean print;

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // FLAG_ACTIVITY_CLEAR_TOP: an earlier instance of cls and all above it close.
        boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        stack.stream().dropWhile(c -> !clear || !cls.isInstance(c.get())).forEach(c -> c.get().finish());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) {
            top().pause();
        }
        controller.setup();
        if (!stack.isEmpty()) {
            stopOrDestroy(top());
        }
        stack.add(controller);
        shown.add(controller.get());
        if (print) {
            System.out.println("== " + cls.getSimpleName());
            printTexts(controller.get().getWindow().getDecorView());
        }
        return controller.get();
    }

    <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void stopOrDestroy(ActivityController<? extends Activity> controller) {
        if (controller.get().isFinishing()) {
            controller.stop().destroy();
            stack.remove(controller);
        } else {
            controller.stop();
        }
    }

    /** Launches what the app started and settles the back stack. */
    @SuppressWarnings("unchecked")
    void step() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                external.add(next);
                continue;
            }
            try {
                start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack.subList(0, Math.max(0, stack.size() - 1)))) {
            if (c.get().isFinishing()) {
                c.destroy();
                stack.remove(c);
            }
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            top().pause().stop().destroy();
            stack.remove(stack.size() - 1);
            if (!stack.isEmpty()) {
                top().restart().resume();
                if (print) System.out.println("== back to " + current().getClass().getSimpleName());
            }
        }
    }

    /** Lets the clock run for ms, in 100 ms steps. */
    void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
        }
    }

    /** Lets the clock run until an activity of the class shows on top, for at most maxMs. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T runUntil(Class<T> cls, long maxMs) {
        for (long t = 0; t < maxMs && !cls.isInstance(current()); t += 100) {
            run(100);
        }
        return cls.isInstance(current()) ? (T) current() : null;
    }

    /** Waits in real time, running the main looper, for work on other threads (network, timers). */
    boolean await(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
