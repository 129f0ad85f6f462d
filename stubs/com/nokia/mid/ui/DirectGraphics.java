package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image turned
 * by a quarter, a half or three quarters.
 */
public interface DirectGraphics {

    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    /**
     * Nokia's DirectGraphics also has polygon and pixel methods; this has none.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
