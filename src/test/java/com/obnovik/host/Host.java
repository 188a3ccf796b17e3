package com.obnovik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnovik.commen.utils.SpUtils;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import com.alibaba.android.arouter.launcher.ARouter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * The host's side of a run: the stub server the app talks to, the activities Android would start
 * from the intents the app sends, and the main looper's work that a device would run by itself.
 */
public final class Host {
    private static StubServer server;

    private Host() {}

    /**
     * Starts the stub server once per class loader and points the app's base URL at it. Call it
     * before each test: a device starts the app's process once, the host makes a new Application for
     * each test, so ARouter, whose state is static, is started again on this one.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        }
        try {
            java.lang.reflect.Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** The stub server's lock: while a test holds it, the server answers nothing, as a slow one. */
    public static Object serverLock() {
        return serverField("lock");
    }

    private static Object serverField(String name) {
        try {
            java.lang.reflect.Field field = StubServer.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(server());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the app's requests are answered and handled: the stub server's
     * threads have had nothing to do for half a second. Each test class calls it after each test, so
     * no answer to a test's requests lands in a later test (a late 401 opens the login there).
     */
    public static void answered() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) serverField("pool");
        long end = System.currentTimeMillis() + 10_000, quietSince = 0, done = -1;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (pool.getActiveCount() > 0 || pool.getCompletedTaskCount() != done) {
                done = pool.getCompletedTaskCount();
                quietSince = now;
            } else if (now - quietSince >= 500) {
                return;
            }
            if (now > end) throw new AssertionError("requests still out");
            sleep();
        }
    }

    /** Runs the main looper for the given time, as a device does while the user waits. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep();
        }
    }

    /**
     * The next activity the app asked Android to start, or null after two seconds. ARouter runs its
     * interceptor chain on a pool thread and starts the activity from the main looper afterwards.
     */
    public static Intent nextIntent() {
        long end = System.currentTimeMillis() + 2_000;
        Intent intent;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent == null && System.currentTimeMillis() < end && sleep());
        return intent;
    }

    private static boolean sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /** Creates the activity of the next started intent, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        if (intent == null) throw new AssertionError("no activity started, expected " + expected.getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Calls the stub server directly (test set-up), returning its {code, data, message} answer. */
    public static JsonObject call(String method, String path, JsonObject body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + (token == null ? "" : token));
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static JsonObject json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** Registers a user through the server's own SMS check and returns its tokens (LoginRes JSON). */
    public static JsonObject signUp(String phone, String password) {
        call("GET", "api/app/sms/code/register?mobile=" + phone, null, null);
        call("POST", "api/app/auth/register", json("mobile", phone, "password", password, "matchingPassword", password,
                "smsVerificationCode", server.lastSms(phone), "inviteCode", ""), null);
        return call("POST", "api/app/auth/login", json("mobile", phone, "password", password), null).getAsJsonObject("data");
    }

    /** Signs a user up and stores its tokens and phone as the app's login does. */
    public static String signIn(String phone, String password) {
        JsonObject tokens = signUp(phone, password);
        SpUtils.saveToken(tokens.toString());
        SpUtils.savePhone(phone);
        return tokens.get("accessToken").getAsString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast reads as given. */
    public static void waitForToast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
