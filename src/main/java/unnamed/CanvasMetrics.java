package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Used to get size of canvas without putting instance to screen
public abstract class CanvasMetrics extends Canvas {

    public CanvasMetrics() {
    }

    public final static int width;
    public final static int height;

    static {
        // A throwaway Canvas is created once, at class load, only to read the screen size. width
        // and height never change afterwards.
        Canvas canvas = new Canvas() {

            public final void paint(Graphics g) {
            }
        };
        width = canvas.getWidth();
        height = canvas.getHeight();
    }
}
