import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/**
 * Game canvas with the key handlers of the individual screens.
 */
final class GameScreen extends GameCanvas implements Runnable {
	boolean running = false;
	PackedImageLoader imageLoader = null;
	Thread gameThread;
	Graphics screenGraphics;
	int frame;
	RecordStore recordStore = null;

	private Train[] actors;

	private LevelRecord[] tokens;

	private SpriteRecord ball;

	int[][] board; // board information

	SoundPlayer sound;
	static int row, col = 0, bonusScore = 0, collectedC = 0, currentNode, centerX, centerY, screenWidth, screenHeight,
			volume = 100, delayTicks, fadeAlpha, animationStep;
	boolean paused = false;
	int continueAvailable = 0, dragY = 0;

	static int state = 0;
	static int score = 0;
	static int tick = 0;
	static int level = 0;
	static int branch = 0;
	static int menuIndex = 0;
	static int muted = 0;
	static int hintIndex = 0;
	static int actionDone = 0;

	static int moveCount = 0;
	static int coinCount = 0;
	static int levelFlag = 0;
	static int carriedCount = 0;
	static int elapsedTicks = 0;
	static int checkpoint;
	static int bonusValue = 0;
	static int changed = 0;

	static int dropCount = 0;
	static int chainCount = 0;
	static int markCount = 0;
	static byte phase;

	Image logoImage;
	Image[] buttonImages;
	Image[] buttonImages2;
	Image[] handFrames;
	Image[] portraits;
	Image[] backgrounds;
	Image[] bgPanels;
	Image[] arrowImages2;

	boolean hasSave;
	int menuCursor;
	int animTick;
	byte dialogStep;
	boolean continueFlag;
	boolean dialogVisible;
	boolean exitFlag;
	int[][] stageFlags;
	boolean gameOver;
	boolean cutsceneActive;
	boolean firstRun;

	public final void handleStartKey(int k) {
		switch (k) {
		case '1':

			state = 0;

			branch = 0;
			level = 0;

			score = 0;
			coinCount = 0;

			changed = 1;
			levelFlag = 0;
			animTick = 0;
			phase = 0;
			continueFlag = false;
			hasSave = false;
			level = 1;
			// Progress is saved only after the counters are cleared and level is 1, so the stored
			// state is a fresh game.
			saveProgress();

			chainCount = 0;
			// chainCount 0 marks a new game for state 30.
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
					sound.play2(7, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Entries run 0 to 6 and wrap. Entry 1 is only reachable while continueAvailable is
			// set.
			dropCount++;
			// entry 1 is skipped while there is nothing to continue
			if ((dropCount == 1) && (continueAvailable == 0)) {
				dropCount++;
			}
			if (dropCount > 6)
				dropCount = 0;
			changed = 1;
			break;
		case '2':
		case -1:
			if (muted == 0) {
				try {
					sound.play2(7, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Moving up from 2 without a continue skips entry 1 and lands on 0.
			dropCount--;
			if ((dropCount == 1) && (continueAvailable == 0)) {
				dropCount--;
			}
			if (dropCount < 0)
				dropCount = 6;
			changed = 1;
			break;

		case '5':
		case -5:
		case -6:

			if (muted == 0) {
				try {
					sound.play2(7, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			switch (dropCount) {
			case 0:

				menuCursor = 0;
				state = 36;

				break;
			case 1: // continue
				if (continueAvailable != 0) {
					// Entry 1 stays selected on return.
					dropCount = 1;
					score = 0;

					hasSave = true;
					branch = 0;

					chainCount = 0;
					state = 30;
				}
				break;

			case 2:
				moveCount = 0;
				loadHelpImages();
				state = 10;
				break;
			case 3:
				loadEffectImages();
				col = 0;
				menuIndex = 0;
				bonusScore = 0;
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

	public final void navigateStageMenu(int k) {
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
				// On a first run, new game goes to state 29 instead of starting.
				if (firstRun) {
					state = 29;
					break;
				}
				state = 0;
				branch = 0;
				level = 0;
				dragY = 0;
				paused = false;

				score = 0;
				coinCount = 0;

				changed = 1;
				levelFlag = 0;
				animTick = 0;

				phase = 0;
				continueFlag = false;
				hasSave = false;
				level = 1;

				saveProgress();

				chainCount = 0;
				state = 30;
				break;
			case 1:
				// firstRun is cleared only while no level has been reached.
				if (firstRun && (level == 0)) {
					firstRun = false;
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

	public final void adjustUnits(int k) {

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
			// branch is clamped to 0 to 2 and does not wrap.
			branch++;
			if (branch > 2)
				branch = 2;
			try {
				if (muted == 0)
					sound.play2(8, 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}

		case '2':
		case '4':
		case -1:
		case -3: {
			branch--;
			if (branch < 0)
				branch = 0;
			if (muted == 0)
				try {

					sound.play2(8, 1);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
			break;
		case -5:
		case -6:
		case '5':
			// branch selects the state and step of actors[0]. actors[1] always gets state 5.
			switch (branch) {
			case 0:
				actors[0].state = 2;
				actors[0].step = 1;
				actors[1].state = 5;
				break;
			case 1:
				actors[0].state = 3;
				actors[0].step = 2;
				actors[1].state = 5;
				break;
			case 2:
				actors[0].state = 5;
				actors[0].step = 3;
				actors[1].state = 5;
				break;
			default:
			}

			// The save happens after the actor states are set.
			saveProgress();
			elapsedTicks = 0;
			carriedCount = 0;
			unloadNameImages();
			// With a save, play starts at once on a level drawn by nextRandom(1, 35). Without one,
			// state 33 follows.
			if (hasSave) {
				level = nextRandom(1, 35);
				chainCount = 2;
				state = 30;
			}
			else {
				state = 33;
			}
		}
	}

	public final void handleNextStageKey(int k) {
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
			chainCount = 1;
			state = 30;
			break;
		case '2':

			level = 1;
			chainCount = 2;
			state = 30;
			break;
		default:
		}
	}

	public final void openHelpScreen(int k) {
		resetGame();
		state = 3;
	}

	public final void handleCoinKey(int k) {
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
				rotatePiece(currentNode);
				actionDone = 1;
			}

			break;
		default:
		}
	}

	public final void finishPlacement(int k) {
		if ((k == '5') || (k == -5)
				|| (k == -6)) {
			// During a cutscene any confirm key ends it. The actor timers restart and checkpoint
			// records the tick at which play resumes.
			if (cutsceneActive) {
				moveCount = 0;
				actors[0].timer = 0;
				actors[1].timer = 0;
				actors[2].timer = 0;
				checkpoint = tick;
				gameOver = false;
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
					moveCount = 0;
					checkpoint = tick;
					state = 8;
					break;
				// moveCount rises by 3 while under the limit. For level 1 it goes 0, 3, 6, 9, and
				// the fourth press leaves with 9. Level 7 leaves on the second press, level 13 on
				// the ninth, and levels 19 and 31 on the fifth.
				case 1:
					if (moveCount < 8)
						moveCount += 3;
					else {
						moveCount = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 7:
					if (moveCount < 2)
						moveCount += 3;
					else {
						moveCount = 0;
						checkpoint = tick;
						state = 8;
					}
					break;

				case 13:
					if (moveCount < 23)
						moveCount += 3;
					else {
						moveCount = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 19:
					if (moveCount < 11)
						moveCount += 3;
					else {
						moveCount = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 25:
					if (moveCount < 2)
						moveCount += 3;
					else {
						moveCount = 0;
						checkpoint = tick;
						state = 8;
					}
					break;
				case 31:
					if (moveCount < 12)
						moveCount += 3;
					else {
						moveCount = 0;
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
		hintIndex = 0;
	}

	public final void handleBuildKey(int k) {
		switch (k) {

		case -6:

			hintIndex = 1;
			menuIndex = 0;
			state = 18;
			break;

		case -5:
		case '5':
			rotatePiece(currentNode);
			actionDone = 1;
			break;
		case '0':
			// put a carried piece down on the current cell if the cell allows it
			if (board[(actors[0].row)][(actors[0].col)] != 7 && board[(actors[0].row)][(actors[0].col)] != 8
					&& carriedCount != 0 && board[(actors[0].row)][(actors[0].col)] != 9
					&& board[(actors[0].row)][(actors[0].col)] != 10 && coinCount != 0
					&& board[(actors[0].row)][(actors[0].col)] != 3 && board[(actors[0].row)][(actors[0].col)] != 4
					&& board[(actors[0].row)][(actors[0].col)] != 5 && board[(actors[0].row)][(actors[0].col)] != 6
					&& board[(actors[0].row)][(actors[0].col)] != 13 && board[(actors[0].row)][(actors[0].col)] != 14
					&& board[(actors[0].row)][(actors[0].col)] != 65 && board[(actors[0].row)][(actors[0].col)] != 66
					&& board[(actors[0].row)][(actors[0].col)] != 67 && board[(actors[0].row)][(actors[0].col)] != 68
					&& board[(actors[0].row)][(actors[0].col)] != 12 && board[(actors[0].row)][(actors[0].col)] != 21
					&& board[(actors[0].row)][(actors[0].col)] != 20) {
				// carriedCount is lowered first so it indexes the top carried piece. With 3
				// carried, entries 0 to 2 are in use and entry 2 is placed. coinCount drops by one
				// for the same piece.
				carriedCount--;
				coinCount--;
				tokens[actors[0].tokenIds[carriedCount]].sixth = actors[0].pieceTypes[carriedCount];
				// The token is drawn 4 left and 2 below the actor. third and fourth keep col and
				// row, and the board writes below use them as indices.
				tokens[actors[0].tokenIds[carriedCount]].first = actors[0].x - 4;
				tokens[actors[0].tokenIds[carriedCount]].second = actors[0].y + 2;
				tokens[actors[0].tokenIds[carriedCount]].third = (actors[0].col);
				tokens[actors[0].tokenIds[carriedCount]].fourth = (actors[0].row);

				tokens[actors[0].tokenIds[carriedCount]].fifth = 1;
				// Kinds 0 and 2 write 68, 66 or 14, and kinds 4 and 6 write 67, 65 or 13. Any
				// other kind still uses up the piece and fills its token but leaves the board cell
				// unchanged.
				switch (actors[0].kind) {
				case 0:
				case 2: {
					switch (tokens[actors[0].tokenIds[carriedCount]].sixth) {
					case 0:
					case 1:
					case 2: {
						board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 68;
						break;
					}
					case 3: {
						// Piece type 3 switches value from level 25 on; piece type 4 switches from
						// level 19 on. The kind 4 and 6 branch below uses the same thresholds.
						if (level < 25)
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 14;
						else
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 66;
						break;
					}
					case 4: {
						if (level < 19)
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 14;
						else
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 66;
						break;
					}

					case 5: {
						board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 66;
						break;
					}
					case 6:
					case 7:
					case 8: {
						board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 14;
						break;
					}
					}
					break;
				}

				case 4:
				case 6: {
					switch (tokens[actors[0].tokenIds[carriedCount]].sixth) {
					case 0:
					case 1:
					case 2: {
						board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 67;
						break;
					}
					case 3: {
						if (level < 25)
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 13;
						else
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 65;
						break;
					}
					case 4: {
						if (level < 19)
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 13;
						else
							board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 65;
						break;
					}

					case 5: {
						board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 65;
						break;
					}
					case 6:
					case 7:
					case 8: {
						board[tokens[actors[0].tokenIds[carriedCount]].fourth][tokens[actors[0].tokenIds[carriedCount]].third] = 13;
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

	public final void handleMenuStep(int k) {
		switch (k) {

		case -7:
			// hintIndex records where the screen was opened from. 1 returns to state 18, 2 to
			// state 23 with the timers restarted, and anything else to the main menu.
			if (hintIndex == 1) {
				dialogVisible = false;
				unloadHelpImages();
				state = 18;
			} else if (hintIndex == 2) {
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
			moveCount++;
			if (moveCount > 7)
				moveCount = 0;
			break;
		case '4':
		case -3:

			moveCount--;
			if (moveCount < 0)
				moveCount = 7;
			break;
		default:
		}
	}

	public final void handleLevelKey(int k) {
		switch (k) {

		case '1':
			sortScores();
			saveProgress();
			// Scores are sorted and progress saved before quitting.
			MiniminiTrain.quit();
			break;

		case '2':

			if (hintIndex == 1)
				state = 18;
			else if (hintIndex == 2) {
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
			if (hintIndex == 1) {
				dialogVisible = false;
				menuIndex = 2;
				state = 18;
				unloadEffectImages();
			} else if (hintIndex == 2) {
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
						sound.play2(11, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 1:

				// Volume takes the values 50, 100 and 150. Right lowers it and wraps from 50 to
				// 150. Left raises it and wraps from 150 to 50.
				volume -= 50;
				if (volume < 50)
					volume = 150;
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
						sound.play2(11, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 1:

				volume += 50;
				if (volume > 150)
					volume = 50;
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

	public final void clearImages(int k) {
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

	public final void resetLevelState(int k) {
		branch = 0;
		checkpoint = 0;
		chainCount = 5;
		state = 30;
	}

	public final void handleQuitKey(int k) {
		// Nothing happens unless exitFlag is set.
		if (exitFlag) {
			checkpoint = 0;
			try {
				sound.stop2();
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
			continueAvailable = 1;
			sortScores();
			saveProgress();
			loadMenuImages();
			drawTitleWithLogo();
			state = 2;

		}
	}

	public final void loadAssets(int k) {
		switch (k) {
		case '1': {
			paused = false;
			// Saved progress is loaded before the game resumes.
			loadProgress();
			resumeGame();
			break;
		}
		case '2':
			paused = false;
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

	public final void handleResultKey(int k) {
		switch (k) {

		case -5:
		case '5':
			if (hasSave) {
				ball.third = 0;
				ball.fourth = 0;

				actors[0].timer = 0;

				actors[1].timer = 0;

				actors[2].timer = 0;
				level = nextRandom(1, 35);
				markCount = 2;

				state = 31;
			} else {
				ball.third = 0;
				ball.fourth = 0;

				actors[0].timer = 0;

				actors[1].timer = 0;

				actors[2].timer = 0;
				paused = false;

				// Levels 7, 13, 19 and 25 get markCount 0. Level 36 is stored as 35 for the save,
				// and then the level and score are reset. All other levels get markCount 2.
				if ((level == 7) || (level == 13) || (level == 19) || (level == 25))
					markCount = 0;
				else if (level == 36) {
					level = 35;
					sortScores();
					saveProgress();
					level = 0;
					score = 0;

					markCount = 1;
					state = 31;
				} else {
					markCount = 2;
					state = 31;
					break;
				}
				state = 31;
			}
			break;
		}
	}

	public final void handleCheckKey(int k) {
		switch (k) {

		case '5':
		case -5:
			switch (level) {
			case 0:
			case 7:

				// Levels 0 and 7 advance one page per press and leave for state 23 once moveCount
				// reaches 18.
				if (moveCount < 18)
					moveCount++;
				else {
					moveCount = 0;
					state = 23;
				}
				break;
			case 13:

			case 19:

			case 25:

				moveCount = 0;
				state = 23;
				break;
			case 31:

				if (moveCount < 1)
					moveCount++;
				else {
					moveCount = 0;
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

	public final void handleClearLevel(int k) {

		if ((k == '5') || (k == -5)) {
			switch (level) {
			case 7:
				// levelFlag only grows, so each checkpoint bonus is paid once. After level 19 sets
				// it to 3, clearing level 7 or 13 again adds nothing.
				if (levelFlag < 1) {
					coinCount += bonusValue;
					levelFlag = 1;
				}
				break;
			case 13:
				if (levelFlag < 2) {
					coinCount += bonusValue;
					levelFlag = 2;
				}
				break;
			case 19:
				if (levelFlag < 3) {
					coinCount += bonusValue;
					levelFlag = 3;
				}
				break;
			case 25:
				if (levelFlag < 4) {
					coinCount += bonusValue;
					levelFlag = 4;
				}
				break;
			default:
			}
			sortScores();
			saveProgress();
			// Only the even columns of rows 5 and 10 are reset.
			stageFlags[5][0] = 0;
			stageFlags[5][2] = 0;
			stageFlags[5][4] = 0;
			stageFlags[5][6] = 0;
			stageFlags[10][0] = 0;
			stageFlags[10][2] = 0;
			stageFlags[10][4] = 0;
			stageFlags[10][6] = 0;
			bonusValue = 0;
			// Every path into state 30 sets chainCount first. This path uses 6, and the others use
			// 0, 1, 2, 4 or 5.
			chainCount = 6;
			state = 30;
		}
	}

	public final void handleOptionsKey(int k) {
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

				if (hintIndex == 1) {
					state = 8;
				} else if (hintIndex == 2) {

					tick = 0;
					checkpoint = 0;
					state = 23;
				} else if (hintIndex == 3) {

					// hintIndex 3 resumes into state 4 and plays sample 4 unless muted.
					tick = 0;
					checkpoint = 0;

					state = 4;

					if (muted == 0)
						try {
							sound.play2(4, 0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
				}
				break;

			case 1:

				moveCount = 0;
				dialogVisible = true;
				loadHelpImages();

				state = 10;
				break;
			case 2:
				col = 0;
				bonusScore = 0;
				menuIndex = 0;
				dialogVisible = true;
				loadEffectImages();
				state = 12;
				break;
			case 3:
				sortScores();
				saveProgress();
				score = 0;
				branch = 0;
				dropCount = 0;
				col = 0;
				chainCount = 4;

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

}
