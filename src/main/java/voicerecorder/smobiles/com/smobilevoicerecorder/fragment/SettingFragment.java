/*
 * Shows the settings groups by attaching MainActivity's own CustomExpandableListAdapter to the
 * inflated list. Taps on the list and folder refreshes from MainActivity.onActivityResult
 * therefore act on one adapter. The cast means this page works only inside MainActivity.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.MainActivity;

/**
 * The settings page: the groups of MainActivity's CustomExpandableListAdapter.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView settingsList = (ExpandableListView) inflater.inflate(R.layout.setting_fragment, container, false);
        settingsList.setAdapter(((MainActivity) getActivity()).getSettingsAdapter());
        return settingsList;
    }
}
