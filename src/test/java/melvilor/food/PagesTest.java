/*
 * Opens the warranty screen (0) and the tips screen (2), then walks each pager with assertPages.
 * The warranty test then taps the AMC page's text. It follows the started Intent into
 * WebviewActivity and checks that activity's title and the URL it loaded.
 */
package melvilor.food;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melvilor.food.activity.MainActivity;
import melvilor.food.activity.WebviewActivity;
import melvilor.food.fragment.AmcAccFragment;
import melvilor.food.fragment.ExtWarrantyFragment;
import melvilor.food.fragment.TipsBHFragment;
import melvilor.food.fragment.TipsCTFragment;
import melvilor.food.fragment.TipsDWFragment;
import melvilor.food.fragment.TipsKHFragment;
import melvilor.food.fragment.TipsMOFragment;
import melvilor.food.fragment.TipsOFragment;
import melvilor.food.fragment.WarrantyFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The information pages: the warranty pages' AMC and extended warranty pages, the web page, and
 * the tips pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** Swipes to each page in turn: it shows under its title, the text of its fragment. */
    private static void assertPages(MainActivity screen, int titles, Class<?>[] fragments, int[] texts) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        String[] expected = screen.getResources().getStringArray(titles);
        // MainActivity passes the titles array's length to ViewPagerAdapter, so the page count
        // must match the length of the titles array.
        assertEquals(expected.length, pager.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // Moving to a page makes the pager create its fragment. Idling the main looper lets
            // that fragment transaction run before the fragment is looked up.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], pager.getAdapter().getPageTitle(i));
            Fragment page = Phone.fragment(screen, fragments[i].asSubclass(Fragment.class));
            // A 0 skips the text check. It is used for pages that are not a single PageFragment
            // text, here WarrantyFragment and AmcAccFragment at positions 0 and 1.
            if (texts[i] != 0) {
                // A PageFragment's view is the inflated TextView itself, so the view is cast to
                // TextView directly.
                assertEquals(screen.getString(texts[i]), ((TextView) page.getView()).getText().toString());
            }
        }
    }

    @Test
    public void theAmcTextOpensItsWebPage() throws Exception {
        Phone.signIn(Phone.ASHA);
        MainActivity screen = Phone.open(0);
        assertPages(screen, R.array.warranty_pages, new Class<?>[]{WarrantyFragment.class, AmcAccFragment.class, ExtWarrantyFragment.class},
                new int[]{0, 0, R.string.ext_warranty});

        Phone.fragment(screen, AmcAccFragment.class).getView().findViewById(R.id.fadingTextView).performClick();
        // The tap must have started WebviewActivity.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Building the activity from that Intent runs onCreate with its "name" and "url" extras.
        // The title comes from "name".
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        assertEquals("AMC", page.getTitle().toString());
        // WebviewActivity sets the WebView itself as its content view, so the WebView is the first
        // child of android.R.id.content.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView's last loaded URL must be the one passed in the Intent's "url" extra.
        assertEquals("https://www.northwind-home.example/AnnualMaintainanceContract.aspx", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theTipsPagesComeInTheirOrder() throws Exception {
        Phone.signIn(Phone.ASHA);
        // Screen 2 sets ViewPagerAdapter's token to 2, so MainActivity builds the pager from
        // tips_pages. The page order here must match the order in that array.
        assertPages(Phone.open(2), R.array.tips_pages,
                new Class<?>[]{TipsKHFragment.class, TipsBHFragment.class, TipsMOFragment.class, TipsOFragment.class, TipsDWFragment.class, TipsCTFragment.class},
                new int[]{R.string.tips_kh, R.string.tips_bh, R.string.tips_mo, R.string.tips_o, R.string.tips_dw, R.string.tips_ct});
    }
}
