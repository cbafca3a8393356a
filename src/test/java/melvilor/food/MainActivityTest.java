/*
 * Opens the menu and clicks each of its eight entries in turn. For each one, it builds
 * MainActivity from the Intent the menu started. It checks that the new screen takes the entry's
 * title and shows the expected fragment with a created view.
 */
package melvilor.food;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melvilor.food.activity.MainActivity;
import melvilor.food.fragment.ComplaintFragment;
import melvilor.food.fragment.ProductInstallationFragment;
import melvilor.food.fragment.TipsKHFragment;
import melvilor.food.fragment.UserAMCFragment;
import melvilor.food.fragment.UserComplaintFragment;
import melvilor.food.fragment.UserInstallationFragment;
import melvilor.food.fragment.UserWarrantyFragment;
import melvilor.food.fragment.WarrantyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theMenuOpensEveryScreen() throws Exception {
        Phone.signIn(Phone.ASHA);
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        // With no screen extra, MainActivity sets the ListView itself as its content view, so the
        // menu is the first child of android.R.id.content.
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        String[] screens = menu.getResources().getStringArray(R.array.screens);
        assertEquals(8, list.getCount());
        // This array is indexed by menu position. Positions 0 to 2 are pager screens, checked by
        // their first page. Positions 3 to 7 follow MainActivity's if chain, and position 7 falls
        // to UserAMCFragment in the else branch.
        Class<?>[] shown = {WarrantyFragment.class, UserWarrantyFragment.class, TipsKHFragment.class, ComplaintFragment.class,
                ProductInstallationFragment.class, UserComplaintFragment.class, UserInstallationFragment.class, UserAMCFragment.class};

        for (int position = 0; position < screens.length; position++) {
            shadowOf(list).performItemClick(position);
            // The started Intent carries the clicked position as its "screen" extra, so building
            // an activity from it runs onCreate's screen branch.
            Intent next = shadowOf(menu).getNextStartedActivity();
            MainActivity screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertEquals(screens[position], screen.getTitle().toString());
            assertNotNull(Phone.fragment(screen, shown[position].asSubclass(android.support.v4.app.Fragment.class)).getView());
        }
    }
}
