package voicerecorder.smobiles.com.smobilevoicerecorder.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recent recorder amplitudes as vertical lines, the newest at the right, each scaled to
 * the view's height.
 */
public class VisualizerView extends View {
    /**
     * Two pixels wide, so bars set LINE_SPACING apart leave a two-pixel gap between them.
     */
    private static final int LINE_WIDTH = 2;
    private static final int LINE_SPACING = 4;
    // MediaRecorder.getMaxAmplitude reads at most 32767.
    private static final float MAX_AMPLITUDE = 32767f;
    private final List<Float> amplitudes = new ArrayList<Float>();
    private final Paint linePaint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#D32F2F"));
        linePaint.setStrokeWidth(LINE_WIDTH);
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
        // Keeps only as many lines as fit in the width.
        if (amplitudes.size() * LINE_SPACING > getWidth()) {
            amplitudes.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int middle = getHeight() / 2;
        // The newest amplitude sits LINE_SPACING from the right edge, and each older one is drawn
        // LINE_SPACING further left.
        float x = getWidth() - LINE_SPACING;
        for (int i = amplitudes.size() - 1; i >= 0; i--) {
            // A full 32767 reaches the top and bottom edges. For example, 16384 on a 200 px tall
            // view gives middle 100 and half about 50, so the line runs from y 50 to 150.
            float half = amplitudes.get(i) / MAX_AMPLITUDE * middle;
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x -= LINE_SPACING;
        }
    }
}
