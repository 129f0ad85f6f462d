/*
 * Draws every screen of the game onto a MIDP Graphics. It chooses what to paint from the static
 * phase code GameLogic.gameState and reads flags, counters and positions from the GameLogic
 * instance passed in. paintScene is the only public drawing method. It loads and frees images in
 * the shared sprites array for each phase, then builds the screen from small helpers. Each helper
 * clips to a region, draws a slice of a sprite sheet and restores the full-screen clip. Several
 * GameLogic flags are one-shot: paintScene clears started, hit, randomizeFlag and the slot hit and
 * move flags once it has drawn them. The renderer also keeps its own animation state (fall
 * offsets, rotations, pointer frame), which advances only when paintScene runs.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Zeichnet die Bildschirme des Spiels je nach Spielphase
public class GameRenderer {

    // Bildschirmgröße
    private int screenWidth;
    private int screenHeight;
    // Objekt, das sich auf Spielstatus und Aktionen bezieht
    private GameLogic gameState;
    // Array der geladenen Bilder
    private static Image[] sprites = new Image[26];
    // Fallversatz der drei Figuren
    public int ballOneOffset;
    /**
     * Each offset is the number of pixels added to its figure's slot Y while it falls. It grows by
     * 10 per paint and returns to 0 when the fall ends or the figure is hit.
     */
    public int ballTwoOffset;
    public int ballThreeOffset;
    /**
     * Pointer frame counter, 0 to 4. drawPointer moves the pointer down by this many pixels, and
     * paintScene sets it back to 0 after the fifth paint.
     */
    public int flashFrame = 0;
    /**
     * Current quarter turn of each falling figure: 0 to 3 for 0, 90, 180 and 270 degrees. It is
     * not reset when a fall ends, so the next fall continues from the last angle.
     */
    private int ballOneRotation = 0;
    private int ballTwoRotation = 0;
    private int ballThreeRotation = 0;
    /**
     * Fall distance after which a figure stops. It is set on each paint: 121 in hardMode and 141
     * otherwise.
     */
    private int ballOneLimit;
    private int ballTwoLimit;
    private int ballThreeLimit;

    /**
     * The screen size is copied once here, so later changes to the GameLogic size fields do not
     * reach the renderer.
     */
    GameRenderer(GameLogic game) {
        gameState = game;
        screenWidth = gameState.screenWidth;
        screenHeight = gameState.screenHeight;
    }

    // Verwaltet das Laden eines Bildes

    private static Image loadImage(String resource) {
        // Returns null when the resource cannot be loaded, after printing the resource name and
        // the exception. Only cases 0 and 10 of paintScene check the result for null before
        // drawing it.
        Image img = null;
        try {
            img = Image.createImage(resource);
        } catch (Exception e) {
            System.out.println("[CANVAS] Error loading image: " + resource);
            System.out.println(e);
        }
        return img;
    }

    // Background

    private void drawBackground(Graphics g) {
        // Tiles sprites[0] as 16-pixel squares in an 11 by 13 grid, covering x 0 to 175 and y 0 to
        // 207.
        for (int x = 0; x < 11; x++) {
            for (int y = 0; y < 13; y++) {
                drawImageAt(g, sprites[0], x * 16, y * 16);
            }
        }
    }

    // Score, Leben, Level, Gesundheitsbalken und Logo
    private void drawHud(Graphics g) {

        // Score-Hintergrund
        g.setColor(0x1CBBB4);
        // This box lies under the lives icons, so drawLives has to run after drawHud, or the box
        // paints over the icons.
        g.fillRect(141, 9, 35, 12);

        // Hintergrund Dekorativumrahmung
        g.setColor(0x5E5E);
        // 0x5E5E is the decimal value 24158, the same colour used for the shadow of the health
        // message in paintScene.
        g.fillRect(0, 0, screenWidth, 9);

        // Herz
        g.setClip(2, 2, 26, 5);
        drawImageAt(g, sprites[3], 2, 2);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Level
        g.setClip(32, 2, 5, 5);
        // sprites[19] is used as a strip of 5-pixel frames, with frame n at columns n*5 to n*5+4.
        // Shifting the image left by level*5 under the 5-pixel clip at x 32 shows frame level. For
        // level 3 the image starts at x 17, so columns 15 to 19 fall in the clip.
        drawImageAt(g, sprites[19], 32 - (gameState.level * 5), 2);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Gesundheitsbalken
        g.setClip(0, 9, 141, 12);
        // This draws the whole bar image, which hides any earlier black cover, so drawHealthBar
        // must be called after drawHud.
        drawImageAt(g, sprites[4], 0, 9);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Logo
        drawImageAt(g, sprites[25], 50, 2);
        // Die Score Ziffern
        drawScoreDigits(g);
    }

    // Zeiger, der einige Frames lang angezeigt wird

    private void drawPointer(Graphics g, int side) {
        int pointerY = 155; // Y Achse Wenn es gibt kein hardMode
        
        if (gameState.hardMode) {
            pointerY = 155; // Y Achse Wenn es gibt hardMode
        }

        // Side 1 shows the left part of sprites[14] at x 80 to 90. Any other value draws the image
        // at x 74 under a clip at x 85 to 95, which shows its columns 11 to 21. Both clips move
        // down with flashFrame together with the image.
        if (side == 1) {
            g.setClip(80, pointerY + flashFrame, 11, 16);
            drawImageAt(g, sprites[14], 80, pointerY + flashFrame);
            g.setClip(0, 0, screenWidth, screenHeight);
        } else {
            g.setClip(85, pointerY + flashFrame, 11, 16);
            drawImageAt(g, sprites[14], 74, pointerY + flashFrame);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }
    
    // Die verbleibenden Leben
    private void drawLives(Graphics g, int lifeCount) {
        int offsetX = 0;
        g.setClip(142, 9,35,12);
        // Icons are 11 pixels apart, starting at x 143, and the clip covers x 142 to 176. Three
        // icons fit fully; a fourth starts at x 176 and shows only its first column, and any
        // further icons are clipped away. A count of zero or less draws nothing.
        for (int i = 0; i < lifeCount; i++) {
            drawImageAt(g, sprites[5], 143 + offsetX, 10);
            offsetX = offsetX + 11;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Deckt den Gesundheitsbalken je nach Wert von rechts schwarz ab
    private void drawHealthBar(Graphics g, int meter) {
        // The clip keeps the black cover inside the bar region, even though the rectangle below is
        // 141 pixels wide and runs past x 140.
        g.setClip(0, 9, 141, 12);
        g.setColor(0x0, 0x0, 0x0);
        // A meter of 40 blacks out x 101 to 140 from the right. At 0 or below, the fill starts at
        // or beyond x 141 and covers nothing. At 141 or more, the whole bar is covered.
        if (meter < 141) {
            g.fillRect(141 - meter, 10, 141, 10);
        } else {
            g.fillRect(0, 10, 141, 10);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Zeichnet die achtstellige Punktzahl
    private void drawScoreDigits(Graphics g) {

        // Digits are taken from the highest place down. Score 1234 gives 0,0,0,0,1,2,3,4, drawn at
        // x 80, 85 and so on up to 115, using the same frame selection as the level digit. The
        // modulo drops any place above ten million, so 123456789 shows as 23456789.
        int divisor = 10000000;
        int screenX = 80;

        for (int digitIndex = 0; digitIndex < 8; digitIndex++) {
            int digit = (gameState.score / divisor) % 10;
            g.setClip(screenX, 2, 5, 5);
            drawImageAt(g, sprites[19], screenX - (digit * 5), 2);
            g.setClip(0, 0, screenWidth, screenHeight);
            screenX += 5;
            divisor = divisor / 10;
        }

    }

    // Banner (normales Layout)
    private void drawBanner(Graphics g) {
        drawImageAt(g, sprites[1], 0, 22);
    }

    //Informations-Bereich für verschiedene Optionen
    private void drawPanelLeft(Graphics g) {
        g.setClip(32, 112, 111, 8);
        // sprites[2] holds two 111-pixel panels side by side. This method shows columns 0 to 110.
        // drawPanelRight shifts the image 111 pixels left to show columns 111 to 221 in the same
        // place.
        drawImageAt(g, sprites[2], 32, 112);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    //Informations-Bereich für verschiedene Optionen
    private void drawPanelRight(Graphics g) {
        g.setClip(32, 112, 111, 8);
        drawImageAt(g, sprites[2], 32 - 111, 112);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Die linke Taste im Bedienfeld
    private void drawButtonLeft(Graphics g) {
        // sprites[6] holds three buttons side by side, and each button method moves the image so
        // its own slice lands in its clip. Here columns 0 to 52 appear at x 16 to 68. The centre
        // button draws at 15, so columns 53 to 92 appear at x 68 to 107. The right button draws at
        // 13, so columns 93 to 145 appear at x 106 to 158.
        g.setClip(16, 177, 53, 31);
        drawImageAt(g, sprites[6], 16, 177);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Die mittlere Taste im Bedienfeld
    private void drawButtonCenter(Graphics g) {
        g.setClip(68, 177, 40, 31);
        drawImageAt(g, sprites[6], 15, 177);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Die rechte Taste im Bedienfeld
    private void drawButtonRight(Graphics g) {
        g.setClip(106, 177, 53, 31);
        drawImageAt(g, sprites[6], 13, 177);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Banner (hardMode)
    private void drawTopBanner(Graphics g) {
        drawImageAt(g, sprites[7], 1, 21);
    }

    // Informations-Bereich, linker Ausschnitt (hardMode)
    private void drawMenuLeft(Graphics g) {
        // sprites[8] holds two 97-pixel-wide views. This method shows columns 0 to 96, and
        // drawMenuRight shifts the image by 97 to show columns 97 to 193.
        g.setClip(35, 113, 97, 23);
        drawImageAt(g, sprites[8], 35, 113);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Informations-Bereich, rechter Ausschnitt (hardMode)
    private void drawMenuRight(Graphics g) {
        g.setClip(35, 113, 97, 23);
        drawImageAt(g, sprites[8], 35 - 97, 113);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Die linke Taste im Bedienfeld (hardMode)
    private void drawIconLeft(Graphics g) {
        // Slices of sprites[24]: the left clip at x 34 to 67 shows columns 0 to 33. The centre
        // clip at 66 to 108 with the image at 33 shows columns 33 to 75. The right clip at 110 to
        // 142 with the image at 34 shows columns 76 to 108.
        g.setClip(34, 169, 34, 33);
        drawImageAt(g, sprites[24], 34, 169);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Die mittlere Taste im Bedienfeld (hardMode)
    private void drawIconCenter(Graphics g) {
        g.setClip(66, 169, 43, 33);
        drawImageAt(g, sprites[24], 33, 169);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Die rechte Taste im Bedienfeld (hardMode)
    private void drawIconRight(Graphics g) {
        g.setClip(110, 169, 33, 33);
        drawImageAt(g, sprites[24], 34, 169);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Verwaltet die Anzeige der durch den Benutzer gewählten Positionen im Raster.
    // Jede Position wird gemäß ihrem Inhalt skizziert.
    private void drawMarker(Graphics g, int cellType, int x, int y) {
        // Types 1 to 3 draw the whole of sprites 9 to 11 with the top-left corner at x, y and no
        // clip. Any other value, including 0 or a negative, shows a 60 by 22 window of
        // sprites[12]. The clip starts 12 pixels left of x and the image 36 pixels left of x, so
        // columns 24 to 83 appear.
        if (cellType == 1) {
            drawImageAt(g, sprites[9], x, y);
        } else if (cellType == 2) {
            drawImageAt(g, sprites[10], x, y);
        } else if (cellType == 3) {
            drawImageAt(g, sprites[11], x, y);
        } else {
            g.setClip(x - 12, y - 10, 60, 22);
            g.drawImage(sprites[12], x - 24 - 12, y - 10, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    // Zeichnet den Cursor
    private void drawCursor(Graphics g, int x, int y) {
        // Shows the first 19 by 20 frame of sprites[18]; drawCursorOffset uses another slice of
        // the same sheet.
        g.setClip(x, y, 19, 20);
        drawImageAt(g, sprites[18], x, y);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Zeichnet den zweiten Ausschnitt des Cursorbildes
    private void drawCursorOffset(Graphics g, int x, int y) {
        // The clip runs from x+1 to x+22 and the image starts 18 pixels left of x, so columns 19
        // to 40 of sprites[18] appear.
        g.setClip(x + 1, y, 22, 20);
        drawImageAt(g, sprites[18], x - 18, y);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Skizziert das Raster je nach Layout
    private void drawGrid(Graphics g) {
        // In the normal layout one offset serves both line directions, because rows and columns
        // are both 44 pixels apart. hardMode needs separate steps of 35 and 48.
        int offset = 0;
        int wideOffset1 = 0;
        int wideOffset2 = 0;

        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        if (gameState.hardMode) {
            // Zwei horizontale und vertikale Linien zwischen den Positionen
            for (int i = 0; i < 2; i++) {
                // Rows at y 131 and 166 and columns at x 63 and 111, spanning x 15 to 159 and y 96
                // to 201.
                g.drawLine(15, 131 + wideOffset1, 159, 131 + wideOffset1);
                g.drawLine(63 + wideOffset2, 96, 63 + wideOffset2, 201);

                wideOffset1 = wideOffset1 + 35;
                wideOffset2 = wideOffset2 + 48;
            }

            // Label mit positions`index für den Benutzer
            g.drawString(String.valueOf(1), 39, 113, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(2), 87, 113, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(3), 135, 113, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(4), 39, 148, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(5), 87, 148, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(6), 135, 148, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(7), 39, 183, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(8), 87, 183, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(9), 135, 183, Graphics.TOP | Graphics.LEFT);


        } else {

            // Zwei horizontale und vertikale Linien zwischen den Positionen
            for (int i = 0; i < 2; i++) {
                // Rows at y 74 and 118 and columns at x 65 and 109, spanning x 21 to 153 and y 30
                // to 162.
                g.drawLine(21, 74 + offset, 153, 74 + offset);
                g.drawLine(65 + offset, 30, 65 + offset, 162);

                offset = offset + 44;
            }

            // Label mit positions`index für den Benutzer
            g.drawString(String.valueOf(1), 43, 52, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(2), 87, 52, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(3), 131, 52, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(4), 43, 96, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(5), 87, 96, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(6), 131, 96, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(7), 43, 140, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(8), 87, 140, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(9), 131, 140, Graphics.TOP | Graphics.LEFT);

        }
    }

    // Verallgemeinerung des Befehls, um ein Bild auf dem Bildschirm anzuzeigen.
    private static void drawImageAt(Graphics g, Image img, int x, int y) {
        // Under MIDP, a null img makes drawImage throw NullPointerException. That is what happens
        // when a sprite slot was never loaded or its load returned null.
        g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
    }

    // Befehl, der alles in Weiß clear
    private void clearScreen(Graphics g) {
        // Only case 10 of paintScene clears the screen. The other phases paint over the previous
        // frame with background tiles or full-screen images.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    // Anzeige des Levels
    private void drawLevelTitle(Graphics g, int level) {
        // Drawing the text in white and then in black one pixel to the right gives a shadowed
        // title, shifted 28 pixels left of centre.
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString("LEVEL " + String.valueOf(level), (screenWidth / 2) - 28, 100, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString("LEVEL " + String.valueOf(level), (screenWidth / 2) - 28 + 1, 100, Graphics.TOP | Graphics.LEFT);
        
        // This check reads gameState.level rather than the level parameter; paintScene passes that
        // same value in.
        if (gameState.level == 5) {
            g.setColor(0, 0, 0);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Be care of ", (screenWidth / 2) - 35, 130, Graphics.TOP | Graphics.LEFT);
            g.drawString("the Blue Poison!", (screenWidth / 2) - 35, 145, Graphics.TOP | Graphics.LEFT);
        }

    }

    // Diese Methode kontrolliert die Wiedergabe des Spiels auf dem Display
    public void paintScene(Graphics g) {

        // Switches on the static phase code of GameLogic. This is a different field from the
        // GameLogic instance this class holds in gameState.
        switch (GameLogic.gameState) {

            // Phase, wo das Logo angezeigt wird
            case 0:
                // While in this phase, the splash image is loaded again on every paint and drawn
                // centred only when the load succeeded.
                gameState.showingSplash = true;

                if (gameState.showingSplash) {
                    sprites[22] = null;
                    sprites[22] = loadImage("/funmobile.png");

                    if (sprites[22] != null) {
                        g.drawImage(sprites[22], screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                break;

            // Phase vom Spielanfang
            case 10:
                // Drops the win, loss and splash images and requests garbage collection before the
                // cover is loaded.
                sprites[20] = null;
                sprites[21] = null;
                sprites[22] = null;
                Runtime.getRuntime().gc();

                // While showingTitle is set, the cover is loaded again and drawn over a white
                // screen on each paint.
                if (gameState.showingTitle) {
                    sprites[23] = null;
                    sprites[23] = loadImage("/cover.png");
                    clearScreen(g);
                    Runtime.getRuntime().gc();

                    if (sprites[23] != null) {
                        g.drawImage(sprites[23], 0, 0, Graphics.LEFT | Graphics.TOP);
                    }
                }
                break;

            // Phase, wo die Spielgrafischen Elemente zum Spielstart geladen werden
            case 40:
                // On every paint in this phase, the cover is freed and slots 0 to 19 are loaded
                // again from image0.png to image19.png, followed by slots 25 and 24. Slots 20 and
                // 21 hold the win and loss screens, 22 the splash and 23 the cover. A failed load
                // leaves null in its slot.
                sprites[23] = null;

                for (int j = 0; j < 20; j++) {
                    sprites[j] = null;
                }
                for (int k = 0; k < 20; k++) {
                    sprites[k] = loadImage("/image" + k + ".png");
                }

                // Score-Logo
                sprites[25] = null;
                sprites[25] = loadImage("/score.png");

                // Benutzerauswahlzeiger
                sprites[24] = null;
                sprites[24] = loadImage("/tonge2.png");

                // The level intro draws only the background tiles and the title; the HUD is not
                // drawn here.
                if (gameState.showingLevelIntro) {
                    drawBackground(g);
                    drawLevelTitle(g, gameState.level);
                }
                break;

            case 50:
                // The static parts are drawn only once, after started is set. The grid is drawn
                // on every paint.
                if (gameState.started) {
                    drawBackground(g);
                    drawHud(g);


                    if (gameState.hardMode) {
                        drawTopBanner(g);
                        drawMenuRight(g);

                    } else {
                        drawBanner(g);
                        drawPanelRight(g);
                    }
                    // Clearing started makes the following paints skip this block until the game
                    // logic sets the flag again.
                    gameState.started = false;
                }

                // Das Raster wird jedes Mal neu gezeichnet
                if (gameState.flashing) {
                drawGrid(g);
                }
                break;

            // Gameplay phase: the whole scene is rebuilt on every paint. The order is background,
            // HUD, then health cover and lives over the HUD, then banner and panel, then grid.
            // Markers, cursor, messages and animations are drawn last, on top.
            case 60:
                drawBackground(g);
                drawHud(g);
                drawHealthBar(g, gameState.meter);
                drawLives(g, gameState.lives);
                if (gameState.hardMode) {
                    drawTopBanner(g);
                    drawMenuLeft(g);
                } else {
                    drawBanner(g);
                    drawPanelLeft(g);
                }
                
                if (gameState.flashing) {
                drawGrid(g);
				}
				
                // Zeichnet alle belegten Positionen mit ihrem Inhalt
                // und danach den Cursor.
                if (gameState.keepPlaying) {

                    // Each marker's position comes from pimples and its type from pimpleStates at
                    // the same index, so the two lists must match element by element.
                    for (int i = 0; i < gameState.pimples.size(); i++) {

                        GridPosition pos = (GridPosition) gameState.pimples.elementAt(i);

                        // On a hit, the static scene is repainted with the centre button or icon
                        // and the cursor's second slice. hit is cleared inside the loop, so this
                        // runs at most once per paint, at the first element. With an empty pimples
                        // list it does not run and hit stays set.
                        if (gameState.hit) {
                            drawBackground(g);
                            drawHud(g);
                            drawHealthBar(g, gameState.meter);
                            drawLives(g, gameState.lives);
                            if (gameState.hardMode) {
                                drawTopBanner(g);
                                drawIconCenter(g);
                                drawMenuRight(g);

                            } else {
                                drawBanner(g);
                                drawButtonCenter(g);
                                drawPanelRight(g);

                            }
                            // Cursor
                            drawCursorOffset(g, gameState.hitX, gameState.hitY);
                             
                            gameState.hit = false;
                        }
                        // The type is turned into text and then parsed. Any element whose text is
                        // not an integer throws a NumberFormatException.
                        drawMarker(g, Integer.parseInt(String.valueOf(gameState.pimpleStates.elementAt(i))), pos.getX(), pos.getY());
                    }
                    // The cursor is drawn after all markers so it stays on top of them.
                    drawCursor(g, gameState.hitX, gameState.hitY);
                    // The message shows when missFlash is set and at least one of the first two
                    // slots is not flagged as hit. It is drawn in the top-strip colour and then in
                    // white two pixels to the right.
                    if (gameState.missFlash && !gameState.slot1Hit || gameState.missFlash && !gameState.slot2Hit) {
                        g.setColor(24158);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("Health Index : -1", 80, 190, Graphics.TOP | Graphics.LEFT);
                        g.setColor(255, 255, 255);
                        g.drawString("Health Index : -1", 82, 190, Graphics.TOP | Graphics.LEFT);
                    }

                    // Leben verloren?
                    if (gameState.lives > 0 && gameState.lifeLostFlash) {
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
                        g.drawString("Life  - 1", (screenWidth / 2) - 40, 150, Graphics.TOP | Graphics.LEFT);
                    } else if (gameState.lives == 0) {
                        // With no lives left, the HUD, health cover and lives row are painted
                        // again on top of what was drawn so far.
                        drawHud(g);
                        drawHealthBar(g, gameState.meter);
                        drawLives(g, gameState.lives);

                    }

                    if (gameState.randomizeFlag) {
                        // The pointer moves down one pixel per paint over five paints, with
                        // flashFrame going from 0 to 4. Then the flag is cleared and the counter
                        // starts again at 0.
                        drawPointer(g, gameState.randomSlot);

                        flashFrame++;

                        if (flashFrame > 4) {
                            flashFrame = 0;
                            gameState.randomizeFlag = false;
                        }
                    }
                    // Erste fallende Figur, dreht sich bei jedem Frame
                    if (gameState.slot1Moved) {

                        // Each paint draws figure one at its current quarter turn, using the Nokia
                        // DirectGraphics rotation for turns 1 to 3. It then advances the turn and
                        // moves the figure 10 pixels down. In the normal layout the offset reaches
                        // 150 on the fifteenth paint, which passes 141 and ends the fall after
                        // draws at offsets 0 to 140. In hardMode, 130 passes 121 after 13 draws.
                        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                        switch (ballOneRotation) {
                            case 0:
                                g.drawImage(sprites[15], gameState.slot1X, gameState.slot1Y + ballOneOffset, 0);
                                break;
                            case 1:
                                dg.drawImage(sprites[15], gameState.slot1X, gameState.slot1Y + ballOneOffset, 0, DirectGraphics.ROTATE_90);
                                break;
                            case 2:
                                dg.drawImage(sprites[15], gameState.slot1X, gameState.slot1Y + ballOneOffset, 0, DirectGraphics.ROTATE_180);
                                break;
                            case 3:
                                dg.drawImage(sprites[15], gameState.slot1X, gameState.slot1Y + ballOneOffset, 0, DirectGraphics.ROTATE_270);
                                break;
                        }

                        if (ballOneRotation < 3) {
                            ballOneRotation++;
                        } else {
                            ballOneRotation = 0;
                        }


                        ballOneOffset = ballOneOffset + 10;
                        
                        if (gameState.hardMode) {
                            ballOneLimit = 121;
                        } else {
                            ballOneLimit = 141;
                        }
                        if (ballOneOffset > ballOneLimit) {
                            ballOneOffset = 0;
                            gameState.slot1Moved = false;
                        }
                    }

                    // Zweite fallende Figur
                    if (gameState.slot2Moved) {

                        // Same steps as for the first figure, using sprites[16] and the slot 2
                        // fields.
                        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                        switch (ballTwoRotation) {
                            case 0:
                                g.drawImage(sprites[16], gameState.slot2X, gameState.slot2Y + ballTwoOffset, 0);
                                break;
                            case 1:
                                dg.drawImage(sprites[16], gameState.slot2X, gameState.slot2Y + ballTwoOffset, 0, DirectGraphics.ROTATE_90);
                                break;
                            case 2:
                                dg.drawImage(sprites[16], gameState.slot2X, gameState.slot2Y + ballTwoOffset, 0, DirectGraphics.ROTATE_180);
                                break;
                            case 3:
                                dg.drawImage(sprites[16], gameState.slot2X, gameState.slot2Y + ballTwoOffset, 0, DirectGraphics.ROTATE_270);
                                break;
                        }

                        if (ballTwoRotation < 3) {
                            ballTwoRotation++;
                        } else {
                            ballTwoRotation = 0;
                        }


                        ballTwoOffset += 10;
                        
                        if (gameState.hardMode) {
                            ballTwoLimit = 121;
                        } else {
                            ballTwoLimit = 141;
                        }
                        if (ballTwoOffset > ballTwoLimit) {
                            ballTwoOffset = 0;
                            gameState.slot2Moved = false;
                        }
                    }

                    // Dritte fallende Figur
                    if (gameState.slot3Moved) {

                        // Same steps as for the first figure, using sprites[17] and the slot 3
                        // fields.
                        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                        switch (ballThreeRotation) {
                            case 0:
                                g.drawImage(sprites[17], gameState.slot3X, gameState.slot3Y + ballThreeOffset, 0);
                                break;
                            case 1:
                                dg.drawImage(sprites[17], gameState.slot3X, gameState.slot3Y + ballThreeOffset, 0, DirectGraphics.ROTATE_90);
                                break;
                            case 2:
                                dg.drawImage(sprites[17], gameState.slot3X, gameState.slot3Y + ballThreeOffset, 0, DirectGraphics.ROTATE_180);
                                break;
                            case 3:
                                dg.drawImage(sprites[17], gameState.slot3X, gameState.slot3Y + ballThreeOffset, 0, DirectGraphics.ROTATE_270);
                                break;
                        }

                        if (ballThreeRotation < 3) {
                            ballThreeRotation++;
                        } else {
                            ballThreeRotation = 0;
                        }
                        
                        ballThreeOffset = ballThreeOffset + 10;
                        
                        if (gameState.hardMode) {
                            ballThreeLimit = 121;
                        } else {
                            ballThreeLimit = 141;
                        }
                        if (ballThreeOffset > ballThreeLimit) {
                            ballThreeOffset = 0;
                            gameState.slot3Moved = false;
                        }
                    }

                    // Treffer der ersten Figur: passende Taste neu zeichnen
                    if (gameState.slot1Hit) {
                        // Values 1, 4 and 7 redraw the left button or icon, 2, 5 and 8 the centre
                        // one, and 3, 6 and 9 the right one; this is the column of a grid position
                        // from 1 to 9. Any other value redraws nothing but still stops the figure.
                        switch (gameState.hit1) {
                            case 1:
                            case 4:
                            case 7:
                                if (gameState.hardMode) {
                                    drawIconLeft(g);
                                } else {
                                    drawButtonLeft(g);
                                }
                                break;
                            case 2:
                            case 5:
                            case 8:
                                if (gameState.hardMode) {
                                    drawIconCenter(g);
                                } else {
                                    drawButtonCenter(g);
                                }
                                break;
                            case 3:
                            case 6:
                            case 9:
                                if (gameState.hardMode) {
                                    drawIconRight(g);
                                } else {
                                    drawButtonRight(g);
                                }
                                break;
                        }
                        // Resetting the offset and both flags stops figure one at once, so it is
                        // not drawn falling on the next paint.
                        ballOneOffset = 0;
                        gameState.slot1Hit = false;
                        gameState.slot1Moved = false;
                    }

                    // Treffer der zweiten Figur
                    if (gameState.slot2Hit) {

                        // Only a hit on the second figure repaints the score digits here.
                        drawScoreDigits(g);

                        switch (gameState.hit2) {
                            case 1:
                            case 4:
                            case 7:
                                if (gameState.hardMode) {
                                    drawIconLeft(g);
                                } else {
                                    drawButtonLeft(g);
                                }
                                break;
                            case 2:
                            case 5:
                            case 8:
                                if (gameState.hardMode) {
                                    drawIconCenter(g);
                                } else {
                                    drawButtonCenter(g);
                                }
                                break;
                            case 3:
                            case 6:
                            case 9:
                                if (gameState.hardMode) {
                                    drawIconRight(g);
                                } else {
                                    drawButtonRight(g);
                                }
                                break;
                        }


                        ballTwoOffset = 0;
                        gameState.slot2Hit = false;
                        gameState.slot2Moved = false;
                    }

                    // Treffer der dritten Figur
                    if (gameState.slot3Hit) {
                        // Same column mapping as for the first figure, using hit3.
                        switch (gameState.hit3) {
                            case 1:
                            case 4:
                            case 7:
                                if (gameState.hardMode) {
                                    drawIconLeft(g);
                                } else {
                                    drawButtonLeft(g);
                                }
                                break;
                            case 2:
                            case 5:
                            case 8:
                                if (gameState.hardMode) {
                                    drawIconCenter(g);
                                } else {
                                    drawButtonCenter(g);
                                }
                                break;
                            case 3:
                            case 6:
                            case 9:
                                if (gameState.hardMode) {
                                    drawIconRight(g);
                                } else {
                                    drawButtonRight(g);
                                }
                                break;
                        }
                        ballThreeOffset = 0;
                        gameState.slot3Hit = false;
                        gameState.slot3Moved = false;
                    }
                }
                break;
            case 70:
                // On every paint in this phase, slots 0 to 19 are freed and both result screens
                // are loaded. If winFlag and loseFlag are both set, the loss screen is drawn over
                // the win screen.
                for (int j = 0; j < 20; j++) {
                    sprites[j] = null;
                }
                sprites[20] = null;
                sprites[21] = null;
                sprites[20] = loadImage("/win.png");
                sprites[21] = loadImage("/loss.png");

                if (gameState.winFlag) {
                    Runtime.getRuntime().gc();
                    drawImageAt(g, sprites[20], 0, 0);
                }

                if (gameState.loseFlag) {
                    Runtime.getRuntime().gc();
                    drawImageAt(g, sprites[21], 0, 0);
                }
                break;

        }
    }
}
