/*
 * Records audio in segments and saves each finished record to a database. A start or resume tap
 * builds a MediaRecorder that writes to its own temporary file under smobile/tmp, and each segment
 * path is added to childRecords in order. Stop hands that list and the record's final path to
 * Util.mergeMediaFiles, then a dialog stores a row through DBHelper, reloads all rows into
 * Singleton and switches the pager. The shared name and path fields must be rebuilt in order:
 * createFileName, then createTmpFilePath (which calls createFilePath), then MediaRecorderReady,
 * then startRecord. Two Handler loops drive the seconds timer and the amplitude visualizer while
 * recording.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.View.VisualizerView;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.MainActivity;
import voicerecorder.smobiles.com.smobilevoicerecorder.helper.DBHelper;
import voicerecorder.smobiles.com.smobilevoicerecorder.model.Record;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.AppSettings;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.Singleton;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.Util;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Button visibility follows three states: idle shows only start, recording shows stop and pause,
 * and paused shows stop and resume.
 */
public class RecordFragment extends Fragment {
    /**
     * Set true by pauseRecord and false by startRecord; stopRecord reads it to tell whether the
     * recorder is still running and must be stopped.
     */
    private boolean isPaused = false;
    private TextView txtTime;
    private TextView txtRecName;
    private TextView txtRecSummary;
    private FloatingActionButton fabRecordBtn;
    private FloatingActionButton fabRecordStop;
    private FloatingActionButton fabRecordPause;
    private FloatingActionButton fabRecordResume;
    private View genericView;
    String voiceStoragePath;
    MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;
    String rootFile;
    String recDate;
    String fileName;
    String externalPath;
    private Handler handler;

    //These variables hold the temporary paths of the sub records.
    private String tmpVoicePath;
    private String tmpFileName;
    private String tmpExternalPath;
    private String tmpRootPath;
    /**
     * Holds the temporary files of the current record in recording order; its size is also the
     * index put into the next segment's file name.
     */
    private ArrayList<String> childRecords;
    private DBHelper mydb;

    public static final int RequestPermissionCode = 1;
    /**
     * Milliseconds between visualizer samples, so about 25 amplitude reads per second.
     */
    public static final int REPEAT_INTERVAL = 40;


    /**
     * Counts elapsed seconds, not a clock time; timerRunnable adds one per tick, and only new
     * records reset it, so a resumed record keeps counting.
     */
    long startTime = 0;
    long hour = 0;
    long min = 0;
    long sec = 0;
    VisualizerView visualizerView;

    //runs without a timer by reposting this handler at the end of the runnable
    Handler timerHandler = new Handler();
    /**
     * Last formatted elapsed time; the save dialog appends it to the record details.
     */
    private String timeString;
    private String duringText = "";



    //Paid Method
    private void loadDataForPaid() {
        // Reads every database row into Record objects and publishes the list through Singleton;
        // unlike loadData it does not change the pager page.
        ArrayList<Record> recordArrayList = new ArrayList<Record>();
        Cursor res = mydb.getAllCursor();
        if (res != null && res.moveToFirst()) {
            do {
                Record record = new Record();
                String id = res.getString(res.getColumnIndex("id"));
                String recname = res.getString(res.getColumnIndex("recName"));
                String path = res.getString(res.getColumnIndex("recPath"));
                String recdate = res.getString(res.getColumnIndex("recDate"));
                String recdesc = res.getString(res.getColumnIndex("recDesc"));
                String recTitle = res.getString(res.getColumnIndex("recTitle"));

                record.setRecTitle(recTitle);
                record.setRecPath(path);
                record.setRecDesc(recdesc);
                record.setRecName(recname);
                record.setId(id);
                record.setRecDate(recdate);

                Log.d("**** Records*** ", record.getRecTitle() + " " + record.getRecName());
                recordArrayList.add(record);
            }
            while (res.moveToNext());
        }
        res.close();
        Singleton.getInstance().setRecordArrayList(recordArrayList);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        genericView = inflater.inflate(R.layout.record_fragment, container, false);
        // Must run after the inflate above, because every view lookup in loadView goes through
        // genericView.
        loadView();
        return genericView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running is ended, so the microphone is freed and the runnables stop.
        if (mediaRecorder != null) {
            timerHandler.removeCallbacks(timerRunnable);
            handler.removeCallbacks(updateVisualizer);
            mediaRecorder.release();
        }
    }

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial starts loading when the fragment is created, so it may be ready by the
        // time a save calls displayInterstitial.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //Ads Display
    InterstitialAd mInterstitialAd;
    public void displayInterstitial() {
        // An ad that has not finished loading is skipped and only logged, so saving never waits
        // for it.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.d("PlayerActivity", "******************* SHOWING");
        } else {
            Log.d("PlayerActivity", "******************* NOT SHOWING");
        }
    }

    private void loadView() {
        //Text Views
        txtTime = (TextView) genericView.findViewById(R.id.txtTime);
        txtRecName = (TextView) genericView.findViewById(R.id.txtRecName);
        visualizerView = (VisualizerView) genericView.findViewById(R.id.visualizer);
        txtRecSummary = (TextView) genericView.findViewById(R.id.txtRecordSummary);
        txtRecSummary.setText(AppSettings.getInstance().getRecordSummary());
        childRecords = new ArrayList<>();
        handler = new Handler();

        //Buttons
        fabRecordBtn = (FloatingActionButton) genericView.findViewById(R.id.fabRecordStart);
        fabRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The list is reloaded on every start tap; without both permissions the tap
                    // only asks for them, and a later tap is needed to record.
                    loadDataForPaid();
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        // A fresh list restarts the segment index at zero, so segments of an
                        // earlier record are not merged into the new one.
                        childRecords = new ArrayList<>();
                        prepareNewRecord();
                        if (startRecord()) {
                            fabRecordBtn.setVisibility(View.GONE);
                            fabRecordResume.setVisibility(View.GONE);
                            fabRecordStop.setVisibility(View.VISIBLE);
                            fabRecordPause.setVisibility(View.VISIBLE);
                        }
                    }
                }
        });
        fabRecordStop = (FloatingActionButton) genericView.findViewById(R.id.fabRecordStop);
        fabRecordStop.setVisibility(View.GONE);
        fabRecordStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   stopRecord();
               }

        });
        fabRecordPause = (FloatingActionButton) genericView.findViewById(R.id.fabRecordPause);
        fabRecordPause.setVisibility(View.GONE);
        //Pause Record
        fabRecordPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running segment ends first; preparePauseRecord then builds the recorder for
                // the next segment while the name field is editable again.
                pauseRecord();
                fabRecordBtn.setVisibility(View.GONE);
                fabRecordStop.setVisibility(View.VISIBLE);
                fabRecordPause.setVisibility(View.GONE);
                fabRecordResume.setVisibility(View.VISIBLE);
                preparePauseRecord();
                txtRecName.setFocusable(false);
                txtRecName.setFocusableInTouchMode(false);
                txtRecName.setClickable(false);
            }
        });
        fabRecordResume = (FloatingActionButton) genericView.findViewById(R.id.fabRecordResume);
        fabRecordResume.setVisibility(View.GONE);
        //Resume Record
        fabRecordResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons switch to the recording state only if the new segment really started.
                if (resumeRecord()) {
                    fabRecordBtn.setVisibility(View.GONE);
                    fabRecordResume.setVisibility(View.GONE);
                    fabRecordStop.setVisibility(View.VISIBLE);
                    fabRecordPause.setVisibility(View.VISIBLE);
                }
            }
        });
        // A name and paths exist before any tap, so the name field shows a default and the start
        // flow can compare a typed name with it.
        fileName = createFileName();
        createTmpFilePath();
        hasSDCard();
        mydb = new DBHelper(getContext());
    }


    private void loadPaidPopup(String title) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        final LinearLayout lay = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setLayoutParams(params);
        lay.setGravity(Gravity.CLIP_VERTICAL);
        lay.setPadding(2, 2, 2, 2);

        alert.setView(lay);
        alert.setCancelable(false);
        alert.setTitle(Html.fromHtml("<font color='#D32F2F'>" + title + "</font>"));
        alert.setMessage("");

        alert.setPositiveButton("Buy Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();

    }

    //    Shows the dialog that saves the finished record with an optional description.
    private void loadSavedPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        final LinearLayout lay = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setLayoutParams(params);
        lay.setGravity(Gravity.CLIP_VERTICAL);
        lay.setPadding(2, 2, 2, 2);
        final EditText inputDesc = new EditText(getContext());

        inputDesc.setHint("Description (Optional)");
        inputDesc.setInputType(InputType.TYPE_CLASS_TEXT);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.bottomMargin = 5;// value in pixels
        lay.addView(inputDesc, param2);

        alert.setView(lay);
        alert.setCancelable(false);
        alert.setTitle(Html.fromHtml("<font color='#D32F2F'>Record Completed!</font>"));
        alert.setMessage("");

        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String recordDetails = "";

                //                Audio File Name
                String recTitle = inputDesc.getText().toString();
                String note = inputDesc.getText().toString();
                if (recTitle.equalsIgnoreCase("")) {
                    recTitle = fileName;
                }
                if (note.equalsIgnoreCase("")) {
                    note = "No Description";
                }

                //                audio file size
                long folderSize = Util.getFolderSize(new File(voiceStoragePath));
                int kib = 1024;
                folderSize = folderSize / kib;

                String sizeStr;
                int mb = 1024;
                if (folderSize < mb) {
                    sizeStr = folderSize + "Kb";
                } else {
                    folderSize /= mb;
                    sizeStr = folderSize + " Mb";
                }
                // For example an empty description, 412 Kb and a time of 00:01:30 give "No
                // Description_412Kb_00:01:30".
                recordDetails = note + "_" + sizeStr + "_" + timeString.toString();

                //Save Data to Database
                saveToDb(fileName, voiceStoragePath, recDate, recordDetails, recTitle);
                // Saving reloads the list and moves to the list page before the ad is offered.
                loadData();
                displayInterstitial();
            }
        });
        // Creating alert Dialog with one Button
        alert.show();
    }

    /**
     * Builds the recorder for the next segment under the record's name, while startTime is kept so
     * the timer continues after resume.
     */
    private void preparePauseRecord() {
        createTmpFilePath();
        hasSDCard();
        // The new recorder's file takes the index childRecords.size(), so after one segment it
        // ends in "tmp1".
        MediaRecorderReady();
        visualizerView = (VisualizerView) genericView.findViewById(R.id.visualizer);
    }

    private void prepareNewRecord() {
        // A name typed over the shown one is put back after createFileName, so that
        // MediaRecorderReady names the record with it.
        String typedName = txtRecName.getText().toString();
        boolean isTyped = !typedName.equals(fileName);
        fileName = createFileName();
        if (isTyped) {
            txtRecName.setText(typedName);
        }
        createTmpFilePath();
        hasSDCard();
        MediaRecorderReady();
        // Zero only for a new record; preparePauseRecord leaves startTime alone, so the timer
        // continues after a resume.
        startTime = 0;
        txtTime.setText("00:00:00");
        visualizerView = (VisualizerView) genericView.findViewById(R.id.visualizer);
    }

    private void prepareChildRecord() {
        fileName = createFileName();
        createTmpFilePath();
        hasSDCard();
        MediaRecorderReady();
        startTime = 0;
        txtTime.setText("00:00:00");
        visualizerView = (VisualizerView) genericView.findViewById(R.id.visualizer);
    }

    //Stop Record
    private void stopRecord() {
        // Buttons return to idle at once; the dialog opened next waits for the user, so its Save
        // handler runs after this method ends and reads fileName and voiceStoragePath as set
        // below.
        fabRecordBtn.setVisibility(View.VISIBLE);
        fabRecordStop.setVisibility(View.GONE);
        fabRecordPause.setVisibility(View.GONE);
        fabRecordResume.setVisibility(View.GONE);
        //alert box
        loadSavedPopup();
        timerHandler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(updateVisualizer);
        // When paused, pauseRecord has already stopped and released the recorder, and calling stop
        // on it again would throw IllegalStateException.
        if (!isPaused) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        txtRecName.setFocusable(true);
        txtRecName.setFocusableInTouchMode(true);
        txtRecName.setClickable(true);
        txtTime.setText("00:00:00");
        // A name typed while paused names the record.
        String recName = txtRecName.getText().toString();
        // An empty field, or one still showing fileName, keeps the current name; any other text
        // renames the record and rebuilds its final path.
        if (!(recName.equals("") || recName.equals(fileName))) {
            fileName = recName;
            createFilePath();
        }
        // Gets the ordered segment paths and the final path of the record.
        Util.mergeMediaFiles(true, childRecords, voiceStoragePath);

    }

    private void saveToDb(String fileName, String recPath, String recDate, String recordDetails, String recTitle) {
        // replaceAll takes a regular expression, so each dot here matches any character; a path
        // containing such a run collapses to one ".wav" ending.
        recPath = recPath.replaceAll(".waw.wav", ".wav");
        mydb.insertRecord(fileName, recPath, recDate, recordDetails, recTitle);
    }

    //            Start Recording
    private boolean startRecord() {
        // The output path is rebuilt here, but the recorder already holds the path it was given in
        // MediaRecorderReady. Returns false when the recorder could not start, so the buttons stay.
        try {
            // The segment path is added only after start succeeds, so a failed start adds no entry
            // and the next try reuses the same index.
            createTmpFilePath();
            mediaRecorder.prepare();
            mediaRecorder.start();
            isPaused = false;
            // post runs the first tick at once, so the timer shows 00:00:01 as recording begins.
            timerHandler.post(timerRunnable);
            handler.post(updateVisualizer);
            txtRecName.setFocusable(false);
            txtRecName.setFocusableInTouchMode(false);
            txtRecName.setClickable(false);
            //Adding Record Path of sub recordings.
            childRecords.add(tmpVoicePath);

        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void hasSDCard() {
        // Only logs whether external storage is mounted; the answer does not change any path.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            System.out.println("There is SDCard");
        } else {
            System.out.println("There is no SDCard");
        }
    }

    //    Creating File Path
//    In this function we are taking fileName which we have defined and concatenated with
//    the storage path from the settings.
    private void createFilePath() {
        // For example a settings path "/storage/x", fileName "Rec1" and recFormat 0 give
        // "/storage/x/smobile/Rec1.wav".
        voiceStoragePath = AppSettings.getInstance().getFilePath();
        File dir = new File(voiceStoragePath + File.separator + "/smobile/");

        rootFile = voiceStoragePath + File.separator + "/smobile/";
        if (!dir.exists()) {
            // mkdir creates only the last folder, so the folder from the settings path must
            // already exist.
            dir.mkdir();
        }
        externalPath = voiceStoragePath + File.separator + "smobile/";

        //check sound type
        String extension = loadSoundExt();

        voiceStoragePath = voiceStoragePath + File.separator + "smobile/" + fileName + "." + extension;
        System.out.println("Audio path : " + voiceStoragePath);
    }

    //      setting Extension for the sound file.
    //      In this function we are checking what format does user want to save file in.
    //      Then according to it we are returning the extension that will be added
    //      to the file.
    private String loadSoundExt() {
        // Each branch re-reads recFormat: 0 gives wav, 1 m4a, 2 3gp, 3 mp3, and any other value
        // wav. The extension only names the file; MediaRecorderReady always sets a 3GPP container
        // with AAC.
        SharedPreferences sp = getActivity().getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        //Enable Sound Formats
        if (sp.getInt("recFormat", 0) == 0) {
            return "wav";
        } else if (sp.getInt("recFormat", 0) == 1) {
            return "m4a";
        } else if (sp.getInt("recFormat", 0) == 2) {
            return "3gp";
        } else if (sp.getInt("recFormat", 0) == 3) {
            return "mp3";
        } else {
            return "wav";
        }
    }

    //    Creating TMP File Path
//    In this function we are taking fileName which we have defined and concatenated with
//    the storage path from the settings.
    private void createTmpFilePath() {
        createFilePath();
        // The tmp path starts from the settings path again because createFilePath has just
        // overwritten voiceStoragePath with the full file path.
        tmpVoicePath = AppSettings.getInstance().getFilePath();
        File dir = new File(tmpVoicePath + File.separator + "/smobile/tmp/");

        tmpRootPath = tmpVoicePath + File.separator + "/smobile/tmp/";
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A segment name is the record name plus "tmp" and the segment's index, so each segment
        // gets its own file.
        tmpFileName = fileName + "tmp" + childRecords.size();
        tmpExternalPath = tmpVoicePath + File.separator + "smobile/tmp/";

        //check sound type
        String extension = loadSoundExt();

        // For example "/storage/x", fileName "Rec1", two earlier segments and wav give
        // "/storage/x/smobile/tmp/Rec1tmp2.wav".
        tmpVoicePath = tmpVoicePath + File.separator + "smobile/tmp/" + tmpFileName + "." + extension;
        System.out.println("TMP Audio path : " + tmpVoicePath);
    }

    //Pause Record
    public void pauseRecord() {
        // Both loops are removed before the recorder stops, so updateVisualizer never reads a
        // released recorder; the field keeps the released instance until MediaRecorderReady
        // replaces it.
        isPaused = true;
        timerHandler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(updateVisualizer);
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        txtRecName.setFocusable(true);
        txtRecName.setFocusableInTouchMode(true);
        txtRecName.setClickable(true);
        // Rebuilds the final path from the current fileName, leaving the tmp path of the next
        // segment to preparePauseRecord.
        createFilePath();
    }

    //Resume Record
    public boolean resumeRecord() {
        // Builds a new recorder again, replacing the one preparePauseRecord made, before starting
        // it.
        MediaRecorderReady();
        return startRecord();
    }


    //    Creating Media Recorder
//    In this function we are adding audio resource, encoder and sample rate and then
//    we are setting up the tmpVoicePath with mediaRecorder.
    public void MediaRecorderReady() {
        String summary = AppSettings.getInstance().getRecordSummary();
        String recName = txtRecName.getText().toString();
        // Any earlier instance is released first so it does not keep the microphone.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: the source before the output format, and the format
        // before the encoder and its rates.
        mediaRecorder.setAudioSource(AppSettings.getInstance().getAudioSource());
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(AppSettings.getInstance().getSampleRate());
        mediaRecorder.setAudioEncodingBitRate(AppSettings.getInstance().getEncodeRate());
        mediaRecorder.setAudioChannels(AppSettings.getInstance().getChannel());

//        Checking fileName
// If the name in the text field differs from fileName, the user has given
// the record a new title, so the paths are rebuilt with it.

        if (!(recName.equals("") || recName.equals(fileName))) {
            fileName = recName;
            createTmpFilePath();
        }

        // Set last, so a name changed just above is already in tmpVoicePath.
        mediaRecorder.setOutputFile(tmpVoicePath);
    }

    //Permission request Method
    private void requestPermission() {
        // Requests storage first and audio second; the grantResults indexes in
        // onRequestPermissionsResult follow this order.
        ActivityCompat.requestPermissions(getActivity(), new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    //Permission request results
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // Index 0 is storage and index 1 is audio. Only a toast is shown either way, and
                // recording is not started from here.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(getActivity(), "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    public boolean checkPermission() {
        // Recording needs both permissions; if either one is missing the start button asks again.
        int result = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    //        Timer Function
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // For example startTime 3725 gives hour 1, (3725 % 3600) / 60 = 2 minutes and 3725 %
            // 60 = 5 seconds, shown as "01:02:05".
            startTime += 1;
            hour = startTime / 3600;
            min = (startTime % 3600) / 60;
            sec = (startTime % 60);
            timeString = String.format("%02d:%02d:%02d", hour, min,
                    sec);
            txtTime.setText(timeString);
            // Reposting itself every 1000 ms keeps the count running until pauseRecord, stopRecord
            // or onDestroy removes it.
            timerHandler.postDelayed(this, 1000);
        }
    };

    //    Creating File Name
//    In this Function we are creating fileName with date and current system time
//    with the name Rec
    private String createFileName() {
        // Both formats come from one Calendar reading, so the file name and recDate describe the
        // same moment; the name is "Rec" plus twelve digits, two each from year to second.
        Calendar now = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        recDate = df1.format(now.getTime());
        String fileName = "Rec" + df.format(now.getTime());
        txtRecName.setText(fileName);
        this.fileName = fileName;
        return fileName;
    }

    //            Load Data From Database
    private void loadData() {
        // Same row-to-Record mapping as loadDataForPaid, followed by a switch to the list page.
        ArrayList<Record> recordArrayList = new ArrayList<Record>();
        Cursor res = mydb.getAllCursor();
        if (res != null && res.moveToFirst()) {
            do {
                Record record = new Record();
                String id = res.getString(res.getColumnIndex("id"));
                String recname = res.getString(res.getColumnIndex("recName"));
                String path = res.getString(res.getColumnIndex("recPath"));
                String recdate = res.getString(res.getColumnIndex("recDate"));
                String recdesc = res.getString(res.getColumnIndex("recDesc"));
                String recTitle = res.getString(res.getColumnIndex("recTitle"));

                record.setRecTitle(recTitle);
                record.setRecPath(path);
                record.setRecDesc(recdesc);
                record.setRecName(recname);
                record.setId(id);
                record.setRecDate(recdate);

                Log.d("**** Records*** ", record.getRecTitle() + " " + record.getRecName());
                recordArrayList.add(record);
            }
            while (res.moveToNext());
        }
        res.close();
        Singleton.getInstance().setRecordArrayList(recordArrayList);
        //Navigate to the record list page
        ((MainActivity) getActivity()).getViewPager().setCurrentItem(1, true);
    }


    Runnable updateVisualizer = new Runnable() {
        @Override
        public void run() {
            // getMaxAmplitude gives the peak since the previous call, and a zero peak is passed as
            // 10 instead.
            float x = mediaRecorder.getMaxAmplitude();
            if (x == 0) {
                visualizerView.addAmplitude(10);
            } else {
                visualizerView.addAmplitude(x);
            }
            visualizerView.invalidate();
            // Reposts itself every REPEAT_INTERVAL ms until pause, stop or onDestroy removes it.
            handler.postDelayed(this, REPEAT_INTERVAL);
        }

    };

}
