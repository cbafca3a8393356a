/*
 * Each test takes a latch from Phone.holdTasks and counts it down only after Phone.leave, so work
 * held by that latch resumes after the screen is gone. The first test leaves three forms while
 * they load. The second leaves each submitted form once its answer shows, then waits for the two
 * mails and checks that no thread crashed.
 */
package melvilor.food;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertTrue;

/** A user who leaves a form while it loads, or while its mails go out, leaves the app running. */
@RunWith(RobolectricTestRunner.class)
public class LeavingAFormTest {

    @Test
    public void leavingAFormWhileItLoadsIsNoCrash() throws Exception {
        Phone.signIn(Phone.ASHA);
        // warranty registration, complaint, installation request
        for (int screen : new int[]{0, 3, 4}) {
            CountDownLatch held = Phone.holdTasks();
            Phone.open(screen);
            Phone.leave();
            held.countDown();
            // No assertion is made. The test passes if nothing throws while the held work
            // finishes.
            Phone.finishTasks();
        }
    }

    @Test
    public void theMailsGoOutAfterTheUserHasLeft() throws Exception {
        Phone.signIn(Phone.ASHA);
        String warranty = Phone.registerWarranty("KC24123456");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // A crash on another thread does not fail a test by itself, so the default handler
        // collects crashes here. The finally block restores the old handler for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The answer appears in warrantyNumber on the registration form and in product on the
            // complaint and installation forms.
            leaveOnceAnswered(Phone.submitWarranty("HD24123456"), R.id.warrantyNumber);
            leaveOnceAnswered(Phone.fileComplaint(warranty, "The hood light flickers"), R.id.product);
            leaveOnceAnswered(Phone.requestInstallation(warranty, 3), R.id.product);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** Leaves the form just submitted once it shows its answer, before its two mails go out. */
    private static void leaveOnceAnswered(View form, int answer) throws Exception {
        CountDownLatch held = Phone.holdTasks();
        final TextView text = (TextView) form.findViewById(answer);
        Phone.waitUntil(() -> Phone.shown(text));
        Phone.leave();
        held.countDown();
        // The DOTALL, greedy pattern removes everything up to the last " : ", so the text "Number
        // : A1" leaves "A1".
        final String id = text.getText().toString().replaceAll("(?s).* : ", "");
        // The mails must still go out for that id after the screen has been left.
        Phone.waitUntil(() -> Phone.mailedTo(id).size() == 2);
        Phone.finishTasks();
    }
}
