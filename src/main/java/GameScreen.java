import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

final class GameScreen extends GameCanvas implements Runnable {
	Font smallFont;
	boolean focused = false;

	// 画像リソースローダー
	com.privabex.utils.j2me.PackedImageLoader imageLoader = null;

	Thread gameThread;
	Graphics screenGraphics;
	private Random random;
	int frame;
	RecordStore recordStore = null;

	/**
	 * Row n lists n+1 lane values that always add up to 12, e.g. row 4 gives 2+3+2+3+2 = 12. Row 0
	 * is all zero, and every row is padded with zeros to six columns.
	 */
	private final int[][] laneLimitTable = {
			{0,0,0,0,0,0},
			{6,6,0,0,0,0},
			{4,4,4,0,0,0},
			{3,3,3,3,0,0},
			{2,3,2,3,2,0},
			{2,2,2,2,2,2}
	};
	/**
	 * This table and levelSpeeds below both have 36 entries and are read by the same level number,
	 * 0 to 35. Entry 0 is special (1 here, 0 speed). For speeds, levels 1-12 give 60, 13-18 give
	 * 70, 19-24 give 75 and 25-35 give 80. Adding a level means extending both tables.
	 */
	private final int[] levelClassTable = {
			1,
			3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
			4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
			5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
	};
	// 各レベルの速度補正
	private final int[] levelSpeeds = {
			0,
			60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
			70, 70, 70, 70, 70, 70,
			75, 75, 75, 75, 75, 75, 80, 80, 80, 80, 80, 80,
			80, 80, 80, 80, 80
	};

	private Train[] actors;
	private Train[] signalNodes;
	private ScoreRecord[] markers;
	private LevelRecord[] tokens;
	private TileRecord bonusItem;
	private FrameRecord[] coins;
	private Cursor cursor;
	private SpriteRecord ball;

	int[][] map;

	private int queuedEvents = 0;

	com.privabex.utils.j2me.nokiadp1.SoundPlayer sound;

	static int row;
	static int col = 0;
	static int bonusScore = 0;
	static int collectedC = 0;
	static int currentNode;
	static int centerX, centerY;
	static int screenWidth, screenHeight;
	static int volume = 100;
	static int delayTicks, fadeAlpha, animationStep, blinkCounter;

	boolean paused = false;
	int dragX = 0, dragY = 0;

	static int state = 0;
	static int score = 0, tick = 0, level = 0;
	static int branch = 0, menuIndex = 0;
	static int muted = 0, bonusCount = 0;
	static int hintIndex = 0, actionDone = 0, chasing = 0, actionCount = 0;
	static int moveCount = 0, cursorX = 0, coinCount = 0;
	static int levelFlag = 0, distance, slotGap, carriedCount = 0;
	static int elapsedTicks = 0, checkpoint, bonusValue = 0;
	static int bonus, firstDrop = 1;
	static int changed = 0, spawnDelay = 0, dropCount = 0, chainCount = 0;
	static int markCount = 0;

	int[] rankScores;
	int[] coinIndices;
	boolean bonusPlayed = false;
	static byte phase;

	Image logoImage;
	Image flameObjectImage;
	Image keyImage;
	Image leftFrameImage;
	Image bodyImage;
	Image coinIcon;
	Image cancelButton;
	Image nameBanner;
	Image footerImage;
	Image choice1Image;
	Image choice2Image;
	Image overlayImage;
	Image hintImage;
	Image arrowLeft;
	Image arrowRight;
	Image label2;
	Image gaugeImage2;
	Image iconImage;
	Image iconImageAlt;
	Image helpPanel;
	Image helpText;
	Image helpNote;
	Image bonusImage;
	Image backgroundImage;
	Image hatImage;
	Image[] buttonImages;
	Image[] faceImages;
	Image[] legImages;
	Image[] coinImages;
	Image[] digitImages;
	Image[] speedIcons;
	Image[] introImages;
	Image[] brakeIcons;
	Image[] buttonImages2;
	Image[] switchIcons;
	Image[] lightIcons;

	/* エフェクト関連 */
	Image[] cardImages;
	Image[] cardBacks;
	Image[] option2Images;
	Image[] checkIcons;
	/* エフェクト関連 終 */

	Image coinImage;
	Image bagImage;
	Image gaugeImage;

	Image[] effectImages;
	Image[] bubbleImages;
	Image[] platformImages;
	Image[] hitImages;
	Image[] monsterImages;
	Image[] bridgeImages;
	Image[] handFrames;
	Image[] portraits;
	Image[] backgrounds;
	Image[] hatImages;
	Image[] helpFrames;
	Image[] flashImages;
	Image[] titleFrames;
	Image[] groundImages;
	Image[] menuNumbers;
	Image[] menuArrows;
	Image[] loadingImages;
	Image[] bgPanels;
	Image[] arrowImages;
	Image[] ballImages;
	Image[] bellImages;
	Image[] coinSprites;
	Image[] numberImages;
	Image[] carImages2;

	Image bonusImage2;
	Image[] arrowImages2;
	Image[] doorLights;
	Image[] helpPages;
	Image[] backgroundImages;

	Image exitImage2;

	Image[] gateImages;
	Image bellIcon;
	Image badge;
	Image bannerIcon;
	Image leftFrameImage2;
	Image backIcon;

	Image[] hudIcons;
	Image[] cloudImages;
	Image frameImage;
	Image[] carImages;
	Image[] buttonImages3;
	Image[] switchFrames;
	Image[] endlessImages;

	Image pressImage;
	Image[] effectImages2;
	Image[] flagFrames;
	Image mapImage;
	Image blockImage;
	Image[] faces;
	Image[] boardFrames;

	boolean holdFlag = false;
	int offsetY = 0;
	private int holdTicks = 0;
	int scrollX = 0;
	int menuCursor = 0, animTick = 0;
	byte dialogStep = 0;
	boolean continueFlag = false, dialogVisible = false;
	byte animFrame = 0, animCounter = 0, slideOffset = 0;
	boolean exitFlag = false;
	int savedIndex = 0;
	int savedValue = 0;

	byte[][] levelStarts = {{8, 8}, {10, 8}, {10, 6}, {12, 6}, {15, 5}};

	int stageIndex = 0;
	int[] lineLengths = new int[4];
	int[] lineOffsets = new int[4];
	/**
	 * The grid is 14 rows by 7 columns. Odd columns are always 0, and rows 5 and 10 are all zero,
	 * so the non-zero cells form four columns split into three blocks. The top row holds 11, 21,
	 * 31, 41 and the bottom row holds 12 in each of those columns.
	 */
	int[][] board = {{11, 0, 21, 0, 31, 0, 41},
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {0 , 0, 0 , 0, 0 , 0, 0 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {0 , 0, 0 , 0, 0 , 0, 0 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {2 , 0, 2 , 0, 2 , 0, 2 },
					 {12, 0, 12, 0, 12, 0, 12}};
	private int idleTimeout = -500;
	boolean gameOver = false;
	boolean cutsceneActive = false;
	Image bufferImage = null;
	boolean firstRun = false;

	public GameScreen(MiniminiTrain pTrain) {
		// Passing false keeps key events flowing to the canvas key handlers instead of suppressing
		// them for getKeyStates().
		super(false);

		byte[] orderA = {3, 5, 6, 1, 2, 7, 8, 9, 4};
		byte[] orderB = {1, 5, 7, 2, 6, 8, 3, 4, 9};

		setFullScreenMode(true);

		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// パック画像ローダーの初期化
		try {
			// A failure here is only printed. Every later loadImage call sits inside its own try
			// block, so a broken pack leaves image fields null rather than stopping construction.
			imageLoader = new com.privabex.utils.j2me.PackedImageLoader("/all", false);
			imageLoader.loadBuffer();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 画面サイズ（固定値）
		screenWidth  = 176;
		screenHeight = 208;
		// 画面の高さに応じた縦方向の補正値
		{
			int offset;
			// screenHeight is fixed at 208 just above, so this always takes the first case and
			// offsetY is 11. The other branches apply only if the height changes: 200 and 202 give
			// 10, 203 or more gives 11, and anything lower gives 0.
			switch (screenHeight) {
			case 208:
				offset = 11;
				break;
			case 202:
				offset = 10;
				break;
			case 200:
				offset = 10;
				break;
			default:
				if (screenHeight >= 200 + 3) {
					offset = 11;
				} else {
					offset = 0;
				}
				break;
			}
			offsetY = offset;
		}
		// With the fixed 176x208 screen this gives centerX = 88 and centerY = 208 / 2 - 1 = 103.
		centerX = screenWidth  / 2;
		centerY = screenHeight / 2 - 1;

		initResources();
	}

	/**
	 * The order matters here. The loader must be ready before this runs, and the arrays are
	 * allocated before any load method fills them. The game objects, images and state are all set
	 * before gameThread.start(), which is why the thread start comes last but one.
	 */
	final void initResources() {

		// ローディング画像
		loadingImages = new Image[6];
		for (int i = 0; i < 6; ++i) {
			try {
				loadingImages[i] = imageLoader.loadImage(154 + i);
			} catch (Exception e) {
			}
		}

		// 配列初期化
		actors = new Train[4];
		signalNodes = new Train[4];
		markers = new ScoreRecord[12];
		tokens = new LevelRecord[8];
		coins = new FrameRecord[8];
		map = new int[11][10];
		rankScores = new int[6];
		coinIndices = new int[3];

		buttonImages = new Image[3];
		faceImages = new Image[3];
		legImages = new Image[4];
		coinImages = new Image[7];
		digitImages = new Image[20];
		speedIcons = new Image[2];
		introImages = new Image[2];
		brakeIcons = new Image[2];
		buttonImages2 = new Image[2];
		switchIcons = new Image[2];
		lightIcons = new Image[2];
		cardImages = new Image[2];
		cardBacks = new Image[2];
		option2Images = new Image[2];
		checkIcons = new Image[2];
		effectImages = new Image[9];
		bubbleImages = new Image[24];
		platformImages = new Image[6];
		hitImages = new Image[2];
		monsterImages = new Image[12];
		bridgeImages = new Image[2];
		handFrames = new Image[2];

		portraits = new Image[5];
		backgrounds = new Image[3];
		hatImages = new Image[3];
		helpFrames = new Image[3];
		flashImages = new Image[2];
		titleFrames = new Image[2];
		groundImages = new Image[10];
		menuNumbers = new Image[4];
		menuArrows = new Image[2];
		bgPanels = new Image[3];
		arrowImages = new Image[8];
		ballImages = new Image[4];
		bellImages = new Image[3];
		coinSprites = new Image[2];
		numberImages = new Image[10];
		carImages2 = new Image[10];
		arrowImages2 = new Image[2];
		doorLights = new Image[2];
		helpPages = new Image[3];
		backgroundImages = new Image[3];
		hudIcons = new Image[12];
		cloudImages = new Image[3];
		carImages = new Image[10];
		buttonImages3 = new Image[2];
		switchFrames = new Image[2];
		endlessImages = new Image[3];
		gateImages = new Image[4];
		effectImages2 = new Image[3];
		flagFrames = new Image[4];
		faces = new Image[6];
		boardFrames = new Image[2];

		// オフスクリーンバッファ初期化
		bufferImage = Image.createImage(screenWidth, screenHeight);
		// The off-screen buffer and its Graphics must exist before the game thread starts further
		// down, because that thread can draw into it immediately.
		screenGraphics = bufferImage.getGraphics();

		// 効果音の初期化
		try {
			// If construction fails, sound stays null. The setVolume and loadSound calls below
			// then throw, but each is caught and only printed.
			sound = new com.privabex.utils.j2me.nokiadp1.SoundPlayer(13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			sound.setVolume(250);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Slots 0-12 match the 13 slots requested from the player. All loads share one try
			// block, so the first failing file leaves it and every later slot unloaded.
			sound.loadSound(0,  "/snd/clear.wav"           , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(1,  "/snd/ending.wav"          , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(2,  "/snd/fail.wav"            , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(3,  "/snd/title.wav"           , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(4,  "/snd/tutorial.wav"        , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(5,  "/snd/warning.wav"         , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(6,  "/snd/getstone.wav"        , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(7,  "/snd/railchange.wav"      , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(8,  "/snd/select.wav"          , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(9,  "/snd/endpointsuccess.wav" , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(10, "/snd/trainsnd.wav"        , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(11, "/snd/trainsiren.wav"      , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
			sound.loadSound(12, "/snd/wind.wav"            , com.privabex.utils.j2me.nokiadp1.SoundPlayer.defaultPriority);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			titleFrames[0] = Image.createImage("/titlet_000.png");
			titleFrames[1] = Image.createImage("/titlet_001.png");
			for (int i = 0; i < 10; ++i) {
				groundImages[i] = imageLoader.loadImage(308 + i);
			}
			for (int i = 0; i < 4; ++i) {
				menuNumbers[i] = imageLoader.loadImage(319 + i);
			}
			menuArrows[0] = imageLoader.loadImage(163);
			menuArrows[1] = imageLoader.loadImage(164);
			logoImage = imageLoader.loadImage(0);
			for (int i = 0; i < 3; ++i) {
				backgroundImages[i] = imageLoader.loadImage(151 + i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 各種ゲームクラス初期化
		for (int i = 0; i < 3; ++i)
			actors[i] = new Train();
		// actors has four slots, but only the first three are filled by the loop above, while
		// signalNodes gets all four.
		for (int i = 0; i < 4; ++i)
			signalNodes[i] = new Train();

		for (int i = 0; i < 11; ++i)
			markers[i] = new ScoreRecord();
		for (int i = 0; i < 7; ++i)
			tokens[i] = new LevelRecord();

		bonusItem = new TileRecord();
		for (int i = 0; i < 2; ++i)
			coins[i] = new FrameRecord();

		cursor = new Cursor();
		ball = new SpriteRecord();

		// 各種イメージをロード
		loadMenuImages();
		loadEffectImages();
		loadHelpImages();

		// ゲーム状態を初期化する
		resetState();

		tick = 0;
		checkpoint = 0;
		row          = 0;
		currentNode  = 0;
		drawTitleBack();
		state = 0;

		// The thread is started only after resetState() and drawTitleBack(), so its first frame
		// sees state 0 and a drawn title background.
		gameThread = new Thread(this);
		gameThread.start();

		// 乱数初期化
		random = new Random();
	}

	/**
	 * The null checks make a repeated call fetch only the entries that are missing. One try block
	 * covers everything, so the first failure skips all remaining loads in this group.
	 */
	public final void loadGameImages() {
		try {
			if ( bodyImage == null )  bodyImage = imageLoader.loadImage(243);
			if ( arrowRight == null ) arrowRight = imageLoader.loadImage(306);
			if ( bonusImage2 == null ) bonusImage2 = imageLoader.loadImage(123);
			if ( gaugeImage2 == null )  gaugeImage2 = imageLoader.loadImage(215);
			if ( iconImage == null )  iconImage = imageLoader.loadImage(3);
			if ( iconImageAlt == null ) iconImageAlt = imageLoader.loadImage(77);
			if ( arrowLeft == null )  arrowLeft = imageLoader.loadImage(189);
			if ( label2 == null )     label2 = imageLoader.loadImage(325);
			for ( int i = 0; i < 10; ++i ) {
				if ( carImages2[i] == null ) {
					carImages2[i] = imageLoader.loadImage(67);
				}
			}
			if ( coinIcon == null )   coinIcon = imageLoader.loadImage(329);
			if ( cancelButton == null ) cancelButton = imageLoader.loadImage(83);
			for ( int i = 0; i < 9; ++i ) {
				if ( effectImages[i] == null ) {
					effectImages[i] = imageLoader.loadImage(251 + i);
				}
			}
			if ( footerImage == null ) footerImage = imageLoader.loadImage(190);
			for ( int i = 0; i < 6; ++i ) {
				if ( faces[i] == null ) {
					faces[i] = imageLoader.loadImage(103 + i);
				}
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This also clears hintImage and all 20 digitImages, which the loader above does not set.
	 * footerImage and faces stay loaded.
	 */
	public final void unloadGameImages() {
		bodyImage = null;
		arrowRight = null;
		bonusImage2 = null;
		gaugeImage2 = null;
		iconImage = null;
		iconImageAlt = null;
		arrowLeft = null;
		label2 = null;
		for ( int i = 0; i < 10; ++i ) {
			carImages2[i] = null;
		}
		coinIcon = null;
		cancelButton = null;
		hintImage = null;
		for ( int i = 0; i < 10; ++i ) {
			digitImages[i] = null;
		}
		for ( int i = 10; i < 20; ++i ) {
			digitImages[i] = null;
		}
		for ( int i = 0; i < 9; ++i ) {
			effectImages[i] = null;
		}
		System.gc();
	}

	/**
	 * Only the bubbleImages loop checks for null. Every other field here is reloaded on each call,
	 * even if it is already present.
	 */
	public final void loadStageImages() {
		try {
			for ( int i = 0; i < 8; ++i ) {
				if ( bubbleImages[i] == null ) {
					bubbleImages[i] = imageLoader.loadImage(125 + i);
				}
			}
			// blockImage and pressImage both read pack entry 177 as two separate loads. The unload
			// method clears pressImage but keeps blockImage.
			blockImage = imageLoader.loadImage(177);
			gateImages[0] = imageLoader.loadImage(169);
			gateImages[1] = imageLoader.loadImage(170);
			gateImages[2] = imageLoader.loadImage(171);
			gateImages[3] = imageLoader.loadImage(172);
			bellIcon = imageLoader.loadImage(176);
			badge = imageLoader.loadImage(178);
			pressImage = imageLoader.loadImage(177);
			for ( int i = 0; i < 5; ++i ) {
				portraits[i] = imageLoader.loadImage(17 + i);
			}
			for ( int i = 0; i < 3; ++i ) {
				effectImages2[i] = imageLoader.loadImage(173 + i);
			}
			mapImage = imageLoader.loadImage(179);
			for ( int i = 0; i < 4; ++i ) {
				flagFrames[i] = imageLoader.loadImage(165 + i);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("==================== Exception 10");
		}
	}

	public final void unloadStageImages() {
		bubbleImages[ 0 ] = null;
		bubbleImages[ 1 ] = null;
		bubbleImages[ 2 ] = null;
		bubbleImages[ 3 ] = null;
		bubbleImages[ 4 ] = null;
		bubbleImages[ 5 ] = null;
		bubbleImages[ 6 ] = null;
		bubbleImages[ 7 ] = null;
		// Only slots 1-6 are cleared, so coinImages[0] stays. portraits and blockImage are also
		// kept.
		coinImages[ 1 ] = null;
		coinImages[ 2 ] = null;
		coinImages[ 3 ] = null;
		coinImages[ 4 ] = null;
		coinImages[ 5 ] = null;
		coinImages[ 6 ] = null;
		gateImages[ 0 ] = null;
		gateImages[ 1 ] = null;
		gateImages[ 2 ] = null;
		gateImages[ 3 ] = null;
		bellIcon = null;
		badge = null;
		pressImage = null;
		effectImages2[ 0 ] = null;
		effectImages2[ 1 ] = null;
		effectImages2[ 2 ] = null;
		mapImage = null;
		flagFrames[ 0 ] = null;
		flagFrames[ 1 ] = null;
		flagFrames[ 2 ] = null;
		flagFrames[ 3 ] = null;
		System.gc();
	}

	/**
	 * エフェクトのデータをloadする
	 */
	public final void loadEffectImages() {
		try {
			// cardBacks[0] is loaded only while both cardImages slots are still empty. This method
			// never fills cardImages itself.
			if (cardImages[0] == null && cardImages[1] == null && cardBacks[0] == null) {
				cardBacks[0] = imageLoader.loadImage(245);
			}
			if (cardBacks[1] == null) {
				cardBacks[1] = imageLoader.loadImage(246);
			}
			if (option2Images[0] == null) {
				option2Images[0] = imageLoader.loadImage(247);
			}
			if (option2Images[1] == null) {
				option2Images[1] = imageLoader.loadImage(248);
			}
			if (checkIcons[0] == null) {
				checkIcons[0] = imageLoader.loadImage(191);
			}
			if (checkIcons[1] == null) {
				checkIcons[1] = imageLoader.loadImage(192);
			}
			if (coinImage == null) {
				coinImage = imageLoader.loadImage(149);
			}
			if (bagImage == null) {
				bagImage = imageLoader.loadImage(236);
			}
			if (gaugeImage == null) {
				gaugeImage = imageLoader.loadImage(249);
			}
			if (arrowImages2[0] == null) {
				arrowImages2[0] = imageLoader.loadImage(180);
			}
			if (arrowImages2[1] == null) {
				arrowImages2[1] = imageLoader.loadImage(181);
			}
			if (exitImage2 == null) {
				exitImage2 = imageLoader.loadImage(262);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * エフェクトのデータのunloadをする
	 */
	public final void unloadEffectImages() {
		// arrowImages2 and exitImage2 are left loaded. coinImage and bagImage are shared with the
		// help group, so clearing them here also takes them from help until one of the loaders
		// runs again.
		cardImages[0] = null;
		cardImages[1] = null;
		cardBacks[0] = null;
		cardBacks[1] = null;
		option2Images[0] = null;
		option2Images[1] = null;
		checkIcons[0] = null;
		checkIcons[1] = null;
		coinImage = null;
		bagImage = null;
		gaugeImage = null;
		System.gc();
	}

	public final void loadNameImages() {
		try {
			if (faceImages[0] == null) {
				faceImages[0] = imageLoader.loadImage(14);
			}
			if (faceImages[1] == null) {
				faceImages[1] = imageLoader.loadImage(15);
			}
			if (faceImages[2] == null) {
				faceImages[2] = imageLoader.loadImage(16);
			}
			if (nameBanner == null) {
				nameBanner = imageLoader.loadImage(12);
			}
			if (hatImages[0] == null) {
				hatImages[0] = Image.createImage("/name_000.png");
			}
			if (hatImages[1] == null) {
				hatImages[1] = Image.createImage("/name_001.png");
			}
			if (hatImages[2] == null) {
				hatImages[2] = Image.createImage("/name_002.png");
			}
			for (int i = 0; i < 4; i++) {
				if (legImages[i] == null) {
					legImages[i] = imageLoader.loadImage(33 + i);
				}
			}
			// Unlike the fields around it, bannerIcon, hudIcons and cloudImages are loaded
			// unconditionally, so each call replaces them.
			bannerIcon  = imageLoader.loadImage(13);
			if (leftFrameImage2 == null) {
				leftFrameImage2 = imageLoader.loadImage(160);
			}
			if (backIcon == null) {
				backIcon = imageLoader.loadImage(161);
			}
			for ( int i = 0; i < 12; ++i ) {
				hudIcons[i] = imageLoader.loadImage( 193 + i );
			}
			for ( int i = 0; i < 3; ++i ) {
				cloudImages[i] = imageLoader.loadImage( 205 + i );
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unloadNameImages() {
		faceImages[0] = null;
		faceImages[1] = null;
		faceImages[2] = null;
		nameBanner = null;
		hatImages[0] = null;
		hatImages[1] = null;
		hatImages[2] = null;
		legImages[0] = null;
		legImages[1] = null;
		legImages[2] = null;
		legImages[3] = null;
		bannerIcon = null;
		leftFrameImage2 = null;
		backIcon = null;
		hudIcons[0] = null;
		hudIcons[1] = null;
		hudIcons[2] = null;
		hudIcons[3] = null;
		hudIcons[4] = null;
		hudIcons[5] = null;
		hudIcons[6] = null;
		hudIcons[7] = null;
		hudIcons[8] = null;
		hudIcons[9] = null;
		hudIcons[10] = null;
		hudIcons[11] = null;
		cloudImages[0] = null;
		cloudImages[1] = null;
		cloudImages[2] = null;
		System.gc();
	}

	/**
	 * ヘルプのデータをloadする
	 */
	public final void loadHelpImages() {
		try {
			if (helpFrames[0] == null) {
				helpFrames[0] = imageLoader.loadImage(99);
			}
			if (helpFrames[1] == null) {
				helpFrames[1] = imageLoader.loadImage(100);
			}
			if (helpFrames[2] == null) {
				helpFrames[2] = imageLoader.loadImage(101);
			}
			if (helpPanel == null) {
				helpPanel = Image.createImage("/inforw_000.png");
			}
			if (helpText == null) {
				helpText = imageLoader.loadImage(124);
			}
			if (coinImage == null) {
				coinImage = imageLoader.loadImage(149);
			}
			if (bagImage == null) {
				bagImage = imageLoader.loadImage(236);
			}
			if (arrowImages2[1] == null) {
				arrowImages2[1] = imageLoader.loadImage(181);
			}

			// The help pages and endlessImages[1] are reloaded on every call. The menu loader also
			// writes endlessImages[1].
			helpPages[0] = imageLoader.loadImage(111);
			helpPages[1] = Image.createImage("/inforwt_003.png");
			helpPages[2] = Image.createImage("/inforwt_004.png");

			if (helpNote == null) {
				helpNote = imageLoader.loadImage(237);
			}
			if (flashImages[0] == null) {
				flashImages[0] = imageLoader.loadImage(23);
			}
			endlessImages[1] = imageLoader.loadImage(234);

			if (leftFrameImage2 == null) {
				leftFrameImage2 = imageLoader.loadImage(160);
			}
			if (backIcon == null) {
				backIcon = imageLoader.loadImage(161);
			}
		} catch (Exception e) {
			System.out.println("Help Image LoadingError,,,");
			e.printStackTrace();
		}
	}

	/**
	 * ヘルプのデータのunloadをする
	 */
	public final void unloadHelpImages() {
		// coinImage, bagImage, leftFrameImage2 and backIcon are shared with other groups. The
		// effect loader reloads the first two, and the name and menu loaders reload the last two.
		helpFrames[0] = null;
		helpFrames[1] = null;
		helpFrames[2] = null;
		helpPanel = null;
		helpText = null;

		coinImage = null;
		bagImage = null;

		helpPages[0] = null;
		helpPages[1] = null;
		helpPages[ 2 ] = null;
		// While dialogVisible is true, helpNote and flashImages[0] are kept so they remain
		// available after the rest of the help images are released.
		if ( !dialogVisible ) {
			helpNote = null;
			flashImages[0] = null;
		}
		leftFrameImage2 = null;
		backIcon = null;
		System.gc();
	}

	/**
	 * groundImages 0, 7 and 8, menuNumbers[3], menuArrows and backgroundImages survive this
	 * unload. Only the listed entries are released.
	 */
	public final void unloadTitleImages() {
		titleFrames[0] = null;
		titleFrames[1] = null;
		groundImages[1] = null;
		groundImages[2] = null;
		groundImages[3] = null;
		groundImages[4] = null;
		groundImages[5] = null;
		groundImages[6] = null;
		groundImages[9] = null;

		menuNumbers[0] = null;
		menuNumbers[1] = null;
		menuNumbers[2] = null;

		loadingImages[0] = null;
		loadingImages[1] = null;
		loadingImages[2] = null;
		loadingImages[3] = null;
		loadingImages[4] = null;
		loadingImages[5] = null;

		logoImage = null;

		System.gc();
	}

	// 基本的なメニュー、ゲームに関する画像データのロード
	public final void loadMenuImages() {
		// These images are loaded unconditionally, so a call overwrites any already present. Only
		// arrowImages2 is checked for null first.
		try {
			doorLights[0] = imageLoader.loadImage(185);
			doorLights[1] = imageLoader.loadImage(186);
			speedIcons[0] = imageLoader.loadImage(31);
			speedIcons[1] = imageLoader.loadImage(32);

			introImages[0] = imageLoader.loadImage(97);
			introImages[1] = imageLoader.loadImage(98);
			brakeIcons[0]  = imageLoader.loadImage(260);
			brakeIcons[1]  = imageLoader.loadImage(261);
			buttonImages2[0] = imageLoader.loadImage(231);
			buttonImages2[1] = imageLoader.loadImage(232);

			lightIcons[0] = imageLoader.loadImage(227);
			lightIcons[1] = imageLoader.loadImage(228);
			switchIcons[0] = imageLoader.loadImage(91);
			switchIcons[1] = imageLoader.loadImage(92);

			switchFrames[0] = imageLoader.loadImage(187);
			switchFrames[1] = imageLoader.loadImage(188);

			endlessImages[0] = imageLoader.loadImage(233);
			endlessImages[1] = imageLoader.loadImage(234);
			endlessImages[2] = imageLoader.loadImage(235);
			leftFrameImage2  = imageLoader.loadImage(160);
			backIcon     = imageLoader.loadImage(161);

			if (arrowImages2[0] == null) {
				arrowImages2[0] = imageLoader.loadImage(180);
			}

			if (arrowImages2[1] == null) {
				arrowImages2[1] = imageLoader.loadImage(181);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
