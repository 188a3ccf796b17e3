/*
 * Robolectric tests of app start: SplashActivity, the PrivateActivity consent screen and the
 * "firstInstall" flag kept through SpUtils. On a first launch the splash hands an intent flagged
 * "splash" to the consent screen. Agreeing clears the flag and leads to login, and refusing
 * finishes the screen and leaves the flag unset. On later launches the splash waits two seconds of
 * looper time, then goes to login without a token or to the home screen after signIn. There the
 * test waits on the MainViewModel data the HomeFragment loads.
 */
package com.obnovik.task;

import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import com.obnovik.commen.utils.SpUtils;
import com.obnovik.home.main.HomeFragment;
import com.obnovik.home.viewmodel.MainViewModel;
import com.obnovik.login.LoginActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        answered();
    }

    @Test
    public void firstLaunchShowsConsentThenLogin() {
        // The application under test is the app's own App class, so anything it sets up at start
        // has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.ivLogo));
        // Robolectric records started activities instead of launching them, so the consent intent
        // is taken from the queue and built by hand below.
        Intent consent = nextIntent();
        assertTrue(consent.getBooleanExtra("splash", false));
        PrivateActivity privacy = Robolectric.buildActivity(PrivateActivity.class, consent).setup().get();
        click(privacy, R.id.tvAgree);
        // The default true means a missing key would fail the check; only a stored false passes.
        assertFalse(SpUtils.getBoolean(privacy, "firstInstall", true));
        next(LoginActivity.class);
    }

    @Test
    public void laterLaunchGoesToLoginWithoutTokenAndHomeWithOne() {
        // Marking the install as not first makes the splash skip consent and go straight on after
        // its delay.
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firstInstall", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the main looper's tasks posted up to two seconds ahead, which is when the splash
        // moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(LoginActivity.class);

        signIn("13900000050", "abc12345");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.obnovik.home.MainActivity home = next(com.obnovik.home.MainActivity.class);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(com.obnovik.home.R.id.flContainer);
        assertTrue(shown instanceof HomeFragment);
        MainViewModel model = ViewModelProviders.of(shown).get(MainViewModel.class); // the home's, answered before the test ends
        // All three LiveData values must be set, so each of the home's requests has come back.
        waitFor(() -> model.getData().getValue() != null && model.getData2().getValue() != null && model.getData4().getValue() != null);
    }

    @Test
    public void refusingConsentClosesIt() {
        // The intent is built directly, with the same "splash" extra the splash would send.
        Intent consent = new Intent(RuntimeEnvironment.getApplication(), PrivateActivity.class).putExtra("splash", true);
        PrivateActivity privacy = Robolectric.buildActivity(PrivateActivity.class, consent).setup().get();
        click(privacy, R.id.tvRefuse);
        assertTrue(privacy.isFinishing());
        // Refusing starts no other activity.
        assertNull(nextIntent());
        // The default true comes back, so refusing stored no value.
        assertTrue(SpUtils.getBoolean(privacy, "firstInstall", true));
    }
}
