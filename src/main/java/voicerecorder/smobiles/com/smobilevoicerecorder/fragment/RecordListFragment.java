/*
 * Keeps the recordings page in step with the database. loadData reads every row of the records
 * table through DBHelper and replaces the contents of the shared Singleton list, which is the same
 * list the ListView's adapter was built over, so a notifyDataSetChanged is all a reload needs.
 * onCreate also starts loading an interstitial ad, and displayInterstitial shows it only once
 * loading has finished.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.adapter.CustomListAdapter;
import voicerecorder.smobiles.com.smobilevoicerecorder.helper.DBHelper;
import voicerecorder.smobiles.com.smobilevoicerecorder.model.Record;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.Singleton;

/**
 * Fragment for the record list tab: lists the saved recordings through CustomListAdapter, and
 * loads them again from the database each time the tab becomes current.
 */
public class RecordListFragment extends Fragment {

    /**
     * Created in onCreateView, so loadData can run only after the view exists.
     * setUserVisibleHint's null check on list, which is set later in onCreateView, also holds it
     * back until then.
     */
    private DBHelper mydb;
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_list_fragment, container, false);
        mydb = new DBHelper(getContext());
        // Runs before the adapter is built, so the list the adapter is given already holds the
        // current rows.
        loadData();
        list = (ListView) view.findViewById(R.id.recordList);
        list.setAdapter(new CustomListAdapter(getActivity(), Singleton.getInstance().getRecordArrayList(), view, this));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view is created; onCreateView loads the list then.
        if (isVisibleToUser && list != null) {
            loadData();
            ((CustomListAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Fills the shared recordings list from the database.
     */
    private void loadData() {
        ArrayList<Record> recordArrayList = new ArrayList<Record>();
        // On an empty table moveToFirst is false, so an empty list is stored and the shared list
        // is cleared.
        Cursor res = mydb.getAllCursor();
        if (res != null && res.moveToFirst()) {
            do {
                Record record = new Record();
                // Columns are looked up by name, so the column order of "select *" doesn't matter.
                // The integer id is read as a string, and SQLite converts it.
                String id = res.getString(res.getColumnIndex("id"));
                String recname = res.getString(res.getColumnIndex("recName"));
                String path = res.getString(res.getColumnIndex("recPath"));
                String recdate = res.getString(res.getColumnIndex("recDate"));
                String recdesc = res.getString(res.getColumnIndex("recDesc"));
                Log.d("****", id + " " + recname + " " + path + " " + recdate + " " + recdesc + " ");
                record.setId(id);
                record.setRecName(recname);
                record.setRecPath(path);
                record.setRecDate(recdate);
                record.setRecDesc(recdesc);
                record.setRecTitle(res.getString(res.getColumnIndex("recTitle")));
                recordArrayList.add(record);
            }
            while (res.moveToNext());
        }
        res.close();
        // Replaces the contents of the one shared list rather than the list object, so the
        // existing adapter sees the new rows.
        Singleton.getInstance().setRecordArrayList(recordArrayList);
    }


    /**
     * Created and set loading in onCreate, which the fragment lifecycle runs before onCreateView.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Does nothing while the ad is still loading or failed to load.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadAd returns at once and loads in the background, so isLoaded stays false until the ad
        // arrives.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


}
