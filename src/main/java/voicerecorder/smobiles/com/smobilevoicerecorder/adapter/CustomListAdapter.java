/*
 * Shows saved recordings as list rows and plays them through one MediaPlayer, using the play,
 * pause, next and previous buttons, seek bar and time labels in the hosting fragment's view. Rows
 * are filled from the record list held by Singleton, while next, previous and resume step through
 * the itemList given to the constructor, with currentPos as the shared index. Tapping a row calls
 * playSound, which replaces the player and prepares it asynchronously. onPrepared then starts it
 * and schedules UpdateSongTime, which refreshes the elapsed label and seek bar every 100 ms. Pause
 * and resume share seekTo as the resume position, and edit or delete write to the database, reload
 * Singleton's list and refresh the adapter.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.fragment.RecordListFragment;
import voicerecorder.smobiles.com.smobilevoicerecorder.helper.DBHelper;
import voicerecorder.smobiles.com.smobilevoicerecorder.model.Record;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.Singleton;

/**
 * Implements OnPreparedListener so that each player created in playSound reports back to this
 * adapter, which starts playback in onPrepared.
 */
public class CustomListAdapter extends ArrayAdapter<Record> implements MediaPlayer.OnPreparedListener {
    private final Activity context;
    private LayoutInflater inflater;
    /**
     * Index into itemList of the record being played. A row tap sets it, and playNext and playPrev
     * move it.
     */
    private int currentPos = 0;

    /**
     * Root of the fragment layout in which the shared transport buttons, labels and seek bar are
     * looked up.
     */
    private View fragmentView;
    private TextView txtDuration;
    private TextView txtTotalDuration;
    private TextView txtSongName;
    private RecordListFragment recordListFragment;
    private ImageButton fabPlay;
    private ImageButton fabPause;
    private ImageButton fabNext;
    private ImageButton fabPrev;
    private ArrayList<Record> itemList = new ArrayList<Record>();

    private MediaPlayer mediaPlayer;

    private SeekBar seekbar;
    /**
     * Both hold milliseconds, as returned by MediaPlayer getCurrentPosition and getDuration.
     */
    private double startTime = 0;
    private double finalTime = 0;

    private Handler myHandler = new Handler();

    /**
     * Millisecond position that resumePlay seeks to. playSound resets it to 0, and pausePlay or a
     * user drag on the seek bar sets it.
     */
    private int seekTo = 0;

    private DBHelper mydb;

    /**
     * Static, so one value is shared by every adapter instance. onPrepared turns it from 0 to 1 on
     * its first run.
     */
    public static int oneTimeOnly = 0;

    public CustomListAdapter(Activity context, ArrayList<Record> itemList, View fragmentView, RecordListFragment recordListFragment) {
        super(context, R.layout.record_list_item, itemList);
        this.fragmentView = fragmentView;
        this.itemList = itemList;
        this.context = context;
        this.recordListFragment = recordListFragment;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the recycled view argument is never reused.
        final View rowView = inflater.inflate(R.layout.record_list_item, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) rowView.findViewById(R.id.txtDesc);
        // These fragment views and their click handlers are looked up again for each row.
        // playSound and the button handlers rely on these fields, which are only filled once
        // getView has run.
        txtSongName = (TextView) fragmentView.findViewById(R.id.txtSoungName);

        fabNext = (ImageButton) fragmentView.findViewById(R.id.fabNext);
        // Each row sets the listener again, and the last one set replaces the earlier ones. All of
        // them call this adapter.
        fabNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // playNext and playPrev ignore their Record argument, so null is passed.
                playNext(null);

            }
        });

        fabPrev = (ImageButton) fragmentView.findViewById(R.id.fabPrev);
        fabPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playPrev(null);
            }
        });

        fabPause = (ImageButton) fragmentView.findViewById(R.id.fabPause);
        fabPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pausePlay();
            }
        });


        fabPlay = (ImageButton) fragmentView.findViewById(R.id.fabPlay);
        fabPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resumePlay();
            }
        });


        // Positions past the end of Singleton's list get a row inflated from the layout with no
        // text or listeners set.
        if (Singleton.getInstance().getRecordArrayList().size() != 0 && Singleton.getInstance().getRecordArrayList().size() > position) {
            final Record record = Singleton.getInstance().getRecordArrayList().get(position);
            // recDesc is expected as "note_size_duration"; fewer than two underscores throws
            // ArrayIndexOutOfBoundsException here, and an underscore inside the note shifts the
            // size and duration fields.
            String temp[] = record.getRecDesc().split("_");
            String note = temp[0];
            String size = temp[1];
            String duration = temp[2];
            // The format is the text after the last dot in the path, so "/rec/a1.wav" gives "wav".
            // A path without a dot yields the whole path.
            String ext[] = record.getRecPath().split("\\.");
            String format = ext[ext.length - 1];
            System.out.println(format);
            // "No Description" is the placeholder note. Example: note "Call" and name "a1" give
            // "Call (a1.wav)", while the placeholder gives "a1.wav".
            if (note.equalsIgnoreCase("No Description")) {
                txtTitle.setText(record.getRecName() + "." + format);
            } else {
                txtTitle.setText(note + " (" + record.getRecName() + "." + format + ")");
            }
            txtDesc.setText(record.getRecDate() + "     " + size + "     " + duration);

            ImageButton menu = (ImageButton) rowView.findViewById(R.id.btnMore);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPopUp(rowView, record);
                }
            });

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap feedback: the row fades from 30% to full opacity over 2000 ms.
                    Animation anim = new AlphaAnimation(0.3f, 1.0f);
                    anim.setDuration(2000);
                    v.startAnimation(anim);

                    // position indexes Singleton's list, and next and previous later apply
                    // currentPos to itemList.
                    currentPos = position;
                    playSound(rowView, record);

                }
            });
        }
        return rowView;
    }

    /**
     * Builds the row's overflow menu from menu_main and sends edit, share and delete to the
     * matching handlers.
     */
    public void callPopUp(View v, final Record record) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        MenuBuilder menuBuilder = new MenuBuilder(getContext());
        MenuPopupHelper optionsMenu = new MenuPopupHelper(getContext(), menuBuilder, v);
        optionsMenu.setForceShowIcon(true);

        // Set Item Click Listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.edit:
                        loadEditPopup(v, record);
                        return true;
                    case R.id.share:
                        share(record);
                        return true;
                    case R.id.delete:
                        deleteToFile(record);
                        return true;
                    default:
                        // Unknown item ids return false, so the click is not consumed.
                        return false;
                }
            }
        });

        // Force icons to show
        setForceShowIcon(popup);
        // Showing the popup menu
        popup.show();
    }

    /**
     * Shows a non-cancellable dialog whose title is msg in red. msg is placed inside the font tag
     * as is, so any markup in it is rendered as HTML. The "Buy Now" handler has an empty body.
     */
    private void loadPaidPopup(String msg) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        LinearLayout layout = new LinearLayout(getContext());
        final LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        alert.setView(layout);
        alert.setCancelable(false);

        alert.setTitle(Html.fromHtml("<font color='#D32F2F'>" + msg + "</font>"));
        alert.setMessage("");

        alert.setPositiveButton("Buy Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.show();
    }

    // Calls the hidden setForceShowIcon on the popup's internal helper via reflection
    private void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                // The loop stops at the first field named mPopup. Any failure, such as a missing
                // field or method, is caught as a Throwable and printed, and the popup is then
                // shown without forced icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    // getMethod finds only public methods, looked up on the helper's runtime
                    // class.
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * v is not used. The total-duration label comes from the third underscore part of recDesc. The
     * name label always ends in ".wav", whatever the file's extension.
     */
    private void playSound(View v, Record record) {

        // Each play first asks the fragment to display its interstitial.
        recordListFragment.displayInterstitial();

        txtTotalDuration = (TextView) fragmentView.findViewById(R.id.txtDurationTotal);
        String temp[] = record.getRecDesc().split("_");
        String note = temp[0];
        String duration = temp[2];

        txtTotalDuration.setText(duration);

        if (note.equalsIgnoreCase("No Description")) {
            txtSongName.setText("Play Now " + record.getRecName() + ".wav");
        } else {
            txtSongName.setText("Play Now " + note + " (" + record.getRecName() + ".wav)");
        }

        seekbar = (SeekBar) fragmentView.findViewById(R.id.seekBar);
        // The seek listener is replaced on every playSound, so it always refers to the current
        // player through the field.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Splits the progress in ms into whole minutes and leftover seconds, then adds one
                // second. Example: 65,400 ms gives 1 min and 5 s, then 6 s, shown as "01:06".
                int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(seekBar.getProgress()));
                int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(seekBar.getProgress()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(seekBar.getProgress())));

                seconds += 1;
                String sec = "";
                String min = "";
                // Values below 10 get a leading zero. Larger values are printed unpadded, so 125
                // minutes shows as "125".
                if (minutes < 10) {
                    min = String.format("0%d", minutes);
                } else {
                    min = String.format("%d", minutes);
                }

                if (seconds < 10) {
                    sec = String.format("0%d", seconds);
                } else {
                    sec = String.format("%d", seconds);
                }

                txtDuration.setText(min + ":" + sec);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean changed) {

                // changed is true only for user drags, so the setProgress calls in UpdateSongTime
                // and onPrepared do not pause playback here. A drag pauses, seeks, keeps the
                // position in seekTo for resumePlay, stops the updates and enables only the play
                // button.
                if (mediaPlayer != null && changed) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                    mediaPlayer.seekTo(progress);


                    seekTo = progress;
                    fabPause.setAlpha(0.5f);
                    fabPause.setClickable(false);

                    fabPlay.setAlpha(1f);
                    fabPlay.setClickable(true);

                    myHandler.removeCallbacks(UpdateSongTime);
                }
            }
        });


        // Only a playing player is stopped; the old instance is released before the new one is
        // created, which starts from its beginning.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // Resetting seekTo stops a later resume from jumping the new recording to the previous
        // one's position.
        seekTo = 0;

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(record.getRecPath());
            mediaPlayer.setOnPreparedListener(this);
            // prepareAsync returns at once. Playback starts only when onPrepared is called.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only an IOException from setDataSource, such as an unreadable path, shows a toast.
            // The other two exceptions are only printed. In each case the new player stays
            // unprepared.
            Toast.makeText(context, "Can't play " + record.getRecName(), Toast.LENGTH_SHORT).show();
        }

        // UpdateSongTime and the seek listener write the elapsed time to this label.
        txtDuration = (TextView) fragmentView.findViewById(R.id.txtDuration);
        seekbar.setClickable(false);
    }

    /**
     * The buttons switch to the playing state before the player is checked, so they do so even
     * when there is nothing to play.
     */
    public void resumePlay() {

        fabPause.setClickable(true);
        fabPause.setAlpha(1f);

        fabPlay.setClickable(false);
        fabPlay.setAlpha(0.5f);

        if (mediaPlayer == null) {
            // With no player yet, resume starts the first item of itemList, if there is one.
            if (!itemList.isEmpty()) {
                playSound(null, itemList.get(0));
            }
        } else {
            // Continues from where pausePlay or a user drag left off.
            mediaPlayer.seekTo(seekTo);
            mediaPlayer.start();
            myHandler.post(UpdateSongTime);
        }

    }


    public void pausePlay() {
        if (mediaPlayer != null) {
            // The position is saved before pausing, so resumePlay can seek back to it.
            seekTo = mediaPlayer.getCurrentPosition();
            fabPause.setClickable(false);
            fabPause.setAlpha(0.5f);

            fabPlay.setClickable(true);
            fabPlay.setAlpha(1f);
            mediaPlayer.pause();
            myHandler.removeCallbacks(UpdateSongTime);
        }
    }

    /**
     * Wraps around. With 3 items and currentPos 2, the index becomes 3, then 0, and the first item
     * plays.
     */
    public void playNext(Record record) {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Once every recording is deleted, there is nothing to step to.
        if (itemList.isEmpty()) {
            return;
        }
        this.currentPos += 1;
        if (currentPos >= itemList.size()) {
            currentPos = 0;
        }
        Record newSong = itemList.get(this.currentPos);
        playSound(null, newSong);
    }

    public void playPrev(Record record) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (itemList.isEmpty()) {
            return;
        }
        // Unlike playNext, this stops at the start and does not wrap. From 0 the index becomes -1,
        // is clamped to 0, and the first item plays again.
        this.currentPos -= 1;
        if (currentPos < 0) {
            currentPos = 0;
        }


        Record newSong = itemList.get(this.currentPos);
        playSound(null, newSong);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fabPause.setClickable(true);
        fabPause.setAlpha(1f);

        fabPlay.setClickable(false);
        fabPlay.setAlpha(0.5f);
        mp.start();
        finalTime = mp.getDuration();
        startTime = mp.getCurrentPosition();
        // The first-run branch sets the same maximum that the next unconditional call sets again.
        if (oneTimeOnly == 0) {
            seekbar.setMax((int) finalTime);
            oneTimeOnly = 1;
        }
        seekbar.setMax((int) finalTime);
        seekbar.setProgress((int) startTime);
        myHandler.postDelayed(UpdateSongTime, 100);
    }

    private Runnable UpdateSongTime = new Runnable() {
        // Reads the mediaPlayer field rather than a captured player, so after playSound it follows
        // the new instance. It reschedules itself every 100 ms.
        public void run() {
            startTime = mediaPlayer.getCurrentPosition();
            int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes((long) startTime));
            int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)));
            seconds += 1;
            String sec = "";
            String min = "";
            if (minutes < 10) {
                min = String.format("0%d", minutes);
            } else {
                min = String.format("%d", minutes);
            }

            if (seconds < 10) {
                sec = String.format("0%d", seconds);
            } else {
                sec = String.format("%d", seconds);
            }


            txtDuration.setText(min + ":" + sec);
            // setProgress called from code reports changed as false, so the seek listener does not
            // pause playback.
            seekbar.setProgress((int) startTime);
            myHandler.postDelayed(this, 100);

            // Once playback has stopped or finished, the callback that was just posted is removed,
            // which ends the loop, and the buttons return to the paused state.
            if(!mediaPlayer.isPlaying()){

                myHandler.removeCallbacks(UpdateSongTime);
                fabPause.setAlpha(0.5f);
                fabPause.setClickable(false);

                fabPlay.setAlpha(1f);
                fabPlay.setClickable(true);
            }
        }

    };

    /**
     * The result of File.delete is ignored, so the database row is removed even if the file stays.
     * mydb is created here because deleteFromDb uses it.
     */
    private void deleteToFile(Record record) {

        String path = record.getRecPath();
        File file = new File(path);
        file.delete();
        mydb = new DBHelper(getContext());
        deleteFromDb(record);
    }

    private void deleteFromDb(Record record) {
        // The id is stored as a string. A non-numeric id throws NumberFormatException before
        // anything is deleted from the database.
        mydb.deleteRecord(Integer.parseInt(record.getId()));
        // Reloading before notifyDataSetChanged makes getView read the updated Singleton list.
        loadData();
        notifyDataSetChanged();
    }

    /**
     * Maps every row of the cursor, by column name, into a new Record, then replaces Singleton's
     * list with the result. With no rows, that list is empty.
     */
    private void loadData() {
        ArrayList<Record> recArrayList = new ArrayList<Record>();
        Cursor rs = mydb.getAllCursor();
        if (rs != null && rs.moveToFirst()) {
            do {
                Record record = new Record();
                String id = rs.getString(rs.getColumnIndex("id"));
                String recName = rs.getString(rs.getColumnIndex("recName"));
                String recPath = rs.getString(rs.getColumnIndex("recPath"));
                String rDate = rs.getString(rs.getColumnIndex("recDate"));
                String rDesc = rs.getString(rs.getColumnIndex("recDesc"));
                String title = rs.getString(rs.getColumnIndex("recTitle"));

                record.setRecTitle(title);
                record.setRecPath(recPath);
                record.setRecDesc(rDesc);
                record.setRecName(recName);
                record.setId(id);
                record.setRecDate(rDate);
                Log.d("**** Records*** ", record.getRecTitle() + " " + record.getRecName());
                recArrayList.add(record);
            } while (rs.moveToNext());
        }
        rs.close();
        Singleton.getInstance().setRecordArrayList(recArrayList);
    }

    /**
     * The note is shown only as a hint, so the field starts empty. The placeholder note gets a
     * generic prompt instead.
     */
    private void loadEditPopup(View v, final Record record) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        LinearLayout layout = new LinearLayout(getContext());
        final LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        String temp[] = record.getRecDesc().split("_");
        final String note = temp[0];


        final EditText inputDesc = new EditText(getContext());
        if (note.equalsIgnoreCase("No Description")) {
            inputDesc.setHint("Enter Record Note");
        } else {
            inputDesc.setHint(note);
        }

        inputDesc.setInputType(InputType.TYPE_CLASS_TEXT);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 5;
        layout.addView(inputDesc, lp);
        alert.setView(layout);
        alert.setCancelable(true);

        alert.setTitle("Edit Record Info");
        alert.setMessage("");

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Saving with an empty field changes nothing, so the note cannot be cleared this
                // way. Whitespace-only text still passes this check.
                if (!inputDesc.getText().toString().equalsIgnoreCase("")) {
                    updateRecord(record, inputDesc.getText().toString());
                }
            }
        });

        alert.show();
    }

    /**
     * Example: recDesc "No Description_1.2 MB_00:45" and new note "Meeting" give "Meeting_1.2
     * MB_00:45".
     */
    private void updateRecord(Record record, String newDesc) {

        String temp[] = record.getRecDesc().split("_");

        // Rebuilds the "note_size_duration" form so that the split in getView still finds three
        // parts; an underscore in the new note breaks that.
        String recDesc = newDesc + "_" + temp[1] + "_" + temp[2];
        mydb = new DBHelper(getContext());
        // Every field other than recDesc is written back unchanged.
        mydb.updateRecord(Integer.parseInt(record.getId()), record.getRecName(), record.getRecPath(), record.getRecDate(), recDesc, record.getRecTitle());

        loadData();
        notifyDataSetChanged();
    }

    private void share(Record record) {

        final Intent intent = new Intent(Intent.ACTION_SEND);

        String temp[] = record.getRecDesc().split("_");
        String note = temp[0];

        String ext[] = record.getRecPath().split("\\.");
        String format = ext[ext.length - 1];
        System.out.println(format);
        // The subject is a fixed prefix plus the name and the full recDesc. A real note is also
        // placed in front of the name.
        if (note.equalsIgnoreCase("No Description")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, "Smobile Voice Recorder " + record.getRecName() + "_" + record.getRecDesc());
        } else {
            intent.putExtra(Intent.EXTRA_SUBJECT, "Smobile Voice Recorder " + note + "_" + record.getRecName() + "_" + record.getRecDesc());
        }
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(record.getRecPath())));
        getContext().startActivity(Intent.createChooser(intent, "Share using"));
    }
}
