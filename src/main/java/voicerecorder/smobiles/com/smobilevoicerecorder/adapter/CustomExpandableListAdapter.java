/*
 * Drives an expandable settings list in which each group header shows its current value and each
 * child row is one selectable option. Group titles come from expandableListTitle, and each group's
 * child labels are looked up in expandableListDetail by that title. Every group position is tied
 * to one key in the "appSertings" SharedPreferences. A child row is marked selected when its index
 * equals the stored int, and tapping a row stores that index. The change methods then call
 * loadAppSettings, which turns the stored indexes into concrete values on the AppSettings
 * singleton and refreshes the list, so the headers built in getGroup show the new choice.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.activity.FilePicker;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.AppSettings;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Must be an Activity, because clicks on group 0 cast it to start the file picker.
     */
    private Context context;
    /**
     * Group titles in display order. A title's position decides which preference key its children
     * read and write (0 folder, 1 audioSource, 2 recChannel, 3 sampleRate, 4 adsOnOff, 5
     * recEncodeBit, 6 recFormat).
     */
    private List<String> expandableListTitle;
    /**
     * Child labels keyed by group title. Every title must be a key here, or getChild and
     * getChildrenCount call a method on the null that HashMap.get returns and throw a
     * NullPointerException.
     */
    private HashMap<String, List<String>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Resolves the group's title first, then takes the child at that index from the title's
        // list.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The id is only the index inside the group, so children of different groups share ids.
        // hasStableIds returning false is consistent with this.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        // Rows are recycled, so the check icon and text color are reset on every bind below for
        // groups 0 to 6, not only when a row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.setting_list_item, null);
        }
        final TextView expandedListTextView = (TextView) convertView
                .findViewById(R.id.expandedListItem);
        expandedListTextView.setText(expandedListText);
        ImageView imgSelectControl = (ImageView) convertView
                .findViewById(R.id.checked);

        // Read the stored selection of every settings group
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        // Values are stored as int and widened to long for the comparisons below. The default of 0
        // means a group with nothing saved shows its first child as selected.
        final long recordingSampleRate = sharedPref.getInt("sampleRate", 0);
        final long recordingAudioSource = sharedPref.getInt("audioSource", 0);
        final long recordingFormat = sharedPref.getInt("recFormat", 0);
        final long recordingChannel = sharedPref.getInt("recChannel", 0);
        final long recordingEncodeBit = sharedPref.getInt("recEncodeBit", 0);
        final long adsOnOff = sharedPref.getInt("adsOnOff", 0);
        final long recordingFolder = sharedPref.getInt("recFolder", 0);

        // Each of the following blocks handles one group. The child whose index equals the stored
        // value gets a visible check and red text, and every other child gets a hidden check and
        // gray text. For example, a stored audioSource of 2 marks the third child of group 1.
        if (listPosition == 0) {
            if (expandedListPosition == recordingFolder) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));

            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }
        if (listPosition == 1) {
            if (expandedListPosition == recordingAudioSource) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }
        if (listPosition == 2) {
            if (expandedListPosition == recordingChannel) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }
        if (listPosition == 3) {
            if (expandedListPosition == recordingSampleRate) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }
        if (listPosition == 4) {
            if (expandedListPosition == adsOnOff) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }
        if (listPosition == 5) {
            if (expandedListPosition == recordingEncodeBit) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }
        if (listPosition == 6) {
            if (expandedListPosition == recordingFormat) {
                imgSelectControl.setVisibility(View.VISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                imgSelectControl.setVisibility(View.INVISIBLE);
                expandedListTextView.setTextColor(Color.parseColor("#595959"));

            }
        }

        // A new listener is attached on every bind. It captures this row's final group and child
        // positions, so a recycled view always acts for the row it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listPosition == 0) {

                    // The folder group writes nothing to preferences on click. It only opens
                    // FilePicker for a result with request code 1.
                    Intent intent = new Intent(context, FilePicker.class);
                    ((Activity) context).startActivityForResult(intent, 1);

                } else if (listPosition == 1) {
                    changeAudioSource(expandedListPosition);

                } else if (listPosition == 2) {
                    changeChannel(expandedListPosition);
                } else if (listPosition == 3) {
                    changeSampleRate(expandedListPosition);
                } else if (listPosition == 4) {
                    changeADS(expandedListPosition);
                } else if (listPosition == 5) {
                    changeEncodeBit(expandedListPosition);
                } else if (listPosition == 6) {
                    changeRecordFormat(expandedListPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Only the second child (index 1) has an effect, which is opening the upgrade dialog. Index 0
     * does nothing, and no click here ever writes "adsOnOff", so the check in group 4 stays
     * wherever the stored value already puts it.
     */
    private void changeADS(final int index) {
        if (index == 1) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            // The empty vertical layout is used as the dialog's custom view. The title and the
            // button carry all of the content.
            final LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutparam);
            layout.setGravity(Gravity.CLIP_VERTICAL);
            layout.setPadding(2, 2, 2, 2);


            mBuilder.setView(layout);
            // With cancelable off, the back key and taps outside cannot close the dialog, so
            // pressing the Buy Now button, which dismisses it, is the way out.
            mBuilder.setCancelable(false);
            mBuilder.setTitle(Html.fromHtml("<font color='#D32F2F'>Upgrade to PRO version for Remove Ads and Full version. </font>"));
            mBuilder.setMessage("");
// Set up the buttons
            mBuilder.setPositiveButton("Buy Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the store listing through whatever app handles ACTION_VIEW for that
                    // link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=voicerecorder.smobiles.com.voicerecorderpro"));
                    context.startActivity(intent);
                }
            });

            mBuilder.show();

        }

    }

    /**
     * Unlike the other change methods, this one stores the path currently held by AppSettings
     * under "recordPath" rather than a child index. It then reloads, which pushes that same path
     * back into AppSettings and refreshes the group 0 header.
     */
    public void changeFolder(final int index) {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("recordPath", AppSettings.getInstance().getFilePath());
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
        loadAppSettings();
    }

    /**
     * All the change methods below follow the same steps: store the tapped child index under the
     * group's key, then call loadAppSettings so AppSettings and the headers follow.
     */
    private void changeSampleRate(final int index) {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("sampleRate", index);
        editor.commit();
        loadAppSettings();
    }

    private void changeAudioSource(final int index) {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("audioSource", index);
        editor.commit();
        loadAppSettings();
    }

    private void changeRecordFormat(final int index) {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("recFormat", index);
        editor.commit();
        loadAppSettings();
    }

    private void changeEncodeBit(final int index) {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("recEncodeBit", index);
        editor.commit();
        loadAppSettings();
    }

    private void changeChannel(final int index) {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("recChannel", index);
        editor.commit();
        loadAppSettings();
    }

    /**
     * Rebuilds AppSettings from the stored indexes: record path, audio source, sample rate, encode
     * rate and channel count. "recFormat" is not pushed into AppSettings, and getGroup reads it
     * straight from preferences instead.
     */
    public void loadAppSettings() {
        SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        long recordingSampleRate = sharedPref.getInt("sampleRate", 0);
        final long recordingAudioSource = sharedPref.getInt("audioSource", 0);
        long recordingEncodeBit = sharedPref.getInt("recEncodeBit", 0);
        long recordingChannel = sharedPref.getInt("recChannel", 0);
        // When no folder has been saved, the default "" is passed into AppSettings as the file
        // path.
        String sdCardPath = sharedPref.getString("recordPath", "");
        // The refresh is requested before AppSettings is updated. This works because the list
        // rebuilds its rows on a later layout pass on the UI thread, by which time the setters
        // below have run.
        notifyDataSetChanged();
        AppSettings.getInstance().setFilePath(sdCardPath);
        // The index maps to a MediaRecorder source: 0 to MIC, 1 to VOICE_COMMUNICATION and 2 to
        // VOICE_RECOGNITION. Any other stored value leaves the previous AppSettings source
        // unchanged.
        if (recordingAudioSource == 0) {
            AppSettings.getInstance().setAudioSource(MediaRecorder.AudioSource.MIC);
        } else if (recordingAudioSource == 1) {
            AppSettings.getInstance().setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        } else if (recordingAudioSource == 2) {
            AppSettings.getInstance().setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        }
        // Indexes 0 and 1 both give 44100 Hz, then 2 gives 22050, 3 gives 16000 and 4 gives 8000.
        // An index outside 0 to 4 keeps the earlier rate.
        if (recordingSampleRate == 0) {
            AppSettings.getInstance().setSampleRate(44100);
        } else if (recordingSampleRate == 1) {
            AppSettings.getInstance().setSampleRate(44100);
        } else if (recordingSampleRate == 2) {
            AppSettings.getInstance().setSampleRate(22050);
        } else if (recordingSampleRate == 3) {
            AppSettings.getInstance().setSampleRate(16000);
        } else if (recordingSampleRate == 4) {
            AppSettings.getInstance().setSampleRate(8000);
        }
        // The index maps to bits per second. Indexes 0 and 1 both give 320000, and each step after
        // that lowers the rate, down to 8000 at index 9. The header for group 5 divides by 1000 to
        // show kbps.
        if (recordingEncodeBit == 0) {
            AppSettings.getInstance().setEncodeRate(320000);
        } else if (recordingEncodeBit == 1) {
            AppSettings.getInstance().setEncodeRate(320000);
        } else if (recordingEncodeBit == 2) {
            AppSettings.getInstance().setEncodeRate(256000);
        } else if (recordingEncodeBit == 3) {
            AppSettings.getInstance().setEncodeRate(192000);
        } else if (recordingEncodeBit == 4) {
            AppSettings.getInstance().setEncodeRate(128000);
        } else if (recordingEncodeBit == 5) {
            AppSettings.getInstance().setEncodeRate(96000);
        } else if (recordingEncodeBit == 6) {
            AppSettings.getInstance().setEncodeRate(64000);
        } else if (recordingEncodeBit == 7) {
            AppSettings.getInstance().setEncodeRate(32000);
        } else if (recordingEncodeBit == 8) {
            AppSettings.getInstance().setEncodeRate(16000);
        } else if (recordingEncodeBit == 9) {
            AppSettings.getInstance().setEncodeRate(8000);
        }

        // Channel count: 1 = mono, 2 = stereo
        if (recordingChannel == 0) {
            AppSettings.getInstance().setChannel(1);
        } else if (recordingChannel == 1) {
            AppSettings.getInstance().setChannel(1);
        } else if (recordingChannel == 2) {
            AppSettings.getInstance().setChannel(2);
        }
    }


    @Override
    public int getChildrenCount(int listPosition) {
        // The count comes from the same title-keyed lookup as getChild, so both share the same
        // missing-key behavior.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        // Builds the header as the title followed by the current value in parentheses. Groups 0 to
        // 5 take that value from AppSettings, so it is only as fresh as the last loadAppSettings
        // call.
        String strValue = this.expandableListTitle.get(listPosition);
        if (listPosition == 0) {
            strValue = this.expandableListTitle.get(listPosition) + " (" + AppSettings.getInstance().getFilePath() + ")";
        } else if (listPosition == 1) {
            String strAudioSource = "";
            if (AppSettings.getInstance().getAudioSource() == MediaRecorder.AudioSource.MIC) {
                strAudioSource = "Microphone";
            } else if (AppSettings.getInstance().getAudioSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                strAudioSource = "Voice Communication";
            } else if (AppSettings.getInstance().getAudioSource() == MediaRecorder.AudioSource.VOICE_RECOGNITION) {
                strAudioSource = "Voice Recognition";
            }

            strValue = this.expandableListTitle.get(listPosition) + " (" + strAudioSource + ")";
        } else if (listPosition == 2) {
            String strChannel = "";
            // Compares the stored channel count, not the child index. Both 0 and 1 read as "Mono",
            // and 2 gives the stereo label.
            if (AppSettings.getInstance().getChannel() == 0) {
                strChannel = "Mono";
            } else if (AppSettings.getInstance().getChannel() == 1) {
                strChannel = "Mono";
            } else if (AppSettings.getInstance().getChannel() == 2) {
                strChannel = "Sterio";
            }
            strValue = this.expandableListTitle.get(listPosition) + " (" + strChannel + ")";
        } else if (listPosition == 3) {
            // The sample rate held in AppSettings is divided by 1000 before "khz" is appended.
            strValue = this.expandableListTitle.get(listPosition) + " (" + AppSettings.getInstance().getSampleRate() / 1000 + "khz)";
        } else if (listPosition == 4) {
            // This header ignores both its title and the stored adsOnOff value and always reads
            // the same fixed text.
            strValue = "Remove Ads (" + "Off" + ")";
        } else if (listPosition == 5) {
            strValue = this.expandableListTitle.get(listPosition) + " (" + AppSettings.getInstance().getEncodeRate() / 1000 + "kbps)";
        } else {
            SharedPreferences sharedPref = context.getSharedPreferences("appSertings", Context.MODE_PRIVATE);
            String strFormat = "";
            if (sharedPref.getInt("recFormat", 0) == 0) {
                strFormat = "wav";
            } else if (sharedPref.getInt("recFormat", 0) == 1) {
                strFormat = "m4a";
            } else if (sharedPref.getInt("recFormat", 0) == 2) {
                strFormat = "3gp";
            } else if (sharedPref.getInt("recFormat", 0) == 3) {
                strFormat = "mp3";
            } else {
                strFormat = "wav";
            }
            strValue = this.expandableListTitle.get(listPosition) + " (" + strFormat + ")";

        }
        return strValue;
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Group ids are just positions, which matches hasStableIds returning false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The header text is rebuilt on every bind through getGroup, so it picks up changes after
        // notifyDataSetChanged.
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.setting_layoutlist_group, null);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        // Only the style is set. Passing a null typeface keeps the default font family in bold.
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Every child is reported as selectable, but the row's own click listener set in
        // getChildView is what applies a choice.
        return true;
    }
}
