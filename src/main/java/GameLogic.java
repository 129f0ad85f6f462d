/*
 * Runs a keypad pimple-popping game on a FullCanvas. A worker thread steps an integer state
 * machine in gameState (0 splash, 10 title, 20 menu handoff, 40 level intro, 50 level setup, 60
 * play, 70 win or lose) and repaints after each step, while keyPressed on the UI thread turns
 * digit keys into grid cells and scores hits. Pimples live in three parallel Vectors that the play
 * step fills and ages and keyPressed empties; keyPressed and the helpers that restate, age and
 * clear them are synchronized on this canvas. During play a meter built from pimple states, misses
 * and slot-3 hits costs a life past 141, and more pops than the level's goal advance the level.
 * High score and the sound and music flags persist as one slash-separated record, loaded in the
 * constructor and written by saveAndExit.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameLogic extends FullCanvas implements Runnable {

  /**
   * One generator seeded from the clock when the class loads, shared by every call to
   * randomInRange for spawns and slot positions.
   */
  private static final Random random = new Random(System.currentTimeMillis());

  private AcneMIDlet midlet;
  private GameRenderer renderer;
  
  /**
   * Identity of the thread allowed to run the game loop; run compares itself against this field on
   * every pass.
   */
  private Thread thread = null; 

  /**
   * Static and read by updateState on every pass; states 30 and 80 have no case there, so the loop
   * only repaints until beginPlaying, resetToLevelOne or resetRound sets a handled state.
   */
  public static int gameState;
  
  public int highScore;
  public boolean soundOn, musicOn;
  
  public SoundManager audio;
  
  private RecordStoreWrapper store;
  /**
   * Holds the record read or written at construction; the local variable of the same name in
   * buildSaveData shadows it.
   */
  private static String saveData;
  
  public static int screenWidth, screenHeight;
  public static boolean started;
  
  /**
   * pimples, spawnTicks and pimpleStates are parallel: index i in each is the same pimple, so
   * every add and remove must touch all three. spawnTicks holds the spawn tick and pimpleStates
   * the state, both as Strings.
   */
  public Vector pimples = new Vector();
  private Vector spawnTicks = new Vector();
  public Vector pimpleStates = new Vector();
  
  public boolean hardMode, hit;
  
  public int selected, spawnCount = 0, lastState;
  private int randX, randY;
  /**
   * targetX and targetY are the top-left corner of the pressed cell, hitX and hitY the position of
   * the last popped pimple (screen centre after setup), and each slot's cell is checked at its
   * slot x and slot y plus the matching renderer offset.
   */
  public int targetX, targetY, slot1X, slot1Y, hitX, hitY, slot2X, slot2Y, slot3X, slot3Y, randomSlot = 0, missCount;
  public boolean hitAny;
  private static int rangeX, rangeY;
  
  public boolean showingSplash, showingTitle, flashing, keepPlaying = true,
                 showingLevelIntro, slot1Moved, slot2Moved, slot3Moved,
                 slot1Hit, slot2Hit, slot3Hit, randomizeFlag, winFlag, loseFlag, missFlash;
  private boolean levelsDone, gameOverFlag, slot1Pending, slot2Pending;
  public boolean lifeLostFlash;
  
  /**
   * Reset to 0 by setup; each pimple's spawn tick is this value at spawn, and its age is the
   * difference from it.
   */
  private long tickCount = 0;
  private int spawnCountdown, spawnInterval, levelHits, state1Count, state2Count,
              state3Count, slot3Hits, hitResult, state1Hits, state2Hits, state3Hits,
              slot2Hits, timer1 = 0, timer2 = 0, timer3 = 0, timer4 = 0;
  /**
   * meter holds the value computed on the previous play pass; hit1 to hit3 are the cells last
   * computed for the three slots; tapCount counts star presses on the title screen.
   */
  public int meter,
             hit1, hit2, hit3, lives = 3, level, score, tapCount = 0;
  
  //                                            #  1   2   3   4   5
  private static int[] spawnIntervals =    new int[]{0,  5,  4,  3,  2,  2};
  /**
   * Entries are for levels 1 to 5 and index 0 is unused; a level ends once levelHits exceeds its
   * goal, so level 1 needs 21 pops. spawnIntervals above is indexed the same way.
   */
  private static int[] levelHitGoals =     new int[]{0, 20, 40, 60, 80, 80};
  // tick age bounds per level: state 2 above / state 2 below / state 3 above
  private static int[][] hitWindows = new int[][]{
    {    0   ,      0       ,     0     },   // #
    {    3   ,      7       ,     6     },   // 1
    {    3   ,      6       ,     5     },   // 2
    {    3   ,      7       ,     6     },   // 3
    {    3   ,      6       ,     5     },   // 4
    {    3   ,      6       ,     5     }    // 5
  };  
  
  /**
   * Starts at gameState 0 (splash), level 1 and score 0 with sound and music on; a stored record,
   * if any, then replaces the high score and the two flags.
   */
  GameLogic(AcneMIDlet midlet) {
    this.midlet = midlet;
    screenWidth = getWidth();
    screenHeight = getHeight();
    renderer = new GameRenderer(this);
    gameState = 0;
    level = 1;
    score = 0;
    audio = new SoundManager();
    soundOn = true;
    musicOn = true;
    highScore = 0;
    store = new RecordStoreWrapper("Acne");
    // A fresh store gets the default record, "0/true/true/" padded with '*' to 40 characters;
    // otherwise the last record is parsed.
    if (store.getRecordCount() == 0) {
      saveData = buildSaveData();
      store.addString(saveData);
    } else {
      saveData = store.readLastString();
      loadSaveData(saveData);
    }
  }

  public synchronized void start() {
    thread = new Thread(this);
    thread.start();
  }

  /**
   * Does not interrupt the thread; the loop ends only after the current updateState returns, which
   * can include a sleep of up to 8 s.
   */
  public synchronized void stop() {
    thread = null;
  }

  
  /**
   * Keeps tapCount, so a hard-mode unlock from the title survives, and goes straight to the level
   * intro (40) instead of the title; per-level values are reset by setup in state 50, which
   * follows.
   */
  public void resetToLevelOne() {
    level = 1;
    score = 0;
    lives = 3;
    state1Hits = 0;
    state2Hits = 0;
    state3Hits = 0;
    slot2Hits = 0;
    gameState = 40;
  }
  
  
  /**
   * resetGame and resetRound do the same work: level 1, 3 lives, zero score and hit totals,
   * tapCount cleared, then the title state 10.
   */
  public void resetGame() {
    level = 1;
    score = 0;
    lives = 3;
    tapCount = 0;
    state1Hits = 0;
    state2Hits = 0;
    state3Hits = 0;
    slot2Hits = 0;
    gameState = 10;
  }
  
  
  /**
   * Jumps to the play state without level setup, so pimples, timers, meter and lives carry on from
   * where the pause in state 80 left them.
   */
  public void beginPlaying() {
    gameState = 60;
  }
  
  
  public void resetRound() {
    level = 1;
    score = 0;
    lives = 3;
    tapCount = 0;
    state1Hits = 0;
    state2Hits = 0;
    state3Hits = 0;
    slot2Hits = 0;
    gameState = 10;
  }

  
  /**
   * Overwrites the last record with the current high score and flags, then closes the store and
   * quits; highScore itself is raised only in state 70.
   */
  public void saveAndExit() {
    if (store != null) {
      store.replaceLastString(buildSaveData());
      store.closeStore();
    }
    midlet.quit();
  }

  
  private String buildSaveData() {
    String saveData = "";
    // The local starts empty, so the trailing + saveData adds nothing. Example: high score 280,
    // sound on, music off gives "280/true/false/", which is 15 characters.
    saveData = highScore + "/" + soundOn + "/" + musicOn + "/" + saveData;
    // Pads with '*' up to 40 characters, 25 of them in that example; a string already 40 or longer
    // is left as it is.
    for (int i = saveData.length(); i < 40; i++) {
      saveData += "*";
    }
    return saveData;
  }

  
  /**
   * Splits on '/' into arr; the characters after the last '/', the '*' padding, are never stored.
   * Fields 0 to 2 are high score, sound and music, and any flag text other than exactly "true"
   * counts as false.
   */
  private void loadSaveData(String saveData) {
    int index = 0;
    int len = saveData.length();
    String str = "";
    String arr[] = new String[50];
    for (int i = 0; i < len; i++) {
      if (saveData.charAt(i) == '/') {
        arr[index] = str;
        str = "";
        index++;
      } else {
        str += saveData.charAt(i);
      }
    }
    // A non-numeric high score, or fewer than three fields (a null entry in arr), lands in the
    // catch; values parsed before the failure are kept.
    try {
      highScore = Integer.parseInt(arr[0]);
      if (arr[1].equals("true")) {
        soundOn = true;
      } else {
        soundOn = false;
      }
      if (arr[2].equals("true")) {
        musicOn = true;
      } else {
        musicOn = false;
      }
    } catch (Exception e) {
      // resetGame sets gameState to 10, so after an unreadable record the game starts at the title
      // instead of the splash.
      resetGame();
    }
  }

  
  /**
   * There is no sleep here; pacing comes from the sleeps inside updateState, and a pass in state
   * 30 or 80 returns at once.
   */
  public void run() {
  	Thread t = Thread.currentThread();
    while (t == thread) {
      updateState();
      repaint();
    }
  }

  
  public void paint(Graphics g) {
    renderer.paintScene(g);
  }

  
  /**
   * Besides recording the key, selected is what the play state compares against each slot's cell
   * on every pass, and it keeps its value after the key is handled.
   */
  void setSelected(int i) {
    selected = i;
  }
  
 
  public int getSelected() {
    return selected;
  }
  
  
  /**
   * Maps a point to keypad cell 1 to 9, rows top to bottom, or 0 outside; bounds are exclusive.
   */
  public int cellAt(int x, int y) {
    // Normal cells are 44 pixels square starting at (22,31); hard cells are 48 wide and 35 tall
    // starting at (16,97). Each exclusive lower bound is the corner that keyPressed passes to
    // registerHit. Example: normal (70,80) has 65 < x < 110 and 74 < y < 119, so it is cell 5,
    // while (21,40) gives 0.
    if ((!hardMode && x > 21 && x < 66 && y > 30 && y < 75) || 
        (hardMode && x > 15 && x < 64 && y > 96 && y < 132)) {
      return 1;
    } else if ((!hardMode && x > 65 && x < 110 && y > 30 && y < 75) ||
        (hardMode && x > 63 && x < 112 && y > 96 && y < 132)) {
      return 2;
    } else if ((!hardMode && x > 109 && x < 154 && y > 30 && y < 75) ||
        (hardMode && x > 111 && x < 160 && y > 96 && y < 132)) {
      return 3;
    } else if ((!hardMode && x > 21 && x < 66 && y > 74 && y < 119) ||
        (hardMode && x > 15 && x < 64 && y > 131 && y < 167)) {
      return 4;
    } else if ((!hardMode && x > 65 && x < 110 && y > 74 && y < 119) ||
        (hardMode && x > 63 && x < 112 && y > 131 && y < 167)) {
      return 5;
    } else if ((!hardMode && x > 109 && x < 154 && y > 74 && y < 119) ||
        (hardMode && x > 111 && x < 160 && y > 131 && y < 167)) {
      return 6;
    } else if ((!hardMode && x > 21 && x < 66 && y > 118 && y < 163) ||
        (hardMode && x > 15 && x < 64 && y > 166 && y < 202)) {
      return 7;
    } else if ((!hardMode && x > 65 && x < 110 && y > 118 && y < 163) ||
        (hardMode && x > 63 && x < 112 && y > 166 && y < 202)) {
      return 8;
    } else if ((!hardMode && x > 109 && x < 154 && y > 118 && y < 163) ||
        (hardMode && x > 111 && x < 160 && y > 166 && y < 202)) {
      return 9;
    } else return 0;
  }    

  
  /**
   * range must be positive, since zero throws. nextInt() % range lies from -(range-1) to range-1
   * and its sign is dropped, so the result runs from offset + 1 to offset + range:
   * randomInRange(2, 0) gives 1 or 2, and randomInRange(131, 21) gives 22 to 152.
   */
  static int randomInRange(int range, int offset) {
    int num = random.nextInt()%range;
    if (num < 0) num = -num;
    return num + offset + 1;
  }

  
  // retries until the random point lies outside every blocked area
  private void pickRandomCell() {
    // Depends on rangeX and rangeY from level setup and leaves its result in randX and randY.
    // Normal points fall in x 22 to 152 and y 31 to 161; hard points in x 16 to 158 and y 97 to
    // 200.
    boolean found = false;
    while (found == false) {
      if (hardMode == true) {
        randX = randomInRange(rangeX, 15);
        randY = randomInRange(rangeY, 96);
        // The last four hard boxes are strips around y 131 and 166 and x 63 and 111, the borders
        // between cellAt's hard cells, so no pimple sits on a border.
        if ((randX > 34 && randX < 76 && randY > 109 && randY < 131) || 
            (randX > 99 && randX < 136 && randY > 109 && randY < 131) ||
            (randX > 14 && randX < 31 && randY > 95 && randY < 135) || 
            (randX > 143 && randX < 160 && randY > 95 && randY < 135) ||
            (randX > 42 && randX < 134 && randY > 159 && randY < 186) || 
            (randX > 14 && randX < 31 && randY > 154 && randY < 202) ||
            (randX > 140 && randX < 160 && randY > 154 && randY < 202) ||
            (randX > 14 && randX < 67 && randY > 184 && randY < 202) ||
            (randX > 107 && randX < 160 && randY > 179 && randY < 202) || 
            (randX > 15 && randX < 160 && randY > 125 && randY < 137) ||
            (randX > 15 && randX < 160 && randY > 160 && randY < 172) ||
            (randY > 96 && randY < 202 && randX > 57 && randX < 69) ||
            (randY > 96 && randY < 202 && randX > 105 && randX < 117)) 
          continue;
        else found = true;
      } else {
        randX = randomInRange(rangeX, 21);
        randY = randomInRange(rangeY, 30);
        // Likewise the last four normal boxes are strips around y 74 and 118 and x 65 and 109, the
        // borders between the normal cells.
        if ((randX > 28 && randX < 72 && randY > 107 && randY < 123) || 
            (randX > 102 && randX < 146 && randY > 107 && randY < 123) ||
            (randX > 20 && randX < 40 && randY > 29 && randY < 46) || 
            (randX > 139 && randX < 158 && randY > 29 && randY < 46) ||
            (randX > 20 && randX < 34 && randY > 44 && randY < 98) || 
            (randX > 139 && randX < 154 && randY > 44 && randY < 98) ||
            (randX > 21 && randX < 154 && randY > 68 && randY < 80) ||
            (randX > 21 && randX < 154 && randY > 112 && randY < 124) || 
            (randY > 30 && randY < 163 && randX > 59 && randX < 71) ||
            (randY > 30 && randY < 163 && randX > 103 && randX < 115))  
          continue;
        else found = true;
      }
    }
  }
  
  
  /**
   * Recomputes every pimple's state from its age, tickCount minus its spawn tick, and recounts the
   * three states from zero for the meter; it is synchronized because keyPressed removes entries
   * from the same vectors.
   */
  private synchronized void updatePimpleStates() {
    state1Count = 0;
    state2Count = 0;
    state3Count = 0;
    try {
      if (!pimples.isEmpty()) {
        for (int i = 0; i < pimples.size(); i++) {
          // With the level 1 windows (3, 7, 6), ages 0 to 3 are state 1, ages 4 to 6 state 2, and
          // 7 and up state 3; at level 2 (3, 6, 5) state 2 covers only ages 4 and 5.
          if (tickCount - Integer.parseInt(String.valueOf(spawnTicks.elementAt(i))) > hitWindows[level][0] &&
              tickCount - Integer.parseInt(String.valueOf(spawnTicks.elementAt(i))) < hitWindows[level][1]) {
            lastState = 2;
            state2Count = state2Count + 1;
          } else if (tickCount - Integer.parseInt(String.valueOf(spawnTicks.elementAt(i))) > hitWindows[level][2]) {
            lastState = 3;
            state3Count = state3Count + 1;
          } else {
            lastState = 1;
            state1Count = state1Count + 1;
          }
          pimpleStates.setElementAt(String.valueOf(lastState), i);
        }
      }
    } catch (Exception e) {
      System.out.println(e);
    } 
  }
  
  
  /**
   * Called in the pass after slot 1 is hit; it ages pimples by moving their spawn ticks back,
   * leaving tickCount and so the spawn timing untouched.
   */
  private synchronized void ageAllPimples() {
    try {
      if (!pimples.isEmpty()) {
        for (int i = 0; i < pimples.size(); i++) {
          // Ten ticks older is past hitWindows[level][2] at every level, so each pimple reads as
          // state 3 on the next update.
          int lastTicks = Integer.parseInt(String.valueOf(spawnTicks.elementAt(i)));
          spawnTicks.setElementAt(String.valueOf(lastTicks - 10), i);
        }
      }
    } catch (Exception e) {
      System.out.println(e);
    }      
  }
  
  
  /**
   * The size guard only skips the removal on an empty list; the counts are zeroed either way, so a
   * meter computed straight afterwards sees no pimples.
   */
  private synchronized void clearAllPimples() {
    try {
      if (!pimples.isEmpty()) {
        pimples.removeAllElements();
        spawnTicks.removeAllElements();
        pimpleStates.removeAllElements();
      }
    } catch (Exception e) {
      System.out.println(e);
    }
    state1Count = 0;
    state2Count = 0;
    state3Count = 0;
  }  
  
  
  /**
   * cellX and cellY are the corner of the pressed cell. The first pimple strictly inside the
   * cell-sized box is popped; if none is found the press is a miss, which adds 1 to the meter
   * through missCount and raises missFlash for the play state to show. It runs under keyPressed's
   * lock.
   */
  private void registerHit(int cellX, int cellY) {
    hitAny = false;
    int width, height;
    // Hard boxes are 49 by 36 here against 48 by 35 in cellAt, but with exclusive bounds both give
    // x 16 to 63 and y 97 to 131 for cell 1.
    if (hardMode) {
      width = 49;
      height = 36;
    } else {
      width = 45;
      height = 45;
    }
    try {
      // Only the first pimple inside the box counts. Bounds are exclusive, so a 45-pixel cell
      // starting at 21 takes x from 22 to 65, the same span cellAt gives cell 1.
      for (int i = 0; i < pimples.size(); i++) {
        if (((GridPosition)pimples.elementAt(i)).getX() > cellX &&
            ((GridPosition)pimples.elementAt(i)).getX() < cellX + width) {
          if (((GridPosition)pimples.elementAt(i)).getY() > cellY &&
              ((GridPosition)pimples.elementAt(i)).getY() < cellY + height) {
            hitAny = true;
            hitResult = Integer.parseInt(String.valueOf(pimpleStates.elementAt(i)));
            if (hitResult == 1) {
              state1Hits = state1Hits + 1;
            } else if (hitResult == 2) {
              state2Hits = state2Hits + 1;
            } else if (hitResult == 3) {
              state3Hits = state3Hits + 1;
            }
            // State 4 exists only during the synchronous repaint below, so the renderer can draw
            // the hit; the pimple then leaves all three vectors.
            lastState = 4;
            pimpleStates.setElementAt(String.valueOf(lastState), i);
            hitX = ((GridPosition)pimples.elementAt(i)).getX();
            hitY = ((GridPosition)pimples.elementAt(i)).getY();
            hit = true;
            if (soundOn && (audio != null)) audio.playLowBeep();
            repaint();
            serviceRepaints();
            levelHits = levelHits + 1;
            // Score is rebuilt from the totals, not incremented: 2 state-1 hits, 1 state-2 hit and
            // 1 slot-2 hit give 60 + 20 + 200 = 280.
            score = (state1Hits*30) + (state2Hits*20) + (state3Hits*10) + (slot2Hits*200);
            pimples.removeElementAt(i);
            spawnTicks.removeElementAt(i);
            pimpleStates.removeElementAt(i);
            break;  
          }
        }
      }
      if (hitAny == false) {
        missFlash = true;
        missCount = missCount + 1;
      }    
    } catch (Exception e) {
      System.out.println(e);
    }
  }  

  
	 /**
	  * Runs on the UI thread. Being synchronized, its vector changes do not interleave with the
	  * synchronized pimple helpers. Only states 10 and 60 react to keys.
	  */
	 protected synchronized void keyPressed(int keyCode) {
   // Star presses on the title screen count up; setup turns on hard mode only when exactly 3 were
   // made, so a fourth press undoes the unlock. tapCount is cleared in state 70 and by resetGame
   // and resetRound.
   if (gameState == 10) {
      switch (keyCode) {
        case KEY_STAR: {
          tapCount++;
          break;
        }
        default: break;
      }
    }
	 
    if (gameState == 60) {
      
      switch (keyCode) {
        
        // Either softkey pauses the game. State 80 has no case in updateState, so spawning, aging
        // and the meter stop until beginPlaying restores state 60.
        case KEY_SOFTKEY2:
        case KEY_SOFTKEY1: {
          midlet.showPaused();
          gameState = 80;  
          break;
        }
        // Each digit key stores its cell in selected and passes that cell's top-left corner to
        // registerHit; keys 1 to 9 run left to right, top to bottom.
        case KEY_NUM1: {
          setSelected(1);
          if (hardMode == true) {
            targetX = 15;
            targetY = 96;
          } else {
            targetX = 21;
            targetY = 30;
          }
          registerHit(targetX,targetY);
          break;
       }
        case KEY_NUM2: {
          setSelected(2);
          if (hardMode == true) {
            targetX = 63;
            targetY = 96; 
          } else {
          targetX = 65;
          targetY = 30;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM3: {
          setSelected(3);
          if (hardMode == true) {
            targetX = 111;
            targetY = 96;
          } else {
          targetX = 109;
          targetY = 30;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM4: {
          setSelected(4);
          if (hardMode == true) {
            targetX = 15;
            targetY = 131;
          } else {
          targetX = 21;
          targetY = 74;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM5: {
          setSelected(5);
          if (hardMode == true) {
            targetX = 63;
            targetY = 131;
          } else {
          targetX = 65;
          targetY = 74;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM6: {
          setSelected(6);
          if (hardMode == true) {
            targetX = 111;
            targetY = 131;
          } else {
           targetX = 109;
           targetY = 74;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM7: {
          setSelected(7);
          if (hardMode == true) {
            targetX = 15;
            targetY = 166;
          } else {
           targetX = 21;
           targetY = 118;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM8: {
          setSelected(8);
          if (hardMode == true) {
            targetX = 63;
            targetY = 166;
          } else {
           targetX = 65;
           targetY = 118;
          }
          registerHit(targetX,targetY);
          break;
        }
        case KEY_NUM9: {
          setSelected( 9 );
          if (hardMode == true) {
            targetX = 111;
            targetY = 166;
          } else {
           targetX = 109;
           targetY = 118;
          }
          registerHit(targetX,targetY);
          break;
        }
	      case KEY_STAR: {
	        // brief flash
	        flashing = true;
	        // serviceRepaints makes the paint run now, while flashing is still true; otherwise the
	        // flag would be cleared before any paint saw it.
	        repaint();
	        serviceRepaints();
	        for (int i=0; i<20; i++);
	        flashing = false;
	        break;
	      }
	      default: break;
        
      }
    }
  }  

    
  /**
   * Performs one step of the current state per call and returns so run can repaint. Steps that
   * show a screen set a flag, sleep while it is up, then clear it. Any exception reaching the
   * outer catch, an interrupted sleep included, ends the step without a message.
   */
  private void updateState() {
    try {
      
      switch (gameState) {
      
        // splash
        case 0: {
          showingSplash = true;
    	  Thread.sleep(8000);
          showingSplash = false;
          gameState = 10;
          break;
        }
                
        // title
        case 10: {
          showingTitle = true;
        	if (soundOn && (audio != null)) audio.playLoop();
    		  Thread.sleep(8000);
          showingTitle = false;
          hardMode = false;
          gameState = 20;
          break;
        }
        
        // Repaints, waits 3 s, hands control to the midlet's menu and parks in state 30.
        case 20: {
      		repaint();
      		Thread.sleep(3000);
      		midlet.showMenu();
    		  gameState = 30;
          break;
        }

        // level intro
        case 40: {
        	if (soundOn && (audio != null)) audio.playHit();
          showingLevelIntro = true;
          if (showingLevelIntro) {
        	  Thread.sleep(8000);
            showingLevelIntro = false;
          }  
          gameState = 50;
          break;
        }
        
        // level setup
        case 50: {
          
          // hardMode is cleared only in state 10, so once set it stays on for later levels, and
          // levels 3 to 5 always use it.
          if (tapCount == 3 || level == 3 || level == 4 || level == 5) hardMode = true;
          
          started = true;
          flashing = true;
          if (flashing) {
            Thread.sleep(1000);
            flashing = false;
          }  
          started = true;
          
          // See the play state for how this countdown turns into a spawn rate.
          spawnInterval = spawnIntervals[level];
          spawnCountdown = spawnInterval - 1;
          // Starting timer2 to timer4 at their thresholds makes slots 1 to 3 take a fresh x on the
          // first play pass where their offset is 0; timer1 first fires after 3 passes.
          timer1 = 15;
          timer2 = 20;
          timer3 = 30;
          timer4 = 40;
          levelHits = 0;
          meter = 0;
          
          if (hardMode == true) {
            // hard mode positions
            rangeX = 143;
            rangeY = 104;
            // The rejected x values, 63 and 111 here and 65 and 109 in normal mode, are the
            // corners keyPressed uses for columns 2 and 3.
            slot1X = randomInRange(rangeX, 15);
            while ((slot1X == 63) || (slot1X == 111)) {
              slot1X = randomInRange(rangeX, 15);
            }  
            // At offset 0 every slot y (96 in hard mode, 30 or 18 in normal) is at or above the
            // grid's exclusive top bound, so cellAt returns 0 and no slot can match selected until
            // its renderer offset grows.
            slot1Y = 96;
            slot2X = randomInRange(rangeX, 15);
            while ((slot2X == 63) || (slot2X == 111)) {
              slot2X = randomInRange(rangeX, 15);
            }  
            slot2Y = 96;
            slot3X = randomInRange(rangeX, 15);
            while ((slot3X == 63) || (slot3X == 111)) {
              slot3X = randomInRange(rangeX, 15);
            }  
            slot3Y = 96;
          } else {  
            // regular positions
            rangeX = 131;
            rangeY = 131;
            slot1X = randomInRange(rangeX, 21);
            while ((slot1X == 65) || (slot1X == 109)) {
              slot1X = randomInRange(rangeX, 21);
            }  
            slot1Y = 30;
            slot2X = randomInRange(rangeX, 21);
            while ((slot2X == 65) || (slot2X == 109)) {
              slot2X = randomInRange(rangeX, 21);
            }  
            slot2Y = 18;
            slot3X = randomInRange(rangeX, 21);
            while ((slot3X == 65) || (slot3X == 109)) {
              slot3X = randomInRange(rangeX, 21);
            }  
            slot3Y = 18;
          }  
          hitX = screenWidth/2;
          hitY = screenHeight/2; 
          // Gives 1 or 2; from level 2 on it is drawn again every 18 passes.
          randomSlot = randomInRange(2, 0);
          tickCount = 0;
          missCount = 0;
          slot3Hits = 0;
          slot1Moved = false;
          slot2Moved = false;
          slot3Moved = false;
          slot1Hit = false;
          slot2Hit = false;
          slot3Hit = false;
          slot1Pending = false;
          slot2Pending = false;
          renderer.ballOneOffset = 0;
          renderer.ballTwoOffset = 0;
          renderer.ballThreeOffset = 0;
          renderer.flashFrame = 0;
          missFlash = false;
          levelsDone = false;
          gameOverFlag = false;
          winFlag = false;
          loseFlag = false;
          hitAny = false;
          // 50 matches no cell, so a key pressed in an earlier level cannot count as a slot hit
          // before a new press.
          setSelected(50);
          
          try {
            // Clears pimples left from the previous level so ages restart with tickCount at 0.
            pimples.removeAllElements();
            spawnTicks.removeAllElements();
            pimpleStates.removeAllElements();
          } catch (Exception e) {
            System.out.println(e);
          }
          gameState = 60;
          break;
        }

        // playing game
        case 60: {
          
          try {
            // The two tests together mean levelHits > goal, so level 1 needs 21 pops and level 5
            // needs 81 before the win in state 70. The break leaves the switch.
            if (levelHits >= levelHitGoals[level] && (levelHits != levelHitGoals[level])) {
              if (level < 5) {
                level++;
                gameState = 40;
                break;
              } else {
                // all levels cleared
                keepPlaying = false;
                levelsDone = true;
                gameState = 70;
                break;
              }
            } else {
              keepPlaying = true;
              if (keepPlaying) {
                // Setup starts spawnCountdown at spawnInterval - 1, so the first pimple appears on
                // the third pass and then one every spawnInterval + 1 passes; at level 1 that is
                // every 6 passes of at least 400 ms.
                if (spawnCountdown > spawnInterval) {
                  pickRandomCell();
                  GridPosition pimple = new GridPosition(randX,randY);
                  synchronized (this) {
                    pimples.addElement(pimple);
                    spawnTicks.addElement(String.valueOf(tickCount));
                    pimpleStates.addElement(String.valueOf(1));
                  }
                  spawnCount++;
                  spawnCountdown = 0;
                  // tickCount advances only when a pimple spawns, so pimple ages and the hitWindows
                  // bounds count spawns, not loop passes or milliseconds.
                  tickCount++;
                }  
                spawnCountdown++;
                updatePimpleStates();
                Thread.sleep(400);
                // The miss flag set by registerHit is painted and held for 600 ms, so that pass
                // lasts about 1 s.
                if (missFlash) {
                  repaint();
                  serviceRepaints();
                  Thread.sleep(600);
                  missFlash = false;
                }
                // This uses the meter from the previous pass, since it is recomputed below.
                // Example: 14 state-3 pimples (140) plus 2 misses give 142 and cost a life.
                if (meter > 141) {
                  lives = lives - 1;
                  if (soundOn && (audio != null)) audio.playBeep();
                  if (lives == 0) {
                    // out of lives
                    repaint();
                    serviceRepaints();
                    gameOverFlag = true;
                    gameState = 70;
                  } else {
                    meter = 0;
                    missCount = 0;
                    slot3Hits = 0;
                    // Losing a life clears all pimples and shows lifeLostFlash for 2 s before play
                    // resumes.
                    clearAllPimples();
                    lifeLostFlash = true;
                    repaint();
                    serviceRepaints();
                    Thread.sleep(2000);
                    lifeLostFlash = false;
                  }
                }
                // Weights per pimple: state 1 counts 2, state 2 counts 5, state 3 counts 10; each
                // miss adds 1 and each slot-3 hit 15.
                meter = (state1Count*2) + (state2Count*5) + (state3Count*10) + missCount +  (slot3Hits*15);
              }
              // From level 2 on, randomSlot is drawn again every 18 passes and randomizeFlag is
              // raised.
              if (level == 2 || level == 3 || level == 4 || level == 5) {
                timer1++;
                if (timer1 > 17) {
                  randomizeFlag = true;
                  randomSlot = randomInRange(2, 0);
                  timer1 = 0;
                }  
              }
              if (level == 3 || level == 4 || level == 5) {
                timer2++;
                // Slot checks use the renderer's current offsets. Because selected keeps its
                // value, a slot sitting in the last pressed cell counts again on every pass it
                // stays there.
                hit1 = cellAt(slot1X, slot1Y + renderer.ballOneOffset);
                if (getSelected() == hit1) {
                  // hitting slot 1
                  slot1Hit = true;
                  slot1Pending = true;
                }  
                if (slot1Pending == true) {
                  // Aging happens in the same pass as the hit, after this pass's
                  // updatePimpleStates, so the pimples read as state 3 from the next pass on.
                  ageAllPimples();
                  slot1Pending = false;
                }
                // A slot moves only while its offset is 0: slot 1 every 20 passes from level 3,
                // slot 2 every 31 from level 4, and slot 3 every 40 at level 5.
                if (timer2 > 19 && renderer.ballOneOffset == 0) {
                  if (hardMode == true) {
                    slot1X = randomInRange(rangeX, 15);
                    while ((slot1X == 63) || (slot1X == 111)) {
                      slot1X = randomInRange(rangeX, 15);
                    }  
                  } else {
                    slot1X = randomInRange(rangeX, 21);
                    while ((slot1X == 65) || (slot1X == 109)) {
                      slot1X = randomInRange(rangeX, 21);
                    }  
                  }
                  timer2 = 0;
                  slot1Moved = true;
                }                  
              }
              if (level == 4 || level == 5) {
                timer3++;
                if (renderer.ballTwoOffset != 0) {
                  if (soundOn && (audio != null)) audio.playChime();
                }
                // The chime plays on every pass in which the slot 2 offset is nonzero.
                hit2 = cellAt(slot2X, slot2Y + renderer.ballTwoOffset);
                if (getSelected() == hit2) {
                  // hitting slot 2
                  slot2Hits++;
                  // Each slot-2 hit adds 200 to the score, then all pimples are cleared.
                  score = (state1Hits*30) + (state2Hits*20) + (state3Hits*10) + (slot2Hits*200);
                  slot2Hit = true;
                  slot2Pending = true;
                }
                // Clearing comes after this pass's meter was computed, so the drop shows up in the
                // next pass's meter.
                if (slot2Pending == true) {  
                  clearAllPimples();
                  slot2Pending = false;
                }  
                if (timer3 > 30 && renderer.ballTwoOffset == 0) {
                  if (hardMode == true) {
                    slot2X = randomInRange(rangeX, 15);
                    while ((slot2X == 63) || (slot2X == 111)) {
                      slot2X = randomInRange(rangeX, 15);
                    }  
                  } else {
                    slot2X = randomInRange(rangeX, 21);
                    while ((slot2X == 65) || (slot2X == 109)) {
                      slot2X = randomInRange(rangeX, 21);
                    }  
                  }
                  timer3 = 0;
                  slot2Moved = true;
                }
              }
              if (level == 5) {
                timer4++;
                // Each pass in which slot 3 sits in the selected cell adds 15 to the meter; ten
                // such passes give 150, past 141, and cost a life on the following pass.
                hit3 = cellAt(slot3X, slot3Y + renderer.ballThreeOffset);
                if (getSelected() == hit3) {
                  slot3Hit = true;
                  // slot3Hits is reset only when a life is lost and at level setup.
                  slot3Hits++;
                }  
                if (timer4 > 39 && renderer.ballThreeOffset == 0) {
                  if (hardMode == true) {
                    slot3X = randomInRange(rangeX, 15);
                    while ((slot3X == 63) || (slot3X == 111)) {
                      slot3X = randomInRange(rangeX, 15);
                    }  
                  } else {
                    slot3X = randomInRange(rangeX, 21);
                    while ((slot3X == 65) || (slot3X == 109)) {
                      slot3X = randomInRange(rangeX, 21);
                    }  
                  }
                  timer4 = 0;
                  slot3Moved = true;
                }
              }  
              break;
            }  
          } catch (Exception e) {
            System.out.println(e);
            break;
          }
        }

        case 70: {
          // can be win, lose
          if (levelsDone == true) {
          	// This path is reached only by clearing level 5; the other way into state 70 is
          	// running out of lives.
          	if (soundOn && (audio != null)) audio.playJingle();
            winFlag = true;
            Thread.sleep(5000);
            winFlag = false;
          } else {
          	if (soundOn && (audio != null)) audio.playGameOver();
            loseFlag = true;
    			  Thread.sleep(5000);
            loseFlag = false;
          }
          // set high score
          if (score > highScore) {
            highScore = score;
          }
          // reset tap count
          tapCount = 0;
          // heads back to title state
          gameState = 10;
          break;
        }

        default: break;

      }
      
    } catch (Exception e) {}
  }
    	  
}
