package melvilor.food;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import melvilor.food.activity.MainActivity;
import melvilor.food.helper.SQLiteHandler;
import stubs.Stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' hands on the phone: the stand-ins started, a user signed in as sign-in stores one,
 * and MainActivity's screens opened as its menu opens them.
 */
final class Phone {

    // users of stubs/data.json
    static final String[] ASHA = {"Asha Rao", "asha.rao@example.com", "5f1a2b3c4d"};
    static final String[] VIKRAM = {"Vikram Shah", "vikram.shah@example.com", "6a7b8c9d0e"};
    static final String[] NEHA = {"Neha Iyer", "neha.iyer@example.com", "7c8d9e0f1a"};

    private Phone() {
    }

    static void signIn(String[] user) throws Exception {
        Stubs.start();
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser(user[0], user[1], user[2]);
    }

    /** The screen at this position of MainActivity's menu. */
    static MainActivity open(int screen) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("screen", screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }

    /** Lets the main looper run until the condition holds, as the app's threads answer. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
