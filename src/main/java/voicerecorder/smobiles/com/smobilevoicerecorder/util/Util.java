package voicerecorder.smobiles.com.smobilevoicerecorder.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Appends the audio (isAudio) or video tracks of the source files, in their order, into one
     * track of targetFile. Returns false when a file can't be read or written.
     */
    public static boolean mergeMediaFiles(boolean isAudio, ArrayList<String> sourceFiles, String targetFile) {
        // "soun" and "vide" are the MP4 handler types of audio and video tracks.
        String handler = isAudio ? "soun" : "vide";
        List<Track> tracks = new ArrayList<Track>();
        try {
            for (String sourceFile : sourceFiles) {
                for (Track track : MovieCreator.build(sourceFile).getTracks()) {
                    if (track.getHandler().equals(handler)) {
                        tracks.add(track);
                    }
                }
            }
            Movie movie = new Movie();
            // AppendTrack joins the tracks end to end in list order, so the output plays the
            // sources one after another.
            movie.addTrack(new AppendTrack(tracks.toArray(new Track[tracks.size()])));
            Container container = new DefaultMp4Builder().build(movie);
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            container.writeContainer(outputStream.getChannel());
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The bytes of a file, or of every file under a folder.
     */
    public static long getFolderSize(File file) {
        // A plain file counts its length, and a folder sums its children recursively. For example,
        // files of 10 and 20 bytes plus an empty subfolder give 30.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }
}
