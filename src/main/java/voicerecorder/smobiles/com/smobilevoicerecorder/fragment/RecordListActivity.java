package voicerecorder.smobiles.com.smobilevoicerecorder.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.helper.DBHelper;

/**
 * Fragment for the record list tab; mydb is never assigned here, so loadData would fail if it were
 * called.
 */
public class RecordListActivity extends Fragment {

    private DBHelper mydb;
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_list_fragment, container, false);
        return view;
    }

    /**
     * Only logs each row's columns; it builds no list and updates no view.
     */
    private void loadData() {
        Cursor res = mydb.getAllCursor();
        if (res != null && res.moveToFirst()) {
            do {
                String id = res.getString(res.getColumnIndex("id"));
                String recname = res.getString(res.getColumnIndex("recName"));
                String path = res.getString(res.getColumnIndex("recPath"));
                String recdate = res.getString(res.getColumnIndex("recDate"));
                String recdesc = res.getString(res.getColumnIndex("recDesc"));
                Log.d("****", id + " " + recname + " " + path + " " + recdate + " " + recdesc + " ");
            }
            while (res.moveToNext());
        }
    }


    InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
