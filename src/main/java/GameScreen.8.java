import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/**
 * One canvas runs every screen of the game. handleKey dispatches on the static state field, so
 * each state number stands for one screen or phase.
 */
final class GameScreen extends GameCanvas implements Runnable {
	boolean os = false;
	PackedImageLoader imageLoader = null;
	Thread thread;
	Graphics screenGraphics;
	int offsetX;
	RecordStore rs = null;
	// Pixel offsets per movement step for each speed; every non-zero row adds up to one 12-pixel cell.
	private final int[][] stepTable = new int[][] { { 0, 0, 0, 0, 0, 0 },
			{ 6, 6, 0, 0, 0, 0 }, { 4, 4, 4, 0, 0, 0 }, { 3, 3, 3, 3, 0, 0 },
			{ 2, 3, 2, 3, 2, 0 }, { 2, 2, 2, 2, 2, 2 } };
	private Train[] trains;
	int[][] tileMap;
	private int queuedEvents = 0;
	SoundPlayer sound;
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
	boolean enabled = false;
	int timer = 0;
	int counter = 0;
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
	static int moveCount = 0;
	static int cursorX = 0;
	static int checkpoint;
	static int bonusValue = 0;
	static int chainCount = 0;
	static int markCount = 0;
	static byte phase;
	Image logoImage;
	Image bodyImage;
	Image coinIcon;
	Image cancelButton;
	Image footerImage;
	Image arrowLeft;
	Image label2;
	Image iconImage;
	Image[] buttonImages;
	Image[] bubbleImages;
	Image[] portraits;
	Image[] backgrounds;
	Image[] carImages2;
	Image bonusImage2;
	Image[] backgroundImages;
	Image[] gateImages;
	Image bellIcon;
	Image signalLamp;
	Image[] carImages;
	Image[] effectImages2;
	Image[] flagFrames;
	Image mapImage;
	Image blockImage;
	boolean hasSave;
	int offsetY;
	int animTick;
	boolean continueFlag;
	int countA;
	int countB;
	byte[][] levelStarts;
	int[][] board;
	private int idleTimeout;

	public final void drawTrain(Graphics graphics, int spriteIndex) {
		switch (this.trains[spriteIndex].direction) {
		case 0:
			// A stopped train (direction 0) is respawned only on every fourth tick, and each
			// respawn counts down countB. On the other ticks its effect frame is drawn in place.
			if (tick % 4 == 0) {
				respawnTrain(graphics, spriteIndex);
				this.countB--;
				break;
			}
			// Anchor 20 is Graphics.TOP | LEFT, and every drawImage here uses it except the
			// loading screens.
			graphics.drawImage(this.effectImages2[fadeAlpha],
					this.trains[spriteIndex].x, this.trains[spriteIndex].y, 20);
			break;
		case 2:
			// The sprite frame is delayTicks plus the direction, so bubbleImages needs entries up
			// to delayTicks + 6.
			graphics.drawImage(this.bubbleImages[(delayTicks + 2)],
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
			graphics.drawImage(this.bubbleImages[(delayTicks + 4)],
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
			graphics.drawImage(this.bubbleImages[(delayTicks + 6)],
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
		int i = 0;
		// Only levels 7, 19, 13, 25 and 31 rewrite rows 4 and 6 to 9. For any other level the
		// board keeps its current contents. countA and countB come from the matching row of
		// levelStarts, 0 to 4.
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
				this.countA = this.levelStarts[0][0];
				this.countB = this.levelStarts[0][1];
			} else if (level == 19) {
				this.countA = this.levelStarts[2][0];
				this.countB = this.levelStarts[2][1];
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
					this.countA = this.levelStarts[1][0];
					this.countB = this.levelStarts[1][1];
				} else if (level == 25) {
					this.countA = this.levelStarts[3][0];
					this.countB = this.levelStarts[3][1];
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

				this.countA = this.levelStarts[4][0];
				this.countB = this.levelStarts[4][1];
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

		drawFrame(this.screenGraphics, centerX - 50, centerY - 72 - this.offsetY / 2,
				100, 20, 1);
		this.screenGraphics.drawImage(this.bubbleImages[6], centerX - 43, centerY - 68 - this.offsetY / 2, 20);
		this.screenGraphics.drawImage(this.bubbleImages[6], centerX + 5, centerY - 68 - this.offsetY / 2, 20);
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
				// Reaching tile 12 counts down countA and sends the train back through
				// respawnTrain.
				this.countA -= 1;
				respawnTrain(graphics, spriteIndex);
				break;
			case 1:
			}
		}
	}

	public final void drawResultScreen(Graphics graphics) {
		graphics.drawImage(this.arrowLeft, centerX - 62, centerY - 53, 20);

		graphics.drawImage(this.bodyImage, centerX - 20, centerY - 36, 20);

		graphics.drawImage(this.bubbleImages[6], centerX - 50, centerY - 18, 20);
		// carImages2 serves as the digit glyphs 0 to 9. The bonus is shown as up to two digits,
		// then a fixed "20", then bonusValue × 20.
		if (bonusValue >= 10) {
			graphics.drawImage(this.carImages2[(bonusValue % 100 / 10)], centerX - 32, centerY - 15, 20);
		}
		graphics.drawImage(this.carImages2[(bonusValue % 10)], centerX - 25, centerY - 15, 20);

		graphics.drawImage(this.coinIcon, centerX - 15, centerY - 15, 20);

		graphics.drawImage(this.carImages2[2], centerX - 5, centerY - 15, 20);
		graphics.drawImage(this.carImages2[0], centerX + 5, centerY - 15, 20);

		graphics.drawImage(this.cancelButton, centerX + 15, centerY - 13, 20);
		// The product is drawn as hundreds and tens digits plus a fixed 0, which holds because it
		// is a multiple of 20. For example, bonusValue 7 draws "7", "20", "140". Values of 50 and
		// above reach 1000 and lose the thousands digit.
		if (bonusValue * 20 >= 100) {
			graphics.drawImage(this.carImages2[(bonusValue * 20 % 1000 / 100)], centerX + 28, centerY - 15, 20);
		}

		graphics.drawImage(this.carImages2[(bonusValue * 20 % 100 / 10)], centerX + 35, centerY - 15, 20);

		graphics.drawImage(this.carImages2[0], centerX + 42, centerY - 15, 20);

		graphics.drawImage(this.label2, centerX - 55, centerY + 9, 20);
		// Score digits run from ten-thousands down to tens with leading zeros suppressed. The ones
		// place is a fixed 0, and a score under 10 shows just "0".
		if (score >= 10000) {
			graphics.drawImage(this.carImages2[(score % 100000 / 10000)], centerX + 20, centerY + 12, 20);
		}
		if (score >= 1000) {
			graphics.drawImage(this.carImages2[(score % 10000 / 1000)], centerX + 27, centerY + 12, 20);
		}
		if (score >= 100) {
			graphics.drawImage(this.carImages2[(score % 1000 / 100)], centerX + 34, centerY + 12, 20);
		}
		if (score >= 10) {
			graphics.drawImage(this.carImages2[(score % 100 / 10)], centerX + 41, centerY + 12, 20);
		}
		graphics.drawImage(this.carImages2[0], centerX + 48, centerY + 12, 20);

		graphics.drawImage(this.iconImage, centerX - 55, centerY + 22 + 13, 20);
		if (bonusValue >= 10) {
			graphics.drawImage(this.carImages2[(bonusValue % 100 / 10)], centerX + 13, centerY + 25 + 12, 20);
		}
		graphics.drawImage(this.carImages2[(bonusValue % 10)], centerX + 20, centerY + 25 + 12, 20);

		graphics.drawImage(this.bonusImage2, centerX, centerY + 22 + 12, 20);

		graphics.drawImage(this.footerImage, centerX - 10, centerY + 60, 20);
	}

	public final void drawMainMenu(Graphics graphics) {
		graphics.drawImage(this.signalLamp, centerX - 87, centerY + 7 + this.offsetY, 20);

		graphics.drawImage(this.carImages[0], centerX - 80 - 3, centerY + 11 + this.offsetY, 20);
		graphics.drawImage(this.carImages[1], centerX - 80 + 10, centerY + 25 + this.offsetY, 20);
		graphics.drawImage(this.carImages[2], centerX - 80, centerY + 40 + this.offsetY, 20);
		graphics.drawImage(this.carImages[3], centerX - 80 - 3, centerY + 55 + this.offsetY, 20);
		graphics.drawImage(this.carImages[4], centerX - 80 + 10, centerY + 70 + this.offsetY, 20);

		// The highlighted item is redrawn on top with the frame five indexes later. A menuIndex
		// outside 0 to 4 highlights nothing.
		switch (menuIndex) {
		case 0:
			graphics.drawImage(this.carImages[5], centerX - 80 - 3, centerY + 11 + this.offsetY, 20);
			break;
		case 1:
			graphics.drawImage(this.carImages[6], centerX - 80 + 10, centerY + 25 + this.offsetY, 20);
			break;
		case 2:
			graphics.drawImage(this.carImages[7], centerX - 80, centerY + 40 + this.offsetY - 1, 20);
			break;
		case 3:
			graphics.drawImage(this.carImages[8], centerX - 80 - 3, centerY + 55 + this.offsetY, 20);
			break;
		case 4:
			graphics.drawImage(this.carImages[9], centerX - 80 + 10, centerY + 70 + this.offsetY, 20);
		}
	}

	// Loading screen: the work is split over several frames, advancing the progress in steps of 20.
	public final void drawLoadingScreen(Graphics graphics) {
		// Each call moves queuedEvents one step: 0 to 20, unload on 20 to 40, 40 to 60, load on 60
		// to 80, 80 to 100, then the chainCount action. Unloading always runs two calls before
		// loading. Anchor 0 acts as TOP | LEFT.
		graphics.drawImage(this.backgroundImages[fadeAlpha], centerX - 10, centerY - 20, 0);

		if (this.queuedEvents >= 100) {
			// chainCount picks which sequence runs and the state it ends in.
			if (chainCount == 0) {
				if (hasSave)
					state = 3;
				else
					state = 26;
			} else if (chainCount == 1) {
				setupLevel();
				drawBoard();
				findTargets();
				if (muted == 0) {
					try {
						this.sound.play2(4, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				phase = 0;
				state = 4;
			} else if (chainCount == 2) {
				setupLevel();
				drawBoard();
				findTargets();
				drawBackground();
				state = 5;
			} else if (chainCount == 3) {
				drawBackground();
				state = 5;
			} else if (chainCount == 4) {
				drawTitleWithLogo();
				state = 2;
			} else if (chainCount == 5) {
				drawTitleWithLogo();
				state = 2;
			} else if (chainCount == 6) {
				drawBackground();
				state = 5;
			}
			// Reset so the next loading sequence starts again from the first step.
			this.queuedEvents = 0;
		} else if (this.queuedEvents < 20) {
			this.queuedEvents = 20;
		} else if (this.queuedEvents < 40) {
			if (chainCount == 0) {
				freeSpriteImages();
			} else if (chainCount == 1) {

			} else if (chainCount == 4) {
				unloadImages();
			} else if (chainCount == 5) {
				unloadImages();
			} else if (chainCount == 6) {
				unloadStageImages();
				unloadGameImages();
			}
			this.queuedEvents = 40;
		} else if (this.queuedEvents < 60) {
			this.queuedEvents = 60;
		} else if (this.queuedEvents < 80) {
			if (chainCount == 0) {
				loadNameImages();
			} else if (chainCount == 1) {
				loadImages();
			} else if (chainCount == 2) {
				loadImages();
			} else if (chainCount == 3) {
				loadImages();
			} else if (chainCount == 4) {
				loadMenuImages();
			} else if (chainCount == 5) {
				loadMenuImages();
			} else if (chainCount == 6) {
				loadImages();
			}
			this.queuedEvents = 80;
		} else
			this.queuedEvents = 100;
	}

	public final void drawStageLoadingScreen(Graphics graphics) {
		graphics.drawImage(this.backgroundImages[0], centerX - 10, centerY - 20, 0);
		// This uses the same five-call stepping as drawLoadingScreen, keyed by markCount.
		if (this.queuedEvents >= 100) {
			if (markCount == 0) {
				buildStageLayout();
				placeTrains();
				state = 21;
			} else if (markCount == 1) {
				if (muted == 0) {
					try {
						this.sound.play2(1, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				drawBackground2();
				state = 20;
			} else if (markCount == 2) {
				if (hasSave) {
					state = 5;
				} else {
					drawBackground();
					state = 5;
				}
			} else if (markCount == 3) {
				state = 19;
			}
			this.queuedEvents = 0;
		} else if (this.queuedEvents < 20) {
			this.queuedEvents = 20;
		} else if (this.queuedEvents < 40) {
			if ((markCount == 0) || (markCount == 3)) {
				unloadImages();
			} else if (markCount == 2) {
				unloadGameImages();
			} else if (markCount == 1) {
				unloadGameImages();
				unloadImages();
			}
			this.queuedEvents = 40;
		} else if (this.queuedEvents < 60) {
			this.queuedEvents = 60;
		} else if (this.queuedEvents < 80) {
			if (markCount == 0) {
				loadStageImages();
				loadGameImages();
			} else if (markCount == 1) {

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
			} else if (markCount == 2)
				loadImages();
			else if (markCount == 3) {
				loadGameImages();
			}
			this.queuedEvents = 80;
		} else {
			this.queuedEvents = 100;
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
				this.sound.stop2();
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
			adjustUnits(key);
			break;
		case 6:
			// 53 is the 5 key (Canvas.KEY_NUM5); -5, -6 and -7 are device key codes. With a save,
			// placement is skipped: moveCount is cleared and the current tick is kept in
			// checkpoint.
			if ((key == -5) || (key == 53)) {
				if (this.hasSave) {
					moveCount = 0;
					checkpoint = tick;
					state = 8;
				} else {
					state = 7;
				}
			}
			break;
		case 7:
			finishPlacement(key);
			break;
		case 8:
			handleBuildKey(key);
			break;
		case 9:
			if (key == -7) {
				state = 36;
			}
			break;
		case 10:
			handleMenuStep(key);
			break;
		case 16:
			resetLevelState(key);
			break;
		case 11:
			handleLevelKey(key);
			break;
		case 13:
			clearImages(key);
			break;
		case 14:
			handleExitKey(key);
			break;
		case 17:
			loadAssets(key);
			break;
		case 18:
			handleOptionsKey(key);
			break;
		case 12:
			handleSettingsKey(key);
			break;
		case 32:
			openHelpScreen(key);
			break;
		case 4:
			handleCoinKey(key);
			break;
		case 22:
			handleCheckKey(key);
			break;
		case 24:
			handleClearLevel(key);
			break;
		case 34:
			switch (key) {
			case -5:
			case -6:
			case 53:
				// The first confirm only sets continueFlag. Later confirms page through moveCount
				// while cursorX is 0. Starting from 0, level 1 needs seven more presses to reach
				// state 35, and other levels need six.
				if (!this.continueFlag) {
					this.continueFlag = true;
				} else if (cursorX == 0) {
					if (level == 1) {
						if (moveCount < 6) {
							moveCount += 1;
						} else {
							state = 35;
							cursorX = 0;
						}
					} else if (moveCount < 5) {
						moveCount += 1;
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
			handleStartKey(key);
			break;
		case 28:
			if ((key == 53) || (key == -5) || (key == -6)) {
				// level is raised before saveProgress runs, so the save sees the next level.
				level += 1;

				saveProgress();
				drawBackground();
				state = 5;
			}
			break;
		case 21:
			if ((key == 53) || (key == -5) || (key == -6)) {
				// Sound plays only when muted is 0. A playback failure is printed and does not
				// block the state change.
				if (muted == 0) {
					try {
						this.sound.play2(3, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				state = 22;
			}
			break;
		case 27:
			if ((key == -5) || (key == 53) || (key == -6)) {
				// level is raised before saveProgress runs, as in state 28.
				level += 1;

				saveProgress();
				markCount = 3;
				state = 31;
			}
			break;
		case 23:
			switch (key) {
			// Keys 1 and 3 set the two opposite patterns of row 5, and keys 4 and 6 those of row
			// 10. Only columns 0, 2, 4 and 6 change.
			case 49:
				this.board[5][0] = 2;
				this.board[5][2] = 0;
				this.board[5][4] = 2;
				this.board[5][6] = 0;
				break;
			case 51:
				this.board[5][0] = 0;
				this.board[5][2] = 2;
				this.board[5][4] = 0;
				this.board[5][6] = 2;
				break;
			case 52:
				this.board[10][0] = 2;
				this.board[10][2] = 0;
				this.board[10][4] = 2;
				this.board[10][6] = 0;
				break;
			case 54:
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
			handleNextStageKey(key);
			break;
		case 19:
			handleResultKey(key);
			break;
		case 20:
			handleQuitKey(key);
			break;
		case 36:
			navigateStageMenu(key);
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

}
