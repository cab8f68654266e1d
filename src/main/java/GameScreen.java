import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

final class GameScreen extends GameCanvas implements Runnable {
	Font smallFont;
	boolean soundPaused = false;

	// 画像リソースローダー
	PackedImageLoader imageLoader = null;

	Thread gameThread;
	Graphics screenGraphics;
	private Random random;
	int frame;
	RecordStore recordStore = null;

	/**
	 * Row n lists n+1 lane values that always add up to 12, e.g. row 4 gives 2+3+2+3+2 = 12. Row 0
	 * is all zero, and every row is padded with zeros to six columns.
	 */
	private final int[][] stepTable = {
			{0,0,0,0,0,0},
			{6,6,0,0,0,0},
			{4,4,4,0,0,0},
			{3,3,3,3,0,0},
			{2,3,2,3,2,0},
			{2,2,2,2,2,2}
	};
	/**
	 * This table and levelTimes below both have 36 entries and are read by the same level number,
	 * 0 to 35. Entry 0 is special (1 here, 0 time). For times, levels 1-12 give 60, 13-18 give
	 * 70, 19-24 give 75 and 25-35 give 80. Adding a level means extending both tables.
	 */
	private final int[] levelDeliveries = {
			1,
			3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
			4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
			5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
	};
	// 各レベルの速度補正
	private final int[] levelTimes = {
			0,
			60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
			70, 70, 70, 70, 70, 70,
			75, 75, 75, 75, 75, 75, 80, 80, 80, 80, 80, 80,
			80, 80, 80, 80, 80
	};

	private Train[] actors;
	private Train[] trains;
	private ScoreRecord[] markers;
	private LevelRecord[] tokens;
	private TileRecord bonusItem;
	private FrameRecord[] gates;
	private Cursor hammer;
	private SpriteRecord ball;

	int[][] map;

	private int loadingProgress = 0;

	SoundPlayer sound;

	static int row;
	static int col = 0;
	static int recordIndex = 0;
	static int itemCount = 0;
	static int currentNode;
	static int centerX, centerY;
	static int screenWidth, screenHeight;
	static int pace = 100;
	static int twoFrameCycle, threeFrameCycle, fourFrameCycle, sixFrameCycle;

	boolean coveredTileSaved = false;
	int endlessUnlocked = 0, coveredTile = 0;

	static int state = 0;
	static int score = 0, tick = 0, level = 0;
	static int character = 0, menuIndex = 0;
	static int muted = 0, bonusCount = 0;
	// chasing is 1 while a switch lies ahead of train 0, and coinCount counts the spades. Tools
	// outside the game read both by these names.
	static int openedFrom = 0, okPressed = 0, chasing = 0, actionCount = 0;
	static int screenStep = 0, cursorX = 0, coinCount = 0;
	static int levelFlag = 0, rivalsSpeedUp, result, carriedCount = 0;
	static int deliveredCount = 0, checkpoint, savedSpades = 0;
	static int timeLeft, timerItemPending = 1;
	static int changed = 0, turnBack = 0, mainMenuEntry = 0, loadSequence = 0;
	static int stageLoadSequence = 0;

	int[] rankScores;
	int[] coinIndices;
	boolean warningPending = false;
	static byte phase;

	Image logoImage;
	Image exitImage;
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
	Image[] railImages;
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
	Image[] trainFrames;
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
	Image[] gateSprites;
	Image[] numberImages;
	Image[] panelDigits;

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
	Image signalLamp;
	Image[] pauseMenuImages;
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

	boolean endlessMode = false;
	int offsetY = 0;
	private int lastState = 0;
	int scrollX = 0;
	int menuCursor = 0, animTick = 0;
	byte dialogStep = 0;
	boolean storyRead = false, dialogVisible = false;
	byte animFrame = 0, animCounter = 0, slideOffset = 0;
	boolean endingFinished = false;
	int cruisingTrains = 0;
	int platformTrains = 0;

	byte[][] bonusStageTrains = {{8, 8}, {10, 8}, {10, 6}, {12, 6}, {15, 5}};

	int spawnCounter = 0;
	int[] startX = new int[4];
	int[] startY = new int[4];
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
	// The key pressed last and not yet handled, -500 for none. Tools outside the game read it by
	// this name.
	private int idleTimeout = -500;
	boolean playFrozen = false;
	boolean cutsceneActive = false;
	Image bufferImage = null;
	boolean progressSaved = false;

	public GameScreen(MiniminiTrain pTrain) {
		// Passing false keeps key events flowing to the canvas key handlers instead of suppressing
		// them for getKeyStates().
		super(false);

		setFullScreenMode(true);

		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// パック画像ローダーの初期化
		try {
			// A failure here is only printed. Every later loadImage call sits inside its own try
			// block, so a broken pack leaves image fields null rather than stopping construction.
			imageLoader = new PackedImageLoader("/all", false);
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
		trains = new Train[4];
		markers = new ScoreRecord[12];
		tokens = new LevelRecord[8];
		gates = new FrameRecord[8];
		map = new int[11][10];
		rankScores = new int[6];
		coinIndices = new int[3];

		buttonImages = new Image[3];
		faceImages = new Image[3];
		legImages = new Image[4];
		railImages = new Image[7];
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
		trainFrames = new Image[24];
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
		gateSprites = new Image[2];
		numberImages = new Image[10];
		panelDigits = new Image[10];
		arrowImages2 = new Image[2];
		doorLights = new Image[2];
		helpPages = new Image[3];
		backgroundImages = new Image[3];
		hudIcons = new Image[12];
		cloudImages = new Image[3];
		pauseMenuImages = new Image[10];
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
			sound = new SoundPlayer(13);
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
			sound.loadSound(0,  "/snd/clear.wav"           , SoundPlayer.defaultType);
			sound.loadSound(1,  "/snd/ending.wav"          , SoundPlayer.defaultType);
			sound.loadSound(2,  "/snd/fail.wav"            , SoundPlayer.defaultType);
			sound.loadSound(3,  "/snd/title.wav"           , SoundPlayer.defaultType);
			sound.loadSound(4,  "/snd/tutorial.wav"        , SoundPlayer.defaultType);
			sound.loadSound(5,  "/snd/warning.wav"         , SoundPlayer.defaultType);
			sound.loadSound(6,  "/snd/getstone.wav"        , SoundPlayer.defaultType);
			sound.loadSound(7,  "/snd/railchange.wav"      , SoundPlayer.defaultType);
			sound.loadSound(8,  "/snd/select.wav"          , SoundPlayer.defaultType);
			sound.loadSound(9,  "/snd/endpointsuccess.wav" , SoundPlayer.defaultType);
			sound.loadSound(10, "/snd/trainsnd.wav"        , SoundPlayer.defaultType);
			sound.loadSound(11, "/snd/trainsiren.wav"      , SoundPlayer.defaultType);
			sound.loadSound(12, "/snd/wind.wav"            , SoundPlayer.defaultType);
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
		// trains gets all four.
		for (int i = 0; i < 4; ++i)
			trains[i] = new Train();

		for (int i = 0; i < 11; ++i)
			markers[i] = new ScoreRecord();
		for (int i = 0; i < 7; ++i)
			tokens[i] = new LevelRecord();

		bonusItem = new TileRecord();
		for (int i = 0; i < 2; ++i)
			gates[i] = new FrameRecord();

		hammer = new Cursor();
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
				if ( panelDigits[i] == null ) {
					panelDigits[i] = imageLoader.loadImage(67 + i);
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
			panelDigits[i] = null;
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
	 * Only the trainFrames loop checks for null. Every other field here is reloaded on each call,
	 * even if it is already present.
	 */
	public final void loadStageImages() {
		try {
			for ( int i = 0; i < 8; ++i ) {
				if ( trainFrames[i] == null ) {
					trainFrames[i] = imageLoader.loadImage(125 + i);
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
		trainFrames[ 0 ] = null;
		trainFrames[ 1 ] = null;
		trainFrames[ 2 ] = null;
		trainFrames[ 3 ] = null;
		trainFrames[ 4 ] = null;
		trainFrames[ 5 ] = null;
		trainFrames[ 6 ] = null;
		trainFrames[ 7 ] = null;
		// Only slots 1-6 are cleared, so railImages[0] stays. portraits and blockImage are also
		// kept.
		railImages[ 1 ] = null;
		railImages[ 2 ] = null;
		railImages[ 3 ] = null;
		railImages[ 4 ] = null;
		railImages[ 5 ] = null;
		railImages[ 6 ] = null;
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

	/*
 * Every frame runs from run(): handleKey, then drawState, which dispatches on the static state,
 * then flushGraphics. The static fields are shared by all instances.
 */


    /**
     * These are the images drawn by drawMainMenu (state 2) and drawStartMenu (state 36). Neither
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
            if (this.gateSprites[0] == null) {
                this.gateSprites[0] = this.imageLoader.loadImage(121);
            }
            if (this.gateSprites[1] == null) {
                this.gateSprites[1] = this.imageLoader.loadImage(122);
            }
            for (int i = 0; i < 24; i++) {
                if (this.trainFrames[i] == null) {
                    this.trainFrames[i] = this.imageLoader.loadImage(125 + i);
                }
            }
            if (this.exitImage == null) {
                this.exitImage = this.imageLoader.loadImage(250);
            }
            if (this.keyImage == null) {
                this.keyImage = this.imageLoader.loadImage(79);
            }
            // Index 0 of railImages is never touched here. Slots 1..6 map to images 115..120.
            for (int i = 1; i < 7; i++) {
                if (railImages[i] == null) {
                    railImages[i] = imageLoader.loadImage(114 + i);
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
                if (panelDigits[i] == null) {
                    panelDigits[i] = imageLoader.loadImage(67 + i);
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
                    pauseMenuImages[5] = Image.createImage("/popup_text_005.png");
                }
                else if (i == 0) {
                    pauseMenuImages[0] = Image.createImage("/popup_text_000.png");
                }
                else {
                    pauseMenuImages[i] = imageLoader.loadImage(217 + i);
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
     * panelDigits and buttonImages3. The null checks in loadImages will not reload the last two.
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
        this.gateSprites[0] = null;
        this.gateSprites[1] = null;
        for (int i = 0; i < 10; i++) {
            this.trainFrames[i] = null;
        }
        for (int i = 10; i < 20; i++) {
            this.trainFrames[i] = null;
        }
        for (int i = 20; i < 24; i++) {
            this.trainFrames[i] = null;
        }
        this.exitImage = null;
        this.keyImage = null;
        for (int i = 1; i < 7; i++) {
            this.railImages[i] = null;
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
        this.pauseMenuImages[0] = null;
        this.pauseMenuImages[1] = null;
        this.pauseMenuImages[2] = null;
        this.pauseMenuImages[3] = null;
        this.pauseMenuImages[4] = null;
        this.pauseMenuImages[5] = null;
        this.pauseMenuImages[6] = null;
        this.pauseMenuImages[7] = null;
        this.pauseMenuImages[8] = null;
        this.pauseMenuImages[9] = null;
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
            // soundPaused records that the sound was paused here, so showNotify resumes only sound
            // that this method paused.
            this.soundPaused = true;
            try {
                this.sound.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void showNotify() {
        if (this.soundPaused) {
            try {
                this.sound.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after resuming so that a second showNotify does not resume again.
            this.soundPaused = false;
        }
    }

    public final void drawState(Graphics graphics) {
        graphics.setFont(smallFont);
        // These four counters wrap every 2, 3, 4 and 6 frames, so they hold 0..1, 0..2, 0..3 and
        // 0..5. They index image arrays below: titleFrames[twoFrameCycle] needs 2 entries and
        // menuNumbers[fourFrameCycle] needs 4. Widening a range means growing those arrays.
        twoFrameCycle++;
        if (twoFrameCycle > 1) {
            twoFrameCycle = 0;
        }
        threeFrameCycle++;
        if (threeFrameCycle > 2) {
            threeFrameCycle = 0;
        }
        fourFrameCycle++;
        if (fourFrameCycle > 3) {
            fourFrameCycle = 0;
        }
        sixFrameCycle++;
        if (sixFrameCycle > 5) {
            sixFrameCycle = 0;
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
                drawMainMenu(graphics);
                break;
            case 3:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawCharacterSelect(graphics);
                break;
            case 4:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawSwitches(graphics);
                drawScene(graphics);
                drawTutorialDialogue(graphics);
                break;
            // State 5 draws nothing and only chooses the next step. In endless mode, coinCount is set
            // to 5 before resetGame. Otherwise levels 1, 7, 13, 19, 25 and 31 (every sixth level
            // from 1) go to state 34 before play.
            case 5:
                if (endlessMode) {
                    coinCount = 5;
                    resetGame();
                } else if (level == 1 || level == 7 || level == 13 || level == 19 || level == 25 || level == 31) {
                    state = 34;
                } else {
                    resetGame();
                }
                this.cutsceneActive = false;
                this.playFrozen = false;
                break;
            case 6:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawSwitches(graphics);
                drawStageNumber(graphics);
                break;
            case 7:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawSwitches(graphics);
                drawLevelDialogue(graphics);
                break;
            case 8:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawPlayScreen(graphics);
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
                drawSettings(graphics);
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
                drawGameOver(graphics);
                break;
            case 17:
                drawChallengeAgain(graphics);
                break;
            case 18:
                // lastState holds the state of the previous frame. The scene under
                // the selector is drawn only on the first frame of state 18. Later frames draw
                // just the selector over what the GameCanvas back buffer still holds from that
                // frame.
                if (this.lastState != state) {
                    graphics.drawImage(this.bufferImage, 0, 0, 0);
                    drawSwitches(graphics);
                    drawItems(graphics);
                    // Level 0 draws actor 0 only in phase 2. Levels 1 to 6 draw actors 0 and 1.
                    // Level 7 and up also draw actor 2.
                    if (level != 0) {
                        drawActor(graphics, 0);
                        if (level < 7) {
                            drawActor(graphics, 1);
                        } else {
                            drawActor(graphics, 1);
                            drawActor(graphics, 2);
                        }
                    } else if (phase == 2 && level == 0) {
                        drawActor(graphics, 0);
                    }
                    if (level != 0) {
                        drawHud(graphics);
                    }
                }
                drawPauseMenu(graphics);
                break;
            case 19:
                drawStageResult(graphics);
                break;
            case 20:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawEnding(graphics);
                break;
            case 21:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawBonusTitle(graphics);
                break;
            case 22:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawBonusDialogue(graphics);
                break;
            case 23:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawBonusGame(graphics);
                break;
            case 24:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawBonusResult(graphics);
                break;
            case 26:
                drawPrologue(graphics);
                break;
            case 27:
                drawStageClear(graphics);
                break;
            case 28:
                drawTutorialClear(graphics);
                break;
            case 29:
                drawWipeConfirm(graphics);
                break;
            case 30:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(255, 255, 255);
                // threeFrameCycle cycles 0..2, so the dots change every frame over a three-frame cycle.
                // drawLoadingScreen runs afterward and can draw over the text.
                if (threeFrameCycle == 0) {
                    graphics.drawString("Loading.", centerX - 20, centerY + 5, 0);
                } else if (threeFrameCycle == 1) {
                    graphics.drawString("Loading..", centerX - 20, centerY + 5, 0);
                } else {
                    graphics.drawString("Loading...", centerX - 20, centerY + 5, 0);
                }
                drawLoadingScreen(graphics);
                break;
            case 31:
                drawStageLoadingScreen(graphics);
                break;
            case 32:
                drawIntroScene(graphics);
                break;
            case 33:
                drawHelpPrompt(graphics);
                break;
            case 34:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawChapterStory(graphics);
                break;
            case 35:
                resetGame();
                break;
            case 36:
                graphics.drawImage(this.bufferImage, 0, 0, 0);
                drawStartMenu(graphics);
                break;
            case 99:
                drawLogo(graphics);
                break;
        }
        // Records the state as it stands after this frame, including changes made above (case 5
        // can switch to 34). Case 18 compares against this value next frame.
        this.lastState = state;
    }

    /**
     * Shows the off-screen buffer that run draws each frame, as GameCanvas does, so a repaint
     * (flushGraphics on some hosts) shows the frame.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);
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
                graphics.fillRect(centerX + 48 + screenStep, centerY - 10, 9, 9);
                if (currentNode != 13) {
                    currentNode++;
                }
                if (currentNode == 13 && screenStep != 9) {
                    screenStep++;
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
            screenStep = 0;
            state = 99;
        }
    }

    public final void drawLogo(Graphics graphics) {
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
                    this.sound.play(3, 0);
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
        graphics.drawImage(this.titleFrames[twoFrameCycle], centerX, (centerY - 81) + this.offsetY, 17);
        // scrollX picks a pair of ground frames per band: 0-24, 25-54, 55-84 and 85-114.
        // twoFrameCycle alternates within the pair. From 115 up to the wrap no frame is drawn.
        if (this.scrollX < 25) {
            graphics.drawImage(this.groundImages[twoFrameCycle + 1], centerX - 10, centerY + 10 + this.offsetY, 20);
        } else if (this.scrollX < 55) {
            graphics.drawImage(this.groundImages[twoFrameCycle + 3], centerX - 10, centerY + 10 + this.offsetY, 20);
        } else if (this.scrollX < 85) {
            graphics.drawImage(this.groundImages[twoFrameCycle + 5], (centerX - 30) + 0, centerY + 2 + this.offsetY, 20);
        } else if (this.scrollX < 115) {
            graphics.drawImage(this.groundImages[twoFrameCycle + 7], ((centerX - 30) - this.scrollX) + 90, centerY + 2 + this.offsetY, 20);
        }
        graphics.drawImage(this.menuNumbers[fourFrameCycle], (centerX + 88) - this.scrollX, centerY + 44 + this.offsetY, 20);
        graphics.drawImage(this.logoImage, centerX - 29, (centerY - 10) + this.offsetY, 20);
        graphics.drawImage(this.groundImages[9], centerX - 100, (centerY + 0) + this.offsetY, 20);
    }

    public final void drawMainMenu(Graphics graphics) {
        // openedFrom is reset to 0 on every frame of this screen.
        openedFrom = 0;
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
        if (this.endlessUnlocked == 0) {
            graphics.drawImage(this.endlessImages[0], (centerX - 25) + 5, centerY - 50, 20);
        } else {
            graphics.drawImage(this.endlessImages[1], centerX - 25, (centerY - 50) + 2, 20);
        }
        graphics.drawImage(this.introImages[0], (centerX - 25) + 10, centerY - 35, 20);
        graphics.drawImage(this.brakeIcons[0], centerX - 25, centerY - 20, 20);
        graphics.drawImage(this.buttonImages2[0], (centerX - 25) + 2, centerY - 5, 20);
        graphics.drawImage(this.switchIcons[0], ((centerX - 25) + 10) - 3, (centerY + 25) - 15, 20);
        graphics.drawImage(this.lightIcons[0], (centerX - 25) + 10, (centerY + 40) - 15, 20);
        // mainMenuEntry 0..6 selects which of the seven items gets its highlight frame. Any other
        // value draws no highlight.
        switch (mainMenuEntry) {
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

    public final void drawStartMenu(Graphics graphics) {
        graphics.drawImage(this.switchFrames[0], centerX, centerY - 40, 17);
        graphics.drawImage(this.speedIcons[0], centerX, centerY - 15, 17);
        // Only menuCursor values 0 and 1 have a highlight. Anchor 17 is HCENTER|TOP, so both images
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
	/*
 * Canvas for the game's screens. Layouts are placed relative to the screen centre (centerX,
 * centerY), and most are shifted down by offsetY.
 */


	//그림 그림
	public final void drawCharacterSelect(Graphics graphics)
	{
		// Anchor 20 is TOP|LEFT, so each position is the image's top-left corner. The 17 used with
		// drawString is TOP|HCENTER. offsetY moves bannerIcon but not nameBanner.
		graphics.drawImage(nameBanner, centerX - 27, centerY - 65, 20);
		graphics.drawImage(bannerIcon, (centerX - 50), (centerY + 78) + offsetY, 20);
		// character picks the face, right leg and hat, while legImages[0] on the left is shared.
		// Character 2 draws no backIcon. Any other value draws only the two banner images.
		switch(character)
		{
		case 0:
			graphics.drawImage(faceImages[0], (centerX - 61), (centerY - 44), 20);
			graphics.drawImage(legImages[0], (centerX - 42), centerY + 27, 20);
			graphics.drawImage(legImages[1], centerX, centerY + 27, 20);
			graphics.drawImage(hatImages[0], centerX + 15, centerY - 35, 20);
			graphics.drawImage(backIcon, (centerX + 37), (centerY - 62), 20);
			break;

		case 1:
			graphics.drawImage(faceImages[1], (centerX - 61), (centerY - 44), 20);
			graphics.drawImage(legImages[0], (centerX - 42), centerY + 27, 20);
			graphics.drawImage(legImages[2], centerX, centerY + 27, 20);
			graphics.drawImage(hatImages[1], centerX + 15, centerY - 35, 20);
			graphics.drawImage(leftFrameImage2, (centerX - 36), (centerY - 62), 20);
			graphics.drawImage(backIcon, (centerX + 37), (centerY - 62), 20);
			break;

		case 2:
			graphics.drawImage(faceImages[2], (centerX - 61), (centerY - 44), 20);
			graphics.drawImage(legImages[0], (centerX - 42), centerY + 27, 20);
			graphics.drawImage(legImages[3], centerX, centerY + 27, 20);
			graphics.drawImage(hatImages[2], centerX + 15, centerY - 35, 20);
			graphics.drawImage(leftFrameImage2, (centerX - 36), (centerY - 62), 20);
			// fall through

		default:
			break;
		}
	}

	public final void drawIntroScene(Graphics graphics)
	{
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(hudIcons[0], (centerX - 88), (centerY - 82) + offsetY, 20);
		graphics.drawImage(hudIcons[1], (centerX - 88), (centerY - 34) + offsetY, 20);
		graphics.drawImage(hudIcons[2], (centerX - 88), (centerY + 46) + offsetY, 20);
		// 애니메이션 진행에 따라 그림이 하나씩 나타남
		if (animTick >= 1000) {
	        animTick = 0;
        }
		else {
        	animTick += 2;
        }
		if (animTick >= 10)
		{
			// hudIcons[0] to [2] are drawn again here so they sit on top of hudIcons[3].
			graphics.drawImage(hudIcons[3], (centerX - 88), (centerY - 110) + offsetY, 20);
			graphics.drawImage(hudIcons[0], (centerX - 88), (centerY - 82) + offsetY, 20);
			graphics.drawImage(hudIcons[1], (centerX - 88), (centerY - 34) + offsetY, 20);
			graphics.drawImage(hudIcons[2], (centerX - 88), (centerY + 46) + offsetY, 20);
		}
		if (animTick >= 15)
		{
			graphics.drawImage(hudIcons[4], (centerX - 80), (centerY + 13) + offsetY, 20);
		}
		if (animTick >= 20)
		{
			graphics.drawImage(hudIcons[5], (centerX + 43), (centerY + 4) + offsetY, 20);
		}
		if (animTick >= 25)
		{
			graphics.drawImage(hudIcons[6], (centerX - 64), (centerY - 82) + offsetY, 20);
		}
		if (animTick >= 30)
		{
			graphics.drawImage(hudIcons[7], (centerX - 37), (centerY - 82) + offsetY, 20);
		}
		if (animTick >= 35)
		{
			// hudIcons[4] to [7] are drawn again so they sit on top of hudIcons[8].
			graphics.drawImage(hudIcons[8], (centerX - 88), (centerY + 20) + offsetY, 20);
			graphics.drawImage(hudIcons[4], (centerX - 80), (centerY + 13) + offsetY, 20);
			graphics.drawImage(hudIcons[5], (centerX + 43), (centerY + 4) + offsetY, 20);
			graphics.drawImage(hudIcons[6], (centerX - 64), (centerY - 82) + offsetY, 20);
			graphics.drawImage(hudIcons[7], (centerX - 37), (centerY - 82) + offsetY, 20);
		}
		if (animTick >= 40)
		{
			graphics.drawImage(hudIcons[9], (centerX - 51), centerY + 27 + offsetY, 20);
		}
		if (animTick >= 45)
		{
			graphics.drawImage(hudIcons[10], (centerX - 51), centerY + 14 + offsetY, 20);
		}
		if (animTick >= 50)
		{
			graphics.drawImage(hudIcons[11], (centerX - 31), centerY - 22 + offsetY, 20);
		}
		graphics.drawImage(groundImages[0], (centerX - 88), (centerY + 72) + 2 + offsetY, 20);
		graphics.drawImage(cloudImages[0], (centerX - 35), (centerY + 77) + 2 + offsetY, 20);
	}
    public final void drawPrologue(Graphics graphics)
    {
	    graphics.setColor(255, 255, 255);
	    graphics.fillRect(0, 0, screenWidth, screenHeight);
	    graphics.drawImage(hudIcons[0], centerX - 88, centerY - 82 + offsetY, 20);
	    graphics.drawImage(hudIcons[1], centerX - 88, centerY - 34 + offsetY, 20);
	    // 글이 위로 스크롤되고 끝나면 상태 32로 넘어감
	    if(animTick >= 2*195)
	    {
		// animTick is shared with drawIntroScene, which counts up to 1000. Arriving here with 390
		// or more ends the scroll on the first frame. The reset comes before the text is drawn, so
		// the frame that sets state 32 draws the lines back at their start.
		animTick = 0;
		state = 32;
	    } else
	    {
		animTick += 2;
	    }
		graphics.setColor(0, 0, 0);
		// Lines are 14 px apart and start 80 px below centre, then climb 2 px per frame. The last
		// line starts at centerY + 374 and reaches centerY - 16 on the final frame before the
		// reset.
		graphics.drawString("Somewhere over the rainbow", centerX, (centerY + 40 + 40) - animTick + offsetY, 17);
		graphics.drawString("this is", centerX, (centerY + 40 + 14 + 40) - animTick + offsetY, 17);
		graphics.drawString("a pumpkin kingdom", centerX, (centerY + 40 + 28 + 40) - animTick + offsetY, 17);
		graphics.drawString("at there and", centerX, (centerY + 40 + 42 + 40) - animTick + offsetY, 17);
		graphics.drawString("people in pumpkin kingdom", centerX, (centerY + 40 + 56 + 40) - animTick + offsetY, 17);
		graphics.drawString("dying to", centerX, (centerY + 40 + 70 + 40) - animTick + offsetY, 17);
		graphics.drawString("eat cookies except one witch", centerX, (centerY + 40 + 84 + 40) - animTick + offsetY, 17);
		graphics.drawString("she cursed", centerX, (centerY + 40 + 98 + 40) - animTick + offsetY, 17);
		graphics.drawString("transmitters and", centerX, (centerY + 40 + 112 + 40) - animTick + offsetY, 17);
		graphics.drawString("let them confuse", centerX, (centerY + 40 + 126 + 40) - animTick + offsetY, 17);
		graphics.drawString("about their job.", centerX, (centerY + 40 + 140 + 40) - animTick + offsetY, 17);
		graphics.drawString("Transmitters chuck cookies", centerX, (centerY + 40 + 154 + 40) - animTick + offsetY, 17);
		graphics.drawString("everywhere,", centerX, (centerY + 40 + 168 + 40) - animTick + offsetY, 17);
		graphics.drawString("this kind of bahavior", centerX, (centerY + 40 + 182 + 40) - animTick + offsetY, 17);
		graphics.drawString("blocks", centerX, (centerY + 40 + 196 + 40) - animTick + offsetY, 17);
		graphics.drawString("pumpkin kingdom's", centerX, (centerY + 40 + 210 + 40) - animTick + offsetY, 17);
		graphics.drawString("transmit system.", centerX, (centerY + 40 + 224 + 40) - animTick + offsetY, 17);
		graphics.drawString("People are", centerX, (centerY + 40 + 238 + 40) - animTick + offsetY, 17);
		graphics.drawString("start to scare and rumors", centerX, (centerY + 40 + 252 + 40) - animTick + offsetY, 17);
		graphics.drawString("speading all around", centerX, (centerY + 40 + 266 + 40) - animTick + offsetY, 17);
		graphics.drawString("At this time, three brave", centerX, (centerY + 40 + 280 + 40) - animTick + offsetY, 17);
		graphics.drawString("young men...", centerX, (centerY + 40 + 294 + 40) - animTick + offsetY, 17);
		// Drawn after the text. The white box hides lines as they rise into the top area.
		// hudIcons[0], hudIcons[2], the ground and the cloud are repainted so the lines pass
		// behind them. hudIcons[1] is drawn only before the text, so lines pass over it.
		graphics.setColor(255, 255, 255);
		graphics.fillRect(centerX - 88, centerY - (102 + offsetY / 2), 176, 106/2 + offsetY);
		graphics.drawImage(hudIcons[0], centerX - 88, centerY - 82 + offsetY, 20);
		graphics.drawImage(hudIcons[2], centerX - 88, centerY + 46 + offsetY, 20);
		graphics.drawImage(groundImages[0], centerX - 88, centerY + 72 + 2 + offsetY, 20);
	    graphics.drawImage(cloudImages[0], centerX - 35, centerY + 77 + 2 + offsetY, 20);
    }
    public final void drawHelpPrompt(Graphics graphics)
    {
    	graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		graphics.drawString("Want   to   see", centerX, (centerY - 40 + (-10)), 17);
		graphics.drawString("the  help  ?", centerX, centerY - 25, 17);
		graphics.drawString("1.  Yes  2.  No", centerX, (centerY - 10 + 10), 17);
	}
	public final void drawTutorialDialogue(Graphics graphics)
    {
		// Phase 2 draws nothing here. The bubble is placed at actors[0]'s position: image 7 for
		// steps 6-9, image 5 for steps 10-17. Steps above 20 show the box with no text.
		if (phase != 2) {
			graphics.drawImage(portraits[4], (centerX - 60), (centerY - 24) + offsetY, 20);
			// Style 3 is the shorter box with buttonImages3[1].
			drawDialogBox(graphics, 3);
			if (dialogStep >= 6 && dialogStep < 10) {
				graphics.drawImage(trainFrames[7], actors[0].x, actors[0].y, 20);
			}
			else if (dialogStep >= 10 && dialogStep < 18) {
				graphics.drawImage(trainFrames[5], actors[0].x, actors[0].y, 20);
			}
		    graphics.setColor(109, 109, 85);//글씨 색깔
		    switch(dialogStep)
		    {
		    case 0:
			graphics.drawString("Hum!!Come on in.", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("I am king of", centerX, centerY + 45 + 13 + offsetY, 17);
			graphics.drawString("pumpkin kingdom.", centerX, centerY + 45 + 26 + offsetY, 17);
			break;

		    case 1:
			graphics.drawString("Although you're a ", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("brilliant young men,", centerX, centerY + 45 + 13 + offsetY, 17);
			graphics.drawString("you still should now ", centerX, centerY + 45 + 26 + offsetY, 17);
			break;

		    case 2:
			graphics.drawString("how to handle this ", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("job you are", centerX, centerY + 45 + 13 + offsetY, 17);
			graphics.drawString("driver of train", centerX, centerY + 45 + 26 + offsetY, 17);
			break;

		    case 3:
			graphics.drawString("Let's roll basically", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("Trains are controlled", centerX, centerY + 45 + 13 + offsetY, 17);
			graphics.drawString("by OK button", centerX, centerY + 45 + 26 + offsetY, 17);
			break;

		    case 4:
			graphics.drawString("and key 5. It's no", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("big deal", centerX, centerY + 45 + 13 + offsetY, 17);
			break;

		    case 5:
			graphics.drawString("ok,exercise time!", centerX, centerY + 45 + offsetY, 17);
			break;
			
		    case 6:
			graphics.drawString("When you reaching ", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("this fork in a road", centerX, centerY + 45 + 13 + offsetY, 17);
			graphics.drawString("a square will apear.", centerX, centerY + 45 + 26 + offsetY, 17);
			break;

		    case 7:
			graphics.drawString("At this time", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("press OK buttom or", centerX, centerY + 45 + 13 + offsetY, 17);
			graphics.drawString("key 5 to make a turn.", centerX, centerY + 45 + 26 + offsetY, 17);
			break;
		    case 8:
				graphics.drawString("Now you can", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("do some exercises.", centerX, centerY + 45 + 13 + offsetY, 17);
				break;

		    case 9:
			graphics.drawString("You need pass two", centerX, centerY + 45 + offsetY, 17);
			graphics.drawString("fork in a roads.", centerX, centerY + 45 + 13 + offsetY, 17);
			break;
		    case 10:
				graphics.drawString("Well done.", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("One thing you should", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("notice. Try to", centerX, centerY + 45 + 26 + offsetY, 17);
				break;

		    case 11:
				graphics.drawString("remenber the split", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("second when you ", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("should make a turn.", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
		    case 12:
				graphics.drawString("Now you are loading", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("the materials already", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("it's time transmit", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
			case 13:
				graphics.drawString("materials to factory.", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("Maybe your direction", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("is wrong", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
			case 14:
				graphics.drawString("to go there.", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("Make a turn is", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("necessray?", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
			case 15:
				graphics.drawString("OK button and", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("key 5 can", centerX, centerY + 45 + 13 + offsetY, 17);
				break;
			case 16:
				graphics.drawString("make a turn .", centerX, centerY + 45 + offsetY, 17);
				break;
		    case 17:
				graphics.drawString("OK..turn to", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("opposite side", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("and tranmit them!", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
			case 18:
				graphics.drawString("You did a good job!", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("You are familiar", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("with this now?", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
			case 19:
				graphics.drawString("Pumpkin kingdom's", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("future is", centerX, centerY + 45 + 13 + offsetY, 17);
				break;
			case 20:
				graphics.drawString("in you hand defeat", centerX, centerY + 45 + offsetY, 17);
				graphics.drawString("witch and save", centerX, centerY + 45 + 13 + offsetY, 17);
				graphics.drawString("our home land", centerX, centerY + 45 + 26 + offsetY, 17);
				break;
		    }
		    
			}
    }

    public final void drawTutorialClear(Graphics graphics)
    {
    	graphics.drawImage(backgroundImage, (centerX - 28), (centerY - 45), 20);
    }

	public final void resetGame() // 게임 초기화 및 스테이지 초기화 게임 정보를 다시 새롭게 설정
	{
		// These three calls run before the counters below are cleared, so any value they leave in
		// those fields is overwritten. State 6 is set last.
		setupLevel();
		drawBoard();
    	placeActors();
		timerItemPending = 1;
		screenStep = 0;
		chasing = 0;
		rivalsSpeedUp = 0;
		actors[0].taken = 0;
		ball.x = 0;
		ball.y = 0;
		carriedCount = 0;
		deliveredCount = 0;
		changed = 0;
		actors[0].stunned = 0;
		actors[1].stunned = 0;
		actors[2].stunned = 0;
		actors[1].speed = 5;
		actors[2].speed = 5;
		storyRead = false;
		// Level 0 keeps whatever timeLeft was already set.
		if(level != 0) //레벨의 속도 설정
		{
			timeLeft = levelTimes[level]; //속도를 설정
		}
		state = 6;
		return;
	}

	public final void drawBackground()
	{
		try
		{
			screenGraphics.setColor(255, 255, 255);
			screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
			// Only the first level of each six-level group (1, 7, 13, 19, 25, 31) gets a picture,
			// and 31 reuses level 1's image. Other levels show only the white fill.
			switch(level) {
				default:
					break;

				case 1:
					screenGraphics.drawImage(imageLoader.loadImage(238), centerX - 83, centerY - 84, 20);
					break;

				case 7:
					screenGraphics.drawImage(imageLoader.loadImage(239), centerX - 83, centerY - 84, 20);
					break;

				case 13:
					screenGraphics.drawImage(imageLoader.loadImage(240), centerX - 83, centerY - 84, 20);
					break;

				case 19:
					screenGraphics.drawImage(imageLoader.loadImage(241), centerX - 83, centerY - 84, 20);
					break;

				case 25:
					screenGraphics.drawImage(imageLoader.loadImage(242), centerX - 83, centerY - 84, 20);
					break;

				case 31:
					screenGraphics.drawImage(imageLoader.loadImage(238), centerX - 83, centerY - 84, 20);
					break;
			}
			return;
		}
		catch(Exception e)
		{
			// A failed load is only logged, so the screen keeps the white fill drawn above.
			e.printStackTrace();
			System.out.println("Exception scene_back,,,," + e);
		}
	}//예외를 출력
	public final void drawChapterStory(Graphics graphics)
	{
		// resetGame clears storyRead, so a newly set up level shows its stage text.
		if(storyRead) {
			drawChapterDialogue(graphics);
			return;
		}
		else
		{
			drawStageText(graphics);
			return;
		}
	}

	public final void drawStageText(Graphics graphics)
	{
		// Text exists only for the same group-start levels as drawBackground. The empty strings
		// draw nothing.
		switch(level)
		{
			default:
				break;
			case 1: // 스테이지_1
				graphics.setColor(0, 0, 0);
				graphics.drawString("Transmitters are cursed,they", centerX, centerY + 10, 17);
				graphics.drawString("throw cookies everywhere.", centerX, (centerY + 13) + 15, 17);
				graphics.drawString("", centerX, centerY + 26, 17);
				graphics.drawString("", centerX, centerY + 39, 17);
				graphics.drawString("", centerX, centerY + 52, 17);
				break;

			case 7: // 스테이지_7
				graphics.setColor(0, 0, 0);
				graphics.drawString("The checkedcookies are", centerX, centerY + 10, 17);
				graphics.drawString("finished. It's time to", centerX, (centerY + 13) + 15, 17);
				graphics.drawString("important materials...", centerX, (centerY + 26) + 20, 17);
				graphics.drawString("", centerX, centerY + 39, 17);
				graphics.drawString("", centerX, centerY + 52, 17);
				break;

			case 13: // 스테이지_13
			    graphics.setColor(0, 0, 0);
				graphics.drawString("Let's transmit yummy", centerX, centerY + 10, 17);
				graphics.drawString("fruits...But,this place", centerX, (centerY + 13) + 15, 17);
				graphics.drawString("have hurricanes..", centerX, (centerY + 26) + 20, 17);
				graphics.drawString("", centerX, centerY + 39, 17);
				break;

			case 19: // 스테이지_19
			    graphics.setColor(0, 0, 0);
				graphics.drawString("Let's transmit grapes and", centerX, centerY + 10, 17);
				graphics.drawString("sugers,  but some of the", centerX, (centerY + 13) + 15, 17);
				graphics.drawString("suger are fake which can", centerX, (centerY + 26) + 20, 17);
				graphics.drawString("ruin our effort..", centerX, (centerY + 39) + 25, 17);
				graphics.drawString("", centerX, centerY + 52, 17);
				break;

			case 25: // 스테이지_25
			    graphics.setColor(0, 0, 0);
				graphics.drawString("It's getting hard...But we", centerX, centerY + 10, 17);
				graphics.drawString("are the future,come on,boys.", centerX, (centerY + 13) + 15, 17);
				graphics.drawString("", centerX, centerY + 26, 17);
				graphics.drawString("", centerX, centerY + 39, 17);
				graphics.drawString("", centerX, centerY + 52, 17);
				break;

			case 31: // 스테이지_31
			    graphics.setColor(0, 0, 0);
				graphics.drawString("I just finished my trip.", centerX, centerY + 10, 17);
				graphics.drawString("I thought you are done,", centerX, (centerY + 13) + 15, 17);
				graphics.drawString("but it's still moving.", centerX, (centerY + 26) + 20, 17);
				graphics.drawString(" ", centerX, centerY + 39, 17);
				graphics.drawString("", centerX, centerY + 52, 17);
				break;
		}
	}
    public final void drawDialogBox(Graphics graphics, int i)
	    {
	    	// Styles 0 and 1 use the taller box, and 2 and 3 the shorter one. The outline is drawn
	    	// first and the fill is inset by one pixel, so a one-pixel border stays visible.
	    	if(i < 2)
	    	{
	    		graphics.setColor(0, 0, 0);
	    		graphics.drawRoundRect(centerX - 61, (centerY + 32) + offsetY, 121, 55, 10, 10);
	    		graphics.setColor(255, 255, 255);
	    		graphics.fillRoundRect(centerX - 60, (centerY + 33) + offsetY, 119, 53, 10, 10);
	    	} else
	    	{//이건임 글씨창
	    		graphics.setColor(0, 0, 0);
	    		graphics.drawRoundRect(centerX - 61, (centerY + 39) + offsetY, 121, 48, 10, 10);
	    		graphics.setColor(255, 255, 255);
	    		graphics.fillRoundRect(centerX - 60, (centerY + 40) + offsetY, 119, 46, 10, 10);
	    	}
    	// Even styles draw buttonImages3[0] at centre, odd ones buttonImages3[1] 15 px to the
    	// left. Anchor 0 is treated as TOP|LEFT. Any other style value draws no image.
    	switch(i)
    	{
    	case 0:
    		graphics.drawImage(buttonImages3[0], centerX, (centerY + 27) + offsetY, 0);
    		break;

    	case 1:
    		graphics.drawImage(buttonImages3[1], centerX - 15, (centerY + 27) + offsetY, 0);
    		break;

    	case 2:
    		graphics.drawImage(buttonImages3[0], centerX, (centerY + 34) + offsetY, 0);
    		break;

    	case 3:
    		graphics.drawImage(buttonImages3[1], centerX - 15, (centerY + 34) + offsetY, 0);
    		break;
    	}
    	// Leaves black as the current colour for whatever the caller draws next.
    	graphics.setColor(0, 0, 0);
    }
	/*
 * Canvas that draws the per-stage dialogue and the two-digit level HUD. Position and progress
 * fields are static, so every instance reads the same centre, level, character and dialogue line.
 */


  /**
   * Draws one dialogue line, chosen first by level and then by screenStep. Only levels 1, 7, 13,
   * 19, 25 and 31 have dialogue, six levels apart; any other level draws nothing. Even lines put
   * portraits[character] on the right with box style 0. Odd lines put portraits[3] on the left with
   * box style 1, except in level 1, where lines 5 and 6 are both the left speaker.
   */
  public final void drawChapterDialogue(Graphics graphics)
  {
    switch (level) {
    case 1:
      // Level 1 has seven lines (0 to 6); the other levels have six (0 to 5). A screenStep outside
      // a level's range falls through every case and draws nothing rather than failing.
      switch (screenStep) {
      case 0:
    	  // Anchor 20 is Graphics.TOP | Graphics.LEFT, so these coordinates are the portrait's
    	  // top-left corner.
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  // The colour is set after drawDialogBox so the text is dark red whatever colour the box
    	  // drawing leaves current on the shared Graphics.
    	  graphics.setColor(128, 0, 0);
          // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so each row is centred on centerX. Rows
          // sit 13 px apart at +34, +47, +60 and +73, which allows four rows at most.
          graphics.drawString("EN, Who's speaking?", centerX, centerY+34+offsetY, 17);
          break;
      case 1:
    	  // The left portrait sits 10 px higher than the right one (-25 against -15).
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("I am", centerX, centerY+34+offsetY, 17);
          graphics.drawString("a very poor girl.", centerX, centerY+47+offsetY, 17);
        break;
      case 2:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("What the hell are", centerX, centerY+34+offsetY, 17);
          graphics.drawString("you talking about?", centerX, centerY+47+offsetY, 17);
          graphics.drawString("You are a poor girl?", centerX, centerY+60+offsetY, 17);
        break;
      case 3:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("I am pathetic girl", centerX, centerY+34+offsetY, 17);
          graphics.drawString("and I will make you", centerX, centerY+47+offsetY, 17);
          graphics.drawString("all pathetic too", centerX, centerY+60+offsetY, 17);
        break;
      case 4:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Huh!!", centerX, centerY+34+offsetY, 17);
          graphics.drawString("Poor things", centerX, centerY+47+offsetY, 17);
        break;
      case 5:
    	  // Lines 5 and 6 are both spoken by the left speaker, so the portrait and box style 1
    	  // repeat.
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("I'm the most", centerX, centerY+34+offsetY, 17);
          graphics.drawString("powerful witch.", centerX, centerY+47+offsetY, 17);
        break;
      case 6:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("I've gotten ", centerX, centerY+34+offsetY, 17);
          graphics.drawString("all 'A' in every", centerX, centerY+47+offsetY, 17);
          graphics.drawString("magic lessons!", centerX, centerY+60+offsetY, 17);
        break;
      }
      break;
    case 7:
      switch (screenStep) {
      case 0:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Why you do this!", centerX, centerY+34+offsetY, 17);
          break;
      case 1:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("You want to transmit", centerX, centerY+34+offsetY, 17);
          graphics.drawString("flours now, right?", centerX, centerY+47+offsetY, 17);
        break;
      case 2:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("How did you...", centerX, centerY+34+offsetY, 17);
          graphics.drawString("now that..what's", centerX, centerY+47+offsetY, 17);
          graphics.drawString("you gonna do?", centerX, centerY+60+offsetY, 17);
        break;
      case 3:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Can you do this?", centerX, centerY+34+offsetY, 17);
        break;
      case 4:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          // In level 7 only lines 4 and 5 depend on character. Character 1 gets one wording; every
          // other character shares the else text.
          if(character==1)
          {
              graphics.drawString("I can't live", centerX, centerY+34+offsetY, 17);
              graphics.drawString("without flours", centerX, centerY+47+offsetY, 17);
          }
          else
          {
              graphics.drawString("Mr.potato chip will", centerX, centerY+34+offsetY, 17);
              graphics.drawString("blame me if you take", centerX, centerY+47+offsetY, 17);
              graphics.drawString("this flours away!", centerX, centerY+60+offsetY, 17);
          }
        break;
      case 5:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          if(character==1)
          {
              graphics.drawString("I will eat them", centerX, centerY+34+offsetY, 17);
              graphics.drawString("for you huh~", centerX, centerY+47+offsetY, 17);
          }
          else
          {
              graphics.drawString("I will eat them", centerX, centerY+34+offsetY, 17);
              graphics.drawString("them for Mr.potato", centerX, centerY+47+offsetY, 17);
              graphics.drawString("chips. Huh huh~", centerX, centerY+60+offsetY, 17);
          }
        break;
      }
      break;
    case 13:
      switch (screenStep) {
      case 0:
          graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("What a day..", centerX, centerY+34+offsetY, 17);
          graphics.drawString("But why does", centerX, centerY+47+offsetY, 17);
          graphics.drawString("the witch", centerX, centerY+60+offsetY, 17);
          graphics.drawString("block us..", centerX, centerY+73+offsetY, 17);
        break;
      case 1:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("You did a good job.", centerX, centerY+34+offsetY, 17);
          graphics.drawString("But this time", centerX, centerY+47+offsetY, 17);
          graphics.drawString("thing can't be", centerX, centerY+60+offsetY, 17);
          graphics.drawString("that eaily~", centerX, centerY+73+offsetY, 17);
        break;
      case 2:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          // In level 13, lines 2 to 5 test for character 2. All other characters share the else text.
          if(character==2)
          {
              graphics.drawString("Fuck don't be", centerX, centerY+34+offsetY, 17);
              graphics.drawString("so ridiculous!!!", centerX, centerY+47+offsetY, 17);
          }
          else
          {
              graphics.drawString("We can't share this", centerX, centerY+34+offsetY, 17);
              graphics.drawString("dilicious cookies..", centerX, centerY+47+offsetY, 17);
              graphics.drawString("Why did you block us?!", centerX, centerY+60+offsetY, 17);
          }
        break;
      case 3:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          if(character==2)
          {
              graphics.drawString("Fruits are", centerX, centerY+34+offsetY, 17);
              graphics.drawString("forbidden in here~?", centerX, centerY+47+offsetY, 17);
          }
          else
          {
              graphics.drawString("I am loser for", centerX, centerY+34+offsetY, 17);
              graphics.drawString("the christ sake.", centerX, centerY+47+offsetY, 17);
              graphics.drawString("You should be", centerX, centerY+60+offsetY, 17);
              graphics.drawString("punished!!", centerX, centerY+73+offsetY, 17);
          }
        break;
      case 4:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          if(character==2)
          {
              graphics.drawString("My little boy just", centerX, centerY+34+offsetY, 17);
              graphics.drawString("likes to eat", centerX, centerY+47+offsetY, 17);
              graphics.drawString("fruits cookies?!!", centerX, centerY+60+offsetY, 17);
          }
          else
          {
              graphics.drawString("You are not a loser~", centerX, centerY+34+offsetY, 17);
              // This skips the +47 row, so a blank row is left between the first line and the last
              // two.
              graphics.drawString("You've finished", centerX, centerY+60+offsetY, 17);
              graphics.drawString("your job..", centerX, centerY+73+offsetY, 17);
          }
        break;
      case 5:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          if(character==2)
          {
              graphics.drawString("Who care", centerX, centerY+34+offsetY, 17);
              graphics.drawString("about that shit~", centerX, centerY+47+offsetY, 17);
          }
          else
          {
              graphics.drawString("I donn't wanna", centerX, centerY+34+offsetY, 17);
              graphics.drawString("have ralation ships~", centerX, centerY+47+offsetY, 17);
              graphics.drawString("with this excriment!", centerX, centerY+60+offsetY, 17);
          }
        break;
      }
      break;
    case 19:
      switch (screenStep) {
      case 0:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("It's a tough job.", centerX, centerY+34+offsetY, 17);
          graphics.drawString("But it's getting", centerX, centerY+47+offsetY, 17);
          graphics.drawString("hard..", centerX, centerY+60+offsetY, 17);
        break;
      case 1:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Yo! Have you", centerX, centerY+34+offsetY, 17);
          graphics.drawString("missed me?  I", centerX, centerY+47+offsetY, 17);
          graphics.drawString("treat you as my son", centerX, centerY+60+offsetY, 17);
        break;
      case 2:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          // In level 19, lines 2 to 5 test for character 0. All other characters share the else text.
          if(character==0)
          {
              graphics.drawString("treat..son? You", centerX, centerY+34+offsetY, 17);
              graphics.drawString("are joking... This", centerX, centerY+47+offsetY, 17);
              graphics.drawString("time I can't allow", centerX, centerY+60+offsetY, 17);
              graphics.drawString("you to take it away.", centerX, centerY+73+offsetY, 17);
          }
          else
          {
              // The only row here is drawn at +47, leaving the +34 row empty.
              graphics.drawString("Son,Are you..kidding", centerX, centerY+47+offsetY, 17);
          }
        break;
      case 3:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          if(character==0)
          {
              graphics.drawString("You transmitted flours", centerX, centerY+34+offsetY, 17);
              graphics.drawString("successfully but you ", centerX, centerY+47+offsetY, 17);
              graphics.drawString("can not make cookies", centerX, centerY+60+offsetY, 17);
              graphics.drawString("without sugers!", centerX, centerY+73+offsetY, 17);
          }
          else
          {
              graphics.drawString("Peoples in pumpkin ", centerX, centerY+34+offsetY, 17);
              graphics.drawString("kingdom aren't allowed", centerX, centerY+47+offsetY, 17);
              graphics.drawString("to enjoy cookies!", centerX, centerY+60+offsetY, 17);
          }
        break;
      case 4:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          if(character==0)
          {
              graphics.drawString("I will", centerX, centerY+34+offsetY, 17);
              graphics.drawString("do my", centerX, centerY+47+offsetY, 17);
              graphics.drawString("best!", centerX, centerY+60+offsetY, 17);
          }
          else
          {
              graphics.drawString("As my opnion you", centerX, centerY+34+offsetY, 17);
              graphics.drawString("are so lonely that", centerX, centerY+47+offsetY, 17);
              graphics.drawString("want to find someone", centerX, centerY+60+offsetY, 17);
              graphics.drawString("play with you?", centerX, centerY+73+offsetY, 17);
          }
        break;
      case 5:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          if(character==0)
          {
              graphics.drawString("I will make", centerX, centerY+34+offsetY, 17);
              graphics.drawString("sugars as many as", centerX, centerY+47+offsetY, 17);
              graphics.drawString("possible,huh~", centerX, centerY+60+offsetY, 17);
          }
          else
          {
              graphics.drawString("Eating too much~", centerX, centerY+34+offsetY, 17);
              graphics.drawString("sugars will improve~", centerX, centerY+47+offsetY, 17);
              graphics.drawString("your blood sugar~", centerX, centerY+60+offsetY, 17);
          }
        break;
      }
      break;
    case 25:
      switch (screenStep) {
      case 0:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("I am tired it's.", centerX, centerY+34+offsetY, 17);
          graphics.drawString("succeed, come on", centerX, centerY+47+offsetY, 17);
        break;
      case 1:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("ha. You are too", centerX, centerY+34+offsetY, 17);
          graphics.drawString("slow, are you tired?", centerX, centerY+47+offsetY, 17);
          graphics.drawString("So just drop it~", centerX, centerY+60+offsetY, 17);
        break;
      case 2:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("I will make it", centerX, centerY+34+offsetY, 17);
          graphics.drawString("I will success too.", centerX, centerY+47+offsetY, 17);
        break;
      case 3:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("This is hard?", centerX, centerY+34+offsetY, 17);
        break;
      case 4:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("No matter what", centerX, centerY+34+offsetY, 17);
          graphics.drawString("citizens are waiting", centerX, centerY+47+offsetY, 17);
          graphics.drawString("I will make it", centerX, centerY+60+offsetY, 17);
        break;
      case 5:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("This is not a good", centerX, centerY+34+offsetY, 17);
          graphics.drawString("way to do this", centerX, centerY+47+offsetY, 17);
        break;
      }
      break;
    case 31:
      switch (screenStep) {
      case 0:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("heil.. happy", centerX, centerY+34+offsetY, 17);
          graphics.drawString("ending is close..", centerX, centerY+47+offsetY, 17);
        break;
      case 1:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Do you really think", centerX, centerY+34+offsetY, 17);
          graphics.drawString("it's a happy ending?", centerX, centerY+47+offsetY, 17);
          graphics.drawString("um.. can't you", centerX, centerY+60+offsetY, 17);
          graphics.drawString("something over there?", centerX, centerY+73+offsetY, 17);
        break;
      case 2:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Ah?What's", centerX, centerY+34+offsetY, 17);
          graphics.drawString("that?", centerX, centerY+47+offsetY, 17);
        break;
      case 3:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("We are too careless", centerX, centerY+34+offsetY, 17);
          graphics.drawString("you thief!", centerX, centerY+47+offsetY, 17);
        break;
      case 4:
    	  graphics.drawImage(portraits[character], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("Witch..", centerX, centerY+34+offsetY, 17);
          graphics.drawString("Nasty bastard...", centerX, centerY+47+offsetY, 17);
        break;
      case 5:
    	  graphics.drawImage(portraits[3], centerX-63, centerY-25+offsetY, 20);
    	  drawDialogBox(graphics, 1);
    	  graphics.setColor(128, 0, 0);
          graphics.drawString("So...", centerX, centerY+34+offsetY, 17);
          graphics.drawString("It was a terrible", centerX, centerY+47+offsetY, 17);
          graphics.drawString("mistake...", centerX, centerY+60+offsetY, 17);
        break;
      }
      break;
    }
  }

  /**
   * Draws the HUD: a left frame, the level as two digit images, and a footer. None of it uses
   * offsetY, so it stays put while the dialogue moves.
   */
  public final void drawStageNumber(Graphics graphics) {
    graphics.drawImage(leftFrameImage, centerX-45, centerY-20, 20);
    // Tens digit: level % 100 / 10. For level 25 this gives 2 and the next line gives 5; for level
    // 7 it gives 0 and 7, a leading zero. Levels of 100 or more show only their last two digits,
    // so 125 shows 25. Level must not be negative, since a negative remainder is not a valid array
    // index.
    graphics.drawImage(numberImages[level % 100 / 10], centerX+20, centerY-20, 20);
    graphics.drawImage(numberImages[level % 10], centerX+35, centerY-20, 20);
    // The footer is drawn 80 px below the digits' top edge (centerY+60 against centerY-20).
    graphics.drawImage(footerImage, centerX-10, centerY+60, 20);
  }
	/*
 * Screen that draws the story dialogue, help pages, menus and overlays. Anchor 20 is Graphics.TOP
 * | LEFT and 17 is TOP | HCENTER. Most positions are offsets from centerX and centerY, so layouts
 * stay centred whatever the screen size.
 */

 
  /**
   * Picks the dialogue by level, then by screenStep. A line is shown only when screenStep equals one
   * of the listed cases exactly. For values in between, the portrait and box are drawn with no
   * text. A level with no case draws nothing and switches state to 8.
   */
  public final void drawLevelDialogue(Graphics g) {
    // The cutscene path always returns, so it never reaches the state change at the end.
    if (cutsceneActive) {
      if (level != 0) {
        drawHud(g);
      }
      drawItems(g);
      if (level != 0) {
        updateActor(g, 0);
        if (level < 7) updateActor(g, 1);
        else {
          updateActor(g, 1);
          updateActor(g, 2);
        }
      }
      // Writes indices 0 to 2, so actors must hold at least three entries. This also runs for
      // level 0.
      actors[0].stunned = 1;
      actors[1].stunned = 1;
      actors[2].stunned = 1;
      // Text rows sit at 45, 58 and 71 below centerY, which gives 13 px line spacing.
      g.drawImage(portraits[3], centerX - 60, centerY - 19 + offsetY, 20);
      drawDialogBox(g, 3);
      g.setColor(128, 0, 0);
      // Only level 13 has cutscene text. Other levels show the portrait and an empty box.
      switch (level) {
        case 13:
          g.drawString("Ha, enjoy.", centerX, 45 + centerY + offsetY, 17);
          g.drawString("It's one of my", centerX, 58 + centerY + offsetY, 17);
          g.drawString("best magic~ ", centerX, 71 + centerY + offsetY, 17);
      }
            return;
    }
    switch (level) {
      case 1:
        // From screenStep 0 to 8 the narrator (portraits[4], box 3) is shown on the left. From 9,
        // where the character's line starts, the character's portrait with box 2 is shown on the right.
        if (screenStep < 9) {
          g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
          drawDialogBox(g, 3);
        } else {
          // character indexes portraits directly. Text exists only for characters 0, 1 and 2.
          g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
          drawDialogBox(g, 2);
        }
        g.setColor(128, 0, 0);
        switch (screenStep) {
          case 0:
            g.drawString("It's time to start~", centerX, 45 + centerY + offsetY, 17);
            g.drawString("Let's transmit it", centerX, 58 + centerY + offsetY, 17);
            g.drawString("to their place", centerX, 71 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("terminal~", centerX, 45 + centerY + offsetY, 17);
            g.drawString("Take these cursed", centerX, 58 + centerY + offsetY, 17);
            g.drawString("trains to", centerX, 71 + centerY + offsetY, 17);
            return;
          case 6:
            g.drawString("and fork in a road~", centerX, 45 + centerY + offsetY, 17);
            return;
          case 9:
            if (character == 0) {
              g.drawString("For god's sake", centerX, 45 + centerY + offsetY, 17);
              g.drawString("I will do my best!!", centerX, 58 + centerY + offsetY, 17);
              return;
            }
            if (character == 1) {
              g.drawString("Fight for my family.", centerX, 45 + centerY + offsetY, 17);
              g.drawString("Fight for", centerX, 58 + centerY + offsetY, 17);
              g.drawString("pumpkin kingdom!!", centerX, 71 + centerY + offsetY, 17);
              return;
            }
            if (character == 2) {
              g.drawString("I am a natural", centerX, 45 + centerY + offsetY, 17);
              g.drawString("transmitter.", centerX, 58 + centerY + offsetY, 17);
              g.drawString("I will show you!!", centerX, 71 + centerY + offsetY, 17);
            }
        }
        return;
      case 3:
        g.drawImage(portraits[3], centerX - 60, centerY - 19 + offsetY, 20);
        drawDialogBox(g, 3);
        g.setColor(128, 0, 0);
        g.drawString("Huh ", centerX, 45 + centerY + offsetY, 17);
        g.drawString("From now on these", centerX, 58 + centerY + offsetY, 17);
        g.drawString("cookies are mine.", centerX, 71 + centerY + offsetY, 17);
        return;
      
      case 7:
        g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
        drawDialogBox(g, 3);
        g.setColor(128, 0, 0);
        switch (screenStep) {
          case 0:
            g.drawString("This palace is", centerX, 45 + centerY + offsetY, 17);
            g.drawString("totally different", centerX, 58 + centerY + offsetY, 17);
            g.drawString("witch will blocks you", centerX, 71 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("With two trains.", centerX, 45 + centerY + offsetY, 17);
            g.drawString("It's difficult but I", centerX, 58 + centerY + offsetY, 17);
            g.drawString("believe you can.", centerX, 71 + centerY + offsetY, 17);
            return;
        }
        return;
      
      case 8:
        g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        g.drawString("Two trains", centerX, 45 + centerY + offsetY, 17);
        g.drawString("That's not funny", centerX, 58 + centerY + offsetY, 17);
        return;
      
      case 12:
        g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        if (character == 0) {
          g.drawString("She is really a", centerX, 45 + centerY + offsetY, 17);
          g.drawString("powerful witch", centerX, 58 + centerY + offsetY, 17);
          g.drawString("~~~~", centerX, 71 + centerY + offsetY, 17);
          return;
        }
        if (character == 1) {
          g.drawString("um~witch doesn't", centerX, 45 + centerY + offsetY, 17);
          g.drawString("bullhitting me?", centerX, 58 + centerY + offsetY, 17);
          return;
        }
        if (character == 2) {
          g.drawString("Witch's magic works", centerX, 45 + centerY + offsetY, 17);
          g.drawString("It's harder than", centerX, 58 + centerY + offsetY, 17);
          g.drawString("I thought before...", centerX, 71 + centerY + offsetY, 17);
        }
        return;
      
      case 13:
        // 23 falls between the last narrator line (21) and the character's line (24). screenStep 22 and
        // 23 still show the narrator box with no text.
        if (screenStep < 23) {
          g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
          drawDialogBox(g, 3);
        } else {
          g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
          drawDialogBox(g, 2);
        }
        g.setColor(128, 0, 0);
        switch (screenStep) {
          case 0:
            g.drawString("From now on,you have", centerX, 45 + centerY + offsetY, 17);
            g.drawString("to transmit two kinds", centerX, 58 + centerY + offsetY, 17);
            g.drawString("of materials.First", centerX, 71 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("you should notice", centerX, 45 + centerY + offsetY, 17);
            g.drawString("transmit them", centerX, 58 + centerY + offsetY, 17);
            g.drawString("separately", centerX, 71 + centerY + offsetY, 17);
            return;
          case 6:
            g.drawString("They can't be load", centerX, 45 + centerY + offsetY, 17);
            g.drawString("and unload if you", centerX, 58 + centerY + offsetY, 17);
            g.drawString("transmit them ", centerX, 71 + centerY + offsetY, 17);
            return;
          case 9:
            g.drawString("together,but you can", centerX, 45 + centerY + offsetY, 17);
            g.drawString("unload them spades.", centerX, 58 + centerY + offsetY, 17);
            return;
          case 12:
            g.drawString("Press button to", centerX, 45 + centerY + offsetY, 17);
            g.drawString("use them.You must ", centerX, 58 + centerY + offsetY, 17);
            return;
          case 15:
            g.drawString("saved ome spades", centerX, 45 + centerY + offsetY, 17);
            g.drawString("in send train game.", centerX, 58 + centerY + offsetY, 17);
            return;
          case 18:
            g.drawString("Remember,when", centerX, 45 + centerY + offsetY, 17);
            g.drawString("you use spade", centerX, 58 + centerY + offsetY, 17);
            g.drawString("don't forget unload", centerX, 71 + centerY + offsetY, 17);
            return;
          case 21:
            g.drawString("Material last loaded!", centerX, 45 + centerY + offsetY, 17);
            g.drawString("So.Come on!!", centerX, 58 + centerY + offsetY, 17);
            return;
          case 24:
            g.drawString("Our job. This is", centerX, 45 + centerY + offsetY, 17);
            g.drawString("not a game.", centerX, 58 + centerY + offsetY, 17);
            g.drawString("come on pals.", centerX, 71 + centerY + offsetY, 17);
            return;
        }
        return;
      
      case 19:
        g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
        drawDialogBox(g, 3);
        g.setColor(128, 0, 0);
        switch (screenStep) {
          case 0:
            g.drawString("From now on, there ", centerX, 45 + centerY + offsetY, 17);
            g.drawString("are some fake ", centerX, 58 + centerY + offsetY, 17);
            g.drawString("materials in ours", centerX, 71 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("They are not", centerX, 45 + centerY + offsetY, 17);
            return;
          case 6:
            g.drawString("allowed. undertand?", centerX, 45 + centerY + offsetY, 17);
            return;
          case 9:
            g.drawString("Spade item is", centerX, 45 + centerY + offsetY, 17);
            g.drawString("necessary around", centerX, 58 + centerY + offsetY, 17);
            return;
          case 12:
            g.drawString("this corner..", centerX, 45 + centerY + offsetY, 17);
            g.drawString("You can do it!!", centerX, 58 + centerY + offsetY, 17);
        }
            return;
      case 20:
        g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        g.drawString("We should be careful", centerX, 45 + centerY + offsetY, 17);
        return;
      case 25:
        g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
        drawDialogBox(g, 3);
        g.setColor(128, 0, 0);
        switch (screenStep) {
          case 0:
            g.drawString("All of pumpkin", centerX, 45 + centerY + offsetY, 17);
            g.drawString("kingdom's peoles", centerX, 58 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("counting on us.", centerX, 45 + centerY + offsetY, 17);
        }
            return;
      case 27:
        g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        g.drawString("Time is running out", centerX, 45 + centerY + offsetY, 17);
        g.drawString("Hurry up!!", centerX, 58 + centerY + offsetY, 17);
        return;
      
      case 31:
        // 12 is the screenStep at which the character's lines begin.
        if (screenStep < 12) {
          g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
          drawDialogBox(g, 3);
        } else {
          g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
          drawDialogBox(g, 2);
        }
        g.setColor(128, 0, 0);
        switch (screenStep) {
          case 0:
            g.drawString("I thought", centerX, 45 + centerY + offsetY, 17);
            g.drawString("everything gonna be", centerX, 58 + centerY + offsetY, 17);
            g.drawString("alright.", centerX, 71 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("but witch cut ", centerX, 45 + centerY + offsetY, 17);
            g.drawString("field..", centerX, 58 + centerY + offsetY, 17);
            return;
          case 6:
            g.drawString("You need", centerX, 45 + centerY + offsetY, 17);
            g.drawString("hammer to", centerX, 58 + centerY + offsetY, 17);
            g.drawString("connect rails", centerX, 71 + centerY + offsetY, 17);
            return;
          case 9:
            g.drawString("So...", centerX, 45 + centerY + offsetY, 17);
            g.drawString("We expect great", centerX, 58 + centerY + offsetY, 17);
            g.drawString("things from you", centerX, 71 + centerY + offsetY, 17);
            return;
          case 12:
            if (character == 0) {
              g.drawString("I will bring", centerX, 45 + centerY + offsetY, 17);
              g.drawString("peace to my ", centerX, 58 + centerY + offsetY, 17);
              g.drawString("homeland", centerX, 71 + centerY + offsetY, 17);
              return;
            }
            if (character == 1) {
              g.drawString("I can not", centerX, 45 + centerY + offsetY, 17);
              g.drawString("drop. It's dealing", centerX, 58 + centerY + offsetY, 17);
              g.drawString("pumpkin kingdom!!", centerX, 71 + centerY + offsetY, 17);
              return;
            }
            if (character == 2) {
              g.drawString("I can not", centerX, 45 + centerY + offsetY, 17);
              g.drawString("give it up!!", centerX, 58 + centerY + offsetY, 17);
            }
        }
        return;
      
      case 32:
        g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
        drawDialogBox(g, 3);
        g.setColor(128, 0, 0);
        g.drawString("The rails are", centerX, 45 + centerY + offsetY, 17);
        g.drawString("cutted, We should", centerX, 58 + centerY + offsetY, 17);
        g.drawString("hammar item.", centerX, 71 + centerY + offsetY, 17);
        return;
    }
    // No dialogue for this level: leave the story state
    state = 8;
  }

  /**
   * Items are drawn first, so the scene is painted over them wherever they overlap.
   */
  public final void drawPlayScreen(Graphics g) {
    drawSwitches(g);
    drawScene(g);
  }

  /**
   * With saved progress nothing is drawn. State is reset, loadSequence becomes 3 and state moves to 30.
   * actionCount is cleared only on the message path.
   */
  public final void drawNoDataMessage(Graphics g) {
    if (progressSaved) {
      resetState();
      loadSequence = 3;
      state = 30;
      return;
    }
    // A 100 x 80 tile centred on centerX, because it starts at centerX - 50.
    drawTile(g, centerX - 50, centerY - 53, 100, 80, 1);
    g.setColor(128, 0, 0);
    // The text starts at centerX - 29, left-anchored inside the tile.
    g.drawString("No data had ", centerX - 39 + 10, centerY - 38, 20);
    g.drawString("been saved.", centerX - 39 + 10, centerY - 25 + 13, 20);
    g.drawString("Rsoft : back", centerX - 39 + 10, centerY - 25 + 35, 20);
    actionCount = 0;
  }
        
  /**
   * Each screenStep from 0 to 7 shows one help page. Pages 1 and 2 share the helpPanel header,
   * pages 3 to 5 share helpText, and pages 6 and 7 share endlessImages[1]. Any other value draws
   * only the optional tile and the arrow.
   */
  public final void drawHelpPanel(Graphics g) {
    if (dialogVisible) {
      drawTile(g, centerX - 60, centerY - 71, 120, 140, 1);
    }
    if (screenStep == 0) {
      g.drawImage(introImages[0], (centerX - 17) + 5, (centerY - 65) + 1, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.drawImage(helpFrames[1], centerX, centerY - 35, 17);
      g.drawImage(helpFrames[2], centerX - 6, centerY + 5, 17);
    } else
    if (screenStep == 1) {
      g.drawImage(helpPanel, centerX - 17, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawString("Materials should be", centerX, centerY - 43, 17);
      g.drawString("transmitted in Stage", centerX, centerY - 30, 17);
      g.drawImage(helpPages[0], centerX - 29, centerY - 17, 20);
      g.drawString("Loadage/Max", centerX, centerY + 15, 17);
    } else
    if (screenStep == 2) {
      g.drawImage(helpPanel, centerX - 17, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(helpPages[1], centerX - 39, centerY - 43, 20);
      g.drawImage(helpPages[2], centerX - 39, centerY + 2, 20);
    } else
    if (screenStep == 3) {
      g.drawImage(helpText, centerX - 18, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(helpNote, centerX - 13, centerY - 43, 20);
      g.drawString("[Spade]", centerX, centerY - 15, 17);
      g.drawString("Throw misloading", centerX, centerY, 17);
      g.drawString("materials", centerX, centerY + 13, 17);
    } else
    if (screenStep == 4) {
      g.drawImage(helpText, centerX - 18, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(helpNote, centerX - 13, centerY - 43, 20);
      g.drawString("[Spade]", centerX, centerY - 15, 17);
      g.drawString("Thrown at the place ", centerX, centerY, 17);
      g.drawString("where you use item.", centerX, centerY + 13, 17);
    } else
    if (screenStep == 5) {
      g.drawImage(helpText, centerX - 18, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(flashImages[0], centerX -7, centerY -41, 20);
      g.drawString("[Timer]", centerX, centerY - 18, 17);
      g.drawString("Add 20 seconds", centerX, centerY, 17);
      g.drawString("in your limited", centerX, centerY + 13, 17);
    } else
    if (screenStep == 6) {
      g.drawImage(endlessImages[1], centerX - 21, (centerY - 65) + 1, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawString(" If you had cleared", centerX, centerY - 40, 17);
      g.drawString(" all stages, try to", centerX, centerY - 27, 17);
      g.drawString(" challenge endless", centerX, centerY - 14, 17);
      g.drawString(" mode.", centerX, centerY - 1, 17);
    } else
    if (screenStep == 7) {
      g.drawImage(endlessImages[1], centerX - 21, (centerY - 65) + 1, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawString(" But you just have", centerX, centerY - 40, 17);
      g.drawString(" one shot to play", centerX, centerY - 27, 17);
      g.drawString(" that.", centerX, centerY - 16, 17);
    }
    // Drawn on every call, including when screenStep is outside 0 to 7.
    g.drawImage(arrowImages2[1], centerX - 25, centerY + 46, 20);
  }
  
  public final void drawExitConfirm(Graphics g) {
    drawTile(g, centerX - 48, centerY - 27, 95, 55, 1);
    g.setColor(0x000000);
    g.drawString("Exit this game?", centerX, (centerY - 21) + 4, 17);
    g.drawString("1. Yes   2. No ", centerX, centerY + 9, 17);
  } 
  
  /**
   * menuIndex 0 or 1 selects the highlighted row. Any other value leaves both rows plain, but the
   * coin and bag still move 24 px per index.
   */
  public final void drawSettings(Graphics g) {
    int iconOffset = 10;
    if (dialogVisible) {
      drawTile(g, centerX - 60, centerY - 71, 120, 140, 1);
    }
    g.drawImage(brakeIcons[0], centerX - 25, centerY - 65, 20);
    g.drawImage(cardBacks[0], centerX - 33, centerY - 32, 20);
    g.drawImage(option2Images[0], centerX - 33, centerY - 7, 20);
    switch (menuIndex) {
      case 0:
        g.drawImage(cardBacks[1], centerX - 33, centerY - 32, 20);
        g.drawImage(exitImage2, centerX - 40, centerY - 19, 20);
        break;
      case 1:
        g.drawImage(option2Images[1], centerX - 33, centerY - 7, 20);
        g.drawImage(exitImage2, centerX - 40, centerY + 6, 20);
    }
    // For example, menuIndex 1 puts the coin at centerY - 4, one row below centerY - 28.
    g.drawImage(coinImage, centerX + 5, centerY - 28 + menuIndex * 24, 20);
    g.drawImage(bagImage, centerX + 30, centerY - 28 + menuIndex * 24, 20);
    // muted indexes checkIcons, so it must stay within that array. When muted is 0 the icon moves
    // 2 px right.
    if (muted == 0) {
      iconOffset = 12;
    }
    g.drawImage(checkIcons[muted], centerX + iconOffset, centerY - 30 + 2, 20);
    // Pace gauge: grey bars cover the levels above the current pace
    switch (pace) {
      // The grey bars are 5, 8 and 12 px high and all end at centerY + 4, so they share a
      // baseline. Each step of 50 in pace removes one bar, from 50 (three bars) down to 150 (one
      // bar).
      case 50:
        g.drawImage(gaugeImage, centerX + 12, (centerY + 16) - 25, 20);
        g.setColor(162, 162, 162);
        g.fillRect(centerX + 13, centerY + 24 - 25, 3, 5);
        g.fillRect(centerX + 17, centerY + 21 - 25, 3, 8);
        g.fillRect(centerX + 21, centerY + 17 - 25, 3, 12);
        break;
      case 100:
        g.drawImage(gaugeImage, centerX + 12, (centerY + 16) - 25, 20);
        g.setColor(162, 162, 162);
        g.fillRect(centerX + 13, centerY + 24 - 25, 3, 5);
        g.fillRect(centerX + 17, centerY + 21 - 25, 3, 8);
        break;
      case 150:
        g.drawImage(gaugeImage, centerX + 12, (centerY + 16) - 25, 20);
        g.setColor(162, 162, 162);
        g.fillRect(centerX + 13, centerY + 24 - 25, 3, 5);
    }
    g.drawImage(arrowImages2[1], centerX - 25, centerY + 46, 20);
  }

  
  /**
   * Laid out at fixed y values 18 px apart from the top of the screen rather than from centerY.
   * actionCount is always 0 when this returns.
   */
  public final void drawAbout(Graphics g) {
    actionCount = 28;
    g.drawImage(switchIcons[0], centerX - 20, 10, 20);
    g.drawString("'Mini Train'", centerX, 28, 17);
    g.drawString("Version 1.0", centerX, 46, 17);
    g.drawString("Published by Acme Soft", centerX, 64, 17);
    g.drawString("Developed by Widget Studio", centerX, 82, 17);
    g.drawString("Copyright 2006, Acme Soft.", centerX, 100, 17);
    g.drawString("All rights reserved.", centerX, 118, 17);
    g.drawString("For support, please contact", centerX, 136, 17);
    g.drawString("support@acmesoft.example", centerX, 154, 17);
    g.drawImage(arrowImages2[1], centerX - 25, 176, 20);
    actionCount = 0;
  }


/**
 * The causes of a failed level that result holds; drawChallengeAgain shows the picture of each. A
 * result of 0 means none.
 */
static final int TIME_UP=1,CRASHED=2,FAKE_CARGO=3;

public final void drawRanking (Graphics g)
    {
    drawTile (g,centerX-55, centerY - 58,110,122,1);

    g.setColor(255, 255, 255);
    // The white string is drawn four times, offset by one pixel left, right, down and up, before
    // the black copy on top. This gives the title a one-pixel white outline, so the black copy at
    // 80 must stay last.
    g.drawString("RANKING", centerX + 1, centerY - 50, Graphics.TOP
    | Graphics.HCENTER);

    g.drawString("RANKING", centerX - 1, centerY - 50, Graphics.TOP
    | Graphics.HCENTER);

    g.drawString("RANKING", centerX, centerY - 50 + 1, Graphics.TOP
    | Graphics.HCENTER);

    g.drawString("RANKING", centerX, centerY - 50 - 1, Graphics.TOP
    | Graphics.HCENTER);
		
    g.setColor(0, 0, 0);
    g.drawString("RANKING", centerX, centerY - 50, Graphics.TOP | Graphics.HCENTER);
    
    g.setColor(0x6D,0x24,0);
    
    g.drawString("1. ", centerX - 35, centerY - 29, 0);
    
    g.drawString("2. ", centerX - 35, centerY - 14, 0);
    
    g.drawString("3. ", centerX - 35, centerY + 1, 0);
    
    g.drawString("4. ", centerX - 35, centerY + 16, 0);
    
    g.drawString("5. ", centerX - 35, centerY + 31, 0);
    
    // Reads indexes 0 to 4, so rankScores must hold at least five entries by the time the ranking
    // is drawn.
    g.drawString(""+rankScores[0], centerX - 20, centerY - 29, 0);
    
    g.drawString(""+rankScores[1], centerX - 20, centerY - 14, 0);
    
    g.drawString(""+rankScores[2], centerX - 20, centerY + 1, 0);
    
    g.drawString(""+rankScores[3], centerX - 20, centerY + 16, 0);
    
    g.drawString(""+rankScores[4], centerX - 20, centerY + 31, 0);
    
    g.drawImage(arrowImages2[1], centerX-25, centerY + 46 + 2 , Graphics.LEFT
    | Graphics.TOP);
    
    }

	final void drawGameOver(Graphics g) {
    // animFrame and animCounter step once on each call where tick is a multiple of 3. If tick
    // advances once per frame, that is every third frame.
    if(tick%3==0){
    animFrame++;
	animCounter++;
	}      

    // animFrame only alternates between 0 and 1, so only buttonImages[0] and [1] are used for the
    // blink.
    if(animFrame>1)animFrame = 0;
    g.setColor(255,255,255);
	// This fills the whole screen, not just the image area, so leftovers from the previous state
	// do not show around the edges.
	g.fillRect(0,0,screenWidth,screenHeight);	//Covers any background
	
    // The image blinks until animCounter reaches 8. After that, the fixed frame is drawn and the
    // two hand images slide toward each other.
    if(animCounter<8) g.drawImage(buttonImages[animFrame], centerX - 88 , centerY - 89,  Graphics.LEFT
    | Graphics.TOP);
    else{
    // slideOffset stops at 44, so the hands move 44 pixels each. The upper hand goes from
    // centerY-60 to centerY-16, and the lower hand from centerY+47 to centerY+3.
    if(slideOffset<44)slideOffset++;
    	g.drawImage(buttonImages[1], centerX - 88 , centerY - 89,  Graphics.LEFT
    | Graphics.TOP);
		  g.drawImage(handFrames[0], centerX - 40,centerY - 60 + slideOffset ,  Graphics.LEFT
    | Graphics.TOP);
			g.drawImage(handFrames[1], centerX - 10,centerY + 47 - slideOffset ,  Graphics.LEFT
    | Graphics.TOP);
			
    }
	
    // The logo needs both the slide to be finished and twoFrameCycle to have reached 0.
    if(slideOffset==44&&twoFrameCycle==0){
	g.drawImage(logoImage, centerX - 38,centerY + 35,  Graphics.LEFT
    | Graphics.TOP);
	}
    }

    /**
     * This draws into the screenGraphics field instead of a parameter, so that field must be set
     * before this is called.
     */
    public final void drawEndingBackground() {
        
        screenGraphics.setColor(255,255,255);
        screenGraphics.fillRect(0,0,screenWidth,screenHeight);
	    screenGraphics.drawImage(backgrounds[0], centerX - 88 , centerY - 89,  Graphics.LEFT
    | Graphics.TOP);
      
		screenGraphics.drawImage(buttonImages[2],centerX-88,centerY + 41,  Graphics.LEFT
    | Graphics.TOP);

        }

// Ending story; the scene advances every other tick.
public final void drawEnding(Graphics g)
{
	 // screenStep advances on each call where tick is even. Each block of 10 screenStep steps
	 // therefore lasts about 20 ticks if tick advances once per call.
	 if(tick%2==0){
    screenStep++;
	}

    // The text scenes below 50 do not clear the screen. Whatever was drawn underneath stays
    // visible around the text.
    if(screenStep<10){
	g.setColor(0);
	g.drawString("Three brave",centerX,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("young men have",centerX,centerY+60,Graphics.TOP|Graphics.HCENTER);
	g.drawString("won this battle.",centerX,centerY+73,Graphics.TOP|Graphics.HCENTER);
    }

	else if(screenStep<20){
	g.setColor(0);
	g.drawString("They want to know",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("the reason that",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);
	g.drawString("witch blocks then.",centerX-0,centerY+73,Graphics.TOP|Graphics.HCENTER);
	}

	else if(screenStep<30){
	g.setColor(0);
	g.drawString("Witch says that",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("everybody has",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);
	g.drawString("cookies to eat",centerX-0,centerY+73,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<40){
	g.setColor(0);
	g.drawString("except her.  King",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("and transmitters",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("try to affirm this,",centerX-0,centerY+73,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<50){
	g.setColor(0);
	g.drawString("they are going to",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("witch's home...",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<60){
	// Anchor 20 is Graphics.TOP | Graphics.LEFT. The left portrait, portraits[3], goes with
	// drawDialogBox(g, 1), and the right portrait, portraits[4], goes with drawDialogBox(g, 0).
	// Both shift vertically by offsetY together with their text.
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	// No color is set in the dialog scenes, so the text uses whatever color is current in g.
	g.drawString("UM how can that be",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("I am",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("still",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<70){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("the poorest people",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("in the country.",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<80){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("And they discriminate",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("against me",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("because I am a witch.",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<90){
	g.drawImage(portraits[4], centerX + 20 ,  centerY - 31+ offsetY,20);
	drawDialogBox(g, 0);
	g.drawString("What the hell are ",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("you talking about!",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("You hadn't received?",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<100){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("I have not received",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("cookies for a long time.",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<110){
	g.drawImage(portraits[4], centerX + 20 ,  centerY - 31+ offsetY,20);
	drawDialogBox(g, 0);
	g.drawString("En! How can that be",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("(It's nonsense)",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("Where are we?",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<120){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("It's my home...",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	}

	else if(screenStep<130){
	g.drawImage(portraits[4], centerX + 20 ,  centerY - 31+ offsetY,20);
	drawDialogBox(g, 0);
	g.drawString("but your registered",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("anlther addres",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("in registration form",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<140){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("oops! My fault",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("it will be fixed",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("(a perfect lie)",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(screenStep<145){
		
	// From 140 on, each scene repaints the whole screen white before drawing, so lines that appear
	// one step at a time are redrawn in full every frame.
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
	
	}

	else if(screenStep<148){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);	
	}

	else if(screenStep<150){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	
	}
	
	else if(screenStep<152){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	
	}

	else if(screenStep<154){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is very",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy.",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	
	}
	
	else if(screenStep<156){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is a very",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy ruler",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	
	}

	else if(screenStep<158){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("ruler.He'd decided",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	
	}

	else if(screenStep<160){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very kind and mercy",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("ruler.He'd decided",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("to pardon witch and",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	}
	
	else if(screenStep<162){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("ruler",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("He'd decided",centerX-0,centerY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("to pardon witch and",centerX-0,centerY+13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("cover",centerX-0,centerY+26,Graphics.TOP|Graphics.HCENTER);
	}

	else if(screenStep<170){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("tuler",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("He'd decided",centerX-0,centerY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("to ardon witch and",centerX-0,centerY+13,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("cover",centerX-0,centerY+26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("it.",centerX-0,centerY+39,Graphics.TOP|Graphics.HCENTER);
	}

	else if(screenStep<172){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	}

	else if(screenStep<174){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	}

	else if(screenStep<176){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(screenStep<178){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had reconered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(screenStep<186){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("eternal peace...",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(screenStep<188){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("eternal peace..",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("God",centerX-0,centerY,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(screenStep<190){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("eternal peace..",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("god",centerX-0,centerY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("bless",centerX-0,centerY+13,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(screenStep<192){	
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("eternal peace..",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("God",centerX-0,centerY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("bless",centerX-0,centerY+13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("my",centerX-0,centerY+26,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(screenStep<200){
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered their",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..But is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("eternal peace..",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("god",centerX-0,centerY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("bless",centerX-0,centerY+13,Graphics.TOP|Graphics.HCENTER);
	g.drawString("my",centerX-0,centerY+26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("homeland forever..",centerX-0,centerY+39,Graphics.TOP|Graphics.HCENTER);
	}
	
	else 
	{
	// Once screenStep reaches 200, this final frame repeats on every call, and screenStep keeps
	// growing.
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
    g.drawImage(backgrounds[2],centerX-30,centerY-20,Graphics.TOP|Graphics.LEFT);

// The logo waits until twoFrameCycle reaches 0, in the same way as the game over screen.
if(twoFrameCycle==0){
    g.drawImage(logoImage, centerX - 35 , centerY + 35 +offsetY,20);
	}

// endingFinished is set on every call in the final frame, not only once.
endingFinished =true;

	}
}



public final void drawChallengeAgain(Graphics g)
{
    
    // The choice image shows for 30 ticks, starting when tick equals checkpoint. For example, with
    // checkpoint 120 it shows for ticks 120 to 149. Whoever sets result must set checkpoint to the
    // current tick at the same moment. If result is 0 inside that window, nothing is drawn.
    if(checkpoint<=tick&&(checkpoint+30)>tick)     
        {
                if(result==TIME_UP){
                g.drawImage(choice1Image, centerX - 30 , centerY- 20,  Graphics.LEFT
              | Graphics.TOP);
                }
                
                else if(result==CRASHED) {
            g.drawImage(choice2Image, centerX - 41 , centerY - 20   , Graphics.LEFT
              | Graphics.TOP);
                    
                }
                
                else if(result==FAKE_CARGO) {
            g.drawImage(bonusImage, centerX - 21 , centerY - 20   , Graphics.LEFT
              | Graphics.TOP);
                    
                }
        }
             else
            {
            // The panel is drawn before the text so that the text stays on top.
            drawTile(g, centerX - 50 , centerY- 43 ,99,80, 1);
            g.setColor(0, 0, 0);
            g.drawString("Do you want to", centerX , centerY- 30, Graphics.TOP | Graphics.HCENTER);
            g.drawString("challenge again?", centerX , centerY- 12, Graphics.TOP | Graphics.HCENTER);
            g.drawString("1. Yes    2. No ", centerX , centerY+10, Graphics.TOP | Graphics.HCENTER);
            // Clearing result on every frame the prompt is shown means a choice only counts if it
            // is made together with a new checkpoint.
            result=0;
            }
    }

public final void drawStageClear (Graphics g)
    {
    // The images are drawn in this order, so where they overlap, the footer covers the background
    // and the background covers the hat.
    g.drawImage(hatImage, centerX -  26 , centerY - 25  ,Graphics.LEFT | Graphics.TOP);
    g.drawImage (backgroundImage, centerX - 28, centerY, Graphics.LEFT | Graphics.TOP);
    g.drawImage(footerImage, centerX - 10, centerY + 60, Graphics.LEFT | Graphics.TOP);
    }
	/*
 * Draws the panel, title, dialog and game screens and lays trains out on a 14 by 7 map of 12-pixel
 * cells. Anchor 20 is Graphics.TOP|Graphics.LEFT and 17 is Graphics.TOP|Graphics.HCENTER.
 */


	public final void drawStageResult(Graphics g) {
		g.drawImage(arrowLeft, centerX - 62, centerY - 53, 20);
		g.drawImage(bodyImage, centerX - 20, centerY - 36, 20);
		// badge of the current level
		if (level <= 7) {
			g.drawImage(faces[4], centerX - 50, centerY - 16, 20);
		} else if (level <= 13) {
			g.drawImage(faces[5], centerX - 50, centerY - 16, 20);
		} else if (level <= 19) {
			g.drawImage(faces[1], centerX - 50, centerY - 16, 20);
		} else if (level <= 25) {
			g.drawImage(faces[0], centerX - 50, centerY - 16, 20);
		} else if (level <= 31) {
			g.drawImage(faces[3], centerX - 50, centerY - 16, 20);
		} else {
			g.drawImage(faces[5], centerX - 50, centerY - 16, 20);
		}
		// Fixed row: digit 3, then "10", then "30".
		g.drawImage(panelDigits[3], centerX - 25, centerY - 15, 20);
		g.drawImage(coinIcon, centerX - 15, centerY - 15, 20);
		g.drawImage(panelDigits[1], centerX - 5, centerY - 15, 20);
		g.drawImage(panelDigits[0], centerX + 5, centerY - 15, 20);
		g.drawImage(cancelButton, centerX + 15, centerY - 13, 20);
		g.drawImage(panelDigits[3], centerX + 28, centerY - 15, 20);
		g.drawImage(panelDigits[0], centerX + 38, centerY - 15, 20);
		// second row
		if (level > 13) {
			if (level <= 24) {
				g.drawImage(faces[2], centerX - 50, centerY - 3, 20);
			} else if (level <= 30) {
				g.drawImage(faces[1], centerX - 50, centerY - 3, 20);
			} else {
				g.drawImage(faces[0], centerX - 50, centerY - 3, 20);
			}
			// Below level 14 the second row is hidden. From level 14 on, deliveredCount must be at
			// least 3 so that deliveredCount - 3 is a valid digit index.
			g.drawImage(panelDigits[deliveredCount - 3], centerX - 25, centerY - 2, 20);
			g.drawImage(coinIcon, centerX - 15, centerY - 2, 20);
			g.drawImage(panelDigits[1], centerX - 5, centerY - 2, 20);
			g.drawImage(panelDigits[0], centerX + 5, centerY - 2, 20);
			g.drawImage(cancelButton, centerX + 15, centerY, 20);
			g.drawImage(panelDigits[deliveredCount - 3], centerX + 28, centerY - 2, 20);
			g.drawImage(panelDigits[0], centerX + 38, centerY - 2, 20);
		}

		// bonus
		g.drawImage(label2, centerX - 55, centerY + 9, 20);
		// At most two bonus digits are drawn, so 100 and above lose the hundreds. The right-hand
		// figure is the bonus followed by a literal 0: timeLeft 12 reads 12, 10, 120.
		if (timeLeft >= 10) {
			g.drawImage(panelDigits[timeLeft % 100 / 10], centerX - 27, centerY + 11, 20);
		}

		g.drawImage(panelDigits[timeLeft % 10], centerX - 19, centerY + 11, 20);

		g.drawImage(coinIcon, centerX - 13, centerY + 11, 20);
		g.drawImage(panelDigits[1], centerX - 5, centerY + 11, 20);
		g.drawImage(panelDigits[0], centerX + 5, centerY + 11, 20);
		g.drawImage(cancelButton, centerX + 15, centerY + 13, 20);

		if (timeLeft >= 10) {
			g.drawImage(panelDigits[timeLeft % 100 / 10], centerX + 28, centerY + 11, 20);
		}

		g.drawImage(panelDigits[timeLeft % 10], centerX + 35, centerY + 11, 20);

		g.drawImage(panelDigits[0], centerX + 42, centerY + 11, 20);
		// score
		g.drawImage(iconImage, centerX - 55, centerY + 22 + 13, 20);

		// A score digit is only drawn once the score reaches its place. % 100000 keeps five
		// digits. The units place is always drawn as 0. Example: 1240 shows 1, 2, 4 and then 0.
		if (score >= 10000) {
			g.drawImage(panelDigits[score % 100000 / 10000], centerX + 20, centerY + 25 + 12, 20);
		}

		if (score >= 1000) {
			g.drawImage(panelDigits[score % 10000 / 1000], centerX + 27, centerY + 25 + 12, 20);
		}

		if (score >= 100) {
			g.drawImage(panelDigits[score % 1000 / 100], centerX + 34, centerY + 25 + 12, 20);
		}

		if (score >= 10) {
			g.drawImage(panelDigits[score % 100 / 10], centerX + 41, centerY + 25 + 12, 20);
		}
		g.drawImage(panelDigits[0], centerX + 48, centerY + 25 + 12, 20);
		g.drawImage(footerImage, centerX - 10, centerY + 60, 20);
	}

	public final void drawBonusTitle(Graphics g) {
		drawTile(g, centerX - 62, centerY - 47, 124, 96, 1);
		g.drawImage(badge, centerX, centerY - 40, 17);
	}

	/**
	 * Levels 0 and 7 step through a tutorial chosen by screenStep 0 to 18. Any other step draws
	 * nothing there. Levels 13, 19, 25 and 31 show short lines, with level 31 in two steps. Other
	 * levels draw nothing. Each line is centred and shifted by offsetY.
	 */
	public final void drawBonusDialogue(Graphics g) {
		switch (level) {
		case 0:
		case 7:
			switch (screenStep) {

			case 0:
				// Steps with the character draw on the right with box style 2. Steps with portrait
				// 4 draw on the left with box style 3.
				g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("Where is it?", centerX, centerY + 45 + offsetY, 17);
				break;
			case 1:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0x000000);
				g.drawString("You are already at", centerX, centerY + 45 + offsetY, 17);
				break;
			case 2:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0x000000);// black
				g.drawString("The place between", centerX, centerY + 45 + offsetY, 17);
				g.drawString("heaven and hell ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("called minigame zone!", centerX, centerY + 71 + offsetY, 17);
				break;
			case 3:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("You can see that rails", centerX, centerY + 45 + offsetY, 17);
				break;
			case 4:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("are not integrated.", centerX, centerY + 45 + offsetY, 17);
				break;
			case 5:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("You can move rails to", centerX, centerY + 45 + offsetY, 17);
				g.drawString("insure trains", centerX, centerY + 58 + offsetY, 17);
				g.drawString("can pass through", centerX, centerY + 71 + offsetY, 17);
				break;
			case 6:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Left side is succeed.", centerX, centerY + 45 + offsetY, 17);
				g.drawString("right side is fail.", centerX, centerY + 58 + offsetY, 17);
				break;
			case 7:
				g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("Hum! Why should I do", centerX, centerY + 45 + offsetY, 17);
				g.drawString("this? I still have", centerX, centerY + 58 + offsetY, 17);
				g.drawString("tone of works to do.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 8:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("W..What?? You idiot.", centerX, centerY + 45 + offsetY, 17);
				g.drawString("This is necessary! ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("One of materials are", centerX, centerY + 71 + offsetY, 17);
				break;
			case 9:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("and you not", centerX, centerY + 45 + offsetY, 17);
				g.drawString("transmittable!!", centerX, centerY + 58 + offsetY, 17);
				break;
			case 10:
				g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("I see, I see!!", centerX, centerY + 45 + offsetY, 17);
				g.drawString("So??", centerX, centerY + 58 + offsetY, 17);

				break;
			case 11:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Spade can solve that", centerX, centerY + 45 + offsetY, 17);
				g.drawString("problem and you can", centerX, centerY + 58 + offsetY, 17);
				g.drawString("find it here.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 12:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Save spades!Ampount", centerX, centerY + 45 + offsetY, 17);
				g.drawString("of spades depend", centerX, centerY + 58 + offsetY, 17);
				g.drawString("on your represent!!", centerX, centerY + 71 + offsetY, 17);
				break;
			case 13:
				g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("oops!!", centerX, centerY + 45 + offsetY, 17);
				g.drawString("I have to", centerX, centerY + 58 + offsetY, 17);
				g.drawString("play this game.", centerX, centerY + 71 + offsetY, 17);

				break;
			case 14:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("One train have ", centerX, centerY + 45 + offsetY, 17);
				g.drawString("equipped one ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("spadel bless you.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 15:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Up side rails are", centerX, centerY + 45 + offsetY, 17);
				g.drawString("controlled", centerX, centerY + 58 + offsetY, 17);
				g.drawString("by", centerX, centerY + 71 + offsetY, 17);
				break;
			case 16:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("key 1 and key 3", centerX, centerY + 45 + offsetY, 17);
				break;
			case 17:
				g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("down side rails are", centerX, centerY + 45 + offsetY, 17);
				g.drawString("controlled by ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("key 4 and key 6.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 18:
				g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("We will do my best.", centerX, centerY + 45 + offsetY, 17);
				break;
			}
			break;
		case 13:
			g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			g.drawString("We should sav spades", centerX, centerY + 45 + offsetY, 17);
			g.drawString("as many as possible.", centerX, centerY + 58 + offsetY, 17);
			break;
		case 19:
			g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			g.drawString("spade is very", centerX, centerY + 45 + offsetY, 17);
			g.drawString("important.", centerX, centerY + 58 + offsetY, 17);
			break;
		case 25:
			g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			g.drawString("I didn't", centerX, centerY + 45 + offsetY, 17);
			g.drawString("realize that.", centerX, centerY + 58 + offsetY, 17);
			break;

		case 31:
			g.drawImage(portraits[character], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			switch (screenStep) {
			case 0:
				g.drawString("My spades", centerX, centerY + 45 + offsetY, 17);
				g.drawString("are out, I need", centerX, centerY + 58 + offsetY, 17);
				g.drawString("", centerX, centerY + 71 + offsetY, 17);
				break;
			case 1:
				g.drawString("more spades.", centerX, centerY + 45 + offsetY, 17);
			}
			break;

		}
	}

	public final void drawBonusGame(Graphics g) {
		// no trains left on one side: the level is over, add the bonus for saved spades
		if (cruisingTrains == 0 || platformTrains == 0) {

			// savedSpades is only recomputed on levels 7, 13, 19, 25 and 31. On any other level
			// the previous value is added again. Example: bonusStageTrains[1][0] = 12 with 4 cruising
			// trains gives 8 saved, so +160.
			switch (level) {

			case 7:
				savedSpades = bonusStageTrains[0][0] - cruisingTrains;
				break;
			case 13:
				savedSpades = bonusStageTrains[1][0] - cruisingTrains;
				break;
			case 19:
				savedSpades = bonusStageTrains[2][0] - cruisingTrains;
				break;
			case 25:
				savedSpades = bonusStageTrains[3][0] - cruisingTrains;
				break;
			case 31:
				savedSpades = bonusStageTrains[4][0] - cruisingTrains;
				break;
			}
			score += savedSpades * 20;
			spawnCounter = 0;
			// A failure to stop the sound is only printed, so the level still ends.
			try {
				sound.stop();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			state = 24;
		}

		// A value of 2 in rows 5 and 10 marks a rail at columns 0, 2, 4 or 6, each drawn at a
		// fixed x. The outer columns also draw an end cap.
		if (board[5][0] == 2) {
			g.drawImage(flagFrames[0], centerX - 58, centerY - 29, 20);
			g.drawImage(pressImage, centerX - 42, centerY - 29, 20);
		}
		if (board[5][4] == 2) {
			g.drawImage(pressImage, centerX + 6, centerY - 29, 20);
		}
		if (board[5][2] == 2) {
			g.drawImage(pressImage, centerX - 18, centerY - 29, 20);
		}
		if (board[5][6] == 2) {
			g.drawImage(flagFrames[1], centerX + 49, centerY - 29, 20);
			g.drawImage(pressImage, centerX + 30, centerY - 29, 20);
		}

		if (board[10][0] == 2) {
			g.drawImage(flagFrames[0], centerX - 58, centerY + 30, 20);
			g.drawImage(pressImage, centerX - 42, centerY + 30, 20);
		}
		if (board[10][4] == 2) {
			g.drawImage(pressImage, centerX + 6, centerY + 30, 20);
		}
		if (board[10][2] == 2) {
			g.drawImage(pressImage, centerX - 18, centerY + 30, 20);
		}
		if (board[10][6] == 2) {
			g.drawImage(flagFrames[1], centerX + 49, centerY + 30, 20);
			g.drawImage(pressImage, centerX + 30, centerY + 30, 20);
		}

		// The counter rises once per six tick values and restarts at 0 when a level ends.
		if (tick % 6 == 0) {
			spawnCounter++;
		}

		// further trains come in as the counter grows
		drawTrain(g, 0);
		if (spawnCounter >= 5) {
			drawTrain(g, 1);
		}
		if (level == 13 || level == 19) {
			if (spawnCounter >= 10) {
				drawTrain(g, 2);
			}
		}
		else if (level == 25 || level == 31) {
			if (spawnCounter >= 10) {
				drawTrain(g, 2);
			}
			if (spawnCounter >= 15)
			{
				drawTrain(g, 3);
			}
		}

		actionCount++;
		g.drawImage(gateImages[2], centerX - 88, centerY - (89 + offsetY + 2), 20);
		// The header moves by half of offsetY while the sign above it moves by the full amount.
		drawTile(g, centerX - 50, centerY - 72 - offsetY / 2, 100, 20, 1);
		g.drawImage(trainFrames[6], centerX - 43, centerY - 68 - offsetY / 2, 20);
		g.drawImage(trainFrames[6], centerX + 5, centerY - 68 - offsetY / 2, 20);
		g.drawImage(mapImage, centerX + 5, centerY - 68 - offsetY / 2, 20);

		// Only the last two digits of cruisingTrains are shown.
		if (cruisingTrains >= 10) {
			g.drawImage(panelDigits[cruisingTrains % 100 / 10], centerX - 18, centerY - 66 - offsetY / 2, 20);
			g.drawImage(panelDigits[cruisingTrains % 10], centerX - 11, centerY - 66 - offsetY / 2, 20);
		}
		else {
			g.drawImage(panelDigits[cruisingTrains], centerX - 11, centerY - 66 - offsetY / 2, 20);
		}

		// platformTrains is used directly as an index, so it must stay within panelDigits.
		g.drawImage(panelDigits[platformTrains], centerX + 33, centerY - 66 - offsetY / 2, 20);

		g.drawImage(gateImages[0], centerX - 64, centerY + 55, 20);
		g.drawImage(gateImages[0], centerX - 34, centerY + 55, 20);

		g.drawImage(gateImages[1], centerX, centerY + 55, 20);
		g.drawImage(gateImages[1], centerX + 20, centerY + 55, 20);
		g.drawImage(gateImages[0], centerX - 64, centerY + 70, 20);
		g.drawImage(gateImages[0], centerX - 34, centerY + 70, 20);

		g.drawImage(gateImages[1], centerX, centerY + 70, 20);
		g.drawImage(gateImages[1], centerX + 20, centerY + 70, 20);
		g.drawImage(bellIcon, centerX - 48, centerY + 50, 20);
		g.drawImage(bellIcon, centerX - 48 + 24, centerY + 50, 20);
		g.drawImage(bellIcon, centerX - 48 + 48, centerY + 50, 20);
		g.drawImage(bellIcon, centerX - 48 + 72, centerY + 50, 20);
	}

	// places each train on the map cell marked with its start code (11, 21, 31, 41)
	public final void initTrainPositions() {
		for (row = 0; row < 14; row++) {
			for (col = 0; col < 7; col++) {
				if (board[row][col] == 11) {
					trains[0].x = centerX - 40 + col * 12;
					trains[0].y = centerY - 89 + row * 12;
					trains[0].col = col;
					trains[0].row = row;
					trains[0].step = 0;
					trains[0].direction = 2;
					trains[0].speed = 5;
					startX[0] = trains[0].x;
					startY[0] = trains[0].y;
				}
				if (board[row][col] == 21) {
					trains[1].x = centerX - 40 + col * 12;
					trains[1].y = centerY - 89 + row * 12;
					trains[1].col = col;
					trains[1].row = row;
					trains[1].step = 0;
					trains[1].direction = 2;
					trains[1].speed = 5;
					startX[1] = trains[1].x;
					startY[1] = trains[1].y;
				}
				if (board[row][col] == 31) {
					trains[2].x = centerX - 40 + col * 12;
					trains[2].y = centerY - 89 + row * 12;
					trains[2].col = col;
					trains[2].row = row;
					trains[2].step = 0;
					trains[2].direction = 2;
					trains[2].speed = 5;
					startX[2] = trains[2].x;
					startY[2] = trains[2].y;
				}
				if (board[row][col] == 41) {
					trains[3].x = centerX - 40 + col * 12;
					trains[3].y = centerY - 89 + row * 12;
					trains[3].col = col;
					trains[3].row = row;
					trains[3].step = 0;
					trains[3].direction = 2;
					trains[3].speed = 5;
					startX[3] = trains[3].x;
					startY[3] = trains[3].y;
				}
			}
		}
	}

	/**
	 * Puts a train back at its start with frame 0, direction 2 and speed 5. Columns 0, 2, 4 and 6
	 * and row 0 are hard-coded, so codes 11, 21, 31 and 41 must sit on row 0 in those columns.
	 */
	public final void resetTrain(Graphics g, int index) {
		switch (index) {
		case 0:
			// Below level 13, train 0 restarts on train 2's column whenever savedSpades is a
			// multiple of 3, including 0. It keeps its own startY, so both starts must share a
			// row. startX[2] only holds a position if the map had a 31.
			if (level < 13) {
				if (savedSpades % 3 == 0) {
					trains[0].x = startX[2];
					trains[0].col = 4;
				}
				else {
					trains[0].x = startX[0];
					trains[0].col = 0;
				}
			}
			else {
				trains[0].x = startX[0];
				trains[0].col = 0;
			}
			trains[0].y = startY[0];
			trains[0].row = 0;
			trains[0].step = 0;
			trains[0].direction = 2;
			trains[0].speed = 5;
			break;
		case 1:
			// Below level 13, train 1 takes train 3's column when savedSpades is even, which
			// relies on a 41 having been placed.
			if (level < 13) {
				if (savedSpades % 2 == 0) {
					trains[1].x = startX[3];
					trains[1].col = 6;
				}
				else {
					trains[1].x = startX[1];
					trains[1].col = 2;
				}
			}
			else {
				trains[1].x = startX[1];
				trains[1].col = 2;
			}
			trains[1].y = startY[1];
			trains[1].row = 0;
			trains[1].step = 0;
			trains[1].direction = 2;
			trains[1].speed = 5;
			break;
		case 2:
			trains[2].x = startX[2];
			trains[2].y = startY[2];
			trains[2].col = 4;
			trains[2].row = 0;
			trains[2].step = 0;
			trains[2].direction = 2;
			trains[2].speed = 5;
			break;
		case 3:
			trains[3].x = startX[3];
			trains[3].y = startY[3];
			trains[3].col = 6;
			trains[3].row = 0;
			trains[3].step = 0;
			trains[3].direction = 2;
			trains[3].speed = 5;
			break;

		}
	}
	/*
 * One canvas runs every screen of the game. handleKey dispatches on the static state field, so
 * each state number stands for one screen or phase.
 */


	public final void drawTrain(Graphics graphics, int spriteIndex) {
		switch (this.trains[spriteIndex].direction) {
		case 0:
			// A stopped train (direction 0) is respawned only on every fourth tick, and each
			// respawn counts down platformTrains. On the other ticks its effect frame is drawn in place.
			if (tick % 4 == 0) {
				resetTrain(graphics, spriteIndex);
				this.platformTrains--;
				break;
			}
			// Anchor 20 is Graphics.TOP | LEFT, and every drawImage here uses it except the
			// loading screens.
			graphics.drawImage(this.effectImages2[threeFrameCycle],
					this.trains[spriteIndex].x, this.trains[spriteIndex].y, 20);
			break;
		case 2:
			// The sprite frame is twoFrameCycle plus the direction, so trainFrames needs entries up
			// to twoFrameCycle + 6.
			graphics.drawImage(this.trainFrames[(twoFrameCycle + 2)],
					this.trains[spriteIndex].x, this.trains[spriteIndex].y, 20);
			// For a speed s from 1, each cell takes s+1 calls. step counts 1 to s, then wraps to 0
			// and the cell index moves. Speed 2 adds stepTable[2][1], then [2][2], then [2][0]:
			// 4+4+4 = 12 pixels.
			if (this.trains[spriteIndex].step < this.trains[spriteIndex].speed) {
				this.trains[spriteIndex].step += 1;
			} else {
				this.trains[spriteIndex].step = 0;
				this.trains[spriteIndex].row += 1;
			}
			this.trains[spriteIndex].y += this.stepTable[this.trains[spriteIndex].speed][this.trains[spriteIndex].step];
			break;
		case 4:
			graphics.drawImage(this.trainFrames[(twoFrameCycle + 4)],
					this.trains[spriteIndex].x, this.trains[spriteIndex].y, 20);
			if (this.trains[spriteIndex].step < this.trains[spriteIndex].speed) {
				this.trains[spriteIndex].step += 1;
			} else {
				this.trains[spriteIndex].step = 0;
				this.trains[spriteIndex].col -= 1;
			}
			this.trains[spriteIndex].x -= this.stepTable[this.trains[spriteIndex].speed][this.trains[spriteIndex].step];
			break;
		case 6:
			graphics.drawImage(this.trainFrames[(twoFrameCycle + 6)],
					this.trains[spriteIndex].x, this.trains[spriteIndex].y, 20);
			if (this.trains[spriteIndex].step < this.trains[spriteIndex].speed) {
				this.trains[spriteIndex].step += 1;
			} else {
				this.trains[spriteIndex].step = 0;
				this.trains[spriteIndex].col += 1;
			}
			this.trains[spriteIndex].x += this.stepTable[this.trains[spriteIndex].speed][this.trains[spriteIndex].step];
		}
		// Direction is re-read only when step has wrapped to 0, when the pixel position lines up
		// with the new cell, so turns happen on cell boundaries.
		if (this.trains[spriteIndex].step == 0) {
			updateTrainDirection(graphics, spriteIndex);
		}
	}

	public final void buildStageLayout() {
		// Only levels 7, 19, 13, 25 and 31 rewrite rows 4 and 6 to 9. For any other level the
		// board keeps its current contents. cruisingTrains and platformTrains come from the matching row of
		// bonusStageTrains, 0 to 4.
		if ((level == 7) || (level == 19)) {
			this.board[4][0] = 2;
			this.board[4][1] = 0;
			this.board[4][2] = 2;
			this.board[4][3] = 0;
			this.board[4][4] = 2;
			this.board[4][5] = 0;
			this.board[4][6] = 2;

			this.board[6][0] = 2;
			this.board[6][1] = 0;
			this.board[6][2] = 2;
			this.board[6][3] = 0;
			this.board[6][4] = 2;
			this.board[6][5] = 0;
			this.board[6][6] = 2;

			this.board[7][0] = 6;
			this.board[7][1] = 1;
			this.board[7][2] = 5;
			this.board[7][3] = 0;
			this.board[7][4] = 2;
			this.board[7][5] = 0;
			this.board[7][6] = 2;

			this.board[8][0] = 2;
			this.board[8][1] = 0;
			this.board[8][2] = 2;
			this.board[8][3] = 0;
			this.board[8][4] = 5;
			this.board[8][5] = 1;
			this.board[8][6] = 4;

			this.board[9][0] = 2;
			this.board[9][1] = 0;
			this.board[9][2] = 6;
			this.board[9][3] = 1;
			this.board[9][4] = 4;
			this.board[9][5] = 0;
			this.board[9][6] = 2;

			if (level == 7) {
				this.cruisingTrains = this.bonusStageTrains[0][0];
				this.platformTrains = this.bonusStageTrains[0][1];
			} else if (level == 19) {
				this.cruisingTrains = this.bonusStageTrains[2][0];
				this.platformTrains = this.bonusStageTrains[2][1];
			}
		} else {
			if ((level == 13) || (level == 25)) {
				this.board[4][0] = 2;
				this.board[4][1] = 0;
				this.board[4][2] = 2;
				this.board[4][3] = 0;
				this.board[4][4] = 2;
				this.board[4][5] = 0;
				this.board[4][6] = 2;

				this.board[6][0] = 2;
				this.board[6][1] = 0;
				this.board[6][2] = 5;
				this.board[6][3] = 1;
				this.board[6][4] = 5;
				this.board[6][5] = 0;
				this.board[6][6] = 2;

				this.board[7][0] = 2;
				this.board[7][1] = 0;
				this.board[7][2] = 2;
				this.board[7][3] = 0;
				this.board[7][4] = 2;
				this.board[7][5] = 0;
				this.board[7][6] = 2;

				this.board[8][0] = 6;
				this.board[8][1] = 1;
				this.board[8][2] = 5;
				this.board[8][3] = 0;
				this.board[8][4] = 5;
				this.board[8][5] = 1;
				this.board[8][6] = 4;

				this.board[9][0] = 2;
				this.board[9][1] = 0;
				this.board[9][2] = 2;
				this.board[9][3] = 0;
				this.board[9][4] = 2;
				this.board[9][5] = 0;
				this.board[9][6] = 2;

				if (level == 13) {
					this.cruisingTrains = this.bonusStageTrains[1][0];
					this.platformTrains = this.bonusStageTrains[1][1];
				} else if (level == 25) {
					this.cruisingTrains = this.bonusStageTrains[3][0];
					this.platformTrains = this.bonusStageTrains[3][1];
				}

			} else if (level == 31) {
				this.board[4][0] = 2;
				this.board[4][1] = 0;
				this.board[4][2] = 5;
				this.board[4][3] = 1;
				this.board[4][4] = 5;
				this.board[4][5] = 0;
				this.board[4][6] = 2;

				this.board[6][0] = 2;
				this.board[6][1] = 0;
				this.board[6][2] = 2;
				this.board[6][3] = 0;
				this.board[6][4] = 2;
				this.board[6][5] = 0;
				this.board[6][6] = 2;

				this.board[7][0] = 6;
				this.board[7][1] = 1;
				this.board[7][2] = 5;
				this.board[7][3] = 0;
				this.board[7][4] = 2;
				this.board[7][5] = 0;
				this.board[7][6] = 2;

				this.board[8][0] = 2;
				this.board[8][1] = 0;
				this.board[8][2] = 2;
				this.board[8][3] = 0;
				this.board[8][4] = 5;
				this.board[8][5] = 1;
				this.board[8][6] = 4;

				this.board[9][0] = 2;
				this.board[9][1] = 0;
				this.board[9][2] = 6;
				this.board[9][3] = 1;
				this.board[9][4] = 4;
				this.board[9][5] = 0;
				this.board[9][6] = 2;

				this.cruisingTrains = this.bonusStageTrains[4][0];
				this.platformTrains = this.bonusStageTrains[4][1];
			}
		}

		this.screenGraphics.setColor(219, 255, 255);
		this.screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
		this.screenGraphics.drawImage(this.gateImages[0], centerX - 64, centerY - 71, 20);
		this.screenGraphics.drawImage(this.gateImages[0], centerX - 64, centerY + 55, 20);

		this.screenGraphics.drawImage(this.gateImages[0], centerX, centerY - 60, 20);

		// The board is 14 rows by 7 columns of 12-pixel cells, drawn from (centerX - 42, centerY -
		// 89). Seven cells of 12 make 84, so the columns span centerX ± 42. Only codes 1 to 6 get
		// a block, so 0 and 12 stay blank.
		for (int m = 0; m < 14; m++) {
			for (int n = 0; n < 7; n++) {
				switch (this.board[m][n]) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					this.screenGraphics.drawImage(this.blockImage, centerX - 42 + n * 12, centerY - 89 + m * 12, 20);
				}
			}
		}

		this.screenGraphics.drawImage(this.gateImages[0], centerX - 64, centerY + 55, 20);
		this.screenGraphics.drawImage(this.gateImages[0], centerX - 34, centerY + 55, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX, centerY + 55, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX + 20, centerY + 55, 20);
		this.screenGraphics.drawImage(this.gateImages[0], centerX - 64, centerY + 70, 20);
		this.screenGraphics.drawImage(this.gateImages[0], centerX - 34, centerY + 70, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX, centerY + 70, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX + 20, centerY + 70, 20);

		this.screenGraphics.drawImage(this.gateImages[0], centerX - 88, centerY + 75 + this.offsetY, 20);
		this.screenGraphics.drawImage(this.gateImages[0], centerX - 34, centerY + 75 + this.offsetY, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX + 50, centerY + 75 + this.offsetY, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX + 40, centerY + 75 + this.offsetY, 20);

		this.screenGraphics.drawImage(this.gateImages[0], centerX + 88, centerY + 80 + this.offsetY, 20);
		this.screenGraphics.drawImage(this.gateImages[0], centerX + 70, centerY + 80 + this.offsetY, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX + 60, centerY + 80 + this.offsetY, 20);
		this.screenGraphics.drawImage(this.gateImages[1], centerX + 40, centerY + 80 + this.offsetY, 20);

		this.screenGraphics.drawImage(this.gateImages[0], centerX + 15, centerY + 70 + this.offsetY, 20);
		// Four bells two cells (24 pixels) apart, one for each of columns 0, 2, 4 and 6.
		for (int i1 = 0; i1 < 4; i1++)
			this.screenGraphics.drawImage(this.bellIcon, centerX - 48 + i1 * 2 * 12, centerY + 50, 20);

		this.screenGraphics.drawImage(this.flagFrames[2], centerX - 58, centerY - 29, 20);
		this.screenGraphics.drawImage(this.flagFrames[3], centerX + 49, centerY - 29, 20);
		this.screenGraphics.drawImage(this.flagFrames[2], centerX - 58, centerY + 30, 20);
		this.screenGraphics.drawImage(this.flagFrames[3], centerX + 49, centerY + 30, 20);

		this.screenGraphics.drawImage(this.gateImages[2], centerX - 88, centerY - (89 + this.offsetY + 2), 20);
		this.screenGraphics.drawImage(this.gateImages[3], centerX - 88, centerY - (63 + this.offsetY + 2), 20);
		this.screenGraphics.drawImage(this.gateImages[3], centerX + 50, centerY - (63 + this.offsetY + 2), 20);

		drawTile(this.screenGraphics, centerX - 50, centerY - 72 - this.offsetY / 2,
				100, 20, 1);
		this.screenGraphics.drawImage(this.trainFrames[6], centerX - 43, centerY - 68 - this.offsetY / 2, 20);
		this.screenGraphics.drawImage(this.trainFrames[6], centerX + 5, centerY - 68 - this.offsetY / 2, 20);
		this.screenGraphics.drawImage(this.mapImage, centerX + 5, centerY - 68 - this.offsetY / 2, 20);

		// Rows 5 and 10 are the switch rows that keys 1, 3, 4 and 6 toggle in state 23. This puts
		// row 5 in the key-1 setting and row 10 in the key-6 setting. Columns 1, 3 and 5 are not
		// touched here.
		this.board[5][0] = 2;
		this.board[5][2] = 0;
		this.board[5][4] = 2;
		this.board[5][6] = 0;

		this.board[10][0] = 0;
		this.board[10][2] = 2;
		this.board[10][4] = 0;
		this.board[10][6] = 2;
	}

	/**
	 * Turns are decided by the tile code of the cell just entered, read as board[row][col].
	 */
	public final void updateTrainDirection(Graphics graphics, int spriteIndex) {
		int m = this.trains[spriteIndex].col;
		int n = this.trains[spriteIndex].row;

		switch (this.trains[spriteIndex].direction) {
		case 0:
			break;
		case 6:
			// Moving right, tile 1 keeps going and tiles 4, 5 and 8 turn down. Any other tile
			// leaves the direction unchanged.
			switch (this.board[n][m]) {
			case 1:
				this.trains[spriteIndex].direction = 6;
				break;
			case 4:
				this.trains[spriteIndex].direction = 2;
				break;
			case 5:
				this.trains[spriteIndex].direction = 2;
				break;
			case 8:
				this.trains[spriteIndex].direction = 2;
			case 2:
			case 3:
			case 6:
			case 7:
			}
			break;
		case 4:
			// Moving left, tile 1 keeps going and tiles 5 and 6 turn down. Other tiles leave the
			// direction unchanged.
			switch (this.board[n][m]) {
			case 1:
				this.trains[spriteIndex].direction = 4;
				break;
			case 5:
				this.trains[spriteIndex].direction = 2;
				break;
			case 6:
				this.trains[spriteIndex].direction = 2;
			case 2:
			case 3:
			case 4:
			}
			break;
		case 2:
			switch (this.board[n][m]) {
			// Moving down, tile 0 stops the train with direction 0, which drawTrain then respawns.
			// Tile 4 turns left and tile 6 turns right.
			case 0:
				this.trains[spriteIndex].direction = 0;
				break;
			case 2:
				this.trains[spriteIndex].direction = 2;
				break;
			case 4:
				this.trains[spriteIndex].direction = 4;
				break;
			case 5:
				// A junction prefers the left branch. It reads the columns on both sides, so tile
				// 5 must not sit in column 0 or 6. If both sides are 0, the train keeps going
				// down.
				if (this.board[n][(m - 1)] != 0) {
					this.trains[spriteIndex].direction = 4;
				} else if (this.board[n][(m + 1)] != 0) {
					this.trains[spriteIndex].direction = 6;
				}
				break;
			case 6:
				this.trains[spriteIndex].direction = 6;
				break;
			case 12:
				// Reaching tile 12 counts down cruisingTrains and sends the train back through
				// resetTrain.
				this.cruisingTrains -= 1;
				resetTrain(graphics, spriteIndex);
				break;
			case 1:
			}
		}
	}

	public final void drawBonusResult(Graphics graphics) {
		graphics.drawImage(this.arrowLeft, centerX - 62, centerY - 53, 20);

		graphics.drawImage(this.bodyImage, centerX - 20, centerY - 36, 20);

		graphics.drawImage(this.trainFrames[6], centerX - 50, centerY - 18, 20);
		// panelDigits serves as the digit glyphs 0 to 9. The bonus is shown as up to two digits,
		// then a fixed "20", then savedSpades × 20.
		if (savedSpades >= 10) {
			graphics.drawImage(this.panelDigits[(savedSpades % 100 / 10)], centerX - 32, centerY - 15, 20);
		}
		graphics.drawImage(this.panelDigits[(savedSpades % 10)], centerX - 25, centerY - 15, 20);

		graphics.drawImage(this.coinIcon, centerX - 15, centerY - 15, 20);

		graphics.drawImage(this.panelDigits[2], centerX - 5, centerY - 15, 20);
		graphics.drawImage(this.panelDigits[0], centerX + 5, centerY - 15, 20);

		graphics.drawImage(this.cancelButton, centerX + 15, centerY - 13, 20);
		// The product is drawn as hundreds and tens digits plus a fixed 0, which holds because it
		// is a multiple of 20. For example, savedSpades 7 draws "7", "20", "140". Values of 50 and
		// above reach 1000 and lose the thousands digit.
		if (savedSpades * 20 >= 100) {
			graphics.drawImage(this.panelDigits[(savedSpades * 20 % 1000 / 100)], centerX + 28, centerY - 15, 20);
		}

		graphics.drawImage(this.panelDigits[(savedSpades * 20 % 100 / 10)], centerX + 35, centerY - 15, 20);

		graphics.drawImage(this.panelDigits[0], centerX + 42, centerY - 15, 20);

		graphics.drawImage(this.label2, centerX - 55, centerY + 9, 20);
		// Score digits run from ten-thousands down to tens with leading zeros suppressed. The ones
		// place is a fixed 0, and a score under 10 shows just "0".
		if (score >= 10000) {
			graphics.drawImage(this.panelDigits[(score % 100000 / 10000)], centerX + 20, centerY + 12, 20);
		}
		if (score >= 1000) {
			graphics.drawImage(this.panelDigits[(score % 10000 / 1000)], centerX + 27, centerY + 12, 20);
		}
		if (score >= 100) {
			graphics.drawImage(this.panelDigits[(score % 1000 / 100)], centerX + 34, centerY + 12, 20);
		}
		if (score >= 10) {
			graphics.drawImage(this.panelDigits[(score % 100 / 10)], centerX + 41, centerY + 12, 20);
		}
		graphics.drawImage(this.panelDigits[0], centerX + 48, centerY + 12, 20);

		graphics.drawImage(this.iconImage, centerX - 55, centerY + 22 + 13, 20);
		if (savedSpades >= 10) {
			graphics.drawImage(this.panelDigits[(savedSpades % 100 / 10)], centerX + 13, centerY + 25 + 12, 20);
		}
		graphics.drawImage(this.panelDigits[(savedSpades % 10)], centerX + 20, centerY + 25 + 12, 20);

		graphics.drawImage(this.bonusImage2, centerX, centerY + 22 + 12, 20);

		graphics.drawImage(this.footerImage, centerX - 10, centerY + 60, 20);
	}

	public final void drawPauseMenu(Graphics graphics) {
		graphics.drawImage(this.signalLamp, centerX - 87, centerY + 7 + this.offsetY, 20);

		graphics.drawImage(this.pauseMenuImages[0], centerX - 80 - 3, centerY + 11 + this.offsetY, 20);
		graphics.drawImage(this.pauseMenuImages[1], centerX - 80 + 10, centerY + 25 + this.offsetY, 20);
		graphics.drawImage(this.pauseMenuImages[2], centerX - 80, centerY + 40 + this.offsetY, 20);
		graphics.drawImage(this.pauseMenuImages[3], centerX - 80 - 3, centerY + 55 + this.offsetY, 20);
		graphics.drawImage(this.pauseMenuImages[4], centerX - 80 + 10, centerY + 70 + this.offsetY, 20);

		// The highlighted item is redrawn on top with the frame five indexes later. A menuIndex
		// outside 0 to 4 highlights nothing.
		switch (menuIndex) {
		case 0:
			graphics.drawImage(this.pauseMenuImages[5], centerX - 80 - 3, centerY + 11 + this.offsetY, 20);
			break;
		case 1:
			graphics.drawImage(this.pauseMenuImages[6], centerX - 80 + 10, centerY + 25 + this.offsetY, 20);
			break;
		case 2:
			graphics.drawImage(this.pauseMenuImages[7], centerX - 80, centerY + 40 + this.offsetY - 1, 20);
			break;
		case 3:
			graphics.drawImage(this.pauseMenuImages[8], centerX - 80 - 3, centerY + 55 + this.offsetY, 20);
			break;
		case 4:
			graphics.drawImage(this.pauseMenuImages[9], centerX - 80 + 10, centerY + 70 + this.offsetY, 20);
		}
	}

	// Loading screen: the work is split over several frames, advancing the progress in steps of 20.
	public final void drawLoadingScreen(Graphics graphics) {
		// Each call moves loadingProgress one step: 0 to 20, unload on 20 to 40, 40 to 60, load on 60
		// to 80, 80 to 100, then the loadSequence action. Unloading always runs two calls before
		// loading. Anchor 0 acts as TOP | LEFT.
		graphics.drawImage(this.backgroundImages[threeFrameCycle], centerX - 10, centerY - 20, 0);

		if (this.loadingProgress >= 100) {
			// loadSequence picks which sequence runs and the state it ends in.
			if (loadSequence == 0) {
				if (endlessMode)
					state = 3;
				else
					state = 26;
			} else if (loadSequence == 1) {
				setupLevel();
				drawBoard();
				placeActors();
				if (muted == 0) {
					try {
						this.sound.play(4, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				phase = 0;
				state = 4;
			} else if (loadSequence == 2) {
				setupLevel();
				drawBoard();
				placeActors();
				drawBackground();
				state = 5;
			} else if (loadSequence == 3) {
				drawBackground();
				state = 5;
			} else if (loadSequence == 4) {
				drawTitleWithLogo();
				state = 2;
			} else if (loadSequence == 5) {
				drawTitleWithLogo();
				state = 2;
			} else if (loadSequence == 6) {
				drawBackground();
				state = 5;
			}
			// Reset so the next loading sequence starts again from the first step.
			this.loadingProgress = 0;
		} else if (this.loadingProgress < 20) {
			this.loadingProgress = 20;
		} else if (this.loadingProgress < 40) {
			if (loadSequence == 0) {
				freeSpriteImages();
			} else if (loadSequence == 1) {

			} else if (loadSequence == 4) {
				unloadImages();
			} else if (loadSequence == 5) {
				unloadImages();
			} else if (loadSequence == 6) {
				unloadStageImages();
				unloadGameImages();
			}
			this.loadingProgress = 40;
		} else if (this.loadingProgress < 60) {
			this.loadingProgress = 60;
		} else if (this.loadingProgress < 80) {
			if (loadSequence == 0) {
				loadNameImages();
			} else if (loadSequence == 1) {
				loadImages();
			} else if (loadSequence == 2) {
				loadImages();
			} else if (loadSequence == 3) {
				loadImages();
			} else if (loadSequence == 4) {
				loadMenuImages();
			} else if (loadSequence == 5) {
				loadMenuImages();
			} else if (loadSequence == 6) {
				loadImages();
			}
			this.loadingProgress = 80;
		} else
			this.loadingProgress = 100;
	}

	public final void drawStageLoadingScreen(Graphics graphics) {
		graphics.drawImage(this.backgroundImages[0], centerX - 10, centerY - 20, 0);
		// This uses the same five-call stepping as drawLoadingScreen, keyed by stageLoadSequence.
		if (this.loadingProgress >= 100) {
			if (stageLoadSequence == 0) {
				buildStageLayout();
				initTrainPositions();
				state = 21;
			} else if (stageLoadSequence == 1) {
				if (muted == 0) {
					try {
						this.sound.play(1, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				drawEndingBackground();
				state = 20;
			} else if (stageLoadSequence == 2) {
				if (endlessMode) {
					state = 5;
				} else {
					drawBackground();
					state = 5;
				}
			} else if (stageLoadSequence == 3) {
				state = 19;
			}
			this.loadingProgress = 0;
		} else if (this.loadingProgress < 20) {
			this.loadingProgress = 20;
		} else if (this.loadingProgress < 40) {
			if ((stageLoadSequence == 0) || (stageLoadSequence == 3)) {
				unloadImages();
			} else if (stageLoadSequence == 2) {
				unloadGameImages();
			} else if (stageLoadSequence == 1) {
				unloadGameImages();
				unloadImages();
			}
			this.loadingProgress = 40;
		} else if (this.loadingProgress < 60) {
			this.loadingProgress = 60;
		} else if (this.loadingProgress < 80) {
			if (stageLoadSequence == 0) {
				loadStageImages();
				loadGameImages();
			} else if (stageLoadSequence == 1) {

				// Any failure here is only printed, and the sequence still ends in state 20.
				// Portraits 3 and 4 are loaded only if not already present.
				try {
					for (int m = 0; m < 3; m++) {
						this.backgrounds[m] = this.imageLoader.loadImage(80 + m);
					}
					this.buttonImages[2] = imageLoader.loadImage(211);
					this.logoImage = imageLoader.loadImage(0);

					if (this.portraits[3] == null) this.portraits[3] = imageLoader.loadImage(20);
					if (this.portraits[4] == null) this.portraits[4] = imageLoader.loadImage(21);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (stageLoadSequence == 2)
				loadImages();
			else if (stageLoadSequence == 3) {
				loadGameImages();
			}
			this.loadingProgress = 80;
		} else {
			this.loadingProgress = 100;
		}
	}

	public final void keyPressed(int keyCode) {
		// Only records the code; nothing else happens on the press itself.
		this.idleTimeout = keyCode;
	}

	public final void handleKey(int key) {
		// A key of -500 is ignored in every state.
		if (key == -500) {
			return;
		}
		switch (state) {
		case 1:
			// A failure to stop the sound is printed and the title still advances.
			try {
				this.sound.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			unloadTitleImages();
			drawTitleWithLogo();
			state = 2;
			break;
		case 2:
			navigateMainMenu(key);
			break;
		case 3:
			handleCharacterSelectKey(key);
			break;
		case 6:
			// -5 (OK), -6 and -7 (the soft keys) are device key codes. In endless mode
			// the dialogue is skipped: screenStep is cleared and the current tick is kept in
			// checkpoint.
			if ((key == -5) || (key == '5')) {
				if (this.endlessMode) {
					screenStep = 0;
					checkpoint = tick;
					state = 8;
				} else {
					state = 7;
				}
			}
			break;
		case 7:
			handleLevelDialogueKey(key);
			break;
		case 8:
			handlePlayKey(key);
			break;
		case 9:
			if (key == -7) {
				state = 36;
			}
			break;
		case 10:
			handleHelpKey(key);
			break;
		case 16:
			handleGameOverKey(key);
			break;
		case 11:
			handleExitConfirmKey(key);
			break;
		case 13:
			handleAboutKey(key);
			break;
		case 14:
			handleExitKey(key);
			break;
		case 17:
			handleChallengeAgainKey(key);
			break;
		case 18:
			handlePauseMenuKey(key);
			break;
		case 12:
			handleSettingsKey(key);
			break;
		case 32:
			handleIntroKey(key);
			break;
		case 4:
			handleTutorialKey(key);
			break;
		case 22:
			handleBonusDialogueKey(key);
			break;
		case 24:
			handleBonusResultKey(key);
			break;
		case 34:
			switch (key) {
			case -5:
			case -6:
			case '5':
				// The first confirm only sets storyRead. Later confirms page through screenStep
				// while cursorX is 0. Starting from 0, level 1 needs seven more presses to reach
				// state 35, and other levels need six.
				if (!this.storyRead) {
					this.storyRead = true;
				} else if (cursorX == 0) {
					if (level == 1) {
						if (screenStep < 6) {
							screenStep += 1;
						} else {
							state = 35;
							cursorX = 0;
						}
					} else if (screenStep < 5) {
						screenStep += 1;
					} else {
						state = 35;
						cursorX = 0;
					}
				}
				break;
			}
			break;
		case 26:
			state = 32;
			this.animTick = 0;
			break;
		case 29:
			handleWipeConfirmKey(key);
			break;
		case 28:
			if ((key == '5') || (key == -5) || (key == -6)) {
				// level is raised before saveProgress runs, so the save sees the next level.
				level += 1;

				saveProgress();
				drawBackground();
				state = 5;
			}
			break;
		case 21:
			if ((key == '5') || (key == -5) || (key == -6)) {
				// Sound plays only when muted is 0. A playback failure is printed and does not
				// block the state change.
				if (muted == 0) {
					try {
						this.sound.play(3, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				state = 22;
			}
			break;
		case 27:
			if ((key == -5) || (key == '5') || (key == -6)) {
				// level is raised before saveProgress runs, as in state 28.
				level += 1;

				saveProgress();
				stageLoadSequence = 3;
				state = 31;
			}
			break;
		case 23:
			switch (key) {
			// Keys 1 and 3 set the two opposite patterns of row 5, and keys 4 and 6 those of row
			// 10. Only columns 0, 2, 4 and 6 change.
			case '1':
				this.board[5][0] = 2;
				this.board[5][2] = 0;
				this.board[5][4] = 2;
				this.board[5][6] = 0;
				break;
			case '3':
				this.board[5][0] = 0;
				this.board[5][2] = 2;
				this.board[5][4] = 0;
				this.board[5][6] = 2;
				break;
			case '4':
				this.board[10][0] = 2;
				this.board[10][2] = 0;
				this.board[10][4] = 2;
				this.board[10][6] = 0;
				break;
			case '6':
				this.board[10][0] = 0;
				this.board[10][2] = 2;
				this.board[10][4] = 0;
				this.board[10][6] = 2;
			}
			break;
		case 5:
			break;
		case 0:
			break;
		case 33:
			handleHelpPromptKey(key);
			break;
		case 19:
			handleResultKey(key);
			break;
		case 20:
			handleEndingKey(key);
			break;
		case 36:
			navigateStartMenu(key);
			break;
		case 15:
			if (key == -7) {
				state = 2;
			}
			break;
		case 99:
			break;
		}
	}
	/*
 * Game canvas with the key handlers of the individual screens.
 */


	public final void handleWipeConfirmKey(int k) {
		switch (k) {
		case '1':

			state = 0;

			character = 0;
			level = 0;

			score = 0;
			coinCount = 0;

			changed = 1;
			levelFlag = 0;
			animTick = 0;
			phase = 0;
			storyRead = false;
			endlessMode = false;
			level = 1;
			// Progress is saved only after the counters are cleared and level is 1, so the stored
			// state is a fresh game.
			saveProgress();

			loadSequence = 0;
			// loadSequence 0 marks a new game for state 30.
			state = 30;
			break;
		case '2':

			state = 36;
			break;
		default:
			break;
		}
	}

	public final void navigateMainMenu(int k) {
		switch (k) {

		case '8':
		case -2:
			if (muted == 0) {
				try {
					sound.play(7, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Entries run 0 to 6 and wrap. Entry 1 is only reachable while endlessUnlocked is
			// set.
			mainMenuEntry++;
			// entry 1 is skipped while endless mode is locked
			if ((mainMenuEntry == 1) && (endlessUnlocked == 0)) {
				mainMenuEntry++;
			}
			if (mainMenuEntry > 6)
				mainMenuEntry = 0;
			changed = 1;
			break;
		case '2':
		case -1:
			if (muted == 0) {
				try {
					sound.play(7, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Moving up from 2 while endless mode is locked skips entry 1 and lands on 0.
			mainMenuEntry--;
			if ((mainMenuEntry == 1) && (endlessUnlocked == 0)) {
				mainMenuEntry--;
			}
			if (mainMenuEntry < 0)
				mainMenuEntry = 6;
			changed = 1;
			break;

		case '5':
		case -5:
		case -6:

			if (muted == 0) {
				try {
					sound.play(7, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			switch (mainMenuEntry) {
			case 0:

				menuCursor = 0;
				state = 36;

				break;
			case 1: // endless mode
				if (endlessUnlocked != 0) {
					// Entry 1 stays selected on return.
					mainMenuEntry = 1;
					score = 0;

					endlessMode = true;
					character = 0;

					loadSequence = 0;
					state = 30;
				}
				break;

			case 2:
				screenStep = 0;
				loadHelpImages();
				state = 10;
				break;
			case 3:
				loadEffectImages();
				col = 0;
				menuIndex = 0;
				recordIndex = 0;
				state = 12;
				break;
			case 4:
				try {

					// Images load only when the slot is still empty, so repeat visits reuse them.
					if (buttonImages2[0] == null)
						buttonImages2[0] = imageLoader.loadImage(231);
					if (arrowImages2[1] == null)
						arrowImages2[1] = imageLoader.loadImage(181);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				sortScores();
				state = 15;

				break;
			case 5:

				try {
					for (int i = 0; i < 3; ++i)
						if (bgPanels[i] == null) {
							// All three panel slots get image 93.
							bgPanels[i] = imageLoader.loadImage(93);
						}
					if (arrowImages2[0] == null)
						arrowImages2[0] = imageLoader.loadImage(180);
					if (arrowImages2[1] == null)
						arrowImages2[1] = imageLoader.loadImage(181);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				state = 13;
				break;
			case 6:
				state = 11;
				break;
			default:
				break;
			}
			break;
		default:
		}
	}

	public final void navigateStartMenu(int k) {
		switch (k) {

		case -7:
			state = 2;
			break;

		case '8':
		case -2:
			menuCursor++;
			if (menuCursor > 1) {
				menuCursor = 0;
			}

			break;
		case '2':
		case -1:
			menuCursor--;
			if (menuCursor < 0) {
				menuCursor = 1;
			}
			break;
		case -5:
		case -6:
		case '5':
			switch (menuCursor) {
			case 0: // new game
				// With saved progress, new game asks at state 29 before wiping it.
				if (progressSaved) {
					state = 29;
					break;
				}
				state = 0;
				character = 0;
				level = 0;
				coveredTile = 0;
				coveredTileSaved = false;

				score = 0;
				coinCount = 0;

				changed = 1;
				levelFlag = 0;
				animTick = 0;

				phase = 0;
				storyRead = false;
				endlessMode = false;
				level = 1;

				saveProgress();

				loadSequence = 0;
				state = 30;
				break;
			case 1:
				// progressSaved is cleared only while no level has been reached.
				if (progressSaved && (level == 0)) {
					progressSaved = false;
				}
				try {

					if (arrowImages2[0] == null)
						arrowImages2[1] = imageLoader.loadImage(181);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				state = 9;
			default:
			}
			break;
		default:
		}
	}

	public final void handleCharacterSelectKey(int k) {

		switch (k) {
		case -7:
			unloadNameImages();
			drawTitleWithLogo();
			loadMenuImages();
			state = 2;
			break;
		case '8':
		case '6':
		case -2:
		case -4: {
			// character is clamped to 0 to 2 and does not wrap.
			character++;
			if (character > 2)
				character = 2;
			try {
				if (muted == 0)
					sound.play(8, 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}

		case '2':
		case '4':
		case -1:
		case -3: {
			character--;
			if (character < 0)
				character = 0;
			if (muted == 0)
				try {

					sound.play(8, 1);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
			break;
		case -5:
		case -6:
		case '5':
			// character selects the speed and capacity of actors[0]. actors[1] always gets speed 5.
			switch (character) {
			case 0:
				actors[0].speed = 2;
				actors[0].capacity = 1;
				actors[1].speed = 5;
				break;
			case 1:
				actors[0].speed = 3;
				actors[0].capacity = 2;
				actors[1].speed = 5;
				break;
			case 2:
				actors[0].speed = 5;
				actors[0].capacity = 3;
				actors[1].speed = 5;
				break;
			default:
			}

			// The save happens after the actor states are set.
			saveProgress();
			deliveredCount = 0;
			carriedCount = 0;
			unloadNameImages();
			// In endless mode, play starts at once on a level drawn by nextRandom(1, 35). Otherwise
			// state 33 follows.
			if (endlessMode) {
				level = nextRandom(1, 35);
				loadSequence = 2;
				state = 30;
			}
			else {
				state = 33;
			}
		}
	}

	public final void handleHelpPromptKey(int k) {
		switch (k) {

		case '1':
			actors[1].x = 0;
			actors[1].y = 0;
			actors[2].x = 0;
			actors[2].y = 0;
			level = 0;
			checkpoint = 0;
			tick = 0;
			dialogStep = 0;
			loadSequence = 1;
			state = 30;
			break;
		case '2':

			level = 1;
			loadSequence = 2;
			state = 30;
			break;
		default:
		}
	}

	public final void handleIntroKey(int k) {
		// resetGame draws the board, whose images loadImages fills.
		loadImages();
		resetGame();
		state = 3;
	}

	public final void handleTutorialKey(int k) {
		switch (k) {

		case -5:
		case '5':
		case -6:
			if (phase == 0) {

				// In phase 0 each press advances dialogStep. Reaching 5, 9 or 17 enters phase 1,
				// and reaching 21 leaves for state 28. In phase 1 a press advances dialogStep once
				// more and enters phase 2, so 5 becomes 6. From phase 2 on, presses rotate the
				// piece.
				dialogStep++;
				if (dialogStep == 5) {
					phase = 1;
				} else if (dialogStep == 9) {
					phase = 1;
				} else if (dialogStep == 17) {
					phase = 1;
				} else if (dialogStep == 21)
				{
					state = 28;
				}
			} else if (phase == 1) {
				dialogStep++;
				phase = 2;
			} else {
				turnSwitch(currentNode);
				okPressed = 1;
			}

			break;
		default:
		}
	}

	public final void handleLevelDialogueKey(int k) {
		if ((k == '5') || (k == -5)
				|| (k == -6)) {
			// During a cutscene any confirm key ends it. The actors are no longer stunned, and checkpoint
			// records the tick at which play resumes.
			if (cutsceneActive) {
				screenStep = 0;
				actors[0].stunned = 0;
				actors[1].stunned = 0;
				actors[2].stunned = 0;
				checkpoint = tick;
				playFrozen = false;
				state = 8;
			} else {
				// levels with a longer intro page through it three lines at a time
				switch (level) {
				case 3:
				case 8:
				case 12:
				case 20:
				case 27:
				case 32:
					screenStep = 0;
					checkpoint = tick;
					state = 8;
					break;
				// screenStep rises by 3 while under the limit. For level 1 it goes 0, 3, 6, 9, and
				// the fourth press leaves with 9. Level 7 leaves on the second press, level 13 on
				// the ninth, and levels 19 and 31 on the fifth.
				case 1:
					if (screenStep < 8)
						screenStep += 3;
					else {
						screenStep = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 7:
					if (screenStep < 2)
						screenStep += 3;
					else {
						screenStep = 0;
						checkpoint = tick;
						state = 8;
					}
					break;

				case 13:
					if (screenStep < 23)
						screenStep += 3;
					else {
						screenStep = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 19:
					if (screenStep < 11)
						screenStep += 3;
					else {
						screenStep = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 25:
					if (screenStep < 2)
						screenStep += 3;
					else {
						screenStep = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 31:
					if (screenStep < 12)
						screenStep += 3;
					else {
						screenStep = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				default:
					break;
				}
			}

		}
		// This runs for every key, including keys that change nothing above.
		openedFrom = 0;
	}

	public final void handlePlayKey(int k) {
		switch (k) {

		case -6:

			openedFrom = 1;
			menuIndex = 0;
			state = 18;
			break;

		case -5:
		case '5':
			turnSwitch(currentNode);
			okPressed = 1;
			break;
		case '0':
			// put a carried piece down on the current cell if the cell allows it
			if (map[(actors[0].row)][(actors[0].col)] != 7 && map[(actors[0].row)][(actors[0].col)] != 8
					&& carriedCount != 0 && map[(actors[0].row)][(actors[0].col)] != 9
					&& map[(actors[0].row)][(actors[0].col)] != 10 && coinCount != 0
					&& map[(actors[0].row)][(actors[0].col)] != 3 && map[(actors[0].row)][(actors[0].col)] != 4
					&& map[(actors[0].row)][(actors[0].col)] != 5 && map[(actors[0].row)][(actors[0].col)] != 6
					&& map[(actors[0].row)][(actors[0].col)] != 13 && map[(actors[0].row)][(actors[0].col)] != 14
					&& map[(actors[0].row)][(actors[0].col)] != 65 && map[(actors[0].row)][(actors[0].col)] != 66
					&& map[(actors[0].row)][(actors[0].col)] != 67 && map[(actors[0].row)][(actors[0].col)] != 68
					&& map[(actors[0].row)][(actors[0].col)] != 12 && map[(actors[0].row)][(actors[0].col)] != 21
					&& map[(actors[0].row)][(actors[0].col)] != 20) {
				// carriedCount is lowered first so it indexes the top carried piece. With 3
				// carried, entries 0 to 2 are in use and entry 2 is placed. coinCount drops by one
				// for the same piece.
				carriedCount--;
				coinCount--;
				tokens[actors[0].tokenIndexes[carriedCount]].kind = actors[0].slots[carriedCount];
				// The token is drawn 4 left and 2 below the actor. col and row keep the actor's
				// cell, and the board writes below use them as indices.
				tokens[actors[0].tokenIndexes[carriedCount]].x = actors[0].x - 4;
				tokens[actors[0].tokenIndexes[carriedCount]].y = actors[0].y + 2;
				tokens[actors[0].tokenIndexes[carriedCount]].col = (actors[0].col);
				tokens[actors[0].tokenIndexes[carriedCount]].row = (actors[0].row);

				tokens[actors[0].tokenIndexes[carriedCount]].state = 1;
				// Kinds 0 and 2 write 68, 66 or 14, and kinds 4 and 6 write 67, 65 or 13. Any
				// other kind still uses up the piece and fills its token but leaves the board cell
				// unchanged.
				switch (actors[0].direction) {
				case 0:
				case 2: {
					switch (tokens[actors[0].tokenIndexes[carriedCount]].kind) {
					case 0:
					case 1:
					case 2: {
						map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 68;
						break;
					}
					case 3: {
						// Piece type 3 switches value from level 25 on; piece type 4 switches from
						// level 19 on. The kind 4 and 6 branch below uses the same thresholds.
						if (level < 25)
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 14;
						else
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 66;
						break;
					}
					case 4: {
						if (level < 19)
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 14;
						else
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 66;
						break;
					}

					case 5: {
						map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 66;
						break;
					}
					case 6:
					case 7:
					case 8: {
						map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 14;
						break;
					}
					}
					break;
				}

				case 4:
				case 6: {
					switch (tokens[actors[0].tokenIndexes[carriedCount]].kind) {
					case 0:
					case 1:
					case 2: {
						map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 67;
						break;
					}
					case 3: {
						if (level < 25)
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 13;
						else
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 65;
						break;
					}
					case 4: {
						if (level < 19)
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 13;
						else
							map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 65;
						break;
					}

					case 5: {
						map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 65;
						break;
					}
					case 6:
					case 7:
					case 8: {
						map[tokens[actors[0].tokenIndexes[carriedCount]].row][tokens[actors[0].tokenIndexes[carriedCount]].col] = 13;
						break;
					}
					}
					break;
				}

				}

			}
			break;
		default:
		}
	}

	public final void handleHelpKey(int k) {
		switch (k) {

		case -7:
			// openedFrom records where the screen was opened from. 1 returns to state 18, 2 to
			// state 23 with the timers restarted, and anything else to the main menu.
			if (openedFrom == 1) {
				dialogVisible = false;
				unloadHelpImages();
				state = 18;
			} else if (openedFrom == 2) {
				unloadHelpImages();
				tick = 0;
				checkpoint = 0;
				state = 23;
			} else {
				unloadHelpImages();
				state = 2;
			}
			break;
		case '6':
		case -4:

			// Help pages 0 to 7 wrap in both directions.
			screenStep++;
			if (screenStep > 7)
				screenStep = 0;
			break;
		case '4':
		case -3:

			screenStep--;
			if (screenStep < 0)
				screenStep = 7;
			break;
		default:
		}
	}

	public final void handleExitConfirmKey(int k) {
		switch (k) {

		case '1':
			sortScores();
			saveProgress();
			// Scores are sorted and progress saved before quitting.
			MiniminiTrain.quit();
			break;

		case '2':

			if (openedFrom == 1)
				state = 18;
			else if (openedFrom == 2) {
				tick = 0;
				checkpoint = 0;
				state = 23;
			} else
				state = 2;

			break;
		}
	}

	public final void handleSettingsKey(int k) {
		switch (k) {

		case -7:
			if (openedFrom == 1) {
				dialogVisible = false;
				menuIndex = 2;
				state = 18;
				unloadEffectImages();
			} else if (openedFrom == 2) {
				tick = 0;
				checkpoint = 0;
				state = 23;
				unloadEffectImages();
			} else {
				state = 2;
				unloadEffectImages();
			}
			saveOptions();
			unloadEffectImages();
			break;
		case '6':
		case -4:

			switch (menuIndex) {
			case 0:
				// Only unmuting plays a sound, sample 11.
				if (muted == 0) {
					muted = 1;
				} else {
					muted = 0;
					try {
						sound.play(11, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 1:

				// Pace takes the values 50, 100 and 150. Right lowers it and wraps from 50 to
				// 150. Left raises it and wraps from 150 to 50.
				pace -= 50;
				if (pace < 50)
					pace = 150;
				break;
			default:
				break;
			}
			break;
		case '4':
		case -3:

			switch (menuIndex) {
			case 0:
				if (muted == 0) {
					muted = 1;
				} else {
					muted = 0;
					try {
						sound.play(11, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 1:

				pace += 50;
				if (pace > 150)
					pace = 50;
				break;
			default:
				break;
			}
			break;
		case '8':
		case -2:
			// Two entries, 0 and 1, wrap.
			if (menuIndex == 1) {
				menuIndex = 0;
				break;
			}
			menuIndex++;
			break;
		case '2':
		case -1:
			if (menuIndex == 0) {
				menuIndex = 1;
				break;
			}
			menuIndex--;
			break;
		default:
			break;
		}
	}

	public final void handleAboutKey(int k) {
		switch (k) {
		case -7:
			bgPanels[0] = null;
			bgPanels[1] = null;
			bgPanels[2] = null;
			// The three panel references are cleared before collecting.
			System.gc();
			state = 2;
			break;
		default:
		}
	}

	public final void handleExitKey(int k) {
		switch (k) {

		case -7:
			state = 2;
			break;

		case '1':
			break;
		case '2':
			state = 2;
			break;
		default:
		}
	}

	public final void handleGameOverKey(int k) {
		character = 0;
		checkpoint = 0;
		loadSequence = 5;
		state = 30;
	}

	public final void handleEndingKey(int k) {
		// Nothing happens unless endingFinished is set.
		if (endingFinished) {
			checkpoint = 0;
			try {
				sound.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The game images are dropped before the menu images load.
			if (backgrounds[0] != null) {
				backgrounds[0] = null;
			}
			if (backgrounds[1] != null) {
				backgrounds[1] = null;
			}
			if (backgrounds[2] != null) {
				backgrounds[2] = null;
			}
			if (buttonImages[2] != null) {
				buttonImages[2] = null;
			}
			if (portraits[3] != null) {
				portraits[3] = null;
			}
			if (portraits[4] != null) {
				portraits[4] = null;
			}
			// Setting this here makes entry 1 of the main menu selectable.
			endlessUnlocked = 1;
			sortScores();
			saveProgress();
			loadMenuImages();
			drawTitleWithLogo();
			state = 2;

		}
	}

	public final void handleChallengeAgainKey(int k) {
		switch (k) {
		case '1': {
			coveredTileSaved = false;
			// Saved progress is loaded before the game resumes.
			loadProgress();
			resumeGame();
			break;
		}
		case '2':
			coveredTileSaved = false;
			// Scores are sorted before every save.
			sortScores();
			saveProgress();
			score = 0;
			unloadImages();
			try {

				handFrames[0] = imageLoader.loadImage(212);
				handFrames[1] = imageLoader.loadImage(213);
				for (int i = 0; i < 3; ++i)
					buttonImages[i] = imageLoader.loadImage(209 + i);
				logoImage = imageLoader.loadImage(0);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			state = 16;
			break;
		default:
		}
	}

	// Restarts the level from the progress that loadProgress has just read.
	final void resumeGame() {
		loadSequence = 3;
		state = 30;
	}

	public final void handleResultKey(int k) {
		switch (k) {

		case -5:
		case '5':
			if (endlessMode) {
				ball.active = 0;
				ball.launched = 0;

				actors[0].stunned = 0;

				actors[1].stunned = 0;

				actors[2].stunned = 0;
				level = nextRandom(1, 35);
				stageLoadSequence = 2;

				state = 31;
			} else {
				ball.active = 0;
				ball.launched = 0;

				actors[0].stunned = 0;

				actors[1].stunned = 0;

				actors[2].stunned = 0;
				coveredTileSaved = false;

				// Levels 7, 13, 19 and 25 get stageLoadSequence 0. Level 36 is stored as 35 for the save,
				// and then the level and score are reset. All other levels get stageLoadSequence 2.
				if ((level == 7) || (level == 13) || (level == 19) || (level == 25))
					stageLoadSequence = 0;
				else if (level == 36) {
					level = 35;
					sortScores();
					saveProgress();
					level = 0;
					score = 0;

					stageLoadSequence = 1;
					state = 31;
				} else {
					stageLoadSequence = 2;
					state = 31;
					break;
				}
				state = 31;
			}
			break;
		}
	}

	public final void handleBonusDialogueKey(int k) {
		switch (k) {

		case '5':
		case -5:
			switch (level) {
			case 0:
			case 7:

				// Levels 0 and 7 advance one page per press and leave for state 23 once screenStep
				// reaches 18.
				if (screenStep < 18)
					screenStep++;
				else {
					screenStep = 0;
					state = 23;
				}
				break;
			case 13:

			case 19:

			case 25:

				screenStep = 0;
				state = 23;
				break;
			case 31:

				if (screenStep < 1)
					screenStep++;
				else {
					screenStep = 0;
					state = 23;
				}
				break;
			default:
				break;
			}
			break;
		default:
		}
	}

	public final void handleBonusResultKey(int k) {

		if ((k == '5') || (k == -5)) {
			switch (level) {
			case 7:
				// levelFlag only grows, so each checkpoint bonus is paid once. After level 19 sets
				// it to 3, clearing level 7 or 13 again adds nothing.
				if (levelFlag < 1) {
					coinCount += savedSpades;
					levelFlag = 1;
				}
				break;
			case 13:
				if (levelFlag < 2) {
					coinCount += savedSpades;
					levelFlag = 2;
				}
				break;
			case 19:
				if (levelFlag < 3) {
					coinCount += savedSpades;
					levelFlag = 3;
				}
				break;
			case 25:
				if (levelFlag < 4) {
					coinCount += savedSpades;
					levelFlag = 4;
				}
				break;
			default:
			}
			sortScores();
			saveProgress();
			// Only the even columns of rows 5 and 10 are reset.
			board[5][0] = 0;
			board[5][2] = 0;
			board[5][4] = 0;
			board[5][6] = 0;
			board[10][0] = 0;
			board[10][2] = 0;
			board[10][4] = 0;
			board[10][6] = 0;
			savedSpades = 0;
			// Every path into state 30 sets loadSequence first. This path uses 6, and the others use
			// 0, 1, 2, 4 or 5.
			loadSequence = 6;
			state = 30;
		}
	}

	public final void handlePauseMenuKey(int k) {
		// -7 has no case in the switch below, so only this assignment applies.
		if (k == -7) {
			state = 8;
		}

		switch (k) {

		case -5:
		case '5':
		case -6:

			switch (menuIndex) {
			case 0: // continue

				if (openedFrom == 1) {
					state = 8;
				} else if (openedFrom == 2) {

					tick = 0;
					checkpoint = 0;
					state = 23;
				} else if (openedFrom == 3) {

					// openedFrom 3 resumes into state 4 and plays sample 4 unless muted.
					tick = 0;
					checkpoint = 0;

					state = 4;

					if (muted == 0)
						try {
							sound.play(4, 0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
				}
				break;

			case 1:

				screenStep = 0;
				dialogVisible = true;
				loadHelpImages();

				state = 10;
				break;
			case 2:
				col = 0;
				recordIndex = 0;
				menuIndex = 0;
				dialogVisible = true;
				loadEffectImages();
				state = 12;
				break;
			case 3:
				sortScores();
				saveProgress();
				score = 0;
				character = 0;
				mainMenuEntry = 0;
				col = 0;
				loadSequence = 4;

				state = 30;
				break;
			case 4:

				sortScores();
				saveProgress();
				state = 11;

				break;
			}
			break;
		case '8':
		case -2:

			// Five entries, 0 to 4, wrap.
			menuIndex++;
			if (menuIndex > 4) {
				menuIndex = 0;
				break;
			}
			break;
		case '2':
		case -1:

			menuIndex--;
			if (menuIndex < 0) {
				menuIndex = 4;
				break;
			}
			break;
		default:
		}
	}
	/*
 * Game canvas over an 11-row by 10-column tile map. Its drawing methods reuse static fields as
 * loop cursors and counters.
 */


  public final void loadMap(String fileName) {
    try {
    	InputStream resourceAsStream = getClass().getResourceAsStream(fileName);
    	// The buffer is sized from available(), and the whole resource is read before any cell is
    	// parsed.
    	byte[] array = new byte[resourceAsStream.available()];
    	new DataInputStream(resourceAsStream).readFully(array);
    	resourceAsStream.close();
    	ByteArrayInputStream input = new ByteArrayInputStream(array);
    	DataInputStream inputStream = new DataInputStream(input);
      
      for (int i = 0; i < 110; i++) {
    	  // The 110 bytes fill the board row by row, 10 cells per row, so byte 37 goes to
    	  // map[3][7]. readByte is signed, so a stored byte above 127 becomes a negative cell
    	  // value that no tile case matches.
    	  this.map[i / 10][i % 10] = inputStream.readByte();
      }
      
      inputStream.close();
      System.gc();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Loads the map for levels 0–35 and sets each actor's starting direction. Level 0 sets one actor and
   * its speed, levels 1–6 set two actors, and levels 7–35 set three. Any other level loads nothing
   * and leaves the map and actors as they were. Every direction set here is even, from 0 to 6.
   */
  final void setupLevel() {
	    switch (level) {
	        case 0:
	            loadMap("/dat/map0.dat");
	            this.actors[0].direction = 0;
	            this.actors[0].speed = 3;
	            break;
	        case 1:
	            loadMap("/dat/map1.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 4;
	            break;
	        case 2:
	            loadMap("/dat/map2.dat");
	            this.actors[0].direction = 2;
	            this.actors[1].direction = 2;
	            break;
	        case 3:
	            loadMap("/dat/map3.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 4;
	            break;
	        case 4:
	            loadMap("/dat/map4.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 4;
	            break;
	        case 5:
	            loadMap("/dat/map5.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 2;
	            break;
	        case 6:
	            loadMap("/dat/map6.dat");
	            this.actors[0].direction = 0;
	            this.actors[1].direction = 2;
	            break;
	        case 7:
	            loadMap("/dat/map7.dat");
	            this.actors[0].direction = 0;
	            this.actors[1].direction = 4;
	            this.actors[2].direction = 4;
	            break;
	        case 8:
	            loadMap("/dat/map8.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 4;
	            break;
	        case 9:
	            loadMap("/dat/map9.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 10:
	            loadMap("/dat/map10.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 6;
	            break;
	        case 11:
	            loadMap("/dat/map11.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 4;
	            break;
	        case 12:
	            loadMap("/dat/map12.dat");
	            this.actors[0].direction = 2;
	            this.actors[1].direction = 0;
	            this.actors[2].direction = 6;
	            break;
	        case 13:
	            loadMap("/dat/map13.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 4;
	            break;
	        case 14:
	            loadMap("/dat/map14.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 6;
	            break;
	        case 15:
	            loadMap("/dat/map15.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 4;
	            break;
	        case 16:
	            loadMap("/dat/map16.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 0;
	            this.actors[2].direction = 6;
	            break;
	        case 17:
	            loadMap("/dat/map17.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 18:
	            loadMap("/dat/map18.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 19:
	            loadMap("/dat/map19.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 20:
	            loadMap("/dat/map20.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 0;
	            this.actors[2].direction = 4;
	            break;
	        case 21:
	            loadMap("/dat/map21.dat");
	            this.actors[0].direction = 2;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 6;
	            break;
	        case 22:
	            loadMap("/dat/map22.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 0;
	            this.actors[2].direction = 6;
	            break;
	        case 23:
	            loadMap("/dat/map23.dat");
	            this.actors[0].direction = 0;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 24:
	            loadMap("/dat/map24.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 4;
	            this.actors[2].direction = 4;
	            break;
	        case 25:
	            loadMap("/dat/map25.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 4;
	            break;
	        case 26:
	            loadMap("/dat/map26.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 4;
	            this.actors[2].direction = 4;
	            break;
	        case 27:
	            loadMap("/dat/map27.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 28:
	            loadMap("/dat/map28.dat");
	            this.actors[0].direction = 0;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 6;
	            break;
	        case 29:
	            loadMap("/dat/map29.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 6;
	            break;
	        case 30:
	            loadMap("/dat/map30.dat");
	            this.actors[0].direction = 2;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 31:
	            loadMap("/dat/map31.dat");
	            this.actors[0].direction = 4;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 6;
	            break;
	        case 32:
	            loadMap("/dat/map32.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 6;
	            this.actors[2].direction = 4;
	            break;
	        case 33:
	            loadMap("/dat/map33.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	        case 34:
	            loadMap("/dat/map34.dat");
	            this.actors[0].direction = 6;
	            this.actors[1].direction = 0;
	            this.actors[2].direction = 4;
	            break;
	        case 35:
	            loadMap("/dat/map35.dat");
	            this.actors[0].direction = 0;
	            this.actors[1].direction = 2;
	            this.actors[2].direction = 4;
	            break;
	    }
	}

  public final void drawBoard() {
	    // Draw the frame pieces for the level's theme
	    try {
	        if (level <= 6) {
	            // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so each coordinate is the
	            // image's top-left corner. Levels are themed in bands of six: 0–6, 7–12, 13–18,
	            // 19–24 and 25–30. Levels above 30 reuse the first band's images.
	            screenGraphics.drawImage(imageLoader.loadImage(0x11A), centerX - 88, centerY - 101, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11B), centerX + 64, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11C), centerX - 88, centerY + 74, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11D), centerX - 88, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x119), centerX - 64, centerY - 72, 20);
	        } else if (level <= 12) {
	            screenGraphics.drawImage(imageLoader.loadImage(0x11F), centerX - 88, centerY - 101, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x120), centerX + 64, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x121), centerX - 88, centerY + 74, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x122), centerX - 88, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11E), centerX - 64, centerY - 72, 20);
	        } else if (level <= 18) {
	            screenGraphics.drawImage(imageLoader.loadImage(0x124), centerX - 88, centerY - 101, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x125), centerX + 64, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x126), centerX - 88, centerY + 74, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x127), centerX - 88, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x123), centerX - 64, centerY - 72, 20);
	        } else if (level <= 24) {
	            screenGraphics.drawImage(imageLoader.loadImage(0x129), centerX - 88, centerY - 101, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x12A), centerX + 64, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x12B), centerX - 88, centerY + 74, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x12C), centerX - 88, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x128), centerX - 64, centerY - 72, 20);
	        } else if (level <= 30) {
	            screenGraphics.drawImage(imageLoader.loadImage(0x12E), centerX - 88, centerY - 101, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x12F), centerX + 64, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x130), centerX - 88, centerY + 74, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x131), centerX - 88, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x12D), centerX - 64, centerY - 72, 20);
	        } else {
	            // Default frames
	            screenGraphics.drawImage(imageLoader.loadImage(0x11A), centerX - 88, centerY - 101, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11B), centerX + 64, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11C), centerX - 88, centerY + 74, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x11D), centerX - 88, centerY - 72, 20);
	            screenGraphics.drawImage(imageLoader.loadImage(0x119), centerX - 64, centerY - 72, 20);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        System.out.println("tile1 Exception,,,,," + e);
	    }

	    // Process map (11 rows, 10 columns)
	    recordIndex = 0;
	    itemCount = 0;

	    // Draw tiles and record markers, tokens and special cells
	    for (row = 0; row < 11; row++) {
	        // Each cell is 12 px, and cell (col, row) has its top-left at (centerX - 60 + col *
	        // 12, centerY - 60 + row * 12). For example, col 9, row 10 is at (centerX + 48,
	        // centerY + 60).
	        for (col = 0; col < 10; col++) {
	            switch (map[row][col]) {
	                case 1:
	                case 2:
	                case 3:
	                case 4:
	                case 5:
	                case 6:
	                    // The map value 1–6 is used directly as the image index, so railImages
	                    // needs at least 7 entries.
	                    screenGraphics.drawImage(railImages[map[row][col]], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 7:
	                    markers[recordIndex].x = centerX - 60 + col * 12;
	                    markers[recordIndex].y = centerY - 60 + row * 12;
	                    markers[recordIndex].col = col;
	                    markers[recordIndex].row = row;
	                    markers[recordIndex].state = 1;
	                    markers[recordIndex].kind = 7;
	                    markers[recordIndex].seventh = 6;
	                    recordIndex++;
	                    break;
	                case 8:
	                    markers[recordIndex].x = centerX - 60 + col * 12;
	                    markers[recordIndex].y = centerY - 60 + row * 12;
	                    markers[recordIndex].col = col;
	                    markers[recordIndex].row = row;
	                    markers[recordIndex].state = 1;
	                    markers[recordIndex].kind = 8;
	                    markers[recordIndex].seventh = 4;
	                    recordIndex++;
	                    break;
	                case 9:
	                    markers[recordIndex].x = centerX - 60 + col * 12;
	                    markers[recordIndex].y = centerY - 60 + row * 12;
	                    markers[recordIndex].col = col;
	                    markers[recordIndex].row = row;
	                    markers[recordIndex].state = 1;
	                    markers[recordIndex].kind = 9;
	                    markers[recordIndex].seventh = 5;
	                    recordIndex++;
	                    break;
	                case 10:
	                    markers[recordIndex].x = centerX - 60 + col * 12;
	                    markers[recordIndex].y = centerY - 60 + row * 12;
	                    markers[recordIndex].col = col;
	                    markers[recordIndex].row = row;
	                    markers[recordIndex].state = 1;
	                    markers[recordIndex].kind = 10;
	                    markers[recordIndex].seventh = 3;
	                    recordIndex++;
	                    break;
	                case 13:
	                case 14:
	                    tokens[itemCount].col = col;
	                    tokens[itemCount].row = row;
	                    // The -67 + 6 puts the token 1 px left of the cell (centerX - 61 + col *
	                    // 12) and 2 px below its top. drawItems draws it 2 px higher, which
	                    // lines it up with the cell's top edge.
	                    tokens[itemCount].x = centerX - 67 + col * 12 + 6;
	                    tokens[itemCount].y = centerY - 60 + row * 12 + 2;
	                    tokens[itemCount].state = 1;
	                    // Select image based on level
	                    if (level <= 6) {
	                        tokens[itemCount].kind = 7;
	                    } else if (level <= 12) {
	                        tokens[itemCount].kind = 8;
	                    } else if (level <= 18) {
	                        tokens[itemCount].kind = 4;
	                    } else if (level <= 24) {
	                        tokens[itemCount].kind = 3;
	                    } else if (level <= 30) {
	                        tokens[itemCount].kind = 6;
	                    } else {
	                        tokens[itemCount].kind = 8;
	                    }
	                    itemCount++;
	                    // Draw the rail under the item
	                    if (map[row][col] == 13) {
	                        screenGraphics.drawImage(railImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    } else {
	                        screenGraphics.drawImage(railImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    }
	                    break;
	                case 15:
	                    screenGraphics.drawImage(railImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 18: // Bonus item
	                    // The bonus item is drawn at the stored bonusItem position rather than at
	                    // the cell. When coveredTile is 1, image 1 is used, shifted 4 px left.
	                    if (coveredTile == 1) {
	                        screenGraphics.drawImage(railImages[1], bonusItem.x - 4, bonusItem.y, 20);
	                    } else {
	                        screenGraphics.drawImage(railImages[2], bonusItem.x, bonusItem.y, 20);
	                    }
	                    break;
	                case 19:
	                    // The hammer sits 3 px below the cell top. drawItems draws its overlay
	                    // here only for levels above 30.
	                    hammer.x = centerX - 60 + col * 12;
	                    hammer.y = centerY - 60 + row * 12 + 3;
	                    hammer.visible = 1;
	                    screenGraphics.drawImage(railImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 20:
	                    // Cells 20 and 21 only record positions; nothing is drawn for them in this
	                    // pass. If a value appears more than once, the last cell in row order
	                    // wins.
	                    gates[0].x = centerX - 60 + col * 12;
	                    gates[0].y = centerY - 60 + row * 12;
	                    gates[0].col = col;
	                    gates[0].row = row;
	                    gates[0].state = 1;
	                    break;
	                case 21:
	                    gates[1].x = centerX - 60 + col * 12;
	                    gates[1].y = centerY - 60 + row * 12;
	                    gates[1].col = col;
	                    gates[1].row = row;
	                    gates[1].state = 1;
	                    break;
	                case 30: // Monster 1
	                case 31: // Monster 2
	                case 32: // Monster 3
	                case 33: // Monster 4
	                case 34: // Monster 5
	                case 35: // Monster 6
	                case 36: // Monster 7
	                case 37: // Monster 8
	                case 38: // Monster 9
	                case 39: // Monster 10
	                case 40: // Monster 11
	                case 41: // Monster 12
	                    // Values 30–41 map to monsterImages[0] through [11]. Monsters sit 4 px
	                    // further left than rail tiles (centerX - 64).
	                    screenGraphics.drawImage(monsterImages[map[row][col] - 30], centerX - 64 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 65:
	                case 66:
	                    tokens[itemCount].col = col;
	                    tokens[itemCount].row = row;
	                    tokens[itemCount].x = centerX - 67 + col * 12 + 6;
	                    tokens[itemCount].y = centerY - 60 + row * 12 + 2;
	                    tokens[itemCount].state = 1;
	                    // Select image based on level
	                    if (level <= 24) {
	                        tokens[itemCount].kind = 5;
	                    } else if (level <= 30) {
	                        tokens[itemCount].kind = 4;
	                    } else {
	                        tokens[itemCount].kind = 3;
	                    }
	                    itemCount++;
	                    // Draw the rail under the item
	                    if (map[row][col] == 66) {
	                        screenGraphics.drawImage(railImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    } else {
	                        screenGraphics.drawImage(railImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    }
	                    break;
	                case 67:
	                case 68:
	                    tokens[itemCount].col = col;
	                    tokens[itemCount].row = row;
	                    tokens[itemCount].x = centerX - 67 + col * 12 + 6;
	                    tokens[itemCount].y = centerY - 60 + row * 12 + 2;
	                    tokens[itemCount].state = 1;
	                    // Select image based on level
	                    if (level <= 24) {
	                        tokens[itemCount].kind = 2;
	                    } else if (level <= 30) {
	                        tokens[itemCount].kind = 0;
	                    } else {
	                        tokens[itemCount].kind = 1;
	                    }
	                    itemCount++;
	                    // Draw the rail under the item
	                    if (map[row][col] == 68) {
	                        screenGraphics.drawImage(railImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    } else {
	                        screenGraphics.drawImage(railImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    }
	                    break;
	                default:
	                    // No drawing for other values
	                    break;
	            }
	        }
	        // Slots 10 and 6 hold the counts of markers and tokens
	        markers[10].kind = recordIndex;
	        tokens[6].state = itemCount;
	    }

	    // Draw exits and keys
	    for (row = 0; row < 11; row++) {
	        for (col = 0; col < 10; col++) {
	            switch (map[row][col]) {
	                case 11: // Exit
	                    // On level 29 the exit is drawn 5 px left and 1 px lower than on other
	                    // levels, with its top at centerY - 68 + row * 12 instead of centerY - 69
	                    // + row * 12.
	                    if (level == 29) {
	                        screenGraphics.drawImage(exitImage, centerX - 64 + col * 12 - 5, centerY - 64 + row * 12 - 4, 20);
	                    } else {
	                        screenGraphics.drawImage(exitImage, centerX - 64 + col * 12, centerY - 69 + row * 12, 20);
	                    }
	                    break;
	                case 12: // Key
	                // Value 99 draws the same key image as 12.
	                case 99:
	                    screenGraphics.drawImage(keyImage, centerX - 64 + col * 12, centerY - 64 + row * 12 - 4, 20);
	                    break;
	                default:
	                    // No drawing
	                    break;
	            }
	        }
	    }
	    // offsetY shifts the hint image and the faces vertically together. With offsetY at 0, the
	    // hint's top is at centerY - 90.
	    screenGraphics.drawImage(hintImage, centerX - 88, centerY - (89 + offsetY + 1), 20);
	    // Draw faces in a third pass
	    for (row = 0; row < 11; row++) {
	        for (col = 0; col < 10; col++) {
	            switch (map[row][col]) {
	        
	                case 13:
	                case 14:
	                    if (level <= 6) {
	                        screenGraphics.drawImage(faces[4], centerX - 82, centerY - (84 + offsetY + 1), 20);
	                    } else if (level <= 12) {
	                        screenGraphics.drawImage(faces[5], centerX - 82, centerY - (84 + offsetY + 1), 20);
	                    } else if (level <= 18) {
	                        screenGraphics.drawImage(faces[1], centerX - 81, centerY - (85 + offsetY + 1), 20);
	                    } else if (level <= 24) {
	                        screenGraphics.drawImage(faces[0], centerX - 79, centerY - (85 + offsetY + 1), 20);
	                    } else if (level <= 30) {
	                        screenGraphics.drawImage(faces[3], centerX - 79, centerY - (84 + offsetY + 1), 20);
	                    } else {
	                        screenGraphics.drawImage(faces[5], centerX - 82, centerY - (84 + offsetY + 1), 20);
	                    }
	                    break;
	                case 65:
	                case 66:
	                    if (level <= 24) {
	                        screenGraphics.drawImage(faces[2], centerX - 60, centerY - (84 + offsetY + 1), 20);
	                    } else if (level <= 30) {
	                        screenGraphics.drawImage(faces[1], centerX - 60, centerY - (85 + offsetY + 1), 20);
	                    } else {
	                        screenGraphics.drawImage(faces[0], centerX - 60, centerY - (84 + offsetY + 1), 20);
	                    }
	                    break;
	                default:
	                    // No drawing for other values
	                    break;
	            }
	   
	        }
	    }
	    coinIndices[2] = 1;
	}

  public final void drawSwitches(Graphics gfx) {
	    // Draw markers
	    recordIndex = 0;
	    // Only the first markers[10].kind entries are drawn, matching the slots drawBoard fills
	    // from 0 upward.
	    while (recordIndex < markers[10].kind) {
	        // Draw the rail image for the switch kind and position
	        switch (markers[recordIndex].kind) {
	            case 7:
	                if (markers[recordIndex].seventh == 1) {
	                    gfx.drawImage(railImages[1], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else if (markers[recordIndex].seventh == 3) {
	                    gfx.drawImage(railImages[3], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else {
	                    gfx.drawImage(railImages[6], markers[recordIndex].x, markers[recordIndex].y, 20);
	                }
	                break;
	            case 8:
	                if (markers[recordIndex].seventh == 4) {
	                    gfx.drawImage(railImages[4], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else if (markers[recordIndex].seventh == 5) {
	                    gfx.drawImage(railImages[5], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else {
	                    gfx.drawImage(railImages[1], markers[recordIndex].x, markers[recordIndex].y, 20);
	                }
	                break;
	            case 9:
	                if (markers[recordIndex].seventh == 5) {
	                    gfx.drawImage(railImages[5], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else if (markers[recordIndex].seventh == 2) {
	                    gfx.drawImage(railImages[2], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else {
	                    gfx.drawImage(railImages[6], markers[recordIndex].x, markers[recordIndex].y, 20);
	                }
	                break;
	            case 10:
	                if (markers[recordIndex].seventh == 3) {
	                    gfx.drawImage(railImages[3], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else if (markers[recordIndex].seventh == 4) {
	                    gfx.drawImage(railImages[4], markers[recordIndex].x, markers[recordIndex].y, 20);
	                } else {
	                    gfx.drawImage(railImages[2], markers[recordIndex].x, markers[recordIndex].y, 20);
	                }
	                break;
	        }
	        recordIndex++;
	    }

	    // Play sound if something changed and state is not 4
	    if (changed == 1 && state != 4) {
	        if (muted == 0) {
	            try {
	                sound.play(7, 1);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        // This is cleared even when muted, so a change made while muted is dropped rather than
	        // played later.
	        changed = 0;
	    }
	}

  /**
   * Places actors[0], [1] and [2] on the exit (11), the key (12) and cell 15, at (centerX - 58 +
   * col * 12, centerY - 61 + row * 12). If a value appears more than once, the last cell in row
   * order wins. If it is absent, that actor keeps its previous values.
   */
  public final void placeActors() {
	    // Check for specific tiles in map to set actors
	    row = 0;
	    while (row < 11) {
	        col = 0;
	        while (col < 10) {
	            if (map[row][col] == 11) { // Exit (11)
	                actors[0].x = centerX - 64 + col * 12 + 6;
	                actors[0].y = centerY - 64 + row * 12 + 3;
	                actors[0].col = col;
	                actors[0].row = row;
	                actors[0].step = 0;
	            }
	            if (map[row][col] == 12) { // Key (12)
	                actors[1].x = centerX - 64 + col * 12 + 6;
	                actors[1].y = centerY - 64 + row * 12 + 3;
	                actors[1].col = col;
	                actors[1].row = row;
	                actors[1].step = 0;
	            }
	            if (map[row][col] == 15) {
	                actors[2].x = centerX - 64 + col * 12 + 6;
	                actors[2].y = centerY - 64 + row * 12 + 3;
	                actors[2].col = col;
	                actors[2].row = row;
	                actors[2].step = 0;
	                // Only the actor on cell 15 gets its speed set here.
	                actors[2].speed = 5;
	            }
	            col++;
	        }
	        row++;
	    }
	}

  public final void drawItems(Graphics gfx) {
	    // Draw active tokens
	    row = 0;
	    // row is reused as the token index. Only tokens whose state is 1 are drawn, up to the
	    // count kept in tokens[6].state.
	    while (row < tokens[6].state) {
	        if (tokens[row].state == 1) {
	            gfx.drawImage(effectImages[tokens[row].kind], tokens[row].x, tokens[row].y - 2, 20);
	        }
	        row++;
	    }

	    if (hammer.visible == 1 && level > 30) {
	        // The overlay is loaded on first use. If loading fails, it stays null and the load is
	        // tried again on the next call.
	        if (overlayImage == null) {
	            try {
	                overlayImage = imageLoader.loadImage(96);
	            } catch (Exception e) {
	            }
	        }
	        gfx.drawImage(overlayImage, hammer.x, hammer.y, 20);
	    }
	}
	/*
 * Game canvas for the play field. Most game state is static, so it is shared by every instance and
 * outlives any one GameScreen.
 */

    static int markerIndex = 0;

    public final void drawHud(Graphics g) {
        if (!playFrozen) {
            // The countdown runs only while playFrozen is false. pace 50, 100 or 150 gives one
            // decrement per 10, 12 or 15 ticks; any other value stops it.
            if (pace == 50 && tick % 10 == 0) {
                timeLeft--;
            } else if (pace == 100 && tick % 12 == 0) {
                timeLeft--;
            } else if (pace == 150 && tick % 15 == 0) {
                timeLeft--;
            }
        }
        // Each value is drawn as single digits. actors[0].capacity and carriedCount must stay 0..9;
        // coinCount and timeLeft show only their last two digits.
        g.drawImage(digitImages[actors[0].capacity], centerX - 26, centerY - (84 + offsetY + 1), 20);
        g.drawImage(digitImages[carriedCount], centerX - 37, centerY - (84 + offsetY + 1), 20);
        g.drawImage(digitImages[(coinCount % 100) / 10], centerX + 19, centerY - (84 + offsetY + 1), 20);
        g.drawImage(digitImages[coinCount % 10], centerX + 24, centerY - (84 + offsetY + 1), 20);
        if (timeLeft > 15) {
            g.drawImage(digitImages[(timeLeft % 100) / 10], centerX + 67, centerY - (84 + offsetY + 1), 20);
            g.drawImage(digitImages[timeLeft % 10], centerX + 72, centerY - (84 + offsetY + 1), 20);
            warningPending = true;
        } else {
            // timeLeft stays at 15 for several frames, so warningPending makes the cue play once. It is
            // set again whenever timeLeft is above 15.
            if (warningPending && timeLeft == 15 && muted == 0) {
                try {
                    sound.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sound.play(5, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                warningPending = false;
            }
            // At 15 or below the digits come from the second set at indices 10..19, so digitImages
            // needs 20 entries.
            g.drawImage(digitImages[((timeLeft % 100) / 10) + 10], centerX + 67, centerY - (84 + offsetY + 1), 20);
            g.drawImage(digitImages[(timeLeft % 10) + 10], centerX + 72, centerY - (84 + offsetY + 1), 20);
        }
        if (timerItemPending != 0) {
            row = 0;
            // tokens[6].state is used as the number of tokens to scan. While timerItemPending is nonzero,
            // this copies the first token with state 0 on every frame. That also puts
            // bonusItem.state back to 0 after the else branch below set it to 1, keeping the item
            // armed until timeLeft reaches 25.
            while (row < tokens[6].state) {
                if (tokens[row].state == 0) {
                    bonusItem.x = tokens[row].x;
                    bonusItem.y = tokens[row].y;
                    bonusItem.col = tokens[row].col;
                    bonusItem.row = tokens[row].row;
                    bonusItem.state = tokens[row].state;
                    break;
                }
                row++;
            }
        }
        // Bonus 18..25 flashes a fixed frame and 15..17 the blinking one; 18 falls in the first
        // range. Clearing timerItemPending freezes the chosen token. The cell's old value is saved in
        // coveredTile only once, guarded by coveredTileSaved, so the overwrite with 18 is never saved over it.
        if (timeLeft <= 25 && timeLeft >= 18 && bonusItem.state == 0) {
            timerItemPending = 0;
            if (!coveredTileSaved) {
                coveredTile = map[bonusItem.row][bonusItem.col];
                coveredTileSaved = true;
            }
            map[bonusItem.row][bonusItem.col] = 18;
            g.drawImage(flashImages[0], bonusItem.x, bonusItem.y - 3, 20);
        } else if (timeLeft <= 18 && timeLeft >= 15 && bonusItem.state == 0) {
            timerItemPending = 0;
            map[bonusItem.row][bonusItem.col] = 18;
            g.drawImage(flashImages[twoFrameCycle], bonusItem.x, bonusItem.y - 3, 20);
        } else {
            // Outside both ranges the saved value goes back into the map, and state 1 stops the
            // item from being picked again.
            if (coveredTileSaved) {
                map[bonusItem.row][bonusItem.col] = coveredTile;
            }
            bonusItem.state = 1;
        }
        // The countdown reaching 0 ends the round with result 1, except on level 0.
        if (timeLeft == 0 && level != 0) {
            if (muted == 0) {
                try {
                    sound.play(2, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = TIME_UP;
            checkpoint = tick;
            state = 17;
        }
    }

    public final void drawScene(Graphics g) {
        // Ambient clips play every 75 and 47 ticks, except in state 4 or when muted. Both fire
        // together on multiples of 3525.
        if (muted == 0 && state != 4) {
            if (tick % 75 == 0) {
                try {
                    sound.play(11, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (tick % 47 == 0) {
                try {
                    sound.play(10, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (gates[1].state == 0 && level > 30) {
            g.drawImage(railImages[2], gates[1].x, gates[1].y, 20);
        } else if (gates[1].state == 1 && level > 30) {
            g.drawImage(gateSprites[1], gates[1].x, gates[1].y, 20);
        }
        if (gates[0].state == 0 && level > 33) {
            g.drawImage(railImages[1], gates[0].x, gates[0].y, 20);
        } else if (gates[0].state == 1 && level > 33) {
            g.drawImage(gateSprites[0], gates[0].x, gates[0].y, 20);
        }
        // From level 19, rivalsSpeedUp 1 speeds actors 1 and 2 for 70 ticks after checkpoint. When the
        // window ends, rivalsSpeedUp is cleared, so it does not reopen unless set again.
        if (level >= 19 && rivalsSpeedUp == 1 && checkpoint <= tick && checkpoint + 70 > tick) {
            // speed is only changed at step 0, so a crossing in progress keeps the table row it
            // started with. Changing it mid-cell would break the 12-pixel total. speed 2
            // crosses a cell in 3 frames instead of 6.
            if (actors[1].step == 0) {
                actors[1].speed = 2;
            }
            if (actors[2].step == 0) {
                actors[2].speed = 2;
            }
        } else {
            if (actors[1].step == 0) {
                actors[1].speed = 5;
            }
            if (actors[2].step == 0) {
                actors[2].speed = 5;
            }
            rivalsSpeedUp = 0;
        }
        if (level != 0) {
            drawHud(g);
        }
        drawItems(g);
        // Actor 0 moves on every level but 0, and actor 2 joins from level 7. On level 0, actor 0
        // moves only in phase 2.
        if (level != 0) {
            updateActor(g, 0);
            if (level < 7) {
                updateActor(g, 1);
            } else {
                updateActor(g, 1);
                updateActor(g, 2);
            }
        } else if (phase == 2 && level == 0) {
            updateActor(g, 0);
        }
        if (markers[currentNode].state == 0 && chasing == 1) {
            if (level == 0 && phase == 2 && dialogStep == 6) {
                phase = 0;
            }
            g.drawImage(bridgeImages[twoFrameCycle], markers[currentNode].x - 5, markers[currentNode].y - 7, 20);
        }
        if (level >= 13 && ball.active == 1 && ball.launched == 0) {
            // At level 13 outside endless mode, the first ball switches to state 7 once, and
            // cutsceneActive keeps it from repeating. Setting playFrozen stops the countdown and
            // actor movement.
            if (!playFrozen && !cutsceneActive && level == 13 && !endlessMode) {
                state = 7;
                cutsceneActive = true;
                playFrozen = true;
            }
            // The ball starts beside the marker at coinIndices[2]. Setting launched to 1 keeps it
            // from being placed again until ball.active drops.
            ball.x = markers[coinIndices[2]].x - 2;
            ball.y = markers[coinIndices[2]].y + 6;
            ball.direction = randomRange(1, 4);
            if (muted == 0) {
                try {
                    sound.play(12, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            g.drawImage(ballImages[twoFrameCycle], ball.x, ball.y, 20);
            ball.launched = 1;
        } else if (level >= 13 && ball.active == 1 && ball.launched == 1) {
            // Diagonal bounce inside the play area
            switch (ball.direction) {
                // 1 is right-down, 2 left-down, 3 left-up, 4 right-up, at 2 pixels per axis per
                // frame. x stays in 2..2*centerX-16 and y in 20..2*centerY-16. Only one axis turns
                // per frame, so a corner takes two frames.
                case 1:
                    ball.x += 2;
                    ball.y += 2;
                    if (ball.x > centerX + centerX - 16) {
                        ball.direction = 2;
                    } else if (ball.y > centerY + centerY - 16) {
                        ball.direction = 4;
                    }
                    break;
                case 2:
                    ball.y += 2;
                    ball.x -= 2;
                    if (ball.x < centerX - (centerX - 2)) {
                        ball.direction = 1;
                    } else if (ball.y > centerY + centerY - 16) {
                        ball.direction = 3;
                    }
                    break;
                case 3:
                    ball.x -= 2;
                    ball.y -= 2;
                    if (ball.x < centerX - (centerX - 2)) {
                        ball.direction = 4;
                    } else if (ball.y < centerY - centerY + 20) {
                        ball.direction = 2;
                    }
                    break;
                case 4:
                    ball.y -= 2;
                    ball.x += 2;
                    if (ball.x > centerX + centerX - 16) {
                        ball.direction = 3;
                    } else if (ball.y < centerY - centerY + 20) {
                        ball.direction = 1;
                    }
                    break;
                default:
                    break;
            }
            g.drawImage(ballImages[twoFrameCycle + 2], ball.x, ball.y, 20);
        } else {
            ball.launched = 0;
        }
        if (state != 27) {
            // ball.active is set after the ball has moved, so it takes effect next frame. It is on
            // while timeLeft is 27..35 from level 13. When it drops, the else branch above clears
            // launched, so the next window places the ball again.
            if (timeLeft <= 35 && timeLeft >= 27 && level >= 13) {
                if (timeLeft <= 35 && timeLeft >= 33 && twoFrameCycle > 0) {
                    g.drawImage(bellImages[0], centerX - 43, centerY, 20);
                }
                ball.active = 1;
            } else {
                ball.active = 0;
            }
            // This only draws for timeLeft 13 and 14. twoFrameCycle > 0 makes both bells blink.
            if (timeLeft < 15 && timeLeft <= 15 && timeLeft >= 13 && twoFrameCycle > 0) {
                g.drawImage(bellImages[2], centerX - 43, centerY, 20);
            }
        }
    }

    /**
     * Draws an actor without moving it. trainFrames holds 8 frames per actor: direction 0, 2, 4
     * or 6 plus twoFrameCycle. So twoFrameCycle must stay 0 or 1; actor 1 facing 4 uses frames 12 and
     * 13.
     */
    public final void drawActor(Graphics g, int idx) {
        turnBack = 0;
        switch (actors[idx].direction) {
            case 0:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(trainFrames[(idx << 3) + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[twoFrameCycle], actors[idx].x + 2, actors[idx].y + 15, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle], actors[idx].x + 1, actors[idx].y + 15, 20);
                        return;
                    }
                    return;
                }
            case 2:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + 2 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + 2 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(trainFrames[(idx << 3) + 2 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[twoFrameCycle], actors[idx].x, actors[idx].y - 10, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle + 2], actors[idx].x + 1, actors[idx].y - 9, 20);
                        return;
                    }
                    return;
                }
            case 4:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + 4 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + 4 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(trainFrames[(idx << 3) + 4 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[2 + twoFrameCycle], actors[idx].x + 2, actors[idx].y - 8, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle + 4], actors[idx].x + 17, actors[idx].y + 2, 20);
                        return;
                    }
                    return;
                }
            case 6:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + 6 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + 6 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(trainFrames[(idx << 3) + 6 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[4 + twoFrameCycle], actors[idx].x + 4, actors[idx].y - 8, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle + 6], actors[idx].x - 8, actors[idx].y + 2, 20);
                        return;
                    }
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Moves and draws one actor for this frame, then checks actor 0 against the others.
     */
    public final void updateActor(Graphics g, int idx) {
        turnBack = 0;
        // All three actors are tested on every call, and updateActor runs up to three times per
        // frame. So checkpoint keeps being reset while the ball overlaps an actor. checkpoint is
        // also the start of the 70-tick window in drawScene, so a hit restarts that window too.
        if (ball.active == 1 && inRange(actors[0].x, ball.x, 12) && inRange(actors[0].y, ball.y, 10)) {
            actors[0].stunned = 1;
            checkpoint = tick;
        }
        if (ball.active == 1 && inRange(actors[1].x, ball.x, 12) && inRange(actors[1].y, ball.y, 10)) {
            actors[1].stunned = 1;
            checkpoint = tick;
        }
        if (ball.active == 1 && inRange(actors[2].x, ball.x, 12) && inRange(actors[2].y, ball.y, 10)) {
            actors[2].stunned = 1;
            checkpoint = tick;
        }
        switch (actors[idx].direction) {
            case 0:
                // A ball hit stuns the actor for 40 ticks after checkpoint, and only from level
                // 13. While stunned, or once playFrozen is set, the actor is drawn but not moved.
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    // markers[10].count is the number of markers scanned for the cell above.
                    while (markerIndex < markers[10].kind) {
                        if (markers[markerIndex].col == actors[idx].col && markers[markerIndex].row == actors[idx].row - 1) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(trainFrames[(idx << 3) + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[twoFrameCycle], actors[idx].x + 2, actors[idx].y + 15, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle], actors[idx].x + 1, actors[idx].y + 15, 20);
                    }
                    // The next cell's map value and the marker found there decide turnBack. It
                    // only turns the actor back when step is 1, on the first sub-step of a
                    // crossing; at any other step the actor keeps moving.
                    if ((map[actors[idx].row - 1][actors[idx].col] == 7 && markers[markerIndex].seventh == 1) || (map[actors[idx].row - 1][actors[idx].col] == 9 && markers[markerIndex].seventh == 5) || (map[actors[idx].row - 1][actors[idx].col] == 10 && markers[markerIndex].seventh == 4 && actors[idx].step == 1)) {
                        turnBack = 1;
                    }
                    // okPressed is cleared after every updateActor call, and actor 0 is updated
                    // first in drawScene. So only actor 0 acts on it, and only while chasing is 0.
                    // At step 0 the actor turns in place; mid-crossing it is mirrored.
                    if (okPressed == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 2;
                    } else if (okPressed == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 2;
                        // Mirroring the step turns the distance already travelled into the
                        // distance left to go back. With speed 5, step 1 becomes 5, so the next
                        // frame wraps to 0 and undoes the same 2 pixels; with speed 2, step 1
                        // becomes 2 and 4 pixels are undone. The row changes now because it names
                        // the cell being left, and the coming wrap moves it back to where the
                        // actor started.
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].row--;
                    } else if (turnBack == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 2;
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].row--;
                        turnBack = 0;
                    } else {
                        if (actors[idx].step < actors[idx].speed) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].row--;
                        }
                        // Each row of stepTable adds up to 12 pixels over the frames it is
                        // read. With speed 5 the indices run 1..5 and then 0 (2+2+2+2+2+2);
                        // with speed 2 they run 1, 2, 0 (4+4+4). So one cell is always 12
                        // pixels, and the row must match speed for the whole crossing.
                        actors[idx].y -= stepTable[actors[idx].speed][actors[idx].step];
                    }
                }
                break;
            case 2:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + 2 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + 2 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    while (markerIndex < markers[10].kind) {
                        if (markers[markerIndex].col == actors[idx].col && markers[markerIndex].row == actors[idx].row + 1) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(trainFrames[(idx << 3) + 2 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[twoFrameCycle], actors[idx].x, actors[idx].y - 10, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle + 2], actors[idx].x + 1, actors[idx].y - 9, 20);
                    }
                    if ((map[actors[idx].row + 1][actors[idx].col] == 8 && markers[markerIndex].seventh == 1) || (map[actors[idx].row + 1][actors[idx].col] == 9 && markers[markerIndex].seventh == 6) || (map[actors[idx].row + 1][actors[idx].col] == 10 && markers[markerIndex].seventh == 3 && actors[idx].step == 1)) {
                        turnBack = 1;
                    }
                    if (okPressed == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 0;
                    } else if (okPressed == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 0;
                        // Same mirroring as the upward case; row is moved now so the wrap returns
                        // the actor to its starting cell.
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].row++;
                    } else if (turnBack == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 0;
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].row++;
                        turnBack = 0;
                    } else {
                        if (actors[idx].step < actors[idx].speed) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].row++;
                        }
                        actors[idx].y += stepTable[actors[idx].speed][actors[idx].step];
                    }
                }
                break;
            case 4:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + 4 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + 4 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    while (markerIndex < markers[10].kind) {
                        if (markers[markerIndex].col == actors[idx].col - 1 && markers[markerIndex].row == actors[idx].row) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(trainFrames[(idx << 3) + 4 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[2 + twoFrameCycle], actors[idx].x + 2, actors[idx].y - 8, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle + 4], actors[idx].x + 17, actors[idx].y + 2, 20);
                    }
                    if ((map[actors[idx].row][actors[idx].col - 1] == 7 && markers[markerIndex].seventh == 3) || (map[actors[idx].row][actors[idx].col - 1] == 8 && markers[markerIndex].seventh == 4) || (map[actors[idx].row][actors[idx].col - 1] == 9 && markers[markerIndex].seventh == 2 && actors[idx].step == 1)) {
                        turnBack = 1;
                    }
                    if (okPressed == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 6;
                    } else if (okPressed == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 6;
                        // Same mirroring as the upward case, on the column.
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].col--;
                    } else if (turnBack == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 6;
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].col--;
                        turnBack = 0;
                    } else {
                        if (actors[idx].step < actors[idx].speed) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].col--;
                        }
                        actors[idx].x -= stepTable[actors[idx].speed][actors[idx].step];
                    }
                }
                break;
            case 6:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(trainFrames[(idx << 3) + 6 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else if (playFrozen) {
                    g.drawImage(trainFrames[(idx << 3) + 6 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    while (markerIndex < markers[10].kind) {
                        if (markers[markerIndex].col == actors[idx].col + 1 && markers[markerIndex].row == actors[idx].row) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(trainFrames[(idx << 3) + 6 + twoFrameCycle], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[4 + twoFrameCycle], actors[idx].x + 4, actors[idx].y - 8, 20);
                    if (rivalsSpeedUp == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[twoFrameCycle + 6], actors[idx].x - 8, actors[idx].y + 2, 20);
                    }
                    if ((map[actors[idx].row][actors[idx].col + 1] == 7 && markers[markerIndex].seventh == 6) || (map[actors[idx].row][actors[idx].col + 1] == 8 && markers[markerIndex].seventh == 5) || (map[actors[idx].row][actors[idx].col + 1] == 10 && markers[markerIndex].seventh == 2 && actors[idx].step == 1)) {
                        turnBack = 1;
                    }
                    if (okPressed == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 4;
                    } else if (okPressed == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 4;
                        // Same mirroring as the upward case, on the column.
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].col++;
                    } else if (turnBack == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 4;
                        actors[idx].step = (actors[idx].speed + 1) - actors[idx].step;
                        actors[idx].col++;
                        turnBack = 0;
                    } else {
                        if (actors[idx].step < actors[idx].speed) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].col++;
                        }
                        actors[idx].x += stepTable[actors[idx].speed][actors[idx].step];
                    }
                }
                break;
            default:
                break;
        }
        okPressed = 0;
        // Step 0 means the actor sits exactly on a cell. updateCell runs on each arrival, and also
        // on every frame the actor stays at step 0, such as while stunned.
        if (actors[idx].step == 0) {
            updateCell(idx);
        }
        // A hit means within 4 pixels on both axes. Actor 2 only counts from level 7, the level
        // from which drawScene moves it. Either hit ends the round with result 2.
        if (inRange(actors[0].x, actors[1].x, 4) && inRange(actors[0].y, actors[1].y, 4)) {
            if (muted == 0) {
                try {
                    sound.play(2, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // MIDP treats anchor 0 as TOP|LEFT, the same as the 20 used elsewhere.
            g.drawImage(hitImages[twoFrameCycle], actors[0].x - 5, actors[0].y - 5, 0);
            carriedCount = 0;
            deliveredCount = 0;
            result = CRASHED;
            checkpoint = tick;
            state = 17;
        } else if ((level >= 7 && inRange(actors[0].x, actors[2].x, 4) && inRange(actors[0].y, actors[2].y, 4)) || (inRange(actors[0].x, actors[1].x, 4) && inRange(actors[0].y, actors[1].y, 4))) {
            if (muted == 0) {
                try {
                    sound.play(2, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            g.drawImage(hitImages[twoFrameCycle], actors[0].x - 5, actors[0].y - 5, 0);
            carriedCount = 0;
            deliveredCount = 0;
            result = CRASHED;
            checkpoint = tick;
            state = 17;
        }
    }


    /**
     * Sets the next heading of train whichOne from the tile in the cell it is now on. Headings are
     * 0, 2, 4 and 6; any other state does nothing. A tile with no case under the current heading
     * leaves the heading unchanged. Only train 0 calls scanDirection, picks up, unloads or earns
     * the tile 18 bonus; other trains only turn.
     */
    public final void updateCell(int whichOne) {
        switch (actors[whichOne].direction) {
            case 0:
                // find the switch record at the current cell
                row = 0;
                // If no record matches, row stops at markers[10].kind, and tiles 7 to 10 below
                // read markers at that index. Tile 12 later reuses the shared static row as its
                // loop counter, which works only because that case does not read markers[row].
                while (row < markers[10].kind && (markers[row].col != actors[whichOne].col || markers[row].row != actors[whichOne].row)) {
                    row++;
                }
                // Tile 11 swaps heading 0 with 2 and 4 with 6 under every heading. Tile 2 keeps
                // headings 0 and 2, and tile 1 keeps headings 4 and 6.
                switch (map[actors[whichOne].row][actors[whichOne].col]) {
                    case 11:
                        actors[whichOne].direction = 2;
                        if (whichOne == 0) {
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 2:
                        actors[whichOne].direction = 0;
                        if (whichOne == 0) {
                            scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 7:
                        // Switch tile: markers[row].seventh picks the exit. A value of 1 gives
                        // heading 2, 3 gives 4, and any other value gives 6.
                        if (markers[row].seventh == 1) {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 3) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    // Tile 6 pairs with its case under heading 4: entering with 0 leaves with 6,
                    // and entering with 4 leaves with 2.
                    case 6:
                        actors[whichOne].direction = 6;
                        if (whichOne == 0) {
                            scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 9:
                        // A position of 2 keeps heading 0, 6 turns to 6, and any other value gives
                        // 2.
                        if (markers[row].seventh == 2) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 6) {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 10:
                        // A position of 2 keeps heading 0, 3 turns to 4, and any other value gives
                        // 2.
                        if (markers[row].seventh == 2) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 3) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    // Tile 3 pairs with its case under heading 6: entering with 0 leaves with 4,
                    // and entering with 6 leaves with 2.
                    case 3:
                        actors[whichOne].direction = 4;
                        if (whichOne == 0) {
                            scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    // Tile 12 swaps the heading like tile 11, and for train 0 it also unloads.
                    case 12:
                        actors[whichOne].direction = 2;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // The kinds 0, 1 and 2 are checked before the same-kind test on
                                // purpose: a single carried item always passes that test, so
                                // checking kinds second would deliver it. Any item of kind 0 to 2
                                // ends the unload with result 3 and state 17.
                                if (actors[0].slots[row] == 0 || actors[0].slots[row] == 1 || actors[0].slots[row] == 2) {
                                    checkpoint = tick;
                                    result = FAKE_CARGO;
                                    if (muted == 0) {
                                        try {
                                            // Sound failures are caught and printed, so a playback
                                            // error never stops the cell update.
                                            sound.play(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    // This break leaves only the for loop, not the tile switch, so
                                    // scanDirection below still runs after state is set to 17.
                                    break;
                                }
                                // Since && binds before ||, this reads (two equal items) or
                                // (exactly one item) or (three equal items). At level 20, slots
                                // {3,3} deliver 2 items and slots {3,5} deliver nothing, leaving
                                // carriedCount unchanged.
                                if (carriedCount == 2 && actors[0].slots[0] == actors[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && actors[0].slots[0] == actors[0].slots[1] && actors[0].slots[0] == actors[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    // Completion needs deliveredCount to equal
                                    // levelDeliveries[level] exactly. For example, level 13
                                    // completes when the running total reaches 4.
                                    if (deliveredCount == levelDeliveries[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Example: timeLeft 40 and deliveredCount 3 add 40*10 + 3*10
                                        // = 430 to score.
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        // As above, this break ends only the unloading loop, so
                                        // scanDirection below still runs after state 27.
                                        break;
                                    }
                                    // 35 is the last index of levelDeliveries. On this level
                                    // checkpoint is reset to 0 and no completion sound plays.
                                    if (deliveredCount == levelDeliveries[level] && level == 35) {
                                        checkpoint = 0;
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    // A delivery that does not finish the level plays sound 9,
                                    // then empties the load.
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Setting carriedCount to 0 empties the load and also ends the
                                    // loop, because row < 0 is false on the next check. The
                                    // same-kind test does not depend on row, so the loop runs it
                                    // at most once per slot.
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 18:
                        // The bonus needs timerItemPending to be 0. bonusItem.state latches to 1, so later
                        // visits add nothing while it stays 1.
                        if (whichOne == 0 && timerItemPending == 0) {
                            if (bonusItem.state == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                timeLeft += 20;
                                bonusItem.state = 1;
                            }
                        }
                        break;
                    case 14:
                        if (whichOne == 0) {
                            // tokens[6].state is the scan bound, so tokens needs at least seven
                            // entries. The loop does not stop after a pickup: every active record
                            // on this cell is taken while capacity lasts.
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    // carriedCount is capped at capacity. slots and tokenIndexes
                                    // are written at index carriedCount, so both need at least
                                    // capacity entries.
                                    if (carriedCount < actors[0].capacity) {
                                        // Level 0 picks up silently.
                                        if (muted == 0 && level != 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clearing state stops this record from being collected
                                        // again.
                                        tokens[recordIndex].state = 0;
                                        // The item kind depends on the level band: 0-6 gives 7,
                                        // 7-12 gives 8, 13-18 gives 4, 19-24 gives 3, 25-30 gives
                                        // 6, and 31 or higher gives 8. At any level this never
                                        // equals the kind from tile 66, so a load that mixes the
                                        // two is never delivered.
                                        if(level <= 6){
                                            actors[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            actors[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            actors[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            actors[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 6;
                                        }else {
                                            actors[0].slots[carriedCount] = 8;
                                        }

                                        // tokenIndexes keeps which tokens record each slot came
                                        // from, at the same index as its kind.
                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        // The cell becomes tile 2, which keeps headings 0 and 2.
                                        // The pickup therefore happens only once on this cell.
                                        map[actors[0].row][actors[0].col] = 2;

                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 66:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        // Tile 66 kinds by level: up to 24 gives 5, 25-30 gives 4,
                                        // and 31 or higher gives 3.
                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 4;
                                        }else {
                                            actors[0].slots[carriedCount] = 3;
                                        }
                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        map[actors[0].row][actors[0].col] = 2;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 68:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        if(level <= 24){
                                            // Kinds 0, 1 and 2 come only from tiles 67 and 68.
                                            // Unloading any of them at tile 12 sets result 3 and
                                            // state 17.
                                            actors[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 0;
                                        }else{
                                            actors[0].slots[carriedCount] = 1;
                                        }

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        carriedCount++;
                                        map[actors[0].row][actors[0].col] = 2;
                                        // Only tiles 67 and 68 set rivalsSpeedUp to 1 and stamp
                                        // checkpoint with the current tick.
                                        rivalsSpeedUp = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 19:
                        if (whichOne == 0) {
                            if (muted == 0 && actors[0].taken == 0) {
                                try {
                                    sound.play(6, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // hammer.visible is reset on every visit. The sound plays only on the
                            // first visit, while taken is still 0.
                            hammer.visible = 0;
                            actors[0].taken = 1;
                        }
                        break;
                    case 99:
                        // Only a load of exactly one item counts here. With any other count the
                        // train just turns.
                        if (carriedCount == 1) {
                            if (muted == 0) {
                                try {
                                    sound.play(0, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the image's top-left
                            // corner lands 28 pixels left of and 45 pixels above the center. On
                            // level 0 at phase 2, this replaces the change to state 28.
                            if (level==0 && phase==2){phase=0;screenGraphics.drawImage(backgroundImage,centerX-28,centerY-45,20);}
                            else{state = 28;}
                        }
                        // This always acts on train 0, whatever whichOne is. Any train that
                        // reaches tile 99 under heading 0 turns train 0 to heading 2 and calls
                        // scanDirection.
                        actors[0].direction = 2;
                        scanDirection(2, actors[0].row, actors[0].col);
                        break;
                    case 21:
                        // Gate record gates[1] acts only while state is 1. It opens for good
                        // (state becomes 0) when train 0 has taken and sits on the gate's own
                        // cell. Otherwise the entering train swaps heading, as tile 11 does. The
                        // open test reads train 0 even when whichOne is another train.
                        if (gates[1].state == 1) {
                            if (actors[0].taken == 1 && actors[0].col == gates[1].col && actors[0].row == gates[1].row) {
                                gates[1].state = 0;
                            } else {
                                actors[whichOne].direction = 2;
                                if (whichOne == 0) {
                                    scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                                }
                            }
                        }
                        break;
                }
                break;
            case 2:
                row = 0;
                // Same record search as under heading 0, with the same result when nothing
                // matches.
                while (row < markers[10].kind && (markers[row].col != actors[whichOne].col || markers[row].row != actors[whichOne].row)) {
                    row++;
                }
                switch (map[actors[whichOne].row][actors[whichOne].col]) {
                    case 11:
                        actors[whichOne].direction = 0;
                        if (whichOne == 0) {
                            scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 2:
                        actors[whichOne].direction = 2;
                        if (whichOne == 0) {
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 8:
                        // A position of 1 gives heading 0, 4 gives 4, and any other value gives 6.
                        if (markers[row].seventh == 1) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 4) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    // Tile 4 pairs with its case under heading 6: entering with 2 leaves with 4,
                    // and entering with 6 leaves with 0.
                    case 4:
                        actors[whichOne].direction = 4;
                        if (whichOne == 0) {
                            scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 9:
                        // A position of 2 keeps heading 2, 5 gives 6, and any other value gives 0.
                        if (markers[row].seventh == 2) {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 5) {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 10:
                        // A position of 2 keeps heading 2, 4 gives 4, and any other value gives 0.
                        if (markers[row].seventh == 2) {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 4) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    // Tile 5 pairs with its case under heading 4: entering with 2 leaves with 6,
                    // and entering with 4 leaves with 0.
                    case 5:
                        actors[whichOne].direction = 6;
                        if (whichOne == 0) {
                            scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 12:
                        actors[whichOne].direction = 0;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // Same unloading rules as under heading 0: kinds 0 to 2 are
                                // rejected first, then the load must be one item or all of one
                                // kind.
                                if (actors[0].slots[row] == 0 || actors[0].slots[row] == 1 || actors[0].slots[row] == 2) {
                                    result = FAKE_CARGO;
                                    checkpoint = tick;
                                    if (muted == 0) {
                                        try {
                                            sound.play(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    break;
                                }
                                // Same precedence as under heading 0: one item, two equal items,
                                // or three equal items are delivered.
                                if (carriedCount == 2 && actors[0].slots[0] == actors[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && actors[0].slots[0] == actors[0].slots[1] && actors[0].slots[0] == actors[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    if (deliveredCount == levelDeliveries[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (deliveredCount == levelDeliveries[level] && level == 35) {
                                        checkpoint = 0;
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 18:
                        if (whichOne == 0 && timerItemPending == 0) {
                            if (bonusItem.state == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                timeLeft += 20;
                                bonusItem.state = 1;
                            }
                        }
                        break;
                    case 14:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    // Same pickup rules as under heading 0, except that level 0
                                    // still plays the sound here.
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        tokens[recordIndex].state = 0;
                                        if(level <= 6){
                                            actors[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            actors[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            actors[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            actors[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 6;
                                        }else {
                                            actors[0].slots[carriedCount] = 8;
                                        }

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        carriedCount++;
                                        map[actors[0].row][actors[0].col] = 2;
                                    }
                                }
                            }
                        }
                        break;
                    case 66:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 4;
                                        }else {
                                            actors[0].slots[carriedCount] = 3;
                                        }
                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        map[actors[0].row][actors[0].col] = 2;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 68:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 0;
                                        }else{
                                            actors[0].slots[carriedCount] = 1;
                                        }

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        carriedCount++;
                                        map[actors[0].row][actors[0].col] = 2;
                                        rivalsSpeedUp = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 19:
                        if (whichOne == 0) {
                            if (muted == 0 && actors[0].taken == 0) {
                                try {
                                    sound.play(6, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hammer.visible = 0;
                            actors[0].taken = 1;
                        }
                        break;
                    // Same gate rule as tile 21 under heading 0, but the turn goes to heading 0.
                    case 21:
                        if (gates[1].state == 1) {
                            if (actors[0].taken == 1 && actors[0].col == gates[1].col && actors[0].row == gates[1].row) {
                                gates[1].state = 0;
                            } else {
                                actors[whichOne].direction = 0;
                                if (whichOne == 0) {
                                    scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                                }
                            }
                        }
                        break;
                }
                break;
            case 4:
                row = 0;
                // Same record search as under heading 0.
                while (row < markers[10].kind && (markers[row].col != actors[whichOne].col || markers[row].row != actors[whichOne].row)) {
                    row++;
                }
                switch (map[actors[whichOne].row][actors[whichOne].col]) {
                    case 11:
                        actors[whichOne].direction = 6;
                        if (whichOne == 0) {
                            scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 1:
                        actors[whichOne].direction = 4;
                        if (whichOne == 0) {
                            scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 8:
                        // A position of 1 keeps heading 4, 5 gives 0, and any other value gives 6.
                        if (markers[row].seventh == 1) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 5) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 6:
                        actors[whichOne].direction = 2;
                        if (whichOne == 0) {
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 9:
                        // A position of 2 gives heading 6, 5 gives 0, and any other value gives 2.
                        if (markers[row].seventh == 2) {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 5) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 7:
                        // A position of 1 keeps heading 4, 6 gives 2, and any other value gives 6.
                        if (markers[row].seventh == 1) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 6) {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 5:
                        actors[whichOne].direction = 0;
                        if (whichOne == 0) {
                            scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 12:
                        actors[whichOne].direction = 6;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // Same unloading rules as under heading 0.
                                if (actors[0].slots[row] == 0 || actors[0].slots[row] == 1 || actors[0].slots[row] == 2) {
                                    result = FAKE_CARGO;
                                    checkpoint = tick;
                                    if (muted == 0) {
                                        try {
                                            sound.play(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    break;
                                }
                                // Same delivery test as under heading 0.
                                if (carriedCount == 2 && actors[0].slots[0] == actors[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && actors[0].slots[0] == actors[0].slots[1] && actors[0].slots[0] == actors[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    if (deliveredCount == levelDeliveries[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (deliveredCount == levelDeliveries[level] && level == 35) {
                                        checkpoint = 0;
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 18:
                        if (whichOne == 0 && timerItemPending == 0) {
                            if (bonusItem.state == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                timeLeft += 20;
                                bonusItem.state = 1;
                            }
                        }
                        break;
                    case 13:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        // Level 0 picks up silently. At phase 2 it also resets
                                        // phase to 0; when muted on other levels neither happens.
                                        if (muted == 0 && level != 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }else if(level==0 && phase==2){phase=0;}
                                        tokens[recordIndex].state = 0;
                                        // Same level bands for kinds as tile 14.
                                        if(level <= 6){
                                            actors[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            actors[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            actors[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            actors[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 6;
                                        }else {
                                            actors[0].slots[carriedCount] = 8;
                                        }

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        // Tiles 13, 65 and 67 turn the cell into tile 1, which
                                        // keeps headings 4 and 6.
                                        map[actors[0].row][actors[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 65:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        // Same kinds as tile 66.
                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 4;
                                        }else {
                                            actors[0].slots[carriedCount] = 3;
                                        }
                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        map[actors[0].row][actors[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 67:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        // Same kinds as tile 68, so these items are also rejected
                                        // at tile 12.
                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 0;
                                        }else{
                                            actors[0].slots[carriedCount] = 1;
                                        }

                                        map[actors[0].row][actors[0].col] = 1;

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        carriedCount++;

                                        rivalsSpeedUp = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 20:
                        // Gate record gates[0] follows the same rule as gates[1] at tile 21. If
                        // the gate is not opened, the train turns to heading 6.
                        if (gates[0].state == 1) {
                            if (actors[0].taken == 1 && actors[0].col == gates[0].col && actors[0].row == gates[0].row) {
                                gates[0].state = 0;
                            } else {
                                actors[whichOne].direction = 6;
                                if (whichOne == 0) {
                                    scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                                }
                            }
                        }
                        break;
                }
                break;
            case 6:
                row = 0;
                // Same record search as under heading 0.
                while (row < markers[10].kind && (markers[row].col != actors[whichOne].col || markers[row].row != actors[whichOne].row)) {
                    row++;
                }
                switch (map[actors[whichOne].row][actors[whichOne].col]) {
                    case 11:
                        actors[whichOne].direction = 4;
                        if (whichOne == 0) {
                            scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 1:
                        actors[whichOne].direction = 6;
                        if (whichOne == 0) {
                            scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 8:
                        // A position of 1 keeps heading 6, 4 gives 0, and any other value gives 4.
                        if (markers[row].seventh == 1) {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 4) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 7:
                        // A position of 1 keeps heading 6, 3 gives 2, and any other value gives 4.
                        if (markers[row].seventh == 1) {
                            actors[whichOne].direction = 6;
                            if (whichOne == 0) {
                                scanDirection(6, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 3) {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 10:
                        // A position of 2 gives heading 4, 4 gives 0, and any other value gives 2.
                        if (markers[row].seventh == 2) {
                            actors[whichOne].direction = 4;
                            if (whichOne == 0) {
                                scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else if (markers[row].seventh == 4) {
                            actors[whichOne].direction = 0;
                            if (whichOne == 0) {
                                scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                            }
                        } else {
                            actors[whichOne].direction = 2;
                            if (whichOne == 0) {
                                scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                            }
                        }
                        break;
                    case 3:
                        actors[whichOne].direction = 2;
                        if (whichOne == 0) {
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 4:
                        actors[whichOne].direction = 0;
                        if (whichOne == 0) {
                            scanDirection(0, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 12:
                        actors[whichOne].direction = 4;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // Same unloading rules as under heading 0.
                                if (actors[0].slots[row] == 0 || actors[0].slots[row] == 1 || actors[0].slots[row] == 2) {
                                    result = FAKE_CARGO;
                                    checkpoint = tick;
                                    if (muted == 0) {
                                        try {
                                            sound.play(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    break;
                                }
                                // Same delivery test as under heading 0.
                                if (carriedCount == 2 && actors[0].slots[0] == actors[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && actors[0].slots[0] == actors[0].slots[1] && actors[0].slots[0] == actors[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    if (deliveredCount == levelDeliveries[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (deliveredCount == levelDeliveries[level] && level == 35) {
                                        checkpoint = 0;
                                        score += timeLeft * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, actors[whichOne].row, actors[whichOne].col);
                        }
                        break;
                    case 18:
                        if (whichOne == 0 && timerItemPending == 0) {
                            if (bonusItem.state == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                timeLeft += 20;
                                bonusItem.state = 1;
                            }
                        }
                        break;
                    case 13:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        // Same silent level 0 pickup and phase reset as tile 13
                                        // under heading 4.
                                        if (muted == 0 && level != 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }else if(level==0 && phase==2){phase=0;}
                                        tokens[recordIndex].state = 0;
                                        if(level <= 6){
                                            actors[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            actors[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            actors[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            actors[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 6;
                                        }else {
                                            actors[0].slots[carriedCount] = 8;
                                        }

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        map[actors[0].row][actors[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 65:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;
                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 4;
                                        }else {
                                            actors[0].slots[carriedCount] = 3;
                                        }
                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        map[actors[0].row][actors[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 67:
                        if (whichOne == 0) {
                            for (recordIndex = 0; recordIndex < tokens[6].state; recordIndex++) {
                                if (tokens[recordIndex].col == actors[whichOne].col && tokens[recordIndex].row == actors[whichOne].row && tokens[recordIndex].state == 1) {
                                    if (carriedCount < actors[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tokens[recordIndex].state = 0;

                                        if(level <= 24){
                                            actors[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            actors[0].slots[carriedCount] = 0;
                                        }else{
                                            actors[0].slots[carriedCount] = 1;
                                        }

                                        actors[0].tokenIndexes[carriedCount] = recordIndex;
                                        carriedCount++;
                                        map[actors[0].row][actors[0].col] = 1;
                                        rivalsSpeedUp = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 20:
                        // If gates[0] is not opened here, the train turns to heading 4.
                        if (gates[0].state == 1) {
                            if (actors[0].taken == 1 && actors[0].col == gates[0].col && actors[0].row == gates[0].row) {
                                gates[0].state = 0;
                            } else {
                                actors[whichOne].direction = 4;
                                if (whichOne == 0) {
                                    scanDirection(4, actors[whichOne].row, actors[whichOne].col);
                                }
                            }
                        }
                        break;
                    // Under heading 6, tile 99 plays sound 6 instead of 0 and always goes to state
                    // 28 with one item. It then sets train 0 to heading 4.
                    case 99:
                        if (carriedCount == 1) {
                            if (muted == 0) {
                                try {
                                    sound.play(6, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            state = 28;
                        }
                        actors[0].direction = 4;
                        scanDirection(4, actors[0].row, actors[0].col);
                        break;
                }
                break;
        }
    }

	
	/**
	 * Direction 0 scans up, 2 down, 4 left and 6 right, looking at no more than four cells,
	 * starting with the tile itself. A break records the stopping cell in tileRow or tileCol. If
	 * no cell stops the scan, the start cell is used. chasing ends as 1 only when the stop came
	 * from the second group of values.
	 */
	public final void scanDirection(int direction, int tileRow, int tileCol)
	{
		 
		switch (direction) {		    	
		   case 0:
			   for (row=0;row<4;++row) { 
		        	if (map[tileRow-row][tileCol]==2||(map[tileRow-row][tileCol]==14&&((tileRow-row)>=0))) {
		    	       	chasing=0;
		       		}
		    	   else if (map[tileRow-row][tileCol]==10&&((tileRow-row)>=0)||(map[tileRow-row][tileCol]==7)||(map[tileRow-row][tileCol]==9)) {
		    		   chasing =1;
		    	   	   tileRow -=row;
		    	       break;
		        	}
		       		else if (map[tileRow-row][tileCol]==3||map[tileRow-row][tileCol]==6||((map[tileRow-row][tileCol]==99&&((tileRow-row)>=0)))||(map[tileRow-row][tileCol]==11)||(map[tileRow-row][tileCol]==12))
		       		{
		       			chasing =0;
		       		    tileRow -=row;
		       		    break;
		       		}
		   		 }
		   	break;
		   case 2:
			   for (row=0;row<4;++row) { 
				   if (map[tileRow+row][tileCol]==2||(map[tileRow+row][tileCol]==14&&((tileRow+row)<11))) 
					   chasing=0;
				   else if (((map[tileRow+row][tileCol]==8)||(map[tileRow+row][tileCol]==9)||(((map[tileRow+row][tileCol]==10)&&((tileRow+row)<11))))) {
					   chasing =1;
	    			   tileRow +=row;
	       			   break;
					   }
				   else if (((map[tileRow+row][tileCol]==4)||(map[tileRow+row][tileCol]==5)||((map[tileRow+row][tileCol]==99)&&((tileRow+row)<11))||(map[tileRow+row][tileCol]==11)||(map[tileRow+row][tileCol]==12))) 
				   {
					   chasing =0;
	    			   tileRow +=row;
	       			   break;
	       			}
				}
		   	   break;
		   case 4:
			   for (row=0;row<4;++row) { 
				   if (map[tileRow][tileCol-row]==1||map[tileRow][tileCol-row]==13||(map[tileRow][tileCol-row]==15&&(tileCol-row)>=0)) 
					   chasing = 0;
				   else if (((map[tileRow][tileCol-row]==7)||(map[tileRow][tileCol-row]==8)||(((map[tileRow][tileCol-row]==9)&&((tileCol-row)>=0))))) {
					   chasing =1;
	    			   tileCol -=row;
	       			   break;
					   }
				   else if (((map[tileRow][tileCol-row]==5)||(map[tileRow][tileCol-row]==6)||((map[tileRow][tileCol-row]==99)&&((tileCol-row)>=0))||(map[tileRow][tileCol-row]==11)||(map[tileRow][tileCol-row]==12))) 
					   {
						   chasing =0;
		    			   tileCol -=row;
		       			   break;
		       		 	}
				   }
		   	   	  break;
		   case 6:
			   for (row=0;row<4;++row) { 
				   if (map[tileRow][tileCol+row]==1||map[tileRow][tileCol+row]==13||(map[tileRow][tileCol+row]==15&&((tileCol+row)<10))) 
					   chasing =0;
				   else if (((map[tileRow][tileCol+row]==7)||(map[tileRow][tileCol+row]==8)||(((map[tileRow][tileCol+row]==10)&&((tileCol+row)<10))))) {
					   chasing =1;
						tileCol +=row;
	   					break;
						}
				   else if (((map[tileRow][tileCol+row]==3)||(map[tileRow][tileCol+row]==4)||((map[tileRow][tileCol+row]==99)&&((tileCol+row)<10))||(map[tileRow][tileCol+row]==11)||(map[tileRow][tileCol+row]==12))) 
						{
							chasing =0;
		    				 tileCol +=row;
		       				 break;
		       		    }
				   }
			  break; 
		}
		// clear the marker lying on the cell where the scan stopped
		currentNode=0;
		// The search bound is read from markers[10].kind, and only the first marker found at the
		// cell is cleared.
		while (currentNode<markers[10].kind)
		   {
			 if (markers[currentNode].col==tileCol&&markers[currentNode].row==tileRow)
			 { 
				markers[currentNode].state=0;
		        break;		 
			 }
			++currentNode;
		  }
		}
	 	
	 /**
	  * This is an open interval: with target 10 and threshold 3, values 8 to 12 pass, while 7 and
	  * 13 do not.
	  */
	 private boolean inRange(int target, int value, int threshold)
	 {
 		if (target-threshold<value&&value<((target+threshold)))
 			 return true;
 		 else
 			 return false;
 	}
	 
	int randomToggle;
	 
	/**
	 * If both bounds are zero, it returns 0. With min >= 0 it redraws until the result is at least
	 * min, giving min to max-1 (min 2 and max 5 give 2 to 4), so max must exceed min. With a
	 * negative min, successive calls alternate between 0 to max-1 and -(|min|-1) to 0.
	 */
	private int nextRandom(int min, int max)
	{
		int result = 0;

		if (min == 0 && max == 0) return result;

		if (min >= 0)
		{
			while ((result = (random.nextInt() >>> 1) % max) <= (min-1)) ;
		}
		else
		{
			if (randomToggle == 0)
			{
				result = (random.nextInt() >>> 1) % max;
				randomToggle = 1;
			}
			else
			{		
				result = -((random.nextInt() >>> 1) % min);
				randomToggle = 0;
			}	
		}

		return result;
	}
	
	 /**
	  * For min >= 0 the result lies in min to max-1 (2 and 6 give 2 to 5). With max 0 it lies in
	  * -(|min|-1) to 0. With both negative it lies in min+1 to max (-10 and -3 give -9 to -3).
	  */
	 final int randomRange(int min,int max)
	   {
	         if (min == 0) 
	        	 return Math.abs((random.nextInt()% (max)));
	  
	         if (max == 0) 
	        	 return -Math.abs(random.nextInt()% (min)) ;
	  
	         if (max < 0) 
	        	 return ((-Math.abs(random.nextInt()% (min-max)))+max);
	  
	         return((Math.abs(random.nextInt()% (max-min)))+ min);
	   }
	   	/**
	   	 * Record 1 holds three ints, muted, pace and bonusCount, and loadOptions reads them in
	   	 * the same order. Errors are printed and otherwise ignored.
	   	 */
	   	public final void saveOptions(){
			try{
			  recordStore = RecordStore.openRecordStore("RMOption",true);
			  ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
			  DataOutputStream      dataOutS    = new DataOutputStream(byteArrayOS);
			   dataOutS.writeInt(muted);
			   dataOutS.writeInt(pace);
			   dataOutS.writeInt(bonusCount);
			  byte[] byteArray = byteArrayOS.toByteArray();
			  if(recordStore.getNumRecords() == 0){
			   recordStore.addRecord(byteArray,0,byteArray.length);
			  }else{
			   recordStore.setRecord(1,byteArray,0,byteArray.length);
			  }
			  dataOutS.close();
			 }catch(Exception e){
			  e.printStackTrace();
			 }finally{
			  try{
			   if(recordStore != null) recordStore.closeRecordStore();
			  }catch(Exception e){
			   e.printStackTrace();
			  }
			 }			
		 }	
		public final void loadOptions(){
			try{
		      recordStore = RecordStore.openRecordStore("RMOption",true);
		      if(recordStore.getNumRecords() != 0){
		       byte[] byteArray = recordStore.getRecord(1);
		       ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(byteArray);
		       DataInputStream      dataInpS    =  new DataInputStream(byteArrayIS);
		       muted=dataInpS.readInt();
		       pace=dataInpS.readInt();
		       bonusCount=dataInpS.readInt();
		       dataInpS.close();
		      }else{
		    	// These defaults apply when no record exists yet; pace matches the field's
		    	// initial value of 100.
		    	muted=0;
		    	pace=100;
		    	bonusCount=0;
		      }			
   		  }catch(Exception e){
			  e.printStackTrace();
		  }finally{
			 try{
			   if(recordStore != null) recordStore.closeRecordStore();
			  }catch(Exception e){
			   e.printStackTrace();
			 }
		}
	}		 
	  public final void sortScores()
	   {
	     int temp=0;
	     // The array needs at least six slots. The current score goes into slot 5, then the
	     // exchange sort orders all six in descending order, so the lowest ends up in slot 5.
	     // Example: 50, 40, 30, 20, 10 with score 35 gives 50, 40, 35, 30, 20, 10.
	     this.rankScores[5]=score;
	     // row and col are static fields also used by scanDirection, so neither method may run
	     // while the other is looping.
	     for (row=0; row<5;++row)
	      { 
	    	for(col = row+1; col<6; ++col)
	        	   {
	                  if(this.rankScores[row] < this.rankScores[col])
	                    {
	                     temp = this.rankScores[col]; 
	                    this.rankScores[col]=this.rankScores[row]; 
	                    this.rankScores[row]= temp;  
	                    }
	                   }
	          }
	     }
	  public final void turnSwitch(int piece){
	    	
		   // For switch kinds 7 to 10 with chasing set, position cycles through three values: kind 7
		   // goes 1, 3, 6; kind 8 goes 4, 5, 1; kind 9 goes 5, 2, 6; kind 10 goes 3, 4, 2. Any
		   // other value restarts the cycle. changed is set for these kinds even when chasing is
		   // 0.
		   switch(this.markers[piece].kind){
	            case 7  :
	         	   if(chasing == 1){
	         		 if(this.markers[piece].seventh == 1) this.markers[piece].seventh = 3;
	         		 else if(this.markers[piece].seventh == 3) this.markers[piece].seventh = 6;
	         		 else this.markers[piece].seventh = 1;
                     }
	        	changed = 1;
	            break;
	            case 8  :
	         	   if(chasing == 1){
	         		    if(this.markers[piece].seventh == 4) this.markers[piece].seventh = 5;
	         		    else if(this.markers[piece].seventh == 5) this.markers[piece].seventh = 1;
	         		    else this.markers[piece].seventh = 4;
                     }
	        	changed = 1;
	            break;
	            case 9 :
	         	   if(chasing == 1){
	         		    if(this.markers[piece].seventh == 5) this.markers[piece].seventh = 2;
	         		    else if(this.markers[piece].seventh == 2) this.markers[piece].seventh = 6;
	         		    else this.markers[piece].seventh = 5;
                     }
	        	changed = 1;
	            break;
	            case 10 :   { 
	         	   if(chasing == 1){
	         		    if(this.markers[piece].seventh == 3) this.markers[piece].seventh = 4;
                    		else if(this.markers[piece].seventh == 4) this.markers[piece].seventh = 2;
	         		    else this.markers[piece].seventh = 3;
	                     }
	        	changed = 1;
	          }
	          break;	            
		        }
	   }	    
	  public final void drawTile(Graphics g,int x,int y,int width,int height,int style)
	    {	    	
		 // A value of 0 draws a framed gold tile and 1 a grey-framed white tile; any other value
		 // draws nothing.
		 switch(style){
	     case 0 :
	    	  g.setColor(109,36,0);
      	      g.fillRect(x-1,y-1, width+2,height+2);  
      	      g.fillRect(x,y, width,height);  
              g.setColor(255,219,85);
              g.fillRect(x+3,y+3, width-6,height-6); 
              g.setColor(255,219,0);
              g.drawRect(x+1,y+1,width-3,height-3);  
              break;
	     case 1 :
              g.setColor(182,182,171);
              g.fillRect(x,y,width,height);
              g.setColor(255,255,255);
              g.fillRect(x+3,y+3,width-6,height-6);                  
              g.setColor(255,255,255);
              g.drawRect(x+1,y+1,width-3,height-3);                  
  	          break;    	  
	     }
	  }
	    
	   public final void saveProgress()
	   {
		  // Actor fields are set from character before writing, so for characters 0 to 2 the
		  // record always holds that character's fixed speed and capacity.
		  switch(character)
	        {
		       case 0 : 
		    	    this.actors[0].speed = 2;   
		    	    this.actors[0].capacity = 1; 
		    	    this.actors[1].speed = 5;   
		       break; 
		       case 1 :  
		    	    this.actors[0].speed = 3;  
		       	    this.actors[0].capacity = 2;    
		     	    this.actors[1].speed = 5;   
		           break;
		       case 2 :
		    	    this.actors[0].speed = 5;  
		    	    this.actors[0].capacity = 3; 
		    	   	this.actors[1].speed = 5;   
		           break;
	        }
		    try{
			  this.recordStore = RecordStore.openRecordStore("RailData",true);
			  ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
			  DataOutputStream      dataOutS    = new DataOutputStream(byteArrayOS);
			  dataOutS.writeInt(this.rankScores[0]);
			  dataOutS.writeInt(this.rankScores[1]);
			  dataOutS.writeInt(this.rankScores[2]);
			  dataOutS.writeInt(this.rankScores[3]);
			  dataOutS.writeInt(this.rankScores[4]);
			  dataOutS.writeInt(score);
			  dataOutS.writeInt(this.actors[0].speed);
			  dataOutS.writeInt(this.actors[0].capacity);
			  dataOutS.writeInt(this.actors[1].speed);
			  dataOutS.writeInt(level);
			  dataOutS.writeInt(coinCount);
			  dataOutS.writeInt(character);
			  dataOutS.writeInt(this.endlessUnlocked);
		    
			  byte[] byteArray = byteArrayOS.toByteArray();
			  // Progress lives in record 1 alone: the first save adds it and later saves overwrite
			  // it.
			  if(this.recordStore.getNumRecords() == 0){
			   this.recordStore.addRecord(byteArray,0,byteArray.length);
			  }
			  else{
			   this.recordStore.setRecord(1,byteArray,0,byteArray.length);
			  }
			  dataOutS.close();
			}
		  catch(Exception e){
			  e.printStackTrace();
			}
		    finally{
		    	try{
			   if(this.recordStore != null) this.recordStore.closeRecordStore();
			  }
		    	catch(Exception e){
			   e.printStackTrace();
			  }
			 }
		    // This is set even when the write threw, since the exception is only printed.
		    this.progressSaved = true;   
		}
		
	    public final void loadProgress(){
			try{
		      this.recordStore = RecordStore.openRecordStore("RailData",true);
		      if(this.recordStore.getNumRecords() != 0){
		       byte[] byteArray = this.recordStore.getRecord(1);
		       ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(byteArray);
		       DataInputStream      dataInpS    =  new DataInputStream(byteArrayIS);
		       // Reads the thirteen ints in exactly the order saveProgress writes them, so a
		       // layout change in one must be mirrored in the other.
		       this.rankScores[0] = dataInpS.readInt();
		       this.rankScores[1] = dataInpS.readInt();
		       this.rankScores[2] = dataInpS.readInt();
		       this.rankScores[3] = dataInpS.readInt();
		       this.rankScores[4] = dataInpS.readInt();
		       score=dataInpS.readInt();  
		       this.actors[0].speed= dataInpS.readInt();               
		       this.actors[0].capacity=dataInpS.readInt();
		       this.actors[1].speed = dataInpS.readInt();                
		       level = dataInpS.readInt();                 
		       coinCount= dataInpS.readInt();                 
		       character= dataInpS.readInt();                      	
		       endlessUnlocked= dataInpS.readInt();      		         
		       // progressSaved becomes true only after a full read. With no record it becomes false,
		       // and on an exception it keeps its previous value.
		       this.progressSaved = true;
		       byteArrayIS.close();
		     }	
		     else{
		        this.progressSaved = false;
		      }	    			       			        
		   }
		catch(Exception e){
				e.printStackTrace();
				}
				finally{
			       try{
				        if(this.recordStore != null) this.recordStore.closeRecordStore();
				   }
				  catch(Exception e){
				       e.printStackTrace();
				       }
				  }

      // Whatever speed and capacity were just read, characters 0 to 2 overwrite them with fixed
      // values. This table must match the one in saveProgress, and any other character value keeps
      // what was loaded.
      switch(character)
       {
	       case 0 : 
	       this.actors[0].speed = 2;  
	       this.actors[0].capacity = 1; 
	       this.actors[1].speed = 5;  
	       break;
	       case 1 :  
	       this.actors[0].speed = 3;    
	       this.actors[0].capacity = 2;   
	       this.actors[1].speed = 5;   
	       break;
	       case 2 :
	       this.actors[0].speed = 5;  
	       this.actors[0].capacity = 3; 
	       this.actors[1].speed = 5;   
	       break;
       }
 
	 }
}
