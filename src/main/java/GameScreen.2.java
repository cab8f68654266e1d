import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Every frame runs from run(): handleKey, then drawState, which dispatches on the static state,
 * then flushGraphics. The static fields are shared by all instances.
 */
final class GameScreen extends GameCanvas implements Runnable {
    Font smallFont;
    boolean running = false;
    com.privabex.utils.j2me.PackedImageLoader imageLoader = null;
    Thread gameThread;
    Graphics screenGraphics;
    int frame;
    RecordStore recordStore = null;
    int[][] map;
    com.privabex.utils.j2me.nokiadp1.SoundPlayer sound;
    static int row;
    static int col = 0;
    static int bonusScore = 0;
    static int collectedC = 0;
    static int currentNode;
    static int centerX;
    static int centerY;
    static int screenWidth;
    static int screenHeight;
    static int volume = 100;
    static int delayTicks;
    static int fadeAlpha;
    static int animationStep;
    static int blinkCounter;
    boolean paused = false;
    int dragX = 0;
    int dragY = 0;
    static int state = 0;
    static int score = 0;
    static int tick = 0;
    static int level = 0;
    static int branch = 0;
    static int menuIndex = 0;
    static int muted = 0;
    static int bonusCount = 0;
    static int hintIndex = 0;
    static int actionDone = 0;
    static int chasing = 0;
    static int actionCount = 0;
    static int moveCount = 0;
    static int cursorX = 0;
    static int coinCount = 0;
    static int checkpoint;
    static int dropCount = 0;
    static byte phase;
    Image logoImage;
    Image exitImage;
    Image keyImage;
    Image leftFrameImage;
    Image footerImage;
    Image choice1Image;
    Image choice2Image;
    Image overlayImage;
    Image hintImage;
    Image bonusImage;
    Image backgroundImage;
    Image hatImage;
    Image[] buttonImages;
    Image[] coinImages;
    Image[] digitImages;
    Image[] speedIcons;
    Image[] introImages;
    Image[] brakeIcons;
    Image[] buttonImages2;
    Image[] switchIcons;
    Image[] lightIcons;
    Image[] effectImages;
    Image[] bubbleImages;
    Image[] platformImages;
    Image[] hitImages;
    Image[] monsterImages;
    Image[] bridgeImages;
    Image[] handFrames;
    Image[] portraits;
    Image[] flashImages;
    Image[] titleFrames;
    Image[] groundImages;
    Image[] menuNumbers;
    Image[] menuArrows;
    Image[] loadingImages;
    Image[] arrowImages;
    Image[] ballImages;
    Image[] bellImages;
    Image[] coinSprites;
    Image[] numberImages;
    Image[] carImages2;
    Image[] arrowImages2;
    Image[] doorLights;
    Image signalLamp;
    Image[] carImages;
    Image[] buttonImages3;
    Image[] switchFrames;
    Image[] endlessImages;
    Image[] faces;
    Image[] boardFrames;
    boolean hasSave;
    int offsetY;
    private int lastKeyCode;
    int scrollX;
    int menuCursor;
    private int idleTimeout;
    boolean cutsceneActive;
    boolean gameOver;
    Image bufferImage;

    /**
     * These are the images drawn by drawCharacter (state 2) and drawPanelIcons (state 36). Neither
     * loadImages nor this class reloads them, so calling this before those states run makes
     * drawImage throw.
     */
    public final void freeSpriteImages() {
        this.doorLights[0] = null;
        this.doorLights[1] = null;
        this.speedIcons[0] = null;
        this.speedIcons[1] = null;
        this.buttonImages2[0] = null;
        this.buttonImages2[1] = null;
        this.switchIcons[0] = null;
        this.switchIcons[1] = null;
        System.gc();
    }

    /**
     * Most slots load only when null, so calling this again after unloadImages reloads just the
     * freed ones. One failing load aborts every load after it in this order, and those slots stay
     * null. gc still runs.
     */
    public final void loadImages() {
        try {
            if (this.backgroundImage == null) {
                this.backgroundImage = this.imageLoader.loadImage(22);
            }
            if (this.hatImage == null) {
                this.hatImage = this.imageLoader.loadImage(244);
            }
            if (this.bonusImage == null) {
                this.bonusImage = this.imageLoader.loadImage(86);
            }
            if (this.flashImages[0] == null) {
                this.flashImages[0] = this.imageLoader.loadImage(23);
            }
            if (this.flashImages[1] == null) {
                this.flashImages[1] = this.imageLoader.loadImage(24);
            }
            if (this.hintImage == null) {
                this.hintImage = this.imageLoader.loadImage(109);
            }
            for (int i = 0; i < 12; i++) {
                if (this.monsterImages[i] == null) {
                    this.monsterImages[i] = this.imageLoader.loadImage(269 + i);
                }
            }
            // overlayImage is loaded only above level 30. unloadImages clears it at any level.
            if (level > 30 && this.overlayImage == null) {
                this.overlayImage = this.imageLoader.loadImage(96);
            }
            for (int i = 0; i < 9; i++) {
                if (this.effectImages[i] == null) {
                    this.effectImages[i] = this.imageLoader.loadImage(251 + i);
                }
            }
            if (this.bellImages[0] == null) {
                this.bellImages[0] = this.imageLoader.loadImage(326);
            }
            if (this.bellImages[1] == null) {
                this.bellImages[1] = this.imageLoader.loadImage(327);
            }
            if (this.bellImages[2] == null) {
                this.bellImages[2] = this.imageLoader.loadImage(328);
            }
            if (this.coinSprites[0] == null) {
                this.coinSprites[0] = this.imageLoader.loadImage(121);
            }
            if (this.coinSprites[1] == null) {
                this.coinSprites[1] = this.imageLoader.loadImage(122);
            }
            for (int i = 0; i < 24; i++) {
                if (this.bubbleImages[i] == null) {
                    this.bubbleImages[i] = this.imageLoader.loadImage(125 + i);
                }
            }
            if (this.exitImage == null) {
                this.exitImage = this.imageLoader.loadImage(250);
            }
            if (this.keyImage == null) {
                this.keyImage = this.imageLoader.loadImage(79);
            }
            // Index 0 of coinImages is never touched here. Slots 1..6 map to images 115..120.
            for (int i = 1; i < 7; i++) {
                if (coinImages[i] == null) {
                    coinImages[i] = imageLoader.loadImage(114 + i);
                }
            }
            for (int i = 0; i < 6; i++) {
                if (this.platformImages[i] == null) {
                    this.platformImages[i] = this.imageLoader.loadImage(25 + i);
                }
            }
            if (this.hitImages[0] == null) {
                this.hitImages[0] = this.imageLoader.loadImage(84);
            }
            if (this.hitImages[1] == null) {
                this.hitImages[1] = this.imageLoader.loadImage(85);
            }
            if (this.bridgeImages[0] == null) {
                this.bridgeImages[0] = this.imageLoader.loadImage(229);
            }
            if (this.bridgeImages[1] == null) {
                this.bridgeImages[1] = this.imageLoader.loadImage(230);
            }
            for (int i = 0; i < 20; i++) {
                if (this.digitImages[i] == null) {
                    this.digitImages[i] = this.imageLoader.loadImage(37 + i);
                }
            }
            if (this.arrowImages2[0] == null) {
                this.arrowImages2[0] = this.imageLoader.loadImage(180);
            }
            if (this.arrowImages2[1] == null) {
                this.arrowImages2[1] = this.imageLoader.loadImage(181);
            }
            for (int i = 0; i < 10; i++) {
                if (this.numberImages[i] == null) {
                    this.numberImages[i] = this.imageLoader.loadImage(57 + i);
                }
            }
            for (int i = 0; i < 10; i++) {
                if (carImages2[i] == null) {
                    carImages2[i] = imageLoader.loadImage(67 + i);
                }
            }
            if (leftFrameImage == null) {
                leftFrameImage = this.imageLoader.loadImage(150);
            }
            for (int i = 0; i < 5; i++) {
                if (portraits[i] == null) {
                    portraits[i] = imageLoader.loadImage(17 + i);
                }
            }
            if (choice2Image == null) {
                choice2Image = this.imageLoader.loadImage(102);
            }
            if (choice1Image == null) {
                choice1Image = this.imageLoader.loadImage(307);
            }
            if (this.bonusImage == null) {
                this.bonusImage = this.imageLoader.loadImage(86);
            }
            for (int i = 0; i < 4; i++) {
                if (ballImages[i] == null) {
                    ballImages[i] = this.imageLoader.loadImage(265 + i);
                }
            }
            // From level 19 on, all eight arrows (images 4..11) are reloaded on every call, even
            // when already present.
            if (level >= 19) {
                for (int i = 0; i < 8; i++) {
                    this.arrowImages[i] = this.imageLoader.loadImage(4 + i);
                }
            }
            // From here on nothing is null-checked. Every call reloads these images and replaces
            // the existing references.
            footerImage = this.imageLoader.loadImage(190);
            signalLamp = this.imageLoader.loadImage(216);
            // Slots 0 and 5 come from JAR resources instead of the loader. Slots 1 to 4 and 6 to 9
            // use images 217+i, so 222 and 217 are never requested.
            for (int i = 0; i < 10; i++) {
                if (i == 5) {
                    carImages[5] = Image.createImage("/popup_text_005.png");
                }
                else if (i == 0) {
                    carImages[0] = Image.createImage("/popup_text_000.png");
                }
                else {
                    carImages[i] = imageLoader.loadImage(217 + i);
                }
            }
            buttonImages3[0] = this.imageLoader.loadImage(263);
            buttonImages3[1] = this.imageLoader.loadImage(264);
            for (int i = 0; i < 6; i++) {
                faces[i] = this.imageLoader.loadImage(103 + i);
            }
            boardFrames[0] = this.imageLoader.loadImage(87);
            boardFrames[1] = this.imageLoader.loadImage(88);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * This only drops references; memory is freed only when nothing else refers to them, and gc is
     * just a request. Not cleared here are backgroundImage, hatImage, footerImage, numberImages,
     * carImages2 and buttonImages3. The null checks in loadImages will not reload the last two.
     */
    public final void unloadImages() {
        this.bonusImage = null;
        this.flashImages[0] = null;
        this.flashImages[1] = null;
        this.hintImage = null;
        for (int i = 0; i < 12; i++) {
            this.monsterImages[i] = null;
        }
        this.overlayImage = null;
        for (int i = 0; i < 9; i++) {
            this.effectImages[i] = null;
        }
        this.bellImages[0] = null;
        this.bellImages[1] = null;
        this.bellImages[2] = null;
        this.coinSprites[0] = null;
        this.coinSprites[1] = null;
        for (int i = 0; i < 10; i++) {
            this.bubbleImages[i] = null;
        }
        for (int i = 10; i < 20; i++) {
            this.bubbleImages[i] = null;
        }
        for (int i = 20; i < 24; i++) {
            this.bubbleImages[i] = null;
        }
        this.exitImage = null;
        this.keyImage = null;
        for (int i = 1; i < 7; i++) {
            this.coinImages[i] = null;
        }
        for (int i = 0; i < 6; i++) {
            this.platformImages[i] = null;
        }
        this.hitImages[0] = null;
        this.hitImages[1] = null;
        this.bridgeImages[0] = null;
        this.bridgeImages[1] = null;
        for (int i = 0; i < 10; i++) {
            this.digitImages[i] = null;
        }
        for (int i = 10; i < 20; i++) {
            this.digitImages[i] = null;
        }
        this.arrowImages2[0] = null;
        this.arrowImages2[1] = null;
        this.leftFrameImage = null;
        this.portraits[0] = null;
        this.portraits[1] = null;
        this.portraits[2] = null;
        this.portraits[3] = null;
        this.portraits[4] = null;
        this.choice2Image = null;
        this.choice1Image = null;
        this.bonusImage = null;
        if (this.ballImages[0] != null) {
            this.ballImages[0] = null;
        }
        if (this.ballImages[1] != null) {
            this.ballImages[1] = null;
        }
        if (this.ballImages[2] != null) {
            this.ballImages[2] = null;
        }
        if (this.ballImages[3] != null) {
            this.ballImages[3] = null;
        }
        if (this.arrowImages[0] != null) {
            this.arrowImages[0] = null;
        }
        if (this.arrowImages[1] != null) {
            this.arrowImages[1] = null;
        }
        if (this.arrowImages[2] != null) {
            this.arrowImages[2] = null;
        }
        if (this.arrowImages[3] != null) {
            this.arrowImages[3] = null;
        }
        if (this.arrowImages[4] != null) {
            this.arrowImages[4] = null;
        }
        if (this.arrowImages[5] != null) {
            this.arrowImages[5] = null;
        }
        if (this.arrowImages[6] != null) {
            this.arrowImages[6] = null;
        }
        if (this.arrowImages[7] != null) {
            this.arrowImages[7] = null;
        }
        this.signalLamp = null;
        this.carImages[0] = null;
        this.carImages[1] = null;
        this.carImages[2] = null;
        this.carImages[3] = null;
        this.carImages[4] = null;
        this.carImages[5] = null;
        this.carImages[6] = null;
        this.carImages[7] = null;
        this.carImages[8] = null;
        this.carImages[9] = null;
        // handFrames, buttonImages and logoImage are cleared here but never loaded by loadImages.
        // drawTitleAnimation draws logoImage, and drawImage throws on a null image.
        if (this.handFrames[0] != null) {
            this.handFrames[0] = null;
        }
        if (this.handFrames[1] != null) {
            this.handFrames[1] = null;
        }
        if (this.buttonImages[0] != null) {
            this.buttonImages[0] = null;
        }
        if (this.buttonImages[1] != null) {
            this.buttonImages[1] = null;
        }
        if (this.buttonImages[2] != null) {
            this.buttonImages[2] = null;
        }
        if (this.logoImage != null) {
            this.logoImage = null;
        }
        this.faces[0] = null;
        this.faces[1] = null;
        this.faces[2] = null;
        this.faces[3] = null;
        this.faces[4] = null;
        this.faces[5] = null;
        this.boardFrames[0] = null;
        this.boardFrames[1] = null;
        System.gc();
    }

    final void resetState() {
        // Progress is loaded before options.
        loadProgress();
        loadOptions();
    }

    /**
     * The first frame is delayed by 500 ms. The loop never ends on its own.
     */
    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Graphics graphics = getGraphics();
        while (true) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // The pending value is handed to handleKey once and then replaced by -500. A value
                // stored in idleTimeout therefore reaches handleKey in exactly one frame, and
                // every other frame sees -500.
                int key = this.idleTimeout;
                this.idleTimeout = -500;
                handleKey(key);
                drawState(graphics);
                flushGraphics();
                // keep each frame at least 100 ms long
                long now = System.currentTimeMillis();
                if (now - currentTimeMillis < 100L) {
                    Thread.sleep(100L - (now - currentTimeMillis));
                }
                tick++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void hideNotify() {
        // Leaving the screen in state 8 acts as if key code -6 had been pressed. This runs through
        // keyPressed before the sound is paused.
        if (state == 8) {
            keyPressed(-6);
        }
        if (muted == 0 && this.sound.isEnabled()) {
            // running records that the sound was paused here, so showNotify resumes only sound
            // that this method paused.
            this.running = true;
            try {
                this.sound.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void showNotify() {
        if (this.running) {
            try {
                this.sound.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after resuming so that a second showNotify does not resume again.
            this.running = false;
        }
    }

    public final void drawState(Graphics graphics) {
        graphics.setFont(smallFont);
        // These four counters wrap every 2, 3, 4 and 6 frames, so they hold 0..1, 0..2, 0..3 and
        // 0..5. They index image arrays below: titleFrames[delayTicks] needs 2 entries and
        // menuNumbers[animationStep] needs 4. Widening a range means growing those arrays.
        int i = delayTicks + 1;
        delayTicks = i;
        if (i > 1) {
            delayTicks = 0;
        }
        int i2 = fadeAlpha + 1;
        fadeAlpha = i2;
        if (i2 > 2) {
            fadeAlpha = 0;
        }
        int i3 = animationStep + 1;
        animationStep = i3;
        if (i3 > 3) {
            animationStep = 0;
        }
        int i4 = blinkCounter + 1;
        blinkCounter = i4;
        if (i4 > 5) {
            blinkCounter = 0;
        }
        // States without a case (14, 25, and anything but 99 above 36) draw nothing. The back
        // buffer keeps showing the previous frame.
        switch (state) {
            case 0:
                drawSplash(graphics);
                break;
            case 1:
                // The title state sleeps an extra 100 ms on top of the run loop's pacing, so each
                // title frame lasts at least 200 ms.
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawTitleAnimation(graphics);
                break;
            case 2:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawCharacter(graphics);
                break;
            case 3:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawTrain(graphics);
                break;
            case 4:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawItems(graphics);
                drawScene(graphics);
                drawDialogue(graphics);
                break;
            // State 5 draws nothing and only chooses the next step. With a save, coinCount is set
            // to 5 before resetGame. Otherwise levels 1, 7, 13, 19, 25 and 31 (every sixth level
            // from 1) go to state 34 before play.
            case 5:
                if (hasSave) {
                    coinCount = 5;
                    resetGame();
                } else if (level == 1 || level == 7 || level == 13 || level == 19 || level == 25 || level == 31) {
                    state = 34;
                } else {
                    resetGame();
                }
                this.cutsceneActive = false;
                this.gameOver = false;
                break;
            case 6:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawItems(graphics);
                drawHud2(graphics);
                break;
            case 7:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawItems(graphics);
                drawStory2(graphics);
                break;
            case 8:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawOverlay(graphics);
                break;
            case 9:
                drawNoDataMessage(graphics);
                break;
            case 10:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawHelpPanel(graphics);
                break;
            case 11:
                drawExitConfirm(graphics);
                break;
            case 12:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawMenu(graphics);
                break;
            case 13:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawAbout(graphics);
                break;
            case 15:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawRanking(graphics);
                break;
            case 16:
                drawOpening(graphics);
                break;
            case 17:
                drawChallengeAgain(graphics);
                break;
            case 18:
                // lastKeyCode holds the state of the previous frame, not a key. The scene under
                // the selector is drawn only on the first frame of state 18. Later frames draw
                // just the selector over what the GameCanvas back buffer still holds from that
                // frame.
                if (this.lastKeyCode != state) {
                    graphics.drawImage(this.bufferImage, 0, 0, 0);
                    drawItems(graphics);
                    drawEffects(graphics);
                    // Level 0 draws enemy 0 only in phase 2. Levels 1 to 6 draw enemies 0 and 1.
                    // Level 7 and up also draw enemy 2.
                    if (level != 0) {
                        drawEnemy(graphics, 0);
                        if (level < 7) {
                            drawEnemy(graphics, 1);
                        } else {
                            drawEnemy(graphics, 1);
                            drawEnemy(graphics, 2);
                        }
                    } else if (phase == 2 && level == 0) {
                        drawEnemy(graphics, 0);
                    }
                    if (level != 0) {
                        drawHud(graphics);
                    }
                }
                drawTrainSelector(graphics);
                break;
            case 19:
                paintPanel(graphics);
                break;
            case 20:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawStory(graphics);
                break;
            case 21:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                paintTitle(graphics);
                break;
            case 22:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                paintDialog(graphics);
                break;
            case 23:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                paintGame(graphics);
                break;
            case 24:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawScorePanel(graphics);
                break;
            case 26:
                drawCreditsScroll(graphics);
                break;
            case 27:
                drawWitch(graphics);
                break;
            case 28:
                drawHeader(graphics);
                break;
            case 29:
                drawWipeConfirm(graphics);
                break;
            case 30:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(255, 255, 255);
                // fadeAlpha cycles 0..2, so the dots change every frame over a three-frame cycle.
                // updateTitle runs afterward and can draw over the text.
                if (fadeAlpha == 0) {
                    graphics.drawString("Loading.", centerX - 20, centerY + 5, 0);
                } else if (fadeAlpha == 1) {
                    graphics.drawString("Loading..", centerX - 20, centerY + 5, 0);
                } else {
                    graphics.drawString("Loading...", centerX - 20, centerY + 5, 0);
                }
                updateTitle(graphics);
                break;
            case 31:
                updateStage(graphics);
                break;
            case 32:
                drawIntroScene(graphics);
                break;
            case 33:
                drawHelpScreen(graphics);
                break;
            case 34:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawScene2(graphics);
                break;
            case 35:
                resetGame();
                break;
            case 36:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawPanelIcons(graphics);
                break;
            case 99:
                drawIntroFade(graphics);
                break;
        }
        // Records the state as it stands after this frame, including changes made above (case 5
        // can switch to 34). Case 18 compares against this value next frame.
        this.lastKeyCode = state;
    }

    /**
     * Left empty, so system repaints draw nothing. What appears on screen comes only from
     * flushGraphics in run.
     */
    public final void paint(Graphics graphics) {
    }

    public final void drawSplash(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The splash runs for 80 ticks, at least 8 s at 100 ms per frame. tick is shared with
        // other states, so it is reset to 0 on leaving.
        if (tick < 80) {
            // Over 15 frames, row slides image 2 up and image 3 down by 15 px.
            if (row != 15) {
                row++;
            } else {
                graphics.drawImage(this.loadingImages[4], centerX - 27, centerY + 10, 20);
                graphics.drawImage(this.loadingImages[5], centerX + 48, centerY - 10, 20);
                // After the slide, a white 13x5 box moves right one pixel per frame for 13 frames,
                // uncovering image 4. Then a 9x9 box does the same over 9 frames for image 5.
                graphics.fillRect((centerX - 27) + currentNode, centerY + 10, 13, 5);
                graphics.fillRect(centerX + 48 + moveCount, centerY - 10, 9, 9);
                if (currentNode != 13) {
                    currentNode++;
                }
                if (currentNode == 13 && moveCount != 9) {
                    moveCount++;
                }
            }
            graphics.drawImage(this.loadingImages[2], centerX - 58, (centerY + 8) - row, 20);
            graphics.drawImage(this.loadingImages[3], centerX + 5, (centerY - 22) + row, 20);
            // White bars (the color set above is still white) hide the parts of both images that
            // have not yet slid past their start lines. The bars stop once row reaches 15.
            if (row != 15) {
                graphics.fillRect(centerX - 58, centerY + 8, 58, 15);
                graphics.fillRect(centerX + 5, centerY - 22, 47, 13);
            }
        } else if (tick > 79) {
            checkpoint = 0;
            tick = 0;
            row = 0;
            currentNode = 0;
            moveCount = 0;
            state = 99;
        }
    }

    public final void drawIntroFade(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.loadingImages[1], centerX - 34, centerY - 20, 20);
        // tick was reset to 0 by drawSplash, so this logo shows for 21 frames. The title backdrop
        // is then prepared on screenGraphics before state 1 starts. The title sound plays only
        // when not muted.
        if (tick > 20) {
            checkpoint = 0;
            row = 0;
            currentNode = 0;
            drawTitleBack();
            state = 1;
            if (muted == 0) {
                try {
                    this.sound.play2(3, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void drawTitleBack() {
        this.screenGraphics.setColor(255, 255, 255);
        this.screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        this.screenGraphics.drawImage(this.groundImages[0], (centerX - 88) + 0, (centerY + 72) + 2 + this.offsetY, 20);
    }

    public final void drawTitleWithLogo() {
        this.screenGraphics.setColor(255, 255, 255);
        this.screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        this.screenGraphics.drawImage(this.groundImages[0], (centerX - 88) + 0, (centerY + 72) + 2 + this.offsetY, 20);
        this.screenGraphics.drawImage(this.menuNumbers[3], centerX + 74, centerY + 44 + this.offsetY, 20);
        try {
            // Image 162 is fetched from the loader on every call and not kept. A failed load only
            // logs, and the rest of the backdrop is still drawn.
            this.screenGraphics.drawImage(this.imageLoader.loadImage(162), (centerX - 88) + 0, (centerY + 51) + this.offsetY, 20);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TitleBack2 LoadingError,,,");
        }
    }

    public final void drawTitleAnimation(Graphics graphics) {
        // scrollX grows 2 px per frame until the menu number at (centerX + 88) - scrollX is past
        // the left edge, then restarts at 0. With centerX 88 it wraps once scrollX exceeds 176.
        if ((centerX + 88) - this.scrollX < 0) {
            this.scrollX = 0;
        } else {
            this.scrollX += 2;
        }
        graphics.setColor(0);
        // Drawn at a fixed x of 130, not relative to centerX.
        graphics.drawString("v1.0.3", 130, 0, 20);
        graphics.drawImage(this.titleFrames[delayTicks], centerX, (centerY - 81) + this.offsetY, 17);
        // scrollX picks a pair of ground frames per band: 0-24, 25-54, 55-84 and 85-114.
        // delayTicks alternates within the pair. From 115 up to the wrap no frame is drawn.
        if (this.scrollX < 25) {
            graphics.drawImage(this.groundImages[delayTicks + 1], centerX - 10, centerY + 10 + this.offsetY, 20);
        } else if (this.scrollX < 55) {
            graphics.drawImage(this.groundImages[delayTicks + 3], centerX - 10, centerY + 10 + this.offsetY, 20);
        } else if (this.scrollX < 85) {
            graphics.drawImage(this.groundImages[delayTicks + 5], (centerX - 30) + 0, centerY + 2 + this.offsetY, 20);
        } else if (this.scrollX < 115) {
            graphics.drawImage(this.groundImages[delayTicks + 7], ((centerX - 30) - this.scrollX) + 90, centerY + 2 + this.offsetY, 20);
        }
        graphics.drawImage(this.menuNumbers[animationStep], (centerX + 88) - this.scrollX, centerY + 44 + this.offsetY, 20);
        graphics.drawImage(this.logoImage, centerX - 29, (centerY - 10) + this.offsetY, 20);
        graphics.drawImage(this.groundImages[9], centerX - 100, (centerY + 0) + this.offsetY, 20);
    }

    public final void drawCharacter(Graphics graphics) {
        // hintIndex is reset to 0 on every frame of this screen.
        hintIndex = 0;
        // The two arrow frames swap on one frame out of six.
        if (tick % 6 == 0) {
            graphics.drawImage(this.menuArrows[0], centerX - 88, centerY, 20);
            graphics.drawImage(this.menuArrows[1], centerX - 52, centerY, 20);
            graphics.drawImage(this.menuArrows[0], centerX - 52, centerY + 36, 20);
        } else {
            graphics.drawImage(this.menuArrows[1], centerX - 88, centerY, 20);
            graphics.drawImage(this.menuArrows[0], centerX - 52, centerY, 20);
            graphics.drawImage(this.menuArrows[1], centerX - 52, centerY + 36, 20);
        }
        graphics.drawImage(this.doorLights[0], centerX - 25, centerY - 65, 20);
        if (this.dragX == 0) {
            graphics.drawImage(this.endlessImages[0], (centerX - 25) + 5, centerY - 50, 20);
        } else {
            graphics.drawImage(this.endlessImages[1], centerX - 25, (centerY - 50) + 2, 20);
        }
        graphics.drawImage(this.introImages[0], (centerX - 25) + 10, centerY - 35, 20);
        graphics.drawImage(this.brakeIcons[0], centerX - 25, centerY - 20, 20);
        graphics.drawImage(this.buttonImages2[0], (centerX - 25) + 2, centerY - 5, 20);
        graphics.drawImage(this.switchIcons[0], ((centerX - 25) + 10) - 3, (centerY + 25) - 15, 20);
        graphics.drawImage(this.lightIcons[0], (centerX - 25) + 10, (centerY + 40) - 15, 20);
        // dropCount 0..6 selects which of the seven items gets its highlight frame. Any other
        // value draws no highlight.
        switch (dropCount) {
            case 0:
                graphics.drawImage(this.doorLights[1], (centerX - 25) + 1, centerY - 65, 20);
                break;
            case 1:
                graphics.drawImage(this.endlessImages[2], centerX - 25, centerY - 50, 20);
                break;
            case 2:
                graphics.drawImage(this.introImages[1], (centerX - 25) + 10, centerY - 35, 20);
                break;
            case 3:
                graphics.drawImage(this.brakeIcons[1], centerX - 25, centerY - 20, 20);
                break;
            case 4:
                graphics.drawImage(this.buttonImages2[1], (centerX - 25) + 2, centerY - 5, 20);
                break;
            case 5:
                graphics.drawImage(this.switchIcons[1], ((centerX - 25) + 10) - 3, (centerY + 25) - 15, 20);
                break;
            case 6:
                graphics.drawImage(this.lightIcons[1], (centerX - 25) + 10, (centerY + 40) - 15, 20);
                break;
        }
    }

    public final void drawPanelIcons(Graphics graphics) {
        graphics.drawImage(this.switchFrames[0], centerX, centerY - 40, 17);
        graphics.drawImage(this.speedIcons[0], centerX, centerY - 15, 17);
        // Only cursor values 0 and 1 have a highlight. Anchor 17 is HCENTER|TOP, so both images
        // are centered on centerX.
        switch (menuCursor) {
            case 0:
                graphics.drawImage(this.switchFrames[1], centerX, centerY - 40, 17);
                return;
            case 1:
                graphics.drawImage(this.speedIcons[1], centerX, centerY - 15, 17);
                return;
            default:
                return;
        }
    }

    public final void drawWipeConfirm(Graphics graphics) {
        drawTile(graphics, (centerX - 51) - 8, (centerY - 40) - 8, 118, 96, 1);
        graphics.setColor(128, 0, 0);
        graphics.drawString("Data will be wiped off.", centerX, centerY - 33, 17);
        graphics.drawString("", centerX - 43, centerY - 20, 20);
        graphics.drawString("Want to continue?", centerX, centerY - 7, 17);
        graphics.drawString("1. Yes    2. No", centerX, centerY + 19, 17);
    }
}
