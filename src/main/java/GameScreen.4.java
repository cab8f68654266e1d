import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that draws the per-stage dialogue and the two-digit level HUD. Position and progress
 * fields are static, so every instance reads the same centre, level, branch and dialogue line.
 */
final class GameScreen
  extends GameCanvas
  implements Runnable
{
  Graphics screenGraphics;
  static int centerX;
  static int centerY;
  static int screenWidth;
  static int level = 0; // current stage level
  static int branch = 0;
  static int moveCount = 0; // current line of the stage's dialogue
  Image leftFrameImage;
  Image footerImage;
  /**
   * Index 3 is always the opposite speaker's portrait. The other speaker's portrait is picked by
   * branch, so the array needs at least four entries and branch must be a valid index into it.
   */
  Image[] portraits;
  /**
   * Indexed by a single decimal digit, so this must hold ten images, 0 to 9.
   */
  Image[] numberImages;
  /**
   * Vertical shift added to every portrait, box and text row of the dialogue. The HUD ignores it.
   */
  int offsetY ;

  /**
   * Draws one dialogue line, chosen first by level and then by moveCount. Only levels 1, 7, 13,
   * 19, 25 and 31 have dialogue, six levels apart; any other level draws nothing. Even lines put
   * portraits[branch] on the right with box style 0. Odd lines put portraits[3] on the left with
   * box style 1, except in level 1, where lines 5 and 6 are both the left speaker.
   */
  public final void drawDialogue2(Graphics graphics)
  {
    switch (level) {
    case 1:
      // Level 1 has seven lines (0 to 6); the other levels have six (0 to 5). A moveCount outside
      // a level's range falls through every case and draws nothing rather than failing.
      switch (moveCount) {
      case 0:
    	  // Anchor 20 is Graphics.TOP | Graphics.LEFT, so these coordinates are the portrait's
    	  // top-left corner.
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
      switch (moveCount) {
      case 0:
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          // In level 7 only lines 4 and 5 depend on branch. Branch 1 gets one wording; every other
          // branch shares the else text.
          if(branch==1)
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
          if(branch==1)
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
      switch (moveCount) {
      case 0:
          graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          // In level 13, lines 2 to 5 test for branch 2. All other branches share the else text.
          if(branch==2)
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
          if(branch==2)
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          if(branch==2)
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
          if(branch==2)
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
      switch (moveCount) {
      case 0:
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          // In level 19, lines 2 to 5 test for branch 0. All other branches share the else text.
          if(branch==0)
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
          if(branch==0)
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
    	  drawDialogBox(graphics, 0);
    	  graphics.setColor(128, 0, 0);
          if(branch==0)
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
          if(branch==0)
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
      switch (moveCount) {
      case 0:
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
      switch (moveCount) {
      case 0:
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
    	  graphics.drawImage(portraits[branch], centerX+10, centerY-15+offsetY, 20);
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
  public final void drawHud2(Graphics graphics) {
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
}
