/*
 * A full-screen game canvas that owns the menus, an 8x8 brick board, the player sprite, five sound
 * players and a one-byte settings record. keyPressed turns each key into a single keyInput value
 * that depends on the current state. The timer task scheduled in the constructor then uses that
 * value through updateGame during play, or through paintMenu on the menu screens. During play the
 * player walks or jumps between bricks, and each brick it leaves falls away. Moving onto an empty
 * or off-board cell starts a fall that returns to the map screen. Volume, vibration and the
 * unlocked stage are packed into one byte in a record store and saved whenever a menu changes
 * them.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Main canvas for the game. It holds the menus, board, player sprite, sounds and saved settings. A
 * RenderTask built in the constructor drives it on a 50 ms timer. The state values used here are 2
 * (map screen), 3 and 5 (left/right paging screens), 4 (menu list) and 10 (playing). The
 * helpers at the bottom give that task access to the private fields.
 */
public final class GameScreen extends GameCanvas {

    /**
     * Set when play is interrupted by the pause key or by hideNotify. Back-navigation and the
     * yes/no screen check it to return to the pause menu instead of the main menu, and a YES
     * answer then quits to the main menu rather than ending the application.
     */
    private boolean paused;
    private boolean vibrateOn;
    private int volume;
    /**
     * Shared input slot. During play and on the map (states 10 and 2) it holds a getKeyStates
     * bitmask or a raw key code; on menus it holds -1, 1 or -5 for previous, next and select.
     * Readers reset it to 0, so each press acts once.
     */
    private int keyInput;
    private Graphics graphics;
    private Sprite player;
    /**
     * Board index 0..18. It selects the start cell in placePlayer, the layout in buildBoard, the
     * level image (level / 3 + 1) and the pointer platform used in the constructor.
     */
    private int level;
    /**
     * Progress value kept in bits 3 and up of the settings byte; it is read from the record store
     * in the constructor and raised by nextStage.
     */
    private int stage = 0;
    private int menuX;
    private int menuY;
    /**
     * Pixel origin of the board: cell (c, r) starts at boardX + c * cellWidth and boardY + r *
     * cellHeight.
     */
    private int boardX = 50;
    private int boardY;
    public static int screenWidth = 320;
    public static int screenHeight = 240;
    int cellWidth = 30;
    private int cellHeight = 30;
    int columns = 8;
    int rows = 8;
    private int frameCounter;
    private int playerCol;
    private int playerRow;
    private Timer timer;
    private TiledLayer tileLayer;
    /**
     * Player animation sequences, as indices into the 30x40 frames of player.png. A move lasts one
     * pass through its sequence, so the length sets the tick count: down and up take 4 ticks, left
     * and right 5, and a fall 8.
     */
    private int[] downFrames = {0, 1, 1, 2};
    private int[] leftFrames = {4, 5, 5, 6, 6};
    private int[] rightFrames = {8, 9, 9, 10, 10};
    private int[] upFrames = {12, 13, 13, 14};
    private int[] fallFrames = {20, 20, 21, 21, 22, 22, 23, 23};
    private int state;
    /**
     * 0 idle and accepting keys, 1 walking or jumping, 2 falling after a move onto an empty or
     * off-board cell.
     */
    private int moveState;
    /**
     * Facing: 0 down, 1 left, 2 right, 3 up, matching the frame sequence set for each in
     * updateGame.
     */
    private int direction;
    /**
     * Pixels per tick for the running animation: 7 for a walk and 14 for a jump. When a fall
     * begins it is replaced by a horizontal drift of -10, -5, 0, 5 or 10.
     */
    private int moveStep;
    /**
     * One sprite per board cell, indexed [column][row]. They are created once in buildBoard and
     * hidden as the player leaves bricks.
     */
    private Sprite[][] cellSprites;
    private Image background;
    private Image titleImage;
    private Sprite lavaSprite;
    private Sprite brickSprite;
    private Sprite pointerSprite;
    private Sprite flagSprite;
    private Sprite cursorSprite;
    private static int charWidth;
    private Sprite dragonSprite;
    private int[] xOffsets;
    private int[] yOffsets;
    /**
     * Current positions of the two cursor halves; paintMenu eases them toward the selected entry
     * each frame.
     */
    private int cursorX;
    private int cursorY;
    private int cursorEndX;
    private int cursorEndY;
    /**
     * Which menu currentMenu holds: 0 main, 1 pause, 3 options, 4 volume, 5 vibration, 7 yes/no, 8
     * language.
     */
    private int menuScreen;
    public int menuIndex;
    /**
     * Entries currently drawn and navigated. menuIndex indexes it, so every screen change assigns
     * it together with an index valid for it.
     */
    private String[] currentMenu;
    /**
     * The three language sets are parallel: the same index means the same action in each, so
     * paintMenu switches on menuIndex without looking at the language.
     */
    private String[] mainMenuTraditional = {"開始", "選擇", "幫助", "關於", "退出"};
    private String[] soundMenuTraditional = {"聲音", "振動", "語言", "返回"};
    private String[] levelMenuTraditional = {"關", "低", "中", "高", "返回"};
    private String[] onOffMenuTraditional = {"開", "關", "返回"};
    private String[] yesNoTraditional = {"否", "是"};
    private String[] pauseMenuTraditional = {"重新開始", "聲音", "振動", "離開"};
    private String[] mainMenuSimplified;
    private String[] soundMenuSimplified;
    private String[] levelMenuSimplified;
    private String[] onOffMenuSimplified;
    private String[] yesNoSimplified;
    private String[] pauseMenuSimplified;
    private String[] mainMenuEnglish;
    private String[] soundMenuEnglish;
    private String[] levelMenuEnglish;
    private String[] onOffMenuEnglish;
    private String[] yesNoEnglish;
    private String[] pauseMenuEnglish;
    private String[] languageLabelsTraditional;
    private String[] languageLabelsSimplified;
    private String[] languageLabelsEnglish;
    /**
     * 0 and 1 select the two Chinese label sets, and any other value selects English. It is static
     * and is not part of the byte written by saveSettings.
     */
    static int language = 2;
    private Font smallFont;
    private Font menuFont;
    /**
     * Lava frame index (0..9) for each background tile, [column][row] over 6 columns and 8 rows;
     * animateBackground scrolls and refills it.
     */
    private int[][] backgroundTiles;
    int[] dragonFrames;
    private KangarooJump320 midlet;
    private boolean initialized;
    private int bgTimer;
    private RecordStore recordStore;
    /**
     * One-byte settings record: bits 0-1 hold the volume level, bit 2 vibration, and bits 3 and up
     * the stage.
     */
    private byte[] settingsBytes;
    /**
     * State of the 24-bit generator below, seeded from the clock in the constructor.
     */
    private static int randomSeed;
    /**
     * Static, so the players are created once. Index 0 is the looping MIDI music, 2 plays on a
     * jump, 3 on stepping onto a brick and 4 on a fall; index 1 is created and has its volume set
     * like the others.
     */
    public static Player[] sounds;

    /**
     * Loads fonts, images and sprites, reads the saved settings, sets up the sounds and starts the
     * 50 ms timer task. The images load inside one try block, so a failed load leaves the sprites
     * after it in that block null.
     */
    public GameScreen(KangarooJump320 midlet) {
        // false keeps key events flowing to keyPressed, which the whole input scheme relies on.
        super(false);
        languageLabelsTraditional = new String[]{"繁體中文", "簡體中文", "英文", "回上頁"};
        mainMenuSimplified = new String[]{"开始", "选择", "帮助", "关于", "退出"};
        soundMenuSimplified = new String[]{"声音", "振动", "語言", "返回"};
        levelMenuSimplified = new String[]{"关", "低", "中", "高", "返回"};
        onOffMenuSimplified = new String[]{"开", "关", "返回"};
        yesNoSimplified = new String[]{"否", "是"};
        pauseMenuSimplified = new String[]{"重新开始", "声音", "振动", "离开"};
        languageLabelsSimplified = new String[]{"繁体中文", "简体中文", "英文", "回"};
        mainMenuEnglish = new String[]{"START", "OPTIONS", "HELP", "ABOUT", "EXIT"};
        soundMenuEnglish = new String[]{"SOUNDS", "VIBRATE", "LANGUAGE", "BACK"};
        levelMenuEnglish = new String[]{"OFF", "LOW", "MEDIUM", "HIGH", "BACK"};
        onOffMenuEnglish = new String[]{"ON", "OFF", "BACK"};
        yesNoEnglish = new String[]{"NO", "YES"};
        pauseMenuEnglish = new String[]{"RESUME", "SOUNDS", "VIBRATE", "QUIT"};
        languageLabelsEnglish = new String[]{"TRADITIONAL", "SIMPLIFIED", "ENGLISH", "BACK"};
        dragonFrames = new int[]{0, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        initialized = false;
        settingsBytes = new byte[1];
        // The clock's low 32 bits seed the generator, so the lava background differs between runs.
        randomSeed = (int) System.currentTimeMillis();
        setFullScreenMode(true);
        graphics = getGraphics();
        // Clears the screen to the default black colour before anything else is drawn.
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        this.midlet = midlet;
        boardY = 10;
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        loadTitleImage();
        // Each background tile starts as a random lava frame. nextRandomBelow(10) already yields
        // 0..9 because the generator's output is never negative.
        backgroundTiles = new int[6][8];
        for (int tileX = 0; tileX < 6; tileX++) {
            for (int tileY = 0; tileY < 8; tileY++) {
                backgroundTiles[tileX][tileY] = Math.abs(nextRandomBelow(10));
            }
        }
        try {
            // The main menu starts in the current language, which is 2 (English) unless it was
            // changed earlier in the same run.
            if (language == 0) {
                currentMenu = mainMenuTraditional;
            } else if (language == 1) {
                currentMenu = mainMenuSimplified;
            } else {
                currentMenu = mainMenuEnglish;
            }
            // Frame cells cut from each image: player 30x40, brick 30x30, pointer 14x40, cursor
            // 22x22 and lava 64x48 pixels.
            player = new Sprite(Image.createImage("/player.png"), 30, 40);
            player.setFrameSequence(downFrames);
            brickSprite = new Sprite(Image.createImage("/brick5.png"), 30, 30);
            brickSprite.setVisible(false);
            pointerSprite = new Sprite(Image.createImage("/pointer.png"), 14, 40);
            int[] pointerFrames = {0, 1, 2, 1};
            pointerSprite.setFrameSequence(pointerFrames);
            flagSprite = new Sprite(Image.createImage("/flag.png"));
            cursorSprite = new Sprite(Image.createImage("/f22.png"), 22, 22);
            background = Image.createImage("/lg.png");
            lavaSprite = new Sprite(Image.createImage("/lava.png"), 64, 48);
        } catch (Exception e) {
            System.out.println("can't create MainMenu " + e);
        }
        // volume is still 0 at this point, so this call takes the stop branch of initSounds.
        // Player levels are set by a later initSounds call from the volume menu.
        initSounds();
        // Labelled block: a failed read sets the defaults and breaks out, so the byte decoding
        // below runs only on a record that was actually read.
        init:
        {
            try {
                // Record 1 holds the settings byte. If the store has no such record, getRecord
                // throws, and the defaults in the catch apply: volume 33, vibration on and stage
                // 0.
                recordStore = RecordStore.openRecordStore("JJDB", true);
                settingsBytes = recordStore.getRecord(1);
                recordStore.closeRecordStore();
            } catch (Exception e) {
                System.out.println("cant open recordStore for settings" + e);
                // A store opened without its record is closed again.
                if (recordStore != null) {
                    try {
                        recordStore.closeRecordStore();
                    } catch (Exception closeEx) {
                        System.out.println("cant close recordStore : " + closeEx);
                    }
                }
                volume = 33;
                vibrateOn = true;
                break init;
            }
            // Example: a stored byte of 22 (binary 10110) gives volume 2 * 33 = 66, vibration on
            // from bit 2, and stage 22 >>> 3 = 2.
            volume = (settingsBytes[0] & 3) * 33;
            if ((settingsBytes[0] & 4) == 0) {
                vibrateOn = false;
            } else {
                vibrateOn = true;
            }
            // Bits 3 and up give the unlocked stage. The byte is taken unsigned before the shift.
            stage = (settingsBytes[0] & 255) >>> 3;
        }
        // Cancels any earlier timer before a new one is scheduled, so one task drives this canvas.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task receives this canvas and works through the accessors at the end of the class.
        // It first runs 50 ms after scheduling and then every 50 ms.
        RenderTask task = new RenderTask(this);
        timer.schedule(task, 50L, 50L);
        // Places the map pointer on the current level's platform point, with its bottom edge at
        // that point.
        pointerSprite.setPosition(task.platformX[level], task.platformY[level] - pointerSprite.getHeight());
    }

    /**
     * Cancels the frame timer, so no further frames run until a new timer is scheduled; after this
     * call timer is null.
     */
    public final void stopTimer() {
        timer.cancel();
        timer = null;
    }

    /**
     * Returns the player to idle and facing down, the state that placePlayer and a rebuilt board
     * expect.
     */
    private void resetMove() {
        moveState = 0;
        direction = 0;
        player.setFrameSequence(downFrames);
    }

    /**
     * One play tick. When idle, it turns the input into a turn, a walk or a jump; otherwise it
     * advances the running animation. When a move changes the grid cell, it then decides between
     * stepping onto a brick and starting a fall.
     */
    public final void updateGame() {
        int oldCol = this.playerCol;
        int oldRow = this.playerRow;
        // The input is read once and cleared, so a press acts on one tick only.
        int key = this.keyInput;
        this.keyInput = 0;
        if (moveState == 0) {
            // Fire jumps two cells in the facing direction.
            if ((key & FIRE_PRESSED) != 0) {
                if (volume > 0) {
                    try {
                        sounds[2].start();
                    } catch (Exception e) {
                        System.out.println("exx:" + e);
                        e.printStackTrace();
                    }
                }
                switch (direction) {
                    case 0:
                        this.playerRow += 2;
                        break;
                    case 1:
                        this.playerCol -= 2;
                        break;
                    case 2:
                        this.playerCol += 2;
                        break;
                    case 3:
                        this.playerRow -= 2;
                        break;
                    default:
                        break;
                }
                // 14 px per tick over a 4- or 5-tick sequence covers about two 30 px cells. The
                // exact grid position is set when the animation ends.
                moveState = 1;
                moveStep = 14;
            } else if ((key & UP_PRESSED) != 0) {
                // The first press of a new direction only turns the player; a second press in the
                // facing direction walks one cell.
                if (direction == 3) {
                    this.playerRow--;
                    moveState = 1;
                    // Walking down runs 4 ticks at 7 px, which is 28 px; the snap at the end of
                    // the move adds the last 2 px to reach the next 30 px cell.
                    moveStep = 7;
                } else {
                    direction = 3;
                    player.setFrameSequence(upFrames);
                }
            } else if ((key & DOWN_PRESSED) != 0) {
                if (direction == 0) {
                    this.playerRow++;
                    moveState = 1;
                    moveStep = 7;
                } else {
                    direction = 0;
                    player.setFrameSequence(downFrames);
                }
            } else if ((key & LEFT_PRESSED) != 0) {
                if (direction == 1) {
                    this.playerCol--;
                    moveState = 1;
                    moveStep = 7;
                } else {
                    direction = 1;
                    player.setFrameSequence(leftFrames);
                }
            } else if ((key & RIGHT_PRESSED) != 0) {
                if (direction == 2) {
                    this.playerCol++;
                    moveState = 1;
                    moveStep = 7;
                } else {
                    direction = 2;
                    player.setFrameSequence(rightFrames);
                }
            }
        } else if (moveState == 2) {
            brickSprite.setPosition(brickSprite.getX(), brickSprite.getY() + cellWidth);
            brickSprite.nextFrame();
            // Frame 0 again means the brick's sequence has run once, so the brick is hidden.
            if (brickSprite.getFrame() == 0) {
                brickSprite.setVisible(false);
            }
            player.nextFrame();
            player.setPosition(player.getX() + moveStep, player.getY() + cellWidth - 5);
            if (player.getFrame() == 0) {
                resetMove();
                loadScreenImage(2);
                state = 2;
            }
        } else {
            // A brick left behind by the move that started this animation falls while the player
            // moves.
            if (brickSprite.isVisible()) {
                brickSprite.setPosition(brickSprite.getX(), brickSprite.getY() + cellWidth);
                brickSprite.nextFrame();
                if (brickSprite.getFrame() == 0) {
                    brickSprite.setVisible(false);
                }
            }
            player.nextFrame();
            switch (direction) {
                case 0:
                    player.setPosition(player.getX(), player.getY() + moveStep);
                    break;
                case 1:
                    player.setPosition(player.getX() - moveStep, player.getY());
                    break;
                case 2:
                    player.setPosition(player.getX() + moveStep, player.getY());
                    break;
                case 3:
                    player.setPosition(player.getX(), player.getY() - moveStep);
                    break;
                default:
                    break;
            }
            // The sequence wrapping to frame 0 ends the move. The sprite is snapped to its exact
            // cell, so drift from the step sizes never builds up. Example: cell (6, 6) snaps to x
            // = 50 + 180 = 230 and y = 10 + 180 - 35 - 40 = 115.
            if (player.getFrame() == 0) {
                moveState = 0;
                player.setPosition(boardX + this.playerCol * cellWidth, boardY + this.playerRow * cellHeight - (cellHeight + 5) - 40);
                // A brick still falling is cut off and reset, so the next step starts its
                // animation from frame 0.
                brickSprite.setVisible(false);
                brickSprite.setFrame(0);
            }
        }
        // Only the tick that starts a move changes the cell; every other tick ends here.
        if (oldCol == this.playerCol && oldRow == this.playerRow) {
            return;
        }
        // The target is inside the 8x8 board and holds a brick (tile not 0), so the move is valid.
        // The cell just left is emptied in both the tile layer and its sprite, and brickSprite
        // plays the falling brick from that spot.
        if (this.playerCol >= 0 && this.playerCol <= columns - 1 && this.playerRow >= 0 && this.playerRow <= this.rows - 1 && tileLayer.getCell(this.playerCol, this.playerRow) != 0) {
            if (volume > 0) {
                try {
                    sounds[3].start();
                } catch (Exception e) {
                    System.out.println("exx:" + e);
                    e.printStackTrace();
                }
            }
            tileLayer.setCell(oldCol, oldRow, 0);
            cellSprites[oldCol][oldRow].setVisible(false);
            brickSprite.setVisible(true);
            brickSprite.setPosition(boardX + oldCol * cellWidth, boardY + oldRow * cellHeight - cellHeight / 2);
            return;
        }
        // Otherwise the target is empty or off the board. The fall keeps horizontal momentum: a
        // jump (moveStep 14) drifts 10 px per tick, a walk 5, and a vertical move none.
        if (direction == 1) {
            if (moveStep == 14) {
                moveStep = -10;
            } else {
                moveStep = -5;
            }
        } else if (direction == 2) {
            if (moveStep == 14) {
                moveStep = 10;
            } else {
                moveStep = 5;
            }
        } else {
            moveStep = 0;
        }
        if (volume > 0) {
            try {
                sounds[4].start();
            } catch (Exception e) {
                System.out.println("exx:" + e);
                e.printStackTrace();
            }
        }
        // moveState 2 takes over from the next tick, and the fall frames replace the walk
        // sequence. The cell left behind still drops, as it does in a normal step.
        moveState = 2;
        player.setFrameSequence(fallFrames);
        if (vibrateOn) {
            // Vibrates for 1000, the same argument the vibration menu uses to confirm switching it
            // on.
            midlet.vibra(1000);
        }
        cellSprites[oldCol][oldRow].setVisible(false);
        brickSprite.setVisible(true);
        brickSprite.setPosition(boardX + oldCol * cellWidth, boardY + oldRow * cellHeight - cellHeight / 2);
    }

    /**
     * Puts the player on the start cell of the current level. Each of the 19 start cells is a
     * brick in the layout buildBoard sets for that level; a level outside 0..18 keeps the previous
     * cell.
     */
    public final void placePlayer() {
        switch (level) {
            case 0:
                playerCol = 6;
                playerRow = 6;
                break;
            case 1:
                playerCol = 1;
                playerRow = 4;
                break;
            case 2:
                playerCol = 1;
                playerRow = 6;
                break;
            case 3:
                playerCol = 4;
                playerRow = 7;
                break;
            case 4:
                playerCol = 7;
                playerRow = 6;
                break;
            case 5:
                playerCol = 3;
                playerRow = 5;
                break;
            case 6:
                playerCol = 6;
                playerRow = 6;
                break;
            case 7:
                playerCol = 2;
                playerRow = 6;
                break;
            case 8:
                playerCol = 3;
                playerRow = 7;
                break;
            case 9:
                playerCol = 7;
                playerRow = 7;
                break;
            case 10:
                playerCol = 2;
                playerRow = 7;
                break;
            case 11:
                playerCol = 3;
                playerRow = 6;
                break;
            case 12:
                playerCol = 4;
                playerRow = 7;
                break;
            case 13:
                playerCol = 1;
                playerRow = 6;
                break;
            case 14:
                playerCol = 7;
                playerRow = 5;
                break;
            case 15:
                playerCol = 1;
                playerRow = 5;
                break;
            case 16:
                playerCol = 3;
                playerRow = 6;
                break;
            case 17:
                playerCol = 6;
                playerRow = 6;
                break;
            case 18:
                playerCol = 4;
                playerRow = 6;
                break;
            default:
                break;
        }
        // Uses the same position formula as the end of a move in updateGame, so a freshly placed
        // player lines up with one that has just walked.
        player.setPosition(boardX + playerCol * cellWidth, boardY + playerRow * cellHeight - (cellHeight + 5) - 40);
    }

    /**
     * Draws one menu frame. It handles a pending select by switching screen or applying a setting,
     * then applies up/down navigation, draws the labels and moves the two-part cursor. The
     * background image is redrawn here only on select.
     */
    public final void paintMenu() {
        // -5 is the select code produced by keyPressed.
        if (this.keyInput == -5) {
            graphics.drawImage(background, 0, 0, 0);
            this.keyInput = 0;
            // frameCounter restarts on every select; the timer task reads it through the
            // accessors.
            frameCounter = 0;
            switch (menuScreen) {
                case 0:
                    paused = false;
                    // Main menu by index: start goes to the map, options opens screen 3, and help
                    // and about switch to the paging states 3 and 5.
                    switch (menuIndex) {
                        case 0:
                            loadScreenImage(2);
                            state = 2;
                            break;
                        case 1:
                            if (language == 0) {
                                currentMenu = soundMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = soundMenuSimplified;
                            } else {
                                currentMenu = soundMenuEnglish;
                            }
                            menuScreen = 3;
                            break;
                        case 2:
                            state = 3;
                            break;
                        case 3:
                            // 0xFFFFFF (white) is set before the about screen is entered.
                            graphics.setColor(16777215);
                            state = 5;
                            this.keyInput = 0;
                            break;
                        // Any index past 3 is the last entry, EXIT. It asks for confirmation
                        // through the yes/no screen.
                        default:
                            menuIndex = 0;
                            if (language == 0) {
                                currentMenu = yesNoTraditional;
                            } else if (language == 1) {
                                currentMenu = yesNoSimplified;
                            } else {
                                currentMenu = yesNoEnglish;
                            }
                            menuScreen = 7;
                            break;
                    }
                    break;
                case 1:
                    // Pause menu: resume returns to play with the level image and stops the music
                    // that pausing started.
                    switch (menuIndex) {
                        case 0:
                            paused = false;
                            graphics.setColor(0);
                            // Level image for the current level: levels 0-2 use level1.png, 3-5
                            // level2.png, and so on.
                            loadScreenImage(1);
                            state = 10;
                            if (volume > 0 && sounds[0].getState() == Player.STARTED) {
                                try {
                                    sounds[0].stop();
                                } catch (Exception e) {
                                    System.out.println("exx:" + e);
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 1:
                            // Preselects the current volume entry: 0, 33 and 66 map to indices 0
                            // to 2, and 99 or 100 map to 3.
                            menuIndex = volume / 33;
                            if (language == 0) {
                                currentMenu = levelMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = levelMenuSimplified;
                            } else {
                                currentMenu = levelMenuEnglish;
                            }
                            menuScreen = 4;
                            break;
                        case 2:
                            // Entry 0 is ON and entry 1 is OFF, so the current setting is
                            // preselected.
                            if (vibrateOn) {
                                menuIndex = 0;
                            } else {
                                menuIndex = 1;
                            }
                            if (language == 0) {
                                currentMenu = onOffMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = onOffMenuSimplified;
                            } else {
                                currentMenu = onOffMenuEnglish;
                            }
                            menuScreen = 5;
                            break;
                        case 3:
                            menuIndex = 0;
                            if (language == 0) {
                                currentMenu = yesNoTraditional;
                            } else if (language == 1) {
                                currentMenu = yesNoSimplified;
                            } else {
                                currentMenu = yesNoEnglish;
                            }
                            menuScreen = 7;
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    switch (menuIndex) {
                        case 0:
                            menuIndex = volume / 33;
                            if (language == 0) {
                                currentMenu = levelMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = levelMenuSimplified;
                            } else {
                                currentMenu = levelMenuEnglish;
                            }
                            menuScreen = 4;
                            break;
                        case 1:
                            if (vibrateOn) {
                                menuIndex = 0;
                            } else {
                                menuIndex = 1;
                            }
                            if (language == 0) {
                                currentMenu = onOffMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = onOffMenuSimplified;
                            } else {
                                currentMenu = onOffMenuEnglish;
                            }
                            menuScreen = 5;
                            break;
                        case 2:
                            // Preselects the current language.
                            menuIndex = language;
                            if (language == 0) {
                                currentMenu = languageLabelsTraditional;
                            } else if (language == 1) {
                                currentMenu = languageLabelsSimplified;
                            } else {
                                currentMenu = languageLabelsEnglish;
                            }
                            menuScreen = 8;
                            break;
                        // Back leaves the options screen for the pause menu when a level is
                        // paused, and for the main menu otherwise.
                        default:
                            menuIndex = 0;
                            if (paused) {
                                if (language == 0) {
                                    currentMenu = pauseMenuTraditional;
                                } else if (language == 1) {
                                    currentMenu = pauseMenuSimplified;
                                } else {
                                    currentMenu = pauseMenuEnglish;
                                }
                                menuScreen = 1;
                                break;
                            }
                            if (language == 0) {
                                currentMenu = mainMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = mainMenuSimplified;
                            } else {
                                currentMenu = mainMenuEnglish;
                            }
                            menuScreen = 0;
                            break;
                    }
                    break;
                case 4:
                    // Indices 0-3 set volume to 0, 33, 66 or 100. Each choice is saved and pushed
                    // to the players through initSounds; index 4 (back) changes nothing.
                    switch (menuIndex) {
                        case 0:
                            volume = 0;
                            // saveSettings stores volume / 33, so 100 is kept as level 3 and read
                            // back by the constructor as 99.
                            saveSettings();
                            initSounds();
                            break;
                        case 1:
                            volume = 33;
                            saveSettings();
                            initSounds();
                            break;
                        case 2:
                            volume = 66;
                            saveSettings();
                            initSounds();
                            break;
                        case 3:
                            volume = 100;
                            saveSettings();
                            initSounds();
                            break;
                        default:
                            break;
                    }
                    if (paused) {
                        if (language == 0) {
                            currentMenu = pauseMenuTraditional;
                        } else if (language == 1) {
                            currentMenu = pauseMenuSimplified;
                        } else {
                            currentMenu = pauseMenuEnglish;
                        }
                        menuScreen = 1;
                        break;
                    }
                    if (language == 0) {
                        currentMenu = soundMenuTraditional;
                    } else if (language == 1) {
                        currentMenu = soundMenuSimplified;
                    } else {
                        currentMenu = soundMenuEnglish;
                    }
                    menuScreen = 3;
                    break;
                case 5:
                    switch (menuIndex) {
                        case 0:
                            vibrateOn = true;
                            // A short vibration when the setting is switched on confirms it.
                            midlet.vibra(1000);
                            saveSettings();
                            break;
                        case 1:
                            vibrateOn = false;
                            saveSettings();
                            break;
                        default:
                            break;
                    }
                    if (paused) {
                        if (language == 0) {
                            currentMenu = pauseMenuTraditional;
                        } else if (language == 1) {
                            currentMenu = pauseMenuSimplified;
                        } else {
                            currentMenu = pauseMenuEnglish;
                        }
                        menuScreen = 1;
                        break;
                    }
                    if (language == 0) {
                        currentMenu = soundMenuTraditional;
                    } else if (language == 1) {
                        currentMenu = soundMenuSimplified;
                    } else {
                        currentMenu = soundMenuEnglish;
                    }
                    menuScreen = 3;
                    break;
                case 7:
                    // Entry 0 is NO: return to the menu the question came from.
                    switch (menuIndex) {
                        case 0:
                            if (paused) {
                                menuIndex = 0;
                                if (language == 0) {
                                    currentMenu = pauseMenuTraditional;
                                } else if (language == 1) {
                                    currentMenu = pauseMenuSimplified;
                                } else {
                                    currentMenu = pauseMenuEnglish;
                                }
                                menuScreen = 1;
                                break;
                            }
                            menuIndex = 0;
                            if (language == 0) {
                                currentMenu = mainMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = mainMenuSimplified;
                            } else {
                                currentMenu = mainMenuEnglish;
                            }
                            menuScreen = 0;
                            break;
                        // YES: from a paused level it abandons the level and returns to the main
                        // menu; from the main menu it ends the application.
                        default:
                            if (paused) {
                                paused = false;
                                if (language == 0) {
                                    currentMenu = mainMenuTraditional;
                                } else if (language == 1) {
                                    currentMenu = mainMenuSimplified;
                                } else {
                                    currentMenu = mainMenuEnglish;
                                }
                                menuScreen = 0;
                                break;
                            }
                            // destroyApp(true) followed by notifyDestroyed is the MIDlet shutdown
                            // order: cleanup first, then telling the platform the MIDlet is
                            // finished.
                            midlet.destroyApp(true);
                            midlet.notifyDestroyed();
                            break;
                    }
                    break;
                case 8:
                    // Sets the static language and rebuilds the options menu in it, so the new
                    // labels appear at once; each case tests language after assigning it.
                    switch (menuIndex) {
                        case 0:
                            language = 0;
                            if (language == 0) {
                                currentMenu = soundMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = soundMenuSimplified;
                            } else {
                                currentMenu = soundMenuEnglish;
                            }
                            menuScreen = 3;
                            break;
                        case 1:
                            language = 1;
                            if (language == 0) {
                                currentMenu = soundMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = soundMenuSimplified;
                            } else {
                                currentMenu = soundMenuEnglish;
                            }
                            menuScreen = 3;
                            break;
                        case 2:
                            language = 2;
                            if (language == 0) {
                                currentMenu = soundMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = soundMenuSimplified;
                            } else {
                                currentMenu = soundMenuEnglish;
                            }
                            menuScreen = 3;
                            break;
                        default:
                            if (paused) {
                                if (language == 0) {
                                    currentMenu = pauseMenuTraditional;
                                } else if (language == 1) {
                                    currentMenu = pauseMenuSimplified;
                                } else {
                                    currentMenu = pauseMenuEnglish;
                                }
                                menuScreen = 1;
                                break;
                            }
                            if (language == 0) {
                                currentMenu = soundMenuTraditional;
                            } else if (language == 1) {
                                currentMenu = soundMenuSimplified;
                            } else {
                                currentMenu = soundMenuEnglish;
                            }
                            menuScreen = 3;
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Screens 4, 5 and 8 keep the index set above so the current value is shown; every
            // other screen starts on its first entry.
            if (menuScreen != 4 && menuScreen != 5 && menuScreen != 8) {
                menuIndex = 0;
            }
        }
        if (this.keyInput != 0) {
            // Skip entries marked with a leading '*'
            do {
                // Steps by -1 or 1 and wraps: up from the first entry goes to the last, and down
                // from the last goes to the first.
                menuIndex += this.keyInput;
                if (menuIndex == -1) {
                    menuIndex = currentMenu.length - 1;
                } else if (menuIndex == currentMenu.length) {
                    menuIndex = 0;
                }
            } while (currentMenu[menuIndex].charAt(0) == '*');
        }
        // Rows are 34 px apart starting at y 50. The volume screen starts at 32, so its five rows
        // end higher.
        int firstY = 50;
        if (menuScreen == 4) {
            firstY = 32;
        }
        for (int i = 0; i < currentMenu.length; i++) {
            String label = currentMenu[i];
            int rowY = i * 34 + firstY;
            // Black outline, then yellow text on top
            graphics.setFont(menuFont);
            graphics.setColor(0);
            // x is the label's centre.
            graphics.drawString(label, screenWidth / 2 - 1, rowY - 1, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(label, screenWidth / 2 - 1, rowY + 1, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(label, screenWidth / 2 + 1, rowY + 1, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(label, screenWidth / 2 + 1, rowY - 1, Graphics.HCENTER | Graphics.TOP);
            graphics.setColor(16776960);
            graphics.drawString(label, screenWidth / 2, rowY, Graphics.HCENTER | Graphics.TOP);
        }
        this.keyInput = 0;
        // The left cursor half eases toward its target, each frame moving a third of the remaining
        // distance plus 1 px. The step d / 3 + 1 never exceeds d for d of 1 or more, so it settles
        // exactly on the target. Example: from 0 toward 90 it goes to 31, then 51, then 65.
        int drawX = this.cursorX;
        charWidth = menuFont.charWidth('C');
        // Label width is estimated as character count times the width of 'C'. The target lies one
        // cursor width plus 20 px left of the estimated left edge. Example: 5 characters at 10 px
        // with a 22 px cursor give 160 - 25 - 22 - 20 = 93.
        int targetX = screenWidth / 2 - currentMenu[menuIndex].length() * charWidth / 2 - cursorSprite.getWidth() - 20;
        if (drawX < targetX) {
            drawX += (targetX - drawX) / 3 + 1;
        } else if (drawX > targetX) {
            drawX -= (drawX - targetX) / 3 + 1;
        }
        int drawY = this.cursorY;
        // Cursor rows are 35 px per index, measured from firstY.
        int targetY = 35 * menuIndex + firstY;
        if (drawY < targetY) {
            drawY += (targetY - drawY) / 3 + 1;
        } else if (drawY > targetY) {
            drawY -= (drawY - targetY) / 3 + 1;
        }
        this.cursorX = drawX;
        this.cursorY = drawY;
        cursorSprite.setPosition(drawX, drawY);
        cursorSprite.setFrame(0);
        cursorSprite.paint(graphics);
        int endX = cursorEndX;
        // The right half aims one cursor width past the estimated right edge and draws frame 1. It
        // uses the same easing and the same row target as the left half.
        int endTargetX = screenWidth / 2 + currentMenu[menuIndex].length() * charWidth / 2 + cursorSprite.getWidth();
        if (endX < endTargetX) {
            endX += (endTargetX - endX) / 3 + 1;
        } else if (endX > endTargetX) {
            endX -= (endX - endTargetX) / 3 + 1;
        }
        int endY = cursorEndY;
        if (endY < targetY) {
            endY += (targetY - endY) / 3 + 1;
        } else if (endY > targetY) {
            endY -= (endY - targetY) / 3 + 1;
        }
        cursorEndX = endX;
        cursorEndY = endY;
        cursorSprite.setPosition(endX, endY);
        cursorSprite.setFrame(1);
        cursorSprite.paint(graphics);
    }

    /**
     * Replaces the background image: 3 loads vc.png, 1 the level image, 2 the map, and any other
     * value the splash. If a load fails, the previous image stays.
     */
    private void loadScreenImage(int index) {
        if (index == 3) {
            try {
                background = Image.createImage("/vc.png");
                return;
            } catch (IOException e) {
                System.out.println("cant find island cleared screen...");
                e.printStackTrace();
                return;
            }
        } else if (index == 1) {
            try {
                // level / 3 + 1 groups levels in threes; for example, level 7 loads /level3.png.
                background = Image.createImage("/level" + (level / 3 + 1) + ".png");
                return;
            } catch (IOException e) {
                System.out.println("cant find splash...");
                e.printStackTrace();
                return;
            }
        } else if (index == 2) {
            try {
                background = Image.createImage("/map.png");
                return;
            } catch (IOException e) {
                System.out.println("cant find map...");
                e.printStackTrace();
                return;
            }
        }
        try {
            background = Image.createImage("/splash.png");
            return;
        } catch (IOException e) {
            System.out.println("cant find splash...");
            e.printStackTrace();
        }
    }

    /**
     * Turns a key into keyInput for the current state. It only records input; the timer task acts
     * on it on its next tick.
     */
    public final void keyPressed(int key) {
        // -7 during unpaused play pauses the game: splash background, the pause menu in state 4,
        // and the music started if volume is above 0.
        if (key == -7 && !paused && state == 10) {
            loadScreenImage(0);
            if (language == 0) {
                currentMenu = pauseMenuTraditional;
            } else if (language == 1) {
                currentMenu = pauseMenuSimplified;
            } else {
                currentMenu = pauseMenuEnglish;
            }
            menuScreen = 1;
            menuIndex = 0;
            state = 4;
            frameCounter = 0;
            paused = true;
            // Guards against starting music that is already playing.
            if (volume > 0 && sounds[0].getState() != Player.STARTED) {
                try {
                    sounds[0].start();
                    return;
                } catch (Exception e) {
                    System.out.println("exx:" + e);
                    e.printStackTrace();
                    return;
                }
            }
            return;
        } else if (state == 4) {
            // Menu state: -1 or 2 selects the previous entry, -2 or 8 the next, and -5 or 5
            // selects. Any other key leaves keyInput unchanged.
            if (key == -1 || key == KEY_NUM2) {
                this.keyInput = -1;
                return;
            } else if (key == -2 || key == KEY_NUM8) {
                this.keyInput = 1;
                return;
            } else if (key == -5 || key == KEY_NUM5) {
                this.keyInput = -5;
                return;
            }
        } else if (state != 10 && state != 2) {
            if (state == 5 || state == 3) {
                if (key == -3 || key == KEY_NUM4) {
                    this.keyInput = -1;
                    return;
                } else if (key == -4 || key == KEY_NUM6) {
                    this.keyInput = 1;
                    return;
                } else if (key == -5 || key == KEY_NUM5) {
                    this.keyInput = -5;
                    return;
                }
                this.keyInput = key;
                return;
            }
            // Other non-play states ignore keys.
            return;
        } else {
            // Play and map states store the key-state bitmask that updateGame tests with
            // UP_PRESSED, FIRE_PRESSED and the rest. -6 and -7 replace the bitmask with their raw
            // code.
            this.keyInput = getKeyStates();
            if (key == -6 || key == -7) {
                this.keyInput = key;
                return;
            }
            return;
        }
    }

    /**
     * Called by the platform when the canvas leaves the screen. Play is paused into the pause menu
     * as the -7 key does, but music is stopped rather than started.
     */
    protected final void hideNotify() {
        if (state == 10) {
            loadScreenImage(0);
            if (language == 0) {
                currentMenu = pauseMenuTraditional;
            } else if (language == 1) {
                currentMenu = pauseMenuSimplified;
            } else {
                currentMenu = pauseMenuEnglish;
            }
            menuScreen = 1;
            menuIndex = 0;
            state = 4;
            paused = true;
            frameCounter = 0;
        }
        // Runs in any state, so leaving the screen from a menu also stops the music.
        if (volume > 0 && sounds[0].getState() == Player.STARTED) {
            try {
                sounds[0].stop();
            } catch (Exception e) {
                System.out.println("exx:" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * On return to the screen a repaint is requested. If a menu is showing and sound is on, the
     * music that hideNotify stopped is resumed.
     */
    protected final void showNotify() {
        repaint();
        if (state == 4 && volume > 0 && sounds[0].getState() != Player.STARTED) {
            try {
                sounds[0].start();
            } catch (Exception e) {
                System.out.println("exx:" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs the settings into one byte and writes it as record 1, adding the record on the first
     * save. Errors are printed, and the byte stays in memory.
     */
    public final void saveSettings() {
        // Bits 0-1: volume level, bit 2: vibration, bits 3 and up: stage
        settingsBytes[0] = 0;
        settingsBytes[0] = (byte) (volume / 33);
        if (vibrateOn) {
            settingsBytes[0] = (byte) (settingsBytes[0] | 4);
        }
        // Example: volume 66 with vibration on and stage 2 gives 2 | 4 = 6, then 2 << 3 | 6 = 22.
        // A stage above 31 loses its high bits in the byte cast.
        settingsBytes[0] = (byte) (stage << 3 | settingsBytes[0]);
        try {
            recordStore = RecordStore.openRecordStore("JJDB", true);
            // In a store with no records, the first addRecord gets id 1, the id the constructor
            // reads and this method updates.
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, settingsBytes, 0, 1);
            } else {
                recordStore.addRecord(settingsBytes, 0, 1);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("cant write settings into rs : " + e);
        }
        System.out.println("written..." + Integer.toBinaryString(settingsBytes[0]));
    }

    private void loadTitleImage() {
        // Cleared first, so a failed load leaves the field null rather than holding an older
        // image.
        titleImage = null;
        try {
            titleImage = Image.createImage("/title.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 24-bit linear congruential generator; the top 16 bits are returned
    public static int nextRandom() {
        // The mask keeps the seed in 0..16777215 even when the clock seed is negative, so the
        // result is in 0..65535.
        return (randomSeed = ((randomSeed * -554899859) + 11) & 16777215) >>> 8;
    }

    /**
     * Same step as nextRandom, reduced modulo bound; for a positive bound the result is
     * 0..bound-1.
     */
    public static int nextRandomBelow(int bound) {
        return ((randomSeed = ((randomSeed * -554899859) + 11) & 16777215) >>> 8) % bound;
    }

    public static int nextRandomOffset(int unused) {
        // The value modulo 4 is 0..3, so the result is in -2..1.
        return ((randomSeed = ((randomSeed * -554899859) + 11) & 16777215) >>> 8) % 4 - 2;
    }

    /**
     * Creates the five players on the first call only, then applies the volume: above 0, every
     * player gets that level; at 0, all are stopped.
     */
    private void initSounds() {
        if (sounds == null) {
            String[] soundFiles = {"/tt.mid", "/lu.wav", "/jp.wav", "/br.wav", "/fl.wav"};
            sounds = new Player[5];
            for (int soundIndex = 0; soundIndex < sounds.length; soundIndex++) {
                try {
                    InputStream resourceAsStream = getClass().getResourceAsStream(soundFiles[soundIndex]);
                    // The MIDI file gets the audio/midi content type; the others are created as
                    // WAV.
                    if (soundFiles[soundIndex].endsWith("mid")) {
                        sounds[soundIndex] = Manager.createPlayer(resourceAsStream, "audio/midi");
                    } else {
                        sounds[soundIndex] = Manager.createPlayer(resourceAsStream, "audio/X-wav");
                    }
                    // Realizing here means later start calls skip that step.
                    sounds[soundIndex].realize();
                } catch (Exception e) {
                    System.out.println("in initMedia" + e.getMessage());
                }
            }
            // A loop count of -1 repeats the music until it is stopped.
            sounds[0].setLoopCount(-1);
        }
        // VolumeControl levels run from 0 to 100, the same scale as volume.
        if (volume > 0) {
            ((VolumeControl) sounds[0].getControl("VolumeControl")).setLevel(volume);
            ((VolumeControl) sounds[1].getControl("VolumeControl")).setLevel(volume);
            ((VolumeControl) sounds[2].getControl("VolumeControl")).setLevel(volume);
            ((VolumeControl) sounds[3].getControl("VolumeControl")).setLevel(volume);
            ((VolumeControl) sounds[4].getControl("VolumeControl")).setLevel(volume);
            return;
        }
        // At volume 0 every player is stopped, so nothing keeps playing.
        try {
            sounds[0].stop();
            sounds[1].stop();
            sounds[2].stop();
            sounds[3].stop();
            sounds[4].stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }


    /**
     * Accessors below give the timer task access to private state. Setters that take an
     * unused argument ignore it.
     */
    int getStage() {
        return this.stage;
    }

    /**
     * Only stores the value. The board and start cell change once buildBoard and placePlayer run
     * with the new level.
     */
    int setLevel(int newLevel) {
        this.level = newLevel;
        return newLevel;
    }

    int getState() {
        return this.state;
    }

    int nextFrameCount() {
        // Returns the count from before the increment.
        return this.frameCounter++;
    }

    int getFrameCounter() {
        return this.frameCounter;
    }

    Image getBackground() {
        return this.background;
    }

    Graphics getGraphics2() {
        return this.graphics;
    }

    void loadScreen(int modeId) {
        this.loadScreenImage(modeId);
    }

    void reloadTitleImage() {
        this.loadTitleImage();
    }

    /**
     * In both Chinese settings the title is drawn with its bottom edge on the screen bottom. In
     * English it is drawn near the top, 15 px down and 5 px left of centre.
     */
    void drawTitle() {
        if (language == 0) {
            graphics.drawImage(titleImage, screenWidth / 2, screenHeight - titleImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
        } else if (language == 1) {
            graphics.drawImage(titleImage, screenWidth / 2, screenHeight - titleImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
        } else {
            graphics.drawImage(titleImage, screenWidth / 2 - 5, 15, Graphics.HCENTER | Graphics.TOP);
        }
    }

    int setFrameCounter(int value) {
        this.frameCounter = value;
        return value;
    }

    String[] setCurrentMenu(String[] menu) {
        this.currentMenu = menu;
        return menu;
    }

    String[] getMainMenuTraditional() {
        return this.mainMenuTraditional;
    }

    String[] getMainMenuSimplified() {
        return this.mainMenuSimplified;
    }

    String[] getMainMenuEnglish() {
        return this.mainMenuEnglish;
    }

    int resetScreen(int unused) {
        // Sets only the screen number to the main menu; currentMenu has to be set separately, for
        // example with setCurrentMenu.
        this.menuScreen = 0;
        return 0;
    }

    int setState(int newState) {
        // Only stores the value; background images and menus are not changed here.
        this.state = newState;
        return newState;
    }

    int clearKeyInput(int unused) {
        this.keyInput = 0;
        return 0;
    }

    Sprite getPlayer() {
        return this.player;
    }

    Font getSmallFont() {
        return this.smallFont;
    }

    /**
     * Draws text with a black outline from four diagonal offsets, then yellow on top. Style 1 or 2
     * uses the menu font with other outline colours. Any other style uses the small font. The text
     * is centred at x.
     */
    void drawOutlinedText(String text, int x, int y, int style) {
        if (style == 1) {
            graphics.setFont(menuFont);
            graphics.setColor(11217668);
        } else if (style == 2) {
            graphics.setFont(menuFont);
            graphics.setColor(28677);
        } else {
            graphics.setFont(smallFont);
            graphics.setColor(0);
        }
        graphics.drawString(text, x - 1, y - 1, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(text, x - 1, y + 1, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(text, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(text, x + 1, y - 1, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(16776960);
        graphics.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    int getKeyInput() {
        return this.keyInput;
    }

    Font getMenuFont() {
        return this.menuFont;
    }

    int getVolume() {
        return this.volume;
    }

    Sprite getPointerSprite() {
        return this.pointerSprite;
    }

    int getLevel() {
        return this.level;
    }

    Sprite getFlagSprite() {
        return this.flagSprite;
    }

    /**
     * Sets up the board for the current level. On first use it creates the tile layer and the 64
     * cell sprites. It then clears every cell to 0, marks the layout's bricks with tile 1, and
     * shows and positions every cell sprite.
     */
    void buildBoard() {
        GameScreen target = this;
        if (this.tileLayer == null) {
            try {
                Image image = Image.createImage("/brick5.png");
                // 8 columns by 8 rows of 30 px tiles from brick5.png, the same image the cell
                // sprites use.
                target.tileLayer = new TiledLayer(target.columns, target.rows, image, target.cellWidth, target.cellHeight);
                target.tileLayer.setPosition(target.boardX, target.boardY);
                target.cellSprites = new Sprite[target.columns][target.rows];
                for (int col = target.columns - 1; col >= 0; col--) {
                    for (int row = target.rows - 1; row >= 0; row--) {
                        target.cellSprites[col][row] = new Sprite(image, target.cellWidth, target.cellHeight);
                    }
                }
            } catch (IOException ioEx) {
                System.out.println("Caught in creatboard : " + ioEx);
            }
        }
        // Hides a brick that may still be falling from the previous attempt.
        target.brickSprite.setVisible(false);
        // Clearing first makes the layout exact even when a board is rebuilt after play has
        // removed bricks.
        target.tileLayer.fillCells(0, 0, target.columns, target.rows, 0);
        // Layouts use rows 4 to 7, and each contains its level's start cell from placePlayer.
        // updateGame treats any non-zero tile as a brick that can be stepped on.
        switch (target.level) {
            case 0:
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(2, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(2, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                break;
            case 1:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(6, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 2:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                break;
            case 3:
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(4, 7, 1);
                break;
            case 4:
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(1, 7, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 5:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(6, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(1, 7, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 6:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(0, 5, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(6, 5, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                break;
            case 7:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(0, 5, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(0, 6, 1);
                target.tileLayer.setCell(2, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(0, 7, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                break;
            case 8:
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(6, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 9:
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(2, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 10:
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(0, 6, 1);
                target.tileLayer.setCell(2, 6, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(0, 7, 1);
                target.tileLayer.setCell(1, 7, 1);
                target.tileLayer.setCell(2, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                break;
            case 11:
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(2, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 12:
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(2, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(2, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                break;
            case 13:
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(0, 6, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(0, 7, 1);
                target.tileLayer.setCell(2, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                break;
            case 14:
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(6, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                break;
            case 15:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(0, 5, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(0, 6, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(1, 7, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 16:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(3, 4, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(0, 6, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(1, 7, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 17:
                target.tileLayer.setCell(0, 4, 1);
                target.tileLayer.setCell(2, 4, 1);
                target.tileLayer.setCell(4, 4, 1);
                target.tileLayer.setCell(5, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(0, 5, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(3, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(7, 5, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(6, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(0, 7, 1);
                target.tileLayer.setCell(2, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(6, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            case 18:
                target.tileLayer.setCell(1, 4, 1);
                target.tileLayer.setCell(6, 4, 1);
                target.tileLayer.setCell(7, 4, 1);
                target.tileLayer.setCell(1, 5, 1);
                target.tileLayer.setCell(2, 5, 1);
                target.tileLayer.setCell(4, 5, 1);
                target.tileLayer.setCell(5, 5, 1);
                target.tileLayer.setCell(6, 5, 1);
                target.tileLayer.setCell(1, 6, 1);
                target.tileLayer.setCell(3, 6, 1);
                target.tileLayer.setCell(4, 6, 1);
                target.tileLayer.setCell(5, 6, 1);
                target.tileLayer.setCell(7, 6, 1);
                target.tileLayer.setCell(1, 7, 1);
                target.tileLayer.setCell(3, 7, 1);
                target.tileLayer.setCell(4, 7, 1);
                target.tileLayer.setCell(5, 7, 1);
                target.tileLayer.setCell(7, 7, 1);
                break;
            default:
                break;
        }
        for (int col2 = target.columns - 1; col2 >= 0; col2--) {
            for (int row2 = target.rows - 1; row2 >= 0; row2--) {
                target.cellSprites[col2][row2].setVisible(true);
                target.cellSprites[col2][row2].setFrame(0);
                // Each sprite sits 30 px above its tile-layer cell; for example, the sprite for
                // cell (0, 4) is at (50, 100).
                target.cellSprites[col2][row2].setPosition(target.boardX + col2 * target.cellWidth, target.boardY + row2 * target.cellWidth - 30);
            }
        }
    }

    int decrementLevelBy(int unused) {
        // Returns the level after subtracting 3.
        return this.level -= 3;
    }

    int advanceLevelBy(int unused) {
        // Returns the level after adding 3.
        return this.level += 3;
    }

    int decrementLevel() {
        // Post-decrement: returns the level from before the change.
        return this.level--;
    }

    int incrementLevel() {
        // Post-increment: returns the level from before the change.
        return this.level++;
    }

    /**
     * Draws the scrolling lava. Each call moves the tile grid 1 px right and down. Every 48 calls,
     * the tile values shift one place diagonally and the offset jumps back to 48.
     */
    void animateBackground() {
        bgTimer--;
        if (bgTimer <= 0) {
            // Shift the tiles diagonally and fill the freed edges with new random frames
            bgTimer = 48;
            // Runs from the high indices down, so each tile reads its up-left neighbour before
            // that neighbour is overwritten.
            for (int col = 5; col > 0; col--) {
                for (int row = 7; row > 0; row--) {
                    backgroundTiles[col][row] = backgroundTiles[col - 1][row - 1];
                }
            }
            // The top row and the left column are refilled with new random frames 0..9.
            for (int col2 = 0; col2 < 6; col2++) {
                backgroundTiles[col2][0] = Math.abs(nextRandomBelow(10));
            }
            for (int row3 = 0; row3 < 8; row3++) {
                backgroundTiles[0][row3] = Math.abs(nextRandomBelow(10));
            }
        }
        // Six 64 px columns and eight 48 px rows: even at the largest offset of 48 px they reach x
        // 336 and y 336, past the 320x240 screen.
        for (int col4 = 0; col4 < 6; col4++) {
            for (int row2 = 0; row2 < 8; row2++) {
                // col << 6 is col * 64, the lava frame width.
                lavaSprite.setPosition((col4 << 6) - bgTimer, row2 * 48 - bgTimer);
                lavaSprite.setFrame(backgroundTiles[col4][row2]);
                lavaSprite.paint(graphics);
            }
        }
    }

    Sprite[][] getCellSprites() {
        return this.cellSprites;
    }

    int getBoardX() {
        return this.boardX;
    }

    int getBoardY() {
        return this.boardY;
    }

    TiledLayer getTileLayer() {
        return this.tileLayer;
    }

    void resetPlayerMove() {
        this.resetMove();
    }

    int getScreen() {
        return this.menuScreen;
    }


    boolean isPaused() {
        return this.paused;
    }

    int setMenuX(int ignore) {
        // Stores the fixed value 36, whatever the argument.
        this.menuX = 36;
        return 36;
    }

    int setMenuY(int ignore) {
        // Stores the fixed value 30, whatever the argument.
        this.menuY = 30;
        return 30;
    }

    String[] getMenuItems() {
        return this.currentMenu;
    }

    int getMenuY() {
        return this.menuY;
    }

    int getMenuX() {
        return this.menuX;
    }

    int advanceFrameCounter(int amount) {
        // Adds 30 regardless of amount and returns the new count.
        return this.frameCounter += 30;
    }

    int[] getXOffsets() {
        return this.xOffsets;
    }

    int[] getYOffsets() {
        return this.yOffsets;
    }

    Sprite getDragonSprite() {
        return this.dragonSprite;
    }

    static int setCharWidth(int m) {
        // paintMenu overwrites this with the width of 'C' in menuFont on every frame it draws.
        charWidth = m;
        return m;
    }

    Sprite getBrickSprite() {
        return this.brickSprite;
    }

    int getMoveState() {
        return this.moveState;
    }

    int[] setXOffsets(int[] offs) {
        this.xOffsets = offs;
        return offs;
    }

    int[] setYOffsets(int[] offs) {
        this.yOffsets = offs;
        return offs;
    }

    int nextStage() {
        // Post-increment: returns the stage from before the increase. The new value reaches the
        // record store only on the next saveSettings call.
        return this.stage++;
    }

    Sprite setDragonSprite(Sprite s) {
        this.dragonSprite = s;
        return s;
    }

    static int getCharWidth() {
        return charWidth;
    }
}
