package melvilor.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import melvilor.food.R;
import melvilor.food.adapter.ViewPagerAdapter;
import melvilor.food.fragment.ComplaintFragment;
import melvilor.food.fragment.ProductInstallationFragment;
import melvilor.food.fragment.UserAMCFragment;
import melvilor.food.fragment.UserComplaintFragment;
import melvilor.food.fragment.UserInstallationFragment;

/**
 * The start: a menu of the screens in R.array.screens. Each screen is this activity again, with
 * its position in that menu as the "screen" extra, so that a screen that finishes returns to the
 * menu.
 */
public class MainActivity extends AppCompatActivity {

    // ViewPagerAdapter's page titles for the first three screens, whose position is the token
    private static final int[] PAGE_TITLES = {R.array.warranty_pages, R.array.user_warranty_pages, R.array.tips_pages};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] screens = getResources().getStringArray(R.array.screens);
        int screen = getIntent().getIntExtra("screen", -1);

        if (screen < 0) {
            ListView menu = new ListView(this);
            menu.setAdapter(new ArrayAdapter<>(this, R.layout.textview, screens));
            menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("screen", position));
                }
            });
            setContentView(menu);
            return;
        }

        setTitle(screens[screen]);
        if (screen < PAGE_TITLES.length) {
            // the token picks the adapter's pages, so it is set before the adapter is built
            ViewPagerAdapter.slidingTabToken = screen;
            String[] titles = getResources().getStringArray(PAGE_TITLES[screen]);
            setContentView(R.layout.activity_main);
            ((ViewPager) findViewById(R.id.pager)).setAdapter(
                    new ViewPagerAdapter(getSupportFragmentManager(), titles, titles.length));
        } else if (savedInstanceState == null) {
            Fragment fragment;
            if (screen == 3) {
                fragment = new ComplaintFragment();
            } else if (screen == 4) {
                fragment = new ProductInstallationFragment();
            } else if (screen == 5) {
                fragment = new UserComplaintFragment();
            } else if (screen == 6) {
                fragment = new UserInstallationFragment();
            } else {
                fragment = new UserAMCFragment();
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
