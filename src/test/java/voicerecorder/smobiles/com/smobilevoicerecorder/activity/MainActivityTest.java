/*
 * Starts MainActivity under Robolectric through create, start and resume, then checks the first
 * screen: the three tabs in order, the record page current with its start button shown, the
 * summary built from the loaded settings, and the seeded record path. Native graphics mode lets
 * the decor view render real pixels for the saved picture.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import voicerecorder.smobiles.com.smobilevoicerecorder.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity as the launcher opens it. It prints what the first screen shows and
 * saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startShowsThreePagesWithTheRecordPageFirst() throws Exception {
        // setupActivity runs onCreate through onResume, so the first page's fragment has its views
        // by the time of the checks below.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Record", tabs.getTabAt(0).getText());
        assertEquals("Recordings", tabs.getTabAt(1).getText());
        assertEquals("Settings", tabs.getTabAt(2).getText());
        assertEquals(0, activity.getViewPager().getCurrentItem());
        assertTrue(activity.findViewById(R.id.fabRecordStart).isShown());
        // The stored settings are loaded before the record page is built.
        assertEquals("44khz | 320kbps | Mono", ((TextView) activity.findViewById(R.id.txtRecordSummary)).getText().toString());
        // Reads the preferences under the same name that MainActivity.onCreate writes them to on
        // the first start.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), activity
                .getSharedPreferences("appSertings", 0).getString("recordPath", ""));

        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // Sized to the decor view so that the picture covers the whole window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory. FileOutputStream throws if the
        // target folder is missing.
        FileOutputStream out = new FileOutputStream("target/start.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Prints each view on the screen with an id or a text, indented by depth.
     */
    private static void print(View view, String indent) {
        // Skips a hidden view or one with no visible area, along with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id or text get a line, but their children are still visited. An
        // example line is a TextView with its id and quoted text, indented two spaces per level.
        if (view.getId() != View.NO_ID || !text.isEmpty()) {
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        // The instanceof test in the condition gives zero iterations for a view that isn't a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
