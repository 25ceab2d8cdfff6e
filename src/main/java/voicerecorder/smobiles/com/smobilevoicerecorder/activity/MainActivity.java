/*
 * Builds the main screen as three pages in a ViewPager, with the settings adapter owned here so
 * that the settings page and this activity act on one instance. onCreate runs in a fixed order: it
 * seeds the stored record path on the first start, builds the settings adapter from SETTINGS,
 * loads the stored settings into AppSettings, and only then attaches the pager, whose pages
 * FragmentPagerAdapter creates as they are needed. Answers from other screens come back through
 * this activity: permission results pass on to RecordFragment, and a FilePicker result refreshes
 * the folder group.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.adapter.CustomExpandableListAdapter;
import voicerecorder.smobiles.com.smobilevoicerecorder.fragment.RecordFragment;
import voicerecorder.smobiles.com.smobilevoicerecorder.fragment.RecordListFragment;
import voicerecorder.smobiles.com.smobilevoicerecorder.fragment.SettingFragment;

/**
 * The start: the record, recordings and settings pages on tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Indices match getItem: 0 is RecordFragment, 1 is RecordListFragment, and any other position
     * gets a SettingFragment. getCount is derived from this array, so a title added here without a
     * new branch in getItem would show a settings page.
     */
    private static final String[] PAGE_TITLES = {"Record", "Recordings", "Settings"};
    /**
     * Each settings group's title and rows, in the order CustomExpandableListAdapter reads them.
     */
    private static final String[][] SETTINGS = {
            {"Recording Folder", "Choose Folder"},
            {"Audio Source", "Microphone", "Voice Communication", "Voice Recognition"},
            {"Channel", "Default", "Mono", "Sterio"},
            {"Sample Rate", "Default", "44khz", "22khz", "16khz", "8khz"},
            {"Remove Ads", "Off", "On"},
            {"Encode Bit Rate", "Default", "320kbps", "256kbps", "192kbps", "128kbps", "96kbps", "64kbps",
                    "32kbps", "16kbps", "8kbps"},
            {"Format", "wav", "m4a", "3gp", "mp3"}};
    private ViewPager viewPager;
    private CustomExpandableListAdapter settingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // "isAppStartFirst" reads 0 only until the block below writes 1, so the path is seeded
        // once per install. commit writes synchronously, before the settings adapter is built.
        SharedPreferences sharedPref = getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        // On the first start the recordings go under the external storage folder.
        if (sharedPref.getInt("isAppStartFirst", 0) == 0) {
            sharedPref.edit().putString("recordPath", Environment.getExternalStorageDirectory().getAbsolutePath())
                    .putInt("isAppStartFirst", 1).commit();
        }
        List<String> titles = new ArrayList<String>();
        HashMap<String, List<String>> rows = new HashMap<String, List<String>>();
        // group[0] is the title and the rest are its rows. For example, the Format entry gives the
        // title "Format" with the four rows wav, m4a, 3gp and mp3. Rows are keyed by title, so two
        // groups with the same title would share the later group's rows.
        for (String[] group : SETTINGS) {
            titles.add(group[0]);
            rows.put(group[0], Arrays.asList(group).subList(1, group.length));
        }
        settingsAdapter = new CustomExpandableListAdapter(this, titles, rows);
        // The record page builds its paths from AppSettings, so the stored settings load first.
        settingsAdapter.loadAppSettings();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // getItem runs only when the pager first needs a page, so each fragment is made after the
        // settings above are loaded.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new RecordFragment();
                } else if (position == 1) {
                    return new RecordListFragment();
                }
                return new SettingFragment();
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * The tests switch pages through this pager.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * SettingFragment attaches this same instance, so changeFolder in onActivityResult updates the
     * list that the settings page shows.
     */
    public CustomExpandableListAdapter getSettingsAdapter() {
        return settingsAdapter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // RecordFragment asks through this activity, so its answer arrives here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is FilePicker, which has put the chosen folder into AppSettings.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 0 is the index of "Recording Folder" in SETTINGS. The test shows that this group's
            // title then reads the newly chosen folder.
            settingsAdapter.changeFolder(0);
        }
    }
}
