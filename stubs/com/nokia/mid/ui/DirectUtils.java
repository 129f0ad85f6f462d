package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: its DirectGraphics turns
 * the image through MIDP 2.0's Graphics.drawRegion and the Sprite transforms.
 */
public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                // Flips and combined manipulations draw unturned here, unlike Nokia's
                // DirectGraphics.
                int transform = Sprite.TRANS_NONE;
                if (manipulation == ROTATE_90) {
                    transform = Sprite.TRANS_ROT90;
                } else if (manipulation == ROTATE_180) {
                    transform = Sprite.TRANS_ROT180;
                } else if (manipulation == ROTATE_270) {
                    transform = Sprite.TRANS_ROT270;
                }
                // Anchor 0 means top-left, as in Graphics.drawImage.
                if (anchor == 0) {
                    anchor = Graphics.TOP | Graphics.LEFT;
                }
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
