import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/**
 * Draws the panel, title, dialog and game screens and lays trains out on a 14 by 7 map of 12-pixel
 * cells. Anchor 20 is Graphics.TOP|Graphics.LEFT and 17 is Graphics.TOP|Graphics.HCENTER.
 */
final class GameScreen extends GameCanvas implements Runnable {

	boolean running = false;
	PackedImageLoader pal = null;
	Graphics screenGraphics;
	private Train[] trains;
	SoundPlayer soundPlayer;
	/**
	 * row and col are static and double as the loop counters of initTrainPositions, which leaves
	 * them at 14 and 7.
	 */
	static int row;
	static int col = 0;
	static int centerX;
	static int centerY;
	static int width;
	static int gameState = 0;
	static int score = 0;
	static int tick = 0;
	static int level = 0;
	static int portraitFrame = 0;
	static int auxValue = 0;
	static int auxCounter = 0;
	static int gameFrames = 0;
	static int dialogStep = 0;
	static int starCount = 0;
	static int savedSpades = 0;
	static int bonus;
	Image panelTitleImage;
	Image iconImage;
	Image buttonImage;
	Image returnButtonImage;
	Image panelImage;
	Image bonusLabelImage;
	Image scoreLabelImage;
	Image[] uiImages;
	Image[] portraitImages;
	Image[] digitImages;
	Image[] signalImages;
	Image stationImage;
	Image logoImage;
	Image railPieceImage;
	Image[] railEndImages;
	Image counterIcon;
	Image[] badgeImages;
	int offsetY;
	int cruisingTrains;
	int platformTrains;
	byte[][] levelData;
	int spawnCounter;
	int[] startX;
	int[] startY;
	int[][] map;

	public final void paintPanel(Graphics g) {
		g.drawImage(panelImage, centerX - 62, centerY - 53, 20);
		g.drawImage(panelTitleImage, centerX - 20, centerY - 36, 20);
		// badge of the current level
		if (level <= 7) {
			g.drawImage(badgeImages[4], centerX - 50, centerY - 16, 20);
		} else if (level <= 13) {
			g.drawImage(badgeImages[5], centerX - 50, centerY - 16, 20);
		} else if (level <= 19) {
			g.drawImage(badgeImages[1], centerX - 50, centerY - 16, 20);
		} else if (level <= 25) {
			g.drawImage(badgeImages[0], centerX - 50, centerY - 16, 20);
		} else if (level <= 31) {
			g.drawImage(badgeImages[3], centerX - 50, centerY - 16, 20);
		} else {
			g.drawImage(badgeImages[5], centerX - 50, centerY - 16, 20);
		}
		// Fixed row: digit 3, then "10", then "30".
		g.drawImage(digitImages[3], centerX - 25, centerY - 15, 20);
		g.drawImage(iconImage, centerX - 15, centerY - 15, 20);
		g.drawImage(digitImages[1], centerX - 5, centerY - 15, 20);
		g.drawImage(digitImages[0], centerX + 5, centerY - 15, 20);
		g.drawImage(buttonImage, centerX + 15, centerY - 13, 20);
		g.drawImage(digitImages[3], centerX + 28, centerY - 15, 20);
		g.drawImage(digitImages[0], centerX + 38, centerY - 15, 20);
		// second row
		if (level > 13) {
			if (level <= 24) {
				g.drawImage(badgeImages[2], centerX - 50, centerY - 3, 20);
			} else if (level <= 30) {
				g.drawImage(badgeImages[1], centerX - 50, centerY - 3, 20);
			} else {
				g.drawImage(badgeImages[0], centerX - 50, centerY - 3, 20);
			}
			// Below level 14 the second row is hidden. From level 14 on, starCount must be at
			// least 3 so that starCount - 3 is a valid digit index.
			g.drawImage(digitImages[starCount - 3], centerX - 25, centerY - 2, 20);
			g.drawImage(iconImage, centerX - 15, centerY - 2, 20);
			g.drawImage(digitImages[1], centerX - 5, centerY - 2, 20);
			g.drawImage(digitImages[0], centerX + 5, centerY - 2, 20);
			g.drawImage(buttonImage, centerX + 15, centerY, 20);
			g.drawImage(digitImages[starCount - 3], centerX + 28, centerY - 2, 20);
			g.drawImage(digitImages[0], centerX + 38, centerY - 2, 20);
		}

		// bonus
		g.drawImage(bonusLabelImage, centerX - 55, centerY + 9, 20);
		// At most two bonus digits are drawn, so 100 and above lose the hundreds. The right-hand
		// figure is the bonus followed by a literal 0: bonus 12 reads 12, 10, 120.
		if (bonus >= 10) {
			g.drawImage(digitImages[bonus % 100 / 10], centerX - 27, centerY + 11, 20);
		}

		g.drawImage(digitImages[bonus % 10], centerX - 19, centerY + 11, 20);

		g.drawImage(iconImage, centerX - 13, centerY + 11, 20);
		g.drawImage(digitImages[1], centerX - 5, centerY + 11, 20);
		g.drawImage(digitImages[0], centerX + 5, centerY + 11, 20);
		g.drawImage(buttonImage, centerX + 15, centerY + 13, 20);

		if (bonus >= 10) {
			g.drawImage(digitImages[bonus % 100 / 10], centerX + 28, centerY + 11, 20);
		}

		g.drawImage(digitImages[bonus % 10], centerX + 35, centerY + 11, 20);

		g.drawImage(digitImages[0], centerX + 42, centerY + 11, 20);
		// score
		g.drawImage(scoreLabelImage, centerX - 55, centerY + 22 + 13, 20);

		// A score digit is only drawn once the score reaches its place. % 100000 keeps five
		// digits. The units place is always drawn as 0. Example: 1240 shows 1, 2, 4 and then 0.
		if (score >= 10000) {
			g.drawImage(digitImages[score % 100000 / 10000], centerX + 20, centerY + 25 + 12, 20);
		}

		if (score >= 1000) {
			g.drawImage(digitImages[score % 10000 / 1000], centerX + 27, centerY + 25 + 12, 20);
		}

		if (score >= 100) {
			g.drawImage(digitImages[score % 1000 / 100], centerX + 34, centerY + 25 + 12, 20);
		}

		if (score >= 10) {
			g.drawImage(digitImages[score % 100 / 10], centerX + 41, centerY + 25 + 12, 20);
		}
		g.drawImage(digitImages[0], centerX + 48, centerY + 25 + 12, 20);
		g.drawImage(returnButtonImage, centerX - 10, centerY + 60, 20);
	}

	public final void paintTitle(Graphics g) {
		drawTile(g, centerX - 62, centerY - 47, 124, 96, 1);
		g.drawImage(logoImage, centerX, centerY - 40, 17);
	}

	/**
	 * Levels 0 and 7 step through a tutorial chosen by dialogStep 0 to 18. Any other step draws
	 * nothing there. Levels 13, 19, 25 and 31 show short lines, with level 31 in two steps. Other
	 * levels draw nothing. Each line is centred and shifted by offsetY.
	 */
	public final void paintDialog(Graphics g) {
		switch (level) {
		case 0:
		case 7:
			switch (dialogStep) {

			case 0:
				// Steps with portraitFrame draw on the right with box style 2. Steps with portrait
				// 4 draw on the left with box style 3.
				g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("Where is it?", centerX, centerY + 45 + offsetY, 17);
				break;
			case 1:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0x000000);
				g.drawString("You are already at", centerX, centerY + 45 + offsetY, 17);
				break;
			case 2:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0x000000);// black
				g.drawString("The place between", centerX, centerY + 45 + offsetY, 17);
				g.drawString("heaven and hell ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("called minigame zone!", centerX, centerY + 71 + offsetY, 17);
				break;
			case 3:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("You can see that rails", centerX, centerY + 45 + offsetY, 17);
				break;
			case 4:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("are not integrated.", centerX, centerY + 45 + offsetY, 17);
				break;
			case 5:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("You can move rails to", centerX, centerY + 45 + offsetY, 17);
				g.drawString("insure trains", centerX, centerY + 58 + offsetY, 17);
				g.drawString("can pass through", centerX, centerY + 71 + offsetY, 17);
				break;
			case 6:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Left side is succeed.", centerX, centerY + 45 + offsetY, 17);
				g.drawString("right side is fail.", centerX, centerY + 58 + offsetY, 17);
				break;
			case 7:
				g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("Hum! Why should I do", centerX, centerY + 45 + offsetY, 17);
				g.drawString("this? I still have", centerX, centerY + 58 + offsetY, 17);
				g.drawString("tone of works to do.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 8:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("W..What?? You idiot.", centerX, centerY + 45 + offsetY, 17);
				g.drawString("This is necessary! ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("One of materials are", centerX, centerY + 71 + offsetY, 17);
				break;
			case 9:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("and you not", centerX, centerY + 45 + offsetY, 17);
				g.drawString("transmittable!!", centerX, centerY + 58 + offsetY, 17);
				break;
			case 10:
				g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("I see, I see!!", centerX, centerY + 45 + offsetY, 17);
				g.drawString("So??", centerX, centerY + 58 + offsetY, 17);

				break;
			case 11:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Spade can solve that", centerX, centerY + 45 + offsetY, 17);
				g.drawString("problem and you can", centerX, centerY + 58 + offsetY, 17);
				g.drawString("find it here.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 12:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Save spades!Ampount", centerX, centerY + 45 + offsetY, 17);
				g.drawString("of spades depend", centerX, centerY + 58 + offsetY, 17);
				g.drawString("on your represent!!", centerX, centerY + 71 + offsetY, 17);
				break;
			case 13:
				g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("oops!!", centerX, centerY + 45 + offsetY, 17);
				g.drawString("I have to", centerX, centerY + 58 + offsetY, 17);
				g.drawString("play this game.", centerX, centerY + 71 + offsetY, 17);

				break;
			case 14:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("One train have ", centerX, centerY + 45 + offsetY, 17);
				g.drawString("equipped one ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("spadel bless you.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 15:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("Up side rails are", centerX, centerY + 45 + offsetY, 17);
				g.drawString("controlled", centerX, centerY + 58 + offsetY, 17);
				g.drawString("by", centerX, centerY + 71 + offsetY, 17);
				break;
			case 16:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("key 1 and key 3", centerX, centerY + 45 + offsetY, 17);
				break;
			case 17:
				g.drawImage(portraitImages[4], centerX - 60, centerY - 24 + offsetY, 20);
				drawDialogBox(g, 3);

				g.setColor(0);// black
				g.drawString("down side rails are", centerX, centerY + 45 + offsetY, 17);
				g.drawString("controlled by ", centerX, centerY + 58 + offsetY, 17);
				g.drawString("key 4 and key 6.", centerX, centerY + 71 + offsetY, 17);
				break;
			case 18:
				g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
				drawDialogBox(g, 2);

				g.setColor(0x000000);
				g.drawString("We will do my best.", centerX, centerY + 45 + offsetY, 17);
				break;
			}
			break;
		case 13:
			g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			g.drawString("We should sav spades", centerX, centerY + 45 + offsetY, 17);
			g.drawString("as many as possible.", centerX, centerY + 58 + offsetY, 17);
			break;
		case 19:
			g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			g.drawString("spade is very", centerX, centerY + 45 + offsetY, 17);
			g.drawString("important.", centerX, centerY + 58 + offsetY, 17);
			break;
		case 25:
			g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			g.drawString("I didn't", centerX, centerY + 45 + offsetY, 17);
			g.drawString("realize that.", centerX, centerY + 58 + offsetY, 17);
			break;

		case 31:
			g.drawImage(portraitImages[portraitFrame], centerX + 10, centerY - 8 + offsetY, 20);
			drawDialogBox(g, 2);

			g.setColor(0x000000);
			switch (dialogStep) {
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

	public final void paintGame(Graphics g) {
		// no trains left on one side: the level is over, add the bonus for saved spades
		if (cruisingTrains == 0 || platformTrains == 0) {

			// savedSpades is only recomputed on levels 7, 13, 19, 25 and 31. On any other level
			// the previous value is added again. Example: levelData[1][0] = 12 with 4 cruising
			// trains gives 8 saved, so +160.
			switch (level) {

			case 7:
				savedSpades = levelData[0][0] - cruisingTrains;
				break;
			case 13:
				savedSpades = levelData[1][0] - cruisingTrains;
				break;
			case 19:
				savedSpades = levelData[2][0] - cruisingTrains;
				break;
			case 25:
				savedSpades = levelData[3][0] - cruisingTrains;
				break;
			case 31:
				savedSpades = levelData[4][0] - cruisingTrains;
				break;
			}
			score += savedSpades * 20;
			spawnCounter = 0;
			// A failure to stop the sound is only printed, so the level still ends.
			try {
				soundPlayer.stop2();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			gameState = 24;
		}

		// A value of 2 in rows 5 and 10 marks a rail at columns 0, 2, 4 or 6, each drawn at a
		// fixed x. The outer columns also draw an end cap.
		if (map[5][0] == 2) {
			g.drawImage(railEndImages[0], centerX - 58, centerY - 29, 20);
			g.drawImage(railPieceImage, centerX - 42, centerY - 29, 20);
		}
		if (map[5][4] == 2) {
			g.drawImage(railPieceImage, centerX + 6, centerY - 29, 20);
		}
		if (map[5][2] == 2) {
			g.drawImage(railPieceImage, centerX - 18, centerY - 29, 20);
		}
		if (map[5][6] == 2) {
			g.drawImage(railEndImages[1], centerX + 49, centerY - 29, 20);
			g.drawImage(railPieceImage, centerX + 30, centerY - 29, 20);
		}

		if (map[10][0] == 2) {
			g.drawImage(railEndImages[0], centerX - 58, centerY + 30, 20);
			g.drawImage(railPieceImage, centerX - 42, centerY + 30, 20);
		}
		if (map[10][4] == 2) {
			g.drawImage(railPieceImage, centerX + 6, centerY + 30, 20);
		}
		if (map[10][2] == 2) {
			g.drawImage(railPieceImage, centerX - 18, centerY + 30, 20);
		}
		if (map[10][6] == 2) {
			g.drawImage(railEndImages[1], centerX + 49, centerY + 30, 20);
			g.drawImage(railPieceImage, centerX + 30, centerY + 30, 20);
		}

		// The counter rises once per six tick values and restarts at 0 when a level ends.
		if (tick % 6 == 0) {
			spawnCounter++;
		}

		// further trains come in as the counter grows
		paintSprite(g, 0);
		if (spawnCounter >= 5) {
			paintSprite(g, 1);
		}
		if (level == 13 || level == 19) {
			if (spawnCounter >= 10) {
				paintSprite(g, 2);
			}
		}
		else if (level == 25 || level == 31) {
			if (spawnCounter >= 10) {
				paintSprite(g, 2);
			}
			if (spawnCounter >= 15)
			{
				paintSprite(g, 3);
			}
		}

		gameFrames++;
		g.drawImage(signalImages[2], centerX - 88, centerY - (89 + offsetY + 2), 20);
		// The header moves by half of offsetY while the sign above it moves by the full amount.
		drawTile(g, centerX - 50, centerY - 72 - offsetY / 2, 100, 20, 1);
		g.drawImage(uiImages[6], centerX - 43, centerY - 68 - offsetY / 2, 20);
		g.drawImage(uiImages[6], centerX + 5, centerY - 68 - offsetY / 2, 20);
		g.drawImage(counterIcon, centerX + 5, centerY - 68 - offsetY / 2, 20);

		// Only the last two digits of cruisingTrains are shown.
		if (cruisingTrains >= 10) {
			g.drawImage(digitImages[cruisingTrains % 100 / 10], centerX - 18, centerY - 66 - offsetY / 2, 20);
			g.drawImage(digitImages[cruisingTrains % 10], centerX - 11, centerY - 66 - offsetY / 2, 20);
		}
		else {
			g.drawImage(digitImages[cruisingTrains], centerX - 11, centerY - 66 - offsetY / 2, 20);
		}

		// platformTrains is used directly as an index, so it must stay within digitImages.
		g.drawImage(digitImages[platformTrains], centerX + 33, centerY - 66 - offsetY / 2, 20);

		g.drawImage(signalImages[0], centerX - 64, centerY + 55, 20);
		g.drawImage(signalImages[0], centerX - 34, centerY + 55, 20);

		g.drawImage(signalImages[1], centerX, centerY + 55, 20);
		g.drawImage(signalImages[1], centerX + 20, centerY + 55, 20);
		g.drawImage(signalImages[0], centerX - 64, centerY + 70, 20);
		g.drawImage(signalImages[0], centerX - 34, centerY + 70, 20);

		g.drawImage(signalImages[1], centerX, centerY + 70, 20);
		g.drawImage(signalImages[1], centerX + 20, centerY + 70, 20);
		g.drawImage(stationImage, centerX - 48, centerY + 50, 20);
		g.drawImage(stationImage, centerX - 48 + 24, centerY + 50, 20);
		g.drawImage(stationImage, centerX - 48 + 48, centerY + 50, 20);
		g.drawImage(stationImage, centerX - 48 + 72, centerY + 50, 20);
	}

	// places each train on the map cell marked with its start code (11, 21, 31, 41)
	public final void initTrainPositions() {
		for (row = 0; row < 14; row++) {
			for (col = 0; col < 7; col++) {
				if (map[row][col] == 11) {
					trains[0].x = centerX - 40 + col * 12;
					trains[0].y = centerY - 89 + row * 12;
					trains[0].col = col;
					trains[0].row = row;
					trains[0].frame = 0;
					trains[0].direction = 2;
					trains[0].speed = 5;
					startX[0] = trains[0].x;
					startY[0] = trains[0].y;
				}
				if (map[row][col] == 21) {
					trains[1].x = centerX - 40 + col * 12;
					trains[1].y = centerY - 89 + row * 12;
					trains[1].col = col;
					trains[1].row = row;
					trains[1].frame = 0;
					trains[1].direction = 2;
					trains[1].speed = 5;
					startX[1] = trains[1].x;
					startY[1] = trains[1].y;
				}
				if (map[row][col] == 31) {
					trains[2].x = centerX - 40 + col * 12;
					trains[2].y = centerY - 89 + row * 12;
					trains[2].col = col;
					trains[2].row = row;
					trains[2].frame = 0;
					trains[2].direction = 2;
					trains[2].speed = 5;
					startX[2] = trains[2].x;
					startY[2] = trains[2].y;
				}
				if (map[row][col] == 41) {
					trains[3].x = centerX - 40 + col * 12;
					trains[3].y = centerY - 89 + row * 12;
					trains[3].col = col;
					trains[3].row = row;
					trains[3].frame = 0;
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
			trains[0].frame = 0;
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
			trains[1].frame = 0;
			trains[1].direction = 2;
			trains[1].speed = 5;
			break;
		case 2:
			trains[2].x = startX[2];
			trains[2].y = startY[2];
			trains[2].col = 4;
			trains[2].row = 0;
			trains[2].frame = 0;
			trains[2].direction = 2;
			trains[2].speed = 5;
			break;
		case 3:
			trains[3].x = startX[3];
			trains[3].y = startY[3];
			trains[3].col = 6;
			trains[3].row = 0;
			trains[3].frame = 0;
			trains[3].direction = 2;
			trains[3].speed = 5;
			break;

		}
	}
}
