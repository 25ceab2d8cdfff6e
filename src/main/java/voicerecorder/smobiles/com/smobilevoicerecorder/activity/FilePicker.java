/*
 * Lets the user walk the folder tree, starting at the folder stored in AppSettings, and choose one
 * folder. showFolder is the only method that sets currentFolder and refills folderNames, and the
 * adapter is built over folderNames, so the title, the rows and the choose button all follow the
 * folder last passed to showFolder. Rows map back to folders by position: row 0 is the parent and
 * any other row is a child named in folderNames.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;
import voicerecorder.smobiles.com.smobilevoicerecorder.adapter.CustomFileBrowserListAdapter;
import voicerecorder.smobiles.com.smobilevoicerecorder.util.AppSettings;

/**
 * Picks the recording folder: lists the folders of the folder shown, a tapped folder opens, the
 * ".." row goes up, and the button puts the folder shown into AppSettings and returns RESULT_OK.
 */
public class FilePicker extends AppCompatActivity {
    /**
     * showFolder refills this list in place and then calls notifyDataSetChanged on the adapter
     * that was constructed with it.
     */
    private final ArrayList<String> folderNames = new ArrayList<String>();
    private CustomFileBrowserListAdapter adapter;
    private File currentFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);
        adapter = new CustomFileBrowserListAdapter(this, folderNames);
        ListView fileList = (ListView) findViewById(R.id.fileList);
        fileList.setAdapter(adapter);
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the ".." row that showFolder puts first, and any other position
                // indexes a sorted child name. For example, with children "b" and "a" the rows are
                // "..", "a", "b", and position 2 opens currentFolder/b. getParentFile gives null
                // at the root.
                File folder = position == 0 ? currentFolder.getParentFile() : new File(currentFolder, folderNames.get(position));
                // The root has no parent to go up to.
                if (folder != null) {
                    showFolder(folder);
                }
            }
        });
        findViewById(R.id.btnChooseFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().setFilePath(currentFolder.getAbsolutePath());
                setResult(RESULT_OK);
                finish();
            }
        });
        // The list stays empty until this first call fills it.
        showFolder(new File(AppSettings.getInstance().getFilePath()));
    }

    private void showFolder(File folder) {
        currentFolder = folder;
        setTitle(folder.getAbsolutePath());
        folderNames.clear();
        // listFiles gives null when the folder can't be listed, and then only the ".." row shows.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folderNames.add(file.getName());
                }
            }
        }
        // Sorting comes before adding ".." so that it stays at row 0. String order puts capitals
        // first, so "Music" sorts before "alarms".
        Collections.sort(folderNames);
        folderNames.add(0, "..");
        adapter.notifyDataSetChanged();
    }
}
