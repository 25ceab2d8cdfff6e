/*
 * Holds one set of recording values for the whole process behind an instance that getInstance
 * creates on its first call, so every caller reads and writes the same fields. MainActivity loads
 * the stored preferences into it before the pager builds the record page, and FilePicker reads and
 * writes filePath. Until the values are loaded, filePath is empty and each number is 0.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.util;

/**
 * The recording settings in use, filled from the stored preferences by
 * CustomExpandableListAdapter.loadAppSettings.
 */
public class AppSettings {
    private static AppSettings instance;
    private String filePath = "";
    private int audioSource;
    private int sampleRate;
    private int encodeRate;
    private int channel;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * For example "44khz | 320kbps | Mono".
     */
    public String getRecordSummary() {
        // Integer division drops the remainder, so 22050 gives "22khz" and 320000 gives "320kbps".
        // Channel 2 reads "Sterio", and every other value, 0 included, reads "Mono".
        return sampleRate / 1000 + "khz | " + encodeRate / 1000 + "kbps | " + (channel == 2 ? "Sterio" : "Mono");
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getEncodeRate() {
        return encodeRate;
    }

    public void setEncodeRate(int encodeRate) {
        this.encodeRate = encodeRate;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
