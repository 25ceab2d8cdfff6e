/*
 * Drives RecordFragment through MainActivity under Robolectric: the permission request, the
 * record, pause and resume timer, naming, stop and save into DBHelper and the list, and a prepare
 * failure. ShadowMediaRecorder writes no audio, so after each start or resume startSegment copies
 * a bundled 3gp segment to the recorder's output path and advances the clock two seconds.
 * stopAndSave confirms the save dialog and returns the first stored row. recorder and
 * recordFragment reach the fragment's mediaRecorder through the support fragment manager.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.MainActivity;
import voicerecorder.smobiles.com.smobilevoicerecorder.helper.DBHelper;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    @Test
    public void recordPauseResumeStopAndSaveListsTheMergedRecording() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.fabRecordStart).performClick();
        // With no permissions yet, the first tap only requests them; the test grants them and
        // replays the result callback, and startSegment then taps start again.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        startSegment(activity, R.id.fabRecordStart, "segment1.3gp");
        activity.findViewById(R.id.fabRecordPause).performClick();
        startSegment(activity, R.id.fabRecordResume, "segment2.3gp");
        // Each start and resume ticks once at once, then once a second.
        assertEquals("00:00:06", ((TextView) activity.findViewById(R.id.txtTime)).getText().toString());
        // The name shown in the field at stop time becomes the saved file's name, with .wav added,
        // under smobile.
        String name = ((TextView) activity.findViewById(R.id.txtRecName)).getText().toString();
        Cursor row = stopAndSave(activity);
        String path = row.getString(row.getColumnIndex("recPath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "smobile/" + name + ".wav").getPath(), path);
        // The Kb size depends on the merged file, so only its digits are matched; the duration is
        // the timer's value.
        assertTrue(row.getString(row.getColumnIndex("recDesc")).matches("No Description_\\d+Kb_00:00:06"));
        // A non-empty file at the saved path shows that the copied segments were merged there.
        assertTrue(new File(path).length() > 0);
        // Saving switches the pager to the recordings page, which now lists the one recording.
        assertEquals(1, activity.getViewPager().getCurrentItem());
        ListView list = (ListView) activity.findViewById(R.id.recordList);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aNameTypedBeforeStartingNamesTheRecording() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Granting both permissions up front lets the start tap record at once, with no request
        // round trip.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        ((EditText) activity.findViewById(R.id.txtRecName)).setText("Memo");
        startSegment(activity, R.id.fabRecordStart, "segment1.3gp");
        Cursor row = stopAndSave(activity);
        assertEquals("Memo", row.getString(row.getColumnIndex("recName")));
        assertTrue(row.getString(row.getColumnIndex("recPath")).endsWith("/smobile/Memo.wav"));
    }

    @Test
    public void aNameTypedDuringAPauseNamesTheRecording() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        startSegment(activity, R.id.fabRecordStart, "segment1.3gp");
        activity.findViewById(R.id.fabRecordPause).performClick();
        ((EditText) activity.findViewById(R.id.txtRecName)).setText("Lecture");
        Cursor row = stopAndSave(activity);
        assertEquals("Lecture", row.getString(row.getColumnIndex("recName")));
        assertTrue(row.getString(row.getColumnIndex("recPath")).endsWith("/smobile/Lecture.wav"));
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecorderThatFailsToPrepareLeavesTheStartButton() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        activity.findViewById(R.id.fabRecordStart).performClick();
        // Because prepare throws, recording never begins, so start stays visible and stop stays
        // hidden.
        assertTrue(activity.findViewById(R.id.fabRecordStart).isShown());
        assertFalse(activity.findViewById(R.id.fabRecordStop).isShown());
    }

    /**
     * A recorder that can't be prepared, as when another app holds the microphone.
     */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            throw new IllegalStateException("prepare failed");
        }
    }

    private static Cursor stopAndSave(MainActivity activity) {
        activity.findViewById(R.id.fabRecordStop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor row = new DBHelper(activity).getAllCursor();
        // Fails when nothing was saved; otherwise callers get a cursor already positioned on the
        // first row.
        assertTrue(row.moveToFirst());
        return row;
    }

    /**
     * Taps a start or resume button, puts a real segment where the recorder writes, and lets the
     * clock run two seconds.
     */
    private static void startSegment(MainActivity activity, int button, String segment) throws Exception {
        // The click prepares the recorder, so its output path is known only after it;
        // REPLACE_EXISTING overwrites any file already there.
        activity.findViewById(button).performClick();
        Files.copy(RecordFragmentTest.class.getResourceAsStream("/" + segment),
                Paths.get(recorder(activity).getOutputPath()),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The recorder that the record page has prepared.
     */
    public static ShadowMediaRecorder recorder(MainActivity activity) {
        // Reads the fragment's mediaRecorder field directly and returns its shadow, which exposes
        // getOutputPath.
        return shadowOf(recordFragment(activity).mediaRecorder);
    }

    private static RecordFragment recordFragment(MainActivity activity) {
        // Throws AssertionError when no RecordFragment is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordFragment) {
                return (RecordFragment) fragment;
            }
        }
        throw new AssertionError("no record page");
    }
}
