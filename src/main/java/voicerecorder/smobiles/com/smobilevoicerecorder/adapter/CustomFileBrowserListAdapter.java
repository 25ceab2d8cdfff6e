/*
 * Shows a list of strings, one file_browser_item row per entry, with each row's TextView set to
 * the string at that position. The same list is passed to ArrayAdapter and kept in itemList, so
 * both read the same entries. Rows are recycled, and only their text changes from one bind to the
 * next.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;

public class CustomFileBrowserListAdapter  extends ArrayAdapter<String> {

    /**
     * The empty list assigned here is replaced by the constructor argument, so itemList always
     * refers to the caller's list.
     */
    private ArrayList<String> itemList = new ArrayList<String>();
    private final Activity context;
    private TextView txtFileName;

    public CustomFileBrowserListAdapter(Activity context, ArrayList<String> itemList) {
        super(context, R.layout.file_browser_item, itemList);
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_browser_item, null);
        }

        // This field is overwritten on every getView call, so it only holds the TextView of the
        // row bound most recently.
        txtFileName = (TextView)convertView.findViewById(R.id.txtFileTitle);
        txtFileName.setText(itemList.get(position));

        return convertView;

    }
}
