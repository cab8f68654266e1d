import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Screen that draws the story dialogue, help pages, menus and overlays. Anchor 20 is Graphics.TOP
 * | LEFT and 17 is TOP | HCENTER. Most positions are offsets from centerX and centerY, so layouts
 * stay centred whatever the screen size.
 */
final class GameScreen extends GameCanvas implements Runnable {

  /* ----- Fields ----- */

  Graphics screenGraphics;

  int frame;

  private Train[] actors;

  static int centerX, centerY;
  static int screenWidth, screenHeight;
  /**
   * The volume gauge in drawMenu only has drawings for 50, 100 and 150. Any other value shows no
   * gauge at all.
   */
  static int volume = 100;
  static int delayTicks;
  static int fadeAlpha;
  static int animationStep;
  static int blinkCounter;
  boolean paused = false;
  /**
   * These are static, so every GameScreen instance shares one copy. drawStory2 sets state to 8 and
   * drawNoDataMessage sets it to 30.
   */
  static  int     state = 0, level = 0, branch = 0, menuIndex = 0, muted = 0,
                              actionCount = 0, moveCount = 0, cursorX = 0, coinCount = 0, chainCount = 0;
  Image helpPanel, helpText, helpNote;

  Image[] introImages, brakeIcons, switchIcons, cardBacks,
	        option2Images, checkIcons;
  
  Image coinImage, bagImage, gaugeImage;
  
  Image[] portraits, helpFrames, flashImages, arrowImages2, helpPages;
  
  Image exitImage2, leftFrameImage2, backIcon;
  
  Image[] endlessImages;
  
  /**
   * Added to the y of every story portrait and text line, so the whole dialogue moves up or down
   * together.
   */
  int offsetY;
  boolean dialogVisible, cutsceneActive, firstRun;
 
  /**
   * Picks the dialogue by level, then by moveCount. A line is shown only when moveCount equals one
   * of the listed cases exactly. For values in between, the portrait and box are drawn with no
   * text. A level with no case draws nothing and switches state to 8.
   */
  public final void drawStory2(Graphics g) {
    // The cutscene path always returns, so it never reaches the state change at the end.
    if (cutsceneActive) {
      if (level != 0) {
        drawHud(g);
      }
      drawEffects(g);
      if (level != 0) {
        updateEnemy(g, 0);
        if (level < 7) updateEnemy(g, 1);
        else {
          updateEnemy(g, 1);
          updateEnemy(g, 2);
        }
      }
      // Writes indices 0 to 2, so actors must hold at least three entries. This also runs for
      // level 0.
      actors[0].status = 1;
      actors[1].status = 1;
      actors[2].status = 1;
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
        // From moveCount 0 to 8 the narrator (portraits[4], box 3) is shown on the left. From 9,
        // where the branch line starts, the branch portrait with box 2 is shown on the right.
        if (moveCount < 9) {
          g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
          drawDialogBox(g, 3);
        } else {
          // branch indexes portraits directly. Text exists only for branch 0, 1 and 2.
          g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
          drawDialogBox(g, 2);
        }
        g.setColor(128, 0, 0);
        switch (moveCount) {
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
            if (branch == 0) {
              g.drawString("For god's sake", centerX, 45 + centerY + offsetY, 17);
              g.drawString("I will do my best!!", centerX, 58 + centerY + offsetY, 17);
              return;
            }
            if (branch == 1) {
              g.drawString("Fight for my family.", centerX, 45 + centerY + offsetY, 17);
              g.drawString("Fight for", centerX, 58 + centerY + offsetY, 17);
              g.drawString("pumpkin kingdom!!", centerX, 71 + centerY + offsetY, 17);
              return;
            }
            if (branch == 2) {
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
        switch (moveCount) {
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
        g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        g.drawString("Two trains", centerX, 45 + centerY + offsetY, 17);
        g.drawString("That's not funny", centerX, 58 + centerY + offsetY, 17);
        return;
      
      case 12:
        g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        if (branch == 0) {
          g.drawString("She is really a", centerX, 45 + centerY + offsetY, 17);
          g.drawString("powerful witch", centerX, 58 + centerY + offsetY, 17);
          g.drawString("~~~~", centerX, 71 + centerY + offsetY, 17);
          return;
        }
        if (branch == 1) {
          g.drawString("um~witch doesn't", centerX, 45 + centerY + offsetY, 17);
          g.drawString("bullhitting me?", centerX, 58 + centerY + offsetY, 17);
          return;
        }
        if (branch == 2) {
          g.drawString("Witch's magic works", centerX, 45 + centerY + offsetY, 17);
          g.drawString("It's harder than", centerX, 58 + centerY + offsetY, 17);
          g.drawString("I thought before...", centerX, 71 + centerY + offsetY, 17);
        }
        return;
      
      case 13:
        // 23 falls between the last narrator line (21) and the branch line (24). moveCount 22 and
        // 23 still show the narrator box with no text.
        if (moveCount < 23) {
          g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
          drawDialogBox(g, 3);
        } else {
          g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
          drawDialogBox(g, 2);
        }
        g.setColor(128, 0, 0);
        switch (moveCount) {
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
        switch (moveCount) {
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
        g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        g.drawString("We should be careful", centerX, 45 + centerY + offsetY, 17);
        return;
      case 25:
        g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
        drawDialogBox(g, 3);
        g.setColor(128, 0, 0);
        switch (moveCount) {
          case 0:
            g.drawString("All of pumpkin", centerX, 45 + centerY + offsetY, 17);
            g.drawString("kingdom's peoles", centerX, 58 + centerY + offsetY, 17);
            return;
          case 3:
            g.drawString("counting on us.", centerX, 45 + centerY + offsetY, 17);
        }
            return;
      case 27:
        g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
        drawDialogBox(g, 2);
        g.setColor(128, 0, 0);
        g.drawString("Time is running out", centerX, 45 + centerY + offsetY, 17);
        g.drawString("Hurry up!!", centerX, 58 + centerY + offsetY, 17);
        return;
      
      case 31:
        // 12 is the moveCount at which the branch lines begin.
        if (moveCount < 12) {
          g.drawImage(portraits[4], centerX - 60, centerY - 24 + offsetY, 20);
          drawDialogBox(g, 3);
        } else {
          g.drawImage(portraits[branch], centerX + 10, centerY - 8 + offsetY, 20);
          drawDialogBox(g, 2);
        }
        g.setColor(128, 0, 0);
        switch (moveCount) {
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
            if (branch == 0) {
              g.drawString("I will bring", centerX, 45 + centerY + offsetY, 17);
              g.drawString("peace to my ", centerX, 58 + centerY + offsetY, 17);
              g.drawString("homeland", centerX, 71 + centerY + offsetY, 17);
              return;
            }
            if (branch == 1) {
              g.drawString("I can not", centerX, 45 + centerY + offsetY, 17);
              g.drawString("drop. It's dealing", centerX, 58 + centerY + offsetY, 17);
              g.drawString("pumpkin kingdom!!", centerX, 71 + centerY + offsetY, 17);
              return;
            }
            if (branch == 2) {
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
  public final void drawOverlay(Graphics g) {
    drawItems(g);
    drawScene(g);
  }

  /**
   * On the first run nothing is drawn. State is reset, chainCount becomes 3 and state moves to 30.
   * actionCount is cleared only on the message path.
   */
  public final void drawNoDataMessage(Graphics g) {
    if (firstRun) {
      resetState();
      chainCount = 3;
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
   * Each moveCount from 0 to 7 shows one help page. Pages 1 and 2 share the helpPanel header,
   * pages 3 to 5 share helpText, and pages 6 and 7 share endlessImages[1]. Any other value draws
   * only the optional tile and the arrow.
   */
  public final void drawHelpPanel(Graphics g) {
    if (dialogVisible) {
      drawTile(g, centerX - 60, centerY - 71, 120, 140, 1);
    }
    if (moveCount == 0) {
      g.drawImage(introImages[0], (centerX - 17) + 5, (centerY - 65) + 1, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.drawImage(helpFrames[1], centerX, centerY - 35, 17);
      g.drawImage(helpFrames[2], centerX - 6, centerY + 5, 17);
    } else
    if (moveCount == 1) {
      g.drawImage(helpPanel, centerX - 17, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawString("Materials should be", centerX, centerY - 43, 17);
      g.drawString("transmitted in Stage", centerX, centerY - 30, 17);
      g.drawImage(helpPages[0], centerX - 29, centerY - 17, 20);
      g.drawString("Loadage/Max", centerX, centerY + 15, 17);
    } else
    if (moveCount == 2) {
      g.drawImage(helpPanel, centerX - 17, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(helpPages[1], centerX - 39, centerY - 43, 20);
      g.drawImage(helpPages[2], centerX - 39, centerY + 2, 20);
    } else
    if (moveCount == 3) {
      g.drawImage(helpText, centerX - 18, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(helpNote, centerX - 13, centerY - 43, 20);
      g.drawString("[Spade]", centerX, centerY - 15, 17);
      g.drawString("Throw misloading", centerX, centerY, 17);
      g.drawString("materials", centerX, centerY + 13, 17);
    } else
    if (moveCount == 4) {
      g.drawImage(helpText, centerX - 18, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(helpNote, centerX - 13, centerY - 43, 20);
      g.drawString("[Spade]", centerX, centerY - 15, 17);
      g.drawString("Thrown at the place ", centerX, centerY, 17);
      g.drawString("where you use item.", centerX, centerY + 13, 17);
    } else
    if (moveCount == 5) {
      g.drawImage(helpText, centerX - 18, (centerY - 65) + 2, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawImage(flashImages[0], centerX -7, centerY -41, 20);
      g.drawString("[Timer]", centerX, centerY - 18, 17);
      g.drawString("Add 20 seconds", centerX, centerY, 17);
      g.drawString("in your limited", centerX, centerY + 13, 17);
    } else
    if (moveCount == 6) {
      g.drawImage(endlessImages[1], centerX - 21, (centerY - 65) + 1, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawString(" If you had cleared", centerX, centerY - 40, 17);
      g.drawString(" all stages, try to", centerX, centerY - 27, 17);
      g.drawString(" challenge endless", centerX, centerY - 14, 17);
      g.drawString(" mode.", centerX, centerY - 1, 17);
    } else
    if (moveCount == 7) {
      g.drawImage(endlessImages[1], centerX - 21, (centerY - 65) + 1, 20);
      g.drawImage(leftFrameImage2, centerX - 33, centerY - 62, 20);
      g.drawImage(backIcon, centerX + 32, centerY - 62, 20);
      g.setColor(0x000000);
      g.drawString(" But you just have", centerX, centerY - 40, 17);
      g.drawString(" one shot to play", centerX, centerY - 27, 17);
      g.drawString(" that.", centerX, centerY - 16, 17);
    }
    // Drawn on every call, including when moveCount is outside 0 to 7.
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
  public final void drawMenu(Graphics g) {
    int iconOffset = 10;
    int extraOffset = 0;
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
    // Volume gauge: grey bars cover the levels above the current volume
    switch (volume) {
      // The grey bars are 5, 8 and 12 px high and all end at centerY + 4, so they share a
      // baseline. Each step of 50 in volume removes one bar, from 50 (three bars) down to 150 (one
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
}
