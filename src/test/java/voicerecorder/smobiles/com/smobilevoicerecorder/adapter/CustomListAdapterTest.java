/*
 * Drives MainActivity's recordings page under Robolectric and checks the list rows, the player's
 * buttons, and the popup menu's edit, share and delete actions. Setup creates two empty files,
 * registered with ShadowMediaPlayer as 3 and 5 seconds long, and inserts their rows through
 * DBHelper. It then builds a fresh activity so the list loads both rows, moves to page 1 and
 * drains the main looper. The helpers share the list field: row turns an adapter position into a
 * visible child, and menu opens that row's more button and fires the chosen item.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.MainActivity;
import voicerecorder.smobiles.com.smobilevoicerecorder.helper.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recordings page of MainActivity, on two recordings saved through DBHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomListAdapterTest {
    private MainActivity activity;
    private ListView list;
    /**
     * Recreated by each setup; the share test expects first's URI and the delete test expects
     * first to be gone.
     */
    private File first;
    private File second;

    @Before
    public void saveTwoRecordingsAndOpenTheRecordingsPage() throws Exception {
        first = recording("Rec1.3gp", 3000);
        second = recording("Rec2.m4a", 5000);
        // This activity only supplies a Context for DBHelper; the rows are read by the activity
        // built next, when it fills its list.
        DBHelper db = new DBHelper(Robolectric.setupActivity(MainActivity.class));
        // The description packs note, size and duration joined by underscores, and the list splits
        // it back into those parts.
        db.insertRecord("Rec1", first.getPath(), "2026/12/01 10:00", "No Description_4Kb_00:00:03", "Rec1");
        db.insertRecord("Rec2", second.getPath(), "2026/12/02 11:00", "Meeting_8Kb_00:00:05", "Meeting");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Page 1 holds the recording list; idling lets that page attach and fill the list before
        // the ListView is looked up.
        activity.getViewPager().setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.recordList);
    }

    @Test
    public void listShowsTitleFromNoteAndExtensionAndTheDateSizeDurationLine() {
        // With the note "No Description" the title is the bare file name; with a real note, as in
        // row 1, it is "note (file name)".
        assertEquals("Rec1.3gp", text(row(0), R.id.txtTitle));
        // The date, then the size and duration fields of the stored description, five spaces
        // apart.
        assertEquals("2026/12/01 10:00     4Kb     00:00:03", text(row(0), R.id.txtDesc));
        assertEquals("Meeting (Rec2.m4a)", text(row(1), R.id.txtTitle));
    }

    @Test
    public void playPauseNextAndPreviousDriveThePlayer() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects every player shadow in creation order, so players.get(0) is the one the first
        // row click made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row(1).performClick();
        // One second of clock time lets progress updates run, which moves the elapsed label and
        // the seek bar.
        idle(1);
        assertEquals("Play Now Meeting (Rec2.wav)", text(activity.getWindow().getDecorView(), R.id.txtSoungName));
        assertEquals("00:00:05", text(activity.getWindow().getDecorView(), R.id.txtDurationTotal));
        assertEquals("00:02", text(activity.getWindow().getDecorView(), R.id.txtDuration));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        // The seek bar's maximum is the 5000 ms registered for Rec2.
        assertEquals(5000, seekBar.getMax());
        assertTrue(seekBar.getProgress() > 0);
        View pause = activity.findViewById(R.id.fabPause);
        pause.performClick();
        // Pausing dims the pause button to half alpha, and playing restores full alpha.
        assertEquals(0.5f, pause.getAlpha(), 0);
        activity.findViewById(R.id.fabPlay).performClick();
        assertEquals(1f, pause.getAlpha(), 0);

        // Next wraps from the last recording to the first; previous stops at the first.
        activity.findViewById(R.id.fabNext).performClick();
        idle(1);
        assertEquals("Play Now Rec1.wav", text(activity.getWindow().getDecorView(), R.id.txtSoungName));
        // Moving to another recording leaves the previous player in END, the state after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        activity.findViewById(R.id.fabPrev).performClick();
        idle(1);
        assertEquals("Play Now Rec1.wav", text(activity.getWindow().getDecorView(), R.id.txtSoungName));
        // The total now shows Rec1's 3000 ms.
        assertEquals("00:00:03", text(activity.getWindow().getDecorView(), R.id.txtDurationTotal));
    }

    @Test
    public void editStoresTheNewNoteAndAnEmptyEntryKeepsIt() {
        edit(1, "Lecture");
        assertEquals("Lecture (Rec2.m4a)", text(row(1), R.id.txtTitle));
        // Editing replaces only the note part of recDesc; the 8Kb size and the 00:00:05 duration
        // stay.
        assertEquals("Lecture_8Kb_00:00:05", storedDesc(1));
        edit(1, "");
        assertEquals("Lecture_8Kb_00:00:05", storedDesc(1));
        // A note containing a percent sign comes back character for character.
        edit(1, "50% done");
        assertEquals("50% done_8Kb_00:00:05", storedDesc(1));
    }

    @Test
    public void shareSendsTheFileAsAudio() {
        menu(0, R.id.share);
        // The share action starts a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileTheRowAndTheListEntry() {
        menu(0, R.id.delete);
        // Lets the list redraw after the delete before the rows are checked.
        idle(0);
        assertFalse(first.exists());
        Cursor rows = new DBHelper(activity).getAllCursor();
        assertEquals(1, rows.getCount());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Meeting (Rec2.m4a)", text(row(0), R.id.txtTitle));
        // With no recordings left, the player's buttons have nothing to play.
        menu(0, R.id.delete);
        activity.findViewById(R.id.fabNext).performClick();
        activity.findViewById(R.id.fabPrev).performClick();
        activity.findViewById(R.id.fabPlay).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Opens edit from the row's menu, types the note into the dialog's first EditText, confirms
     * with the positive button, then idles so the row redraws.
     */
    private void edit(int position, String note) {
        menu(position, R.id.edit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(note);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private void menu(int position, int item) {
        row(position).findViewById(R.id.btnMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, so no popup has to be shown or
        // its item clicked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; for a view that isn't a ViewGroup the loop ends at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String storedDesc(int position) {
        Cursor rows = new DBHelper(activity).getAllCursor();
        // Uses the same index as the list row, reading recDesc in getAllCursor's order.
        rows.moveToPosition(position);
        return rows.getString(rows.getColumnIndex("recDesc"));
    }

    private View row(int position) {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // with the list at the top, position 1 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper clock and runs the tasks that fall due; idle(0) runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A recording file, registered with the host's MediaPlayer for the given length.
     */
    private static File recording(String name, int millis) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "smobile/" + name);
        // mkdirs returns false when the directory already exists, so isDirectory accepts that
        // case.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        new FileOutputStream(file).close();
        // Gives the player a duration of millis and no preparation delay for this path, so the
        // empty file can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }
}
