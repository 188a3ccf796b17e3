package com.obnovik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.obnovik.task.PrivateActivity;
import com.obnovik.task.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app from its launcher on the Robolectric host against the stub server,
 * agrees to the consent on a first launch, and prints each screen it passes through with its title.
 * Not a test; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("stub server on http://127.0.0.1:" + Host.server().port() + "/");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            show(screen);
            if (screen instanceof PrivateActivity) screen.findViewById(com.obnovik.task.R.id.tvAgree).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = Host.nextIntent();
            screen = null;
            if (next != null) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private static void show(Activity screen) {
        View title = screen.findViewById(com.obnovik.commen.R.id.tvTitle);
        String text = title instanceof TextView ? ((TextView) title).getText().toString() : "";
        System.out.println("screen: " + screen.getClass().getName() + (text.isEmpty() ? "" : "  title: " + text));
        Host.waitFor(() -> true);
    }
}
