/*
 * Drives MainActivity's settings page under Robolectric as a user would. Each test opens the page,
 * expands a group and clicks a row through tap, then checks the stored preference, the row's
 * marking, the group title and the effect on a recording started from the record page. The tests
 * cover a tapped option, the FilePicker round trip with both result codes, the upgrade dialog
 * behind the remove-ads option, and how loadAppSettings maps stored indices to recorder values.
 * Group and row numbers passed to tap index into MainActivity.SETTINGS, so reordering that table
 * changes what they mean.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.FilePicker;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.MainActivity;
import voicerecorder.smobiles.com.smobilevoicerecorder.fragment.RecordFragmentTest;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.AppSettings;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomExpandableListAdapterTest {
    private MainActivity activity;
    private ExpandableListView settingsList;
    private SharedPreferences preferences;

    /**
     * Permissions are granted so that later recordings can start. Idling the main looper after
     * switching to page 2 lets the pager create and lay out SettingFragment before settingsList is
     * looked up.
     */
    @Before
    public void openTheSettingsPage() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        activity.getViewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        settingsList = (ExpandableListView) activity.findViewById(R.id.settingsList);
        preferences = activity.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
    }

    @Test
    public void aTappedRowIsStoredMarkedShownAndUsedByTheNextRecording() {
        // Group 3 is Sample Rate, and its rows are Default (0), 44khz (1) and 22khz (2). Row 2 is
        // therefore stored as 2, shown in the title as "22khz" and recorded at 22050 Hz.
        TextView row = tap(3, 2);
        assertEquals(2, preferences.getInt("sampleRate", 0));
        // The marked row's text is the opaque form of the #D32F2F red.
        assertEquals(0xFFD32F2F, row.getCurrentTextColor());
        assertEquals(View.VISIBLE, ((View) row.getParent()).findViewById(R.id.checked).getVisibility());
        assertEquals("Sample Rate (22khz)", settingsList.getExpandableListAdapter().getGroup(3));
        // In the Format rows wav is 0 and m4a is 1, so the next recording should end in ".m4a".
        tap(6, 1);
        assertEquals("Format (m4a)", settingsList.getExpandableListAdapter().getGroup(6));

        // The recording starts after both taps, so it reflects both settings.
        ShadowMediaRecorder recorder = startRecording();
        assertEquals(22050, recorder.getAudioSamplingRate());
        assertTrue(recorder.getOutputPath().endsWith(".m4a"));
    }

    @Test
    public void theFolderChosenInFilePickerIsStoredAndRecordedUnder() {
        // mkdirs returns false when the folder already exists, so this asserts that the folder is
        // newly made.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        assertTrue(music.mkdirs());
        // The folder group's only row starts FilePicker for a result. The started intent is kept
        // so that receiveResult can match it to that request.
        tap(0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), pick.getComponent().getClassName());

        // The picker starts at the stored path, the external storage folder, so Music is among its
        // rows.
        FilePicker picker = Robolectric.buildActivity(FilePicker.class, pick).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.fileList);
        // Music sits after the ".." row. Clicking it makes Music the folder shown, and the button
        // then stores that path.
        int position = ((CustomFileBrowserListAdapter) folders.getAdapter()).getPosition("Music");
        folders.performItemClick(null, position, position);
        picker.findViewById(R.id.btnChooseFolder).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the result to MainActivity.onActivityResult under the request code the picker
        // was started with.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(music.getPath(), preferences.getString("recordPath", ""));
        assertEquals("Recording Folder (" + music.getPath() + ")", settingsList.getExpandableListAdapter().getGroup(0));

        // Backing out of the picker changes nothing.
        picker = Robolectric.buildActivity(FilePicker.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.fileList)).performItemClick(null, 0, 0);
        // Row 0 moved the picker up a folder, but only the choose button writes AppSettings, and
        // MainActivity ignores a result other than RESULT_OK.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(music.getPath(), preferences.getString("recordPath", ""));

        // The recording must land in a "smobile" folder under the chosen folder.
        assertTrue(startRecording().getOutputPath().startsWith(music.getPath() + "/smobile/"));
    }

    @Test
    public void removeAdsOnOpensTheUpgradeDialogWhoseBuyNowOpensTheStorePage() {
        // Row 0 is "Off" and opens no dialog, and row 1 is "On".
        tap(4, 0);
        assertNull(ShadowDialog.getLatestDialog());
        tap(4, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertTrue(title.getText().toString().startsWith("Upgrade to PRO version"));
        // Idling after the click lets the started store intent be recorded before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void storedIndicesMapToRecorderValuesAndAnUnknownIndexKeepsThePreviousOne() {
        // Each value is a row index. Audio source 1 is Voice Communication, channel 2 is Sterio,
        // sample rate 3 is 16khz (16000), and encode bit rate 6 counts Default, 320, 256, 192,
        // 128, 96, 64 to give 64000.
        preferences.edit().putInt("audioSource", 1).putInt("recChannel", 2).putInt("sampleRate", 3)
                .putInt("recEncodeBit", 6).commit();
        activity.getSettingsAdapter().loadAppSettings();
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, AppSettings.getInstance().getAudioSource());
        assertEquals(2, AppSettings.getInstance().getChannel());
        assertEquals(16000, AppSettings.getInstance().getSampleRate());
        assertEquals(64000, AppSettings.getInstance().getEncodeRate());

        // Sample rate 9 is past the last row (5), so 16000 stays. Encode bit rate 0 (Default)
        // gives 320000, and channel 1 (Mono) gives 1.
        preferences.edit().putInt("recChannel", 1).putInt("sampleRate", 9).putInt("recEncodeBit", 0).commit();
        activity.getSettingsAdapter().loadAppSettings();
        assertEquals(1, AppSettings.getInstance().getChannel());
        assertEquals(16000, AppSettings.getInstance().getSampleRate());
        assertEquals(320000, AppSettings.getInstance().getEncodeRate());
    }

    /**
     * Opens a group, taps one of its rows, and returns the row's text.
     */
    private TextView tap(int group, int child) {
        // Selecting the child scrolls it into view, so its flat position minus the first visible
        // position indexes a child the list has laid out.
        settingsList.expandGroup(group);
        settingsList.setSelectedChild(group, child, true);
        shadowOf(Looper.getMainLooper()).idle();
        int flat = settingsList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        TextView row = (TextView) settingsList.getChildAt(flat - settingsList.getFirstVisiblePosition())
                .findViewById(R.id.expandedListItem);
        ((View) row.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Collapsing keeps this group's rows from shifting the flat positions of the next tap.
        settingsList.collapseGroup(group);
        return row;
    }

    /**
     * Starting from page 0 makes the record page build its recorder from the current AppSettings.
     */
    private ShadowMediaRecorder startRecording() {
        activity.getViewPager().setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fabRecordStart).performClick();
        return RecordFragmentTest.recorder(activity);
    }
}
