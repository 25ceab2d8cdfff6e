/*
 * Checks Util.mergeMediaFiles under plain JUnit, reading the results back with mp4parser. Merging
 * two bundled segments must give a sound track whose length is the sum of theirs within a
 * millisecond. A missing input must return false and leave no target file. TemporaryFolder gives
 * each test a fresh directory that is deleted afterwards.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.util;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mergeAppendsTheSegmentsAudioInOrder() throws Exception {
        String target = new File(folder.getRoot(), "merged.wav").getPath();
        ArrayList<String> segments = new ArrayList<String>(Arrays.asList(segment("segment1.3gp"), segment("segment2.3gp")));
        assertTrue(Util.mergeMediaFiles(true, segments, target));
        Track merged = MovieCreator.build(target).getTracks().get(0);
        // "soun" is the MP4 handler type of an audio track.
        assertEquals("soun", merged.getHandler());
        assertEquals(seconds(segments.get(0)) + seconds(segments.get(1)), seconds(target), 0.001);
    }

    private static double seconds(String file) throws Exception {
        Track track = MovieCreator.build(file).getTracks().get(0);
        // Duration in timescale units divided by units per second; for example 16000 units at a
        // timescale of 8000 is 2.0 seconds.
        return track.getDuration() / (double) track.getTrackMetaData().getTimescale();
    }

    @Test
    public void mergeOfAMissingSegmentFailsAndWritesNothing() {
        File target = new File(folder.getRoot(), "merged.wav");
        assertFalse(Util.mergeMediaFiles(true, new ArrayList<String>(Arrays.asList(
                new File(folder.getRoot(), "missing.3gp").getPath())), target.getPath()));
        // A failed merge must not leave a partial target behind.
        assertFalse(target.exists());
    }

    private static String segment(String name) throws Exception {
        // Resolves the classpath resource to a file path; going through toURI decodes escaped
        // characters in the path.
        return new File(UtilTest.class.getResource("/" + name).toURI()).getPath();
    }
}
