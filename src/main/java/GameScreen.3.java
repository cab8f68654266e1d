import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/**
 * Canvas for the game's screens. Layouts are placed relative to the screen centre (centerX,
 * centerY), and most are shifted down by offsetY.
 */
final class GameScreen extends GameCanvas implements Runnable
{
	boolean running = false; //지속변수
	PackedImageLoader imageLoader = null;
	Graphics screenGraphics; //그래픽스 객체
	/**
	 * Indexed by level. Entry 0 is never read, because resetGame skips level 0. Levels 1-12 give
	 * 60, 13-18 give 70, 19-24 give 75 and 25-35 give 80, so a level above 35 runs past the end of
	 * the table.
	 */
	private final int[] levelSpeeds = {0, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 70, 70, 70, 70, 70, 70, 75, 75, 75, 75,
			75, 75, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80};
	private Actor[] actors;
	private Ball ball;
	int[][] mapData;
	SoundPlayer soundPlayer;
	static int tickCount;
	static int score = 0;
	static int totalScore = 0;
	static int selection = 0;
	static int keyCode;
	static int centerX;
	static int centerY;
	static int screenWidth;
	static int screenHeight;
	static int scrollX;
	static int scrollY;
	int menuIndex = 0;
	int pageIndex = 0;
	static int state = 0;
	static int level = 0;
	static int branch = 0;
	static int chasing = 0;
	static int moveCount = 0;
	static int distance;
	static int carriedCount = 0;
	static int elapsedTicks = 0;
	static int bonus;
	static int firstDrop = 1;
	static int changed = 0;
	
	Image nameBanner;
	Image backgroundImage;
	Image[] faceImages;
	Image[] legImages;
	Image[] hatImages;
	Image bannerIcon;
	Image backIcon;
	Image[] hudIcons;
	Image[] cloudImages;
	int offsetY;
	int animTick;

	//그림 그림
	public final void drawTrain(Graphics graphics)
	{
		// Anchor 20 is TOP|LEFT, so each position is the image's top-left corner. The 17 used with
		// drawString is TOP|HCENTER. offsetY moves bannerIcon but not nameBanner.
		graphics.drawImage(nameBanner, centerX - 27, centerY - 65, 20);
		graphics.drawImage(bannerIcon, (centerX - 50), (centerY + 78) + offsetY, 20);
		// branch picks the face, right leg and hat, while legImages[0] on the left is shared.
		// Branch 2 draws no backIcon. Any other value draws only the two banner images.
		switch(branch)
		{
		case 0: // '\0'
			graphics.drawImage(faceImages[0], (centerX - 61), (centerY - 44), 20);
			graphics.drawImage(legImages[0], (centerX - 42), centerY + 27, 20);
			graphics.drawImage(legImages[1], centerX, centerY + 27, 20);
			graphics.drawImage(hatImages[0], centerX + 15, centerY - 35, 20);
			graphics.drawImage(backIcon, (centerX + 37), (centerY - 62), 20);
			break;

		case 1: // '\001'
			graphics.drawImage(faceImages[1], (centerX - 61), (centerY - 44), 20);
			graphics.drawImage(legImages[0], (centerX - 42), centerY + 27, 20);
			graphics.drawImage(legImages[2], centerX, centerY + 27, 20);
			graphics.drawImage(hatImages[1], centerX + 15, centerY - 35, 20);
			graphics.drawImage(leftFrameImage2, (centerX - 36), (centerY - 62), 20);
			graphics.drawImage(backIcon, (centerX + 37), (centerY - 62), 20);
			break;

		case 2: // '\002'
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
    public final void drawCreditsScroll(Graphics graphics)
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
    public final void drawHelpScreen(Graphics graphics)
    {
    	graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		graphics.drawString("Want   to   see", centerX, (centerY - 40 + (-10)), 17);
		graphics.drawString("the  help  ?", centerX, centerY - 25, 17);
		graphics.drawString("1.  Yes  2.  No", centerX, (centerY - 10 + 10), 17);
	}
    static byte phase;
    Image[] bubbleImages;
    Image[] portraits;
	byte dialogStep;
	public final void drawDialogue(Graphics graphics)
    {
		// Phase 2 draws nothing here. The bubble is placed at actors[0]'s position: image 7 for
		// steps 6-9, image 5 for steps 10-17. Steps above 20 show the box with no text.
		if (phase != 2) {
			graphics.drawImage(portraits[4], (centerX - 60), (centerY - 24) + offsetY, 20);
			// Style 3 is the shorter box with buttonImages3[1].
			drawDialogBox(graphics, 3);
			if (dialogStep >= 6 && dialogStep < 10) {
				graphics.drawImage(bubbleImages[7], actors[0].x, actors[0].y, 20);
			}
			else if (dialogStep >= 10 && dialogStep < 18) {
				graphics.drawImage(bubbleImages[5], actors[0].x, actors[0].y, 20);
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
    
 	Image leftFrameImage2;
 	Image[] buttonImages3;
 	Image[] groundImages;

 	boolean continueFlag;

    public final void drawHeader(Graphics graphics)
    {
    	graphics.drawImage(backgroundImage, (centerX - 28), (centerY - 45), 20);
    }

	public final void resetGame() // 게임 초기화 및 스테이지 초기화 게임 정보를 다시 새롭게 설정
	{
		// These three calls run before the counters below are cleared, so any value they leave in
		// those fields is overwritten. State 6 is set last.
		setupLevel();
		drawBoard();
    	findTargets();
		firstDrop = 1;
		moveCount = 0;
		chasing = 0;
		distance = 0;
		actors[0].progress = 0;
		ball.x = 0;
		ball.y = 0;
		carriedCount = 0;
		elapsedTicks = 0;
		changed = 0;
		actors[0].frame = 0;
		actors[1].frame = 0;
		actors[2].frame = 0;
		actors[1].speed = 5;
		actors[2].speed = 5;
		continueFlag = false;
		// Level 0 keeps whatever bonus was already set.
		if(level != 0) //레벨의 속도 설정
		{
			bonus = levelSpeeds[level]; //속도를 설정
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

				case 1: // '\001'
					screenGraphics.drawImage(imageLoader.loadImage(238), centerX - 83, centerY - 84, 20);
					break;

				case 7: // '\007'
					screenGraphics.drawImage(imageLoader.loadImage(239), centerX - 83, centerY - 84, 20);
					break;

				case 13: // '\r'
					screenGraphics.drawImage(imageLoader.loadImage(240), centerX - 83, centerY - 84, 20);
					break;

				case 19: // '\023'
					screenGraphics.drawImage(imageLoader.loadImage(241), centerX - 83, centerY - 84, 20);
					break;

				case 25: // '\031'
					screenGraphics.drawImage(imageLoader.loadImage(242), centerX - 83, centerY - 84, 20);
					break;

				case 31: // '\037'
					screenGraphics.drawImage(imageLoader.loadImage(238), centerX - 83, centerY - 84, 20);
					break;
			}
			return;
		}
		catch(Exception e)
		{
			// A failed load is only logged, so the screen keeps the white fill drawn above.
			e.printStackTrace();
			System.out.println((new StringBuffer("Exception scene_back,,,,")).append(e).toString());
		}
	}//예외를 출력
	public final void drawScene2(Graphics graphics)
	{
		// resetGame clears continueFlag, so a newly set up level shows its stage text.
		if(continueFlag) {
			drawDialogue2(graphics);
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
}
