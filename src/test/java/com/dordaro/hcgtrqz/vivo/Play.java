/*
 * Plays a scripted session: play reads the steps, carries out each one, then calls report. The
 * controller and front fields track the activity in front, and report replaces them whenever a new
 * activity has been started. The logs and toasts counters make each report print only what is new.
 * The static helpers pass, nextStarted, answer, dialogInFront and click are also used by the other
 * tests. They advance the main looper themselves, so work posted to it runs only when they idle
 * it.
 */
package com.dordaro.hcgtrqz.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.trade.TradeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/**
 * The start, as Android and the game run the app: MyApplication, then the launcher activity named
 * by the first step of -Dplay, then the other steps, separated by ';'. grant or deny answers the
 * permission request; click TEXT clicks a button of the dialog in front, or the view with that id
 * name, or the first shown view of the front window with that text; wait MS lets time pass; any
 * other word is the game's call of that public method on the activity in front, with the rest as
 * its arguments. The vivo trade server stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * The controller of the activity in front, which answer needs to pause and resume it.
     */
    private ActivityController<? extends Activity> controller;
    private Activity front;
    /**
     * Index of the first ShadowLog entry not yet printed.
     */
    private int logs;
    /**
     * Number of toasts already reported.
     */
    private int toasts;

    @Test
    public void play() throws Exception {
        TradeServer tradeServer = new TradeServer("YOUR_APP_KEY");
        try {
            // With no -Dplay given, the steps are to start SplashActivity and then grant its
            // permission request.
            for (String step : System.getProperty("play", "SplashActivity; grant").split(";")) {
                // The split is limited to two parts: the first word, then the rest left whole. For
                // example, "showInteractionAD 1 x" gives ["showInteractionAD", "1 x"].
                String[] words = step.trim().split("\\s+", 2);
                String rest = words.length > 1 ? words[1] : "";
                System.out.println("> " + step.trim());
                // Only the first step runs while front is null, so the first step is always read
                // as the activity to build.
                if (front == null) {
                    // The name is resolved in Play's own package, so "SplashActivity" builds
                    // com.dordaro.hcgtrqz.vivo.SplashActivity.
                    controller = Robolectric.buildActivity(Class.forName(getClass().getPackage().getName() + "." + words[0])
                            .asSubclass(Activity.class)).setup();
                    front = controller.get();
                } else if (words[0].equals("grant") || words[0].equals("deny")) {
                    answer(controller, words[0].equals("grant"));
                } else if (words[0].equals("click")) {
                    click(front, rest);
                } else if (words[0].equals("wait")) {
                    // The condition is never true, so the whole given time passes.
                    pass(Long.parseLong(rest), () -> false);
                } else {
                    call(words[0], rest);
                }
                // report runs after every step, the first included, so each step's effects are
                // printed before the next step.
                report();
            }
        } finally {
            // The server is stopped in finally, so it also stops when a step throws.
            tradeServer.stop();
        }
    }

    /** Lets up to ms pass, on the clock and for the other threads, until done holds. */
    static void pass(long ms, BooleanSupplier done) throws InterruptedException {
        // Each round sleeps for real, so other threads can run, then moves the main looper 20 ms.
        // For example, 5000 ms allows at most 250 rounds, and 30 ms gives two rounds, 40 ms in
        // all. When done is already true, no time passes.
        for (; ms > 0 && !done.getAsBoolean(); ms -= 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next activity of the app that front started, passing over the system's own screens. */
    static Intent nextStarted(Activity front) {
        Intent next;
        do {
            // getNextStartedActivity takes the intent off the queue, so each start is seen once.
            // Intents without a component are dropped, and null means the queue is empty.
            next = shadowOf(front).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The user's answer: the permission dialog pauses the activity, which resumes after it. */
    static void answer(ActivityController<? extends Activity> controller, boolean grant) {
        Activity front = controller.get();
        // Only the last request is answered; with none, the method prints a line and returns.
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        if (request == null) {
            System.out.println("no permission request");
            return;
        }
        if (grant) {
            // The grant is also stored on the application, so later permission checks agree with
            // the result passed below.
            shadowOf(front.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Pause, result, resume: code that waits for the resume to act, as in StartupTest's paused
        // splash, depends on this order.
        controller.pause();
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
    }

    /** The dialog showing in front, or null. */
    static Dialog dialogInFront() {
        // Only the latest dialog counts. If it has been dismissed, the result is null even when an
        // older dialog still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void click(Activity front, String text) {
        if (dialogInFront() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) dialogInFront();
            // The constants run from BUTTON_NEUTRAL (-3) to BUTTON_POSITIVE (-1), so the neutral,
            // negative and positive buttons are tried in that order. The first one whose text
            // matches is clicked.
            for (int which = AlertDialog.BUTTON_NEUTRAL; which <= AlertDialog.BUTTON_POSITIVE; which++) {
                Button button = dialog.getButton(which);
                if (button != null && button.getText().toString().equals(text)) {
                    button.performClick();
                    // Runs the work posted by the click, so effects such as dismissal or finishing
                    // are visible when click returns.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // getIdentifier returns 0 for a text that is no id name, such as a button label. A name
        // like "close_iv" finds the view by id.
        int id = front.getResources().getIdentifier(text, "id", front.getPackageName());
        View view = id == 0 ? null : front.findViewById(id);
        if (view == null) {
            view = shownWithText(front.getWindow().getDecorView(), text);
        }
        if (view == null) {
            // Printing instead of throwing lets a play run go on; the tests catch a missed click
            // through their later assertions.
            System.out.println("nothing to click: " + text);
        } else {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first shown view under root whose text is text, or null. */
    private static View shownWithText(View root, String text) {
        // A view that is not shown hides its whole subtree, so hidden views are never matched.
        if (!root.isShown()) {
            return null;
        }
        // The match is exact and case-sensitive. Buttons are TextViews, so their labels match too.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // Searches depth-first in child order and returns the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = shownWithText(((ViewGroup) root).getChildAt(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private void call(String name, String rest) throws Exception {
        Method[] methods = front.getClass().getMethods();
        // Methods with the most parameters come first. For example, with rest "BOTTOM",
        // showBannerAD(String) is tried before showBannerAD(). With an empty rest, the
        // one-parameter form gets zero arguments and is skipped.
        Arrays.sort(methods, Comparator.comparingInt(Method::getParameterCount).reversed());
        for (Method method : methods) {
            Class<?>[] types = method.getParameterTypes();
            // The limit keeps the last argument whole: for (int, String), "1 hello world" gives
            // ["1", "hello world"]. With no parameters the limit is 0, meaning no limit, so any
            // non-empty rest gives at least one argument and the method is skipped.
            String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+", types.length);
            if (!method.getName().equals(name) || args.length != types.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            try {
                for (int i = 0; i < args.length; i++) {
                    // Only int parameters are parsed; every other argument is passed as its
                    // String.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                }
            } catch (NumberFormatException e) {
                // A non-number given for an int moves on to the next method of that name.
                continue;
            }
            // An exception from the call propagates and ends the run.
            Object result = method.invoke(front, values);
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            return;
        }
        System.out.println("no such call: " + name + " " + rest);
    }

    private void report() throws Exception {
        // Idles first, so starts posted by the last step are in the queue before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Follows chains: an activity that starts another as soon as it is set up is replaced in
        // turn.
        for (Intent next; (next = nextStarted(front)) != null; ) {
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
            front = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (; logs < ShadowLog.getLogs().size(); logs++) {
            ShadowLog.LogItem item = ShadowLog.getLogs().get(logs);
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        System.out.println("front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        // Compares the toast count, not the text, so the same text shown twice is reported twice.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (dialogInFront() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) dialogInFront();
            StringBuilder text = new StringBuilder("dialog: ").append(shadowOf(dialog).getTitle())
                    .append(" / ").append(shadowOf(dialog).getMessage()).append(" [");
            // Lists only the visible buttons, in the order neutral, negative, positive.
            for (int which = AlertDialog.BUTTON_NEUTRAL; which <= AlertDialog.BUTTON_POSITIVE; which++) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    text.append(' ').append(button.getText());
                }
            }
            System.out.println(text.append(" ]"));
        }
    }
}
