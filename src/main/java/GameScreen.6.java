import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

final class GameScreen extends GameCanvas implements Runnable
{
Graphics screenGraphics;

/**
 * These fields are static, so every instance shares one screen geometry and one game state.
 */
static int centerX;
static int centerY;
static int screenWidth;
static int screenHeight;
/**
 * The opening logo and the ending logo only appear once this reaches 0.
 */
static int delayTicks;
static int animationStep;

int dragX = 0;
int dragY = 0;

static int state = 0;
static int score = 0;
/**
 * tick paces the opening animation, the story and the 30-tick choice feedback.
 */
static int tick = 0;
/**
 * moveCount selects the story scene, and the last scene starts at 200.
 */
static int moveCount = 0;

/**
 * This constant is used where true is assigned, for example exitFlag in drawStory.
 */
static final boolean TRUE = true;

static int choice ;

/**
 * This holds the tick at which a choice was made. The choice image stays up until tick reaches
 * checkpoint plus 30.
 */
static int checkpoint ;
/**
 * These values are compared with choice in drawChallengeAgain. A choice of 0 means nothing has
 * been picked.
 */
static final int CHOICE1=1,CHOICE2=2,CHOICEBONUS=3;

int[] rankScores;
 
Image logoImage;
    
Image footerImage,choice1Image,choice2Image,bonusImage;

Image backgroundImage;
   
Image hatImage;
  
Image[] buttonImages ;
    
Image[] handFrames;
    
Image[] portraits;
    
Image[] backgrounds;

Image arrowImages2[];

int offsetY;

  /**
   * animFrame toggles between 0 and 1, while animCounter keeps counting.
   */
  byte animFrame;
  
  byte animCounter;
  
  /**
   * slideOffset runs from 0 up to 44.
   */
  byte slideOffset;

  boolean exitFlag;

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

	final void drawOpening(Graphics g) {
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
	
    // The logo needs both the slide to be finished and delayTicks to have reached 0.
    if(slideOffset==44&&delayTicks==0){
	g.drawImage(logoImage, centerX - 38,centerY + 35,  Graphics.LEFT
    | Graphics.TOP);
	}
    }

    /**
     * This draws into the screenGraphics field instead of a parameter, so that field must be set
     * before this is called.
     */
    public final void drawBackground2() {
        
        screenGraphics.setColor(255,255,255);
        screenGraphics.fillRect(0,0,screenWidth,screenHeight);
	    screenGraphics.drawImage(backgrounds[0], centerX - 88 , centerY - 89,  Graphics.LEFT
    | Graphics.TOP);
      
		screenGraphics.drawImage(buttonImages[2],centerX-88,centerY + 41,  Graphics.LEFT
    | Graphics.TOP);

        }

// Ending story; the scene advances every other tick.
public final void drawStory(Graphics g)
{
	 // moveCount advances on each call where tick is even. Each block of 10 moveCount steps
	 // therefore lasts about 20 ticks if tick advances once per call.
	 if(tick%2==0){
    moveCount++;
	}

    // The text scenes below 50 do not clear the screen. Whatever was drawn underneath stays
    // visible around the text.
    if(moveCount<10){
	g.setColor(0);
	g.drawString("Three brave",centerX,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("young men have",centerX,centerY+60,Graphics.TOP|Graphics.HCENTER);
	g.drawString("won this battle.",centerX,centerY+73,Graphics.TOP|Graphics.HCENTER);
    }

	else if(moveCount<20){
	g.setColor(0);
	g.drawString("They want to know",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("the reason that",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);
	g.drawString("witch blocks then.",centerX-0,centerY+73,Graphics.TOP|Graphics.HCENTER);
	}

	else if(moveCount<30){
	g.setColor(0);
	g.drawString("Witch says that",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("everybody has",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);
	g.drawString("cookies to eat",centerX-0,centerY+73,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<40){
	g.setColor(0);
	g.drawString("except her.  King",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("and transmitters",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("try to affirm this,",centerX-0,centerY+73,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<50){
	g.setColor(0);
	g.drawString("they are going to",centerX-0,centerY+47,Graphics.TOP|Graphics.HCENTER);
	g.drawString("witch's home...",centerX-0,centerY+60,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<60){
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

	else if(moveCount<70){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("the poorest people",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("in the country.",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<80){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("And they discriminate",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("against me",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("because I am a witch.",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<90){
	g.drawImage(portraits[4], centerX + 20 ,  centerY - 31+ offsetY,20);
	drawDialogBox(g, 0);
	g.drawString("What the hell are ",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("you talking about!",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("You hadn't received?",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<100){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("I have not received",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("cookies for a long time.",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<110){
	g.drawImage(portraits[4], centerX + 20 ,  centerY - 31+ offsetY,20);
	drawDialogBox(g, 0);
	g.drawString("En! How can that be",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("(It's nonsense)",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("Where are we?",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<120){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("It's my home...",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	}

	else if(moveCount<130){
	g.drawImage(portraits[4], centerX + 20 ,  centerY - 31+ offsetY,20);
	drawDialogBox(g, 0);
	g.drawString("but your registered",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("anlther addres",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("in registration form",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<140){
	g.drawImage(portraits[3], centerX - 63 ,  centerY - 25 + offsetY,20);
	drawDialogBox(g, 1);
	g.drawString("oops! My fault",centerX-0,centerY+45+offsetY,Graphics.TOP|Graphics.HCENTER);
	g.drawString("it will be fixed",centerX-0,centerY+58+offsetY,Graphics.TOP|Graphics.HCENTER);	
	g.drawString("(a perfect lie)",centerX-0,centerY+71+offsetY,Graphics.TOP|Graphics.HCENTER);	
	}

	else if(moveCount<145){
		
	// From 140 on, each scene repaints the whole screen white before drawing, so lines that appear
	// one step at a time are redrawn in full every frame.
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
	
	}

	else if(moveCount<148){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);	
	}

	else if(moveCount<150){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	
	}
	
	else if(moveCount<152){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	
	}

	else if(moveCount<154){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is very",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy.",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	
	}
	
	else if(moveCount<156){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is a very",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy ruler",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	
	}

	else if(moveCount<158){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("King is",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("kind and mercy",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("ruler.He'd decided",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	
	}

	else if(moveCount<160){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("to pardon witch and",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("a very kind and mercy",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("ruler.He'd decided",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("to pardon witch and",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	}
	
	else if(moveCount<162){
		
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

	else if(moveCount<170){
		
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

	else if(moveCount<172){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	}

	else if(moveCount<174){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	}

	else if(moveCount<176){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(moveCount<178){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had reconered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(moveCount<186){
		
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
	g.setColor(0);
	g.drawString("Pumpkin kingdom",centerX-0,centerY-52,Graphics.TOP|Graphics.HCENTER);
	g.drawString("had recovered",centerX-0,centerY-39,Graphics.TOP|Graphics.HCENTER);
	g.drawString("peace..but is this",centerX-0,centerY-26,Graphics.TOP|Graphics.HCENTER);
	g.drawString("eternal peace...",centerX-0,centerY-13,Graphics.TOP|Graphics.HCENTER);
	}	

	else if(moveCount<188){
		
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

	else if(moveCount<190){
		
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

	else if(moveCount<192){	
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

	else if(moveCount<200){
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
	// Once moveCount reaches 200, this final frame repeats on every call, and moveCount keeps
	// growing.
	g.setColor(255,255,255);
	g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backgrounds[1],centerX-57,centerY-63,Graphics.TOP|Graphics.LEFT);
    g.drawImage(backgrounds[2],centerX-30,centerY-20,Graphics.TOP|Graphics.LEFT);

// The logo waits until delayTicks reaches 0, in the same way as the opening.
if(delayTicks==0){
    g.drawImage(logoImage, centerX - 35 , centerY + 35 +offsetY,20);
	}

// exitFlag is set on every call in the final frame, not only once.
exitFlag =TRUE;

	}
}



public final void drawChallengeAgain(Graphics g)
{
    
    // The choice image shows for 30 ticks, starting when tick equals checkpoint. For example, with
    // checkpoint 120 it shows for ticks 120 to 149. Whoever sets choice must set checkpoint to the
    // current tick at the same moment. If choice is 0 inside that window, nothing is drawn.
    if(checkpoint<=tick&&(checkpoint+30)>tick)     
        {
                if(choice==CHOICE1){
                g.drawImage(choice1Image, centerX - 30 , centerY- 20,  Graphics.LEFT
              | Graphics.TOP);
                }
                
                else if(choice==CHOICE2) {
            g.drawImage(choice2Image, centerX - 41 , centerY - 20   , Graphics.LEFT
              | Graphics.TOP);
                    
                }
                
                else if(choice==CHOICEBONUS) {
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
            // Clearing choice on every frame the prompt is shown means a choice only counts if it
            // is made together with a new checkpoint.
            choice=0;
            }
    }

public final void drawWitch (Graphics g)
    {
    // The images are drawn in this order, so where they overlap, the footer covers the background
    // and the background covers the hat.
    g.drawImage(hatImage, centerX -  26 , centerY - 25  ,Graphics.LEFT | Graphics.TOP);
    g.drawImage (backgroundImage, centerX - 28, centerY, Graphics.LEFT | Graphics.TOP);
    g.drawImage(footerImage, centerX - 10, centerY + 60, Graphics.LEFT | Graphics.TOP);
    }
    
}
