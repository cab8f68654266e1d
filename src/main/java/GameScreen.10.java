import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/**
 * Game canvas over an 11-row by 10-column tile map. Its drawing methods reuse static fields as
 * loop cursors and counters.
 */
final class GameScreen extends GameCanvas implements Runnable {
  
  boolean running = false;
  PackedImageLoader imageLoader = null;
  Thread gameThread;
  Graphics screenGraphics;
  int frame;
  RecordStore recordStore = null;
  private Train[] actors;
  private ScoreRecord[] markers;
  private LevelRecord[] tokens;
  private TileRecord bonusItem;
  private FrameRecord[] coins;
  private Cursor cursor;
  /**
   * Indexed as map[row][col], 11 rows by 10 columns, and filled by loadMap.
   */
  int[][] map;
  SoundPlayer sound;
  static int row;
  static int col = 0;
  static int bonusScore = 0;
  static int collectedC = 0;
  static int centerX;
  static int centerY;
  int dragX = 0;
  int dragY = 0;
  static int state = 0;
  static int level = 0;
  static int muted = 0;
  static int actionCount = 0;
  static int moveCount = 0;
  static int changed = 0;
  int[] coinIndices;
  Image exitImage;
  Image keyImage;
  Image overlayImage;
  Image hintImage;
  Image[] coinImages;
  Image[] effectImages;
  Image[] monsterImages;
  Image[] bellImages;
  Image[] faces;
  int offsetY;

  public final void loadMap(String fileName) {
    try {
    	InputStream resourceAsStream = getClass().getResourceAsStream(fileName);
    	// The buffer is sized from available(), and the whole resource is read before any cell is
    	// parsed.
    	byte[] array = new byte[resourceAsStream.available()];
    	resourceAsStream.read(array);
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
   * Loads the map for levels 0–35 and sets each actor's starting phase. Level 0 sets one actor and
   * its kind, levels 1–6 set two actors, and levels 7–35 set three. Any other level loads nothing
   * and leaves the map and actors as they were. Every phase set here is even, from 0 to 6.
   */
  final void setupLevel() {
	    switch (level) {
	        case 0:
	            loadMap("/dat/map0.dat");
	            this.actors[0].phase = 0;
	            this.actors[0].kind = 3;
	            break;
	        case 1:
	            loadMap("/dat/map1.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 4;
	            break;
	        case 2:
	            loadMap("/dat/map2.dat");
	            this.actors[0].phase = 2;
	            this.actors[1].phase = 2;
	            break;
	        case 3:
	            loadMap("/dat/map3.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 4;
	            break;
	        case 4:
	            loadMap("/dat/map4.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 4;
	            break;
	        case 5:
	            loadMap("/dat/map5.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 2;
	            break;
	        case 6:
	            loadMap("/dat/map6.dat");
	            this.actors[0].phase = 0;
	            this.actors[1].phase = 2;
	            break;
	        case 7:
	            loadMap("/dat/map7.dat");
	            this.actors[0].phase = 0;
	            this.actors[1].phase = 4;
	            this.actors[2].phase = 4;
	            break;
	        case 8:
	            loadMap("/dat/map8.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 4;
	            break;
	        case 9:
	            loadMap("/dat/map9.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 10:
	            loadMap("/dat/map10.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 6;
	            break;
	        case 11:
	            loadMap("/dat/map11.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 4;
	            break;
	        case 12:
	            loadMap("/dat/map12.dat");
	            this.actors[0].phase = 2;
	            this.actors[1].phase = 0;
	            this.actors[2].phase = 6;
	            break;
	        case 13:
	            loadMap("/dat/map13.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 4;
	            break;
	        case 14:
	            loadMap("/dat/map14.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 6;
	            break;
	        case 15:
	            loadMap("/dat/map15.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 4;
	            break;
	        case 16:
	            loadMap("/dat/map16.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 0;
	            this.actors[2].phase = 6;
	            break;
	        case 17:
	            loadMap("/dat/map17.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 18:
	            loadMap("/dat/map18.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 19:
	            loadMap("/dat/map19.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 20:
	            loadMap("/dat/map20.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 0;
	            this.actors[2].phase = 4;
	            break;
	        case 21:
	            loadMap("/dat/map21.dat");
	            this.actors[0].phase = 2;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 6;
	            break;
	        case 22:
	            loadMap("/dat/map22.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 0;
	            this.actors[2].phase = 6;
	            break;
	        case 23:
	            loadMap("/dat/map23.dat");
	            this.actors[0].phase = 0;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 24:
	            loadMap("/dat/map24.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 4;
	            this.actors[2].phase = 4;
	            break;
	        case 25:
	            loadMap("/dat/map25.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 4;
	            break;
	        case 26:
	            loadMap("/dat/map26.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 4;
	            this.actors[2].phase = 4;
	            break;
	        case 27:
	            loadMap("/dat/map27.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 28:
	            loadMap("/dat/map28.dat");
	            this.actors[0].phase = 0;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 6;
	            break;
	        case 29:
	            loadMap("/dat/map29.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 6;
	            break;
	        case 30:
	            loadMap("/dat/map30.dat");
	            this.actors[0].phase = 2;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 31:
	            loadMap("/dat/map31.dat");
	            this.actors[0].phase = 4;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 6;
	            break;
	        case 32:
	            loadMap("/dat/map32.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 6;
	            this.actors[2].phase = 4;
	            break;
	        case 33:
	            loadMap("/dat/map33.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
	            break;
	        case 34:
	            loadMap("/dat/map34.dat");
	            this.actors[0].phase = 6;
	            this.actors[1].phase = 0;
	            this.actors[2].phase = 4;
	            break;
	        case 35:
	            loadMap("/dat/map35.dat");
	            this.actors[0].phase = 0;
	            this.actors[1].phase = 2;
	            this.actors[2].phase = 4;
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
	    bonusScore = 0;
	    collectedC = 0;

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
	                    // The map value 1–6 is used directly as the image index, so coinImages
	                    // needs at least 7 entries.
	                    screenGraphics.drawImage(coinImages[map[row][col]], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 7:
	                    markers[bonusScore].first = centerX - 60 + col * 12;
	                    markers[bonusScore].second = centerY - 60 + row * 12;
	                    markers[bonusScore].third = col;
	                    markers[bonusScore].fourth = row;
	                    markers[bonusScore].fifth = 1;
	                    markers[bonusScore].sixth = 7;
	                    markers[bonusScore].seventh = 6;
	                    bonusScore++;
	                    break;
	                case 8:
	                    markers[bonusScore].first = centerX - 60 + col * 12;
	                    markers[bonusScore].second = centerY - 60 + row * 12;
	                    markers[bonusScore].third = col;
	                    markers[bonusScore].fourth = row;
	                    markers[bonusScore].fifth = 1;
	                    markers[bonusScore].sixth = 8;
	                    markers[bonusScore].seventh = 4;
	                    bonusScore++;
	                    break;
	                case 9:
	                    markers[bonusScore].first = centerX - 60 + col * 12;
	                    markers[bonusScore].second = centerY - 60 + row * 12;
	                    markers[bonusScore].third = col;
	                    markers[bonusScore].fourth = row;
	                    markers[bonusScore].fifth = 1;
	                    markers[bonusScore].sixth = 9;
	                    markers[bonusScore].seventh = 5;
	                    bonusScore++;
	                    break;
	                case 10:
	                    markers[bonusScore].first = centerX - 60 + col * 12;
	                    markers[bonusScore].second = centerY - 60 + row * 12;
	                    markers[bonusScore].third = col;
	                    markers[bonusScore].fourth = row;
	                    markers[bonusScore].fifth = 1;
	                    markers[bonusScore].sixth = 10;
	                    markers[bonusScore].seventh = 3;
	                    bonusScore++;
	                    break;
	                case 13:
	                case 14:
	                    tokens[collectedC].third = col;
	                    tokens[collectedC].fourth = row;
	                    // The -67 + 6 puts the token 1 px left of the cell (centerX - 61 + col *
	                    // 12) and 2 px below its top. drawEffects draws it 2 px higher, which
	                    // lines it up with the cell's top edge.
	                    tokens[collectedC].first = centerX - 67 + col * 12 + 6;
	                    tokens[collectedC].second = centerY - 60 + row * 12 + 2;
	                    tokens[collectedC].fifth = 1;
	                    // Select image based on level
	                    if (level <= 6) {
	                        tokens[collectedC].sixth = 7;
	                    } else if (level <= 12) {
	                        tokens[collectedC].sixth = 8;
	                    } else if (level <= 18) {
	                        tokens[collectedC].sixth = 4;
	                    } else if (level <= 24) {
	                        tokens[collectedC].sixth = 3;
	                    } else if (level <= 30) {
	                        tokens[collectedC].sixth = 6;
	                    } else {
	                        tokens[collectedC].sixth = 8;
	                    }
	                    collectedC++;
	                    // Draw appropriate coin image
	                    if (map[row][col] == 13) {
	                        screenGraphics.drawImage(coinImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    } else {
	                        screenGraphics.drawImage(coinImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    }
	                    break;
	                case 15:
	                    screenGraphics.drawImage(coinImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 18: // Bonus item
	                    // The bonus item is drawn at the stored bonusItem position rather than at
	                    // the cell. When dragY is 1, image 1 is used, shifted 4 px left.
	                    if (dragY == 1) {
	                        screenGraphics.drawImage(coinImages[1], bonusItem.first - 4, bonusItem.second, 20);
	                    } else {
	                        screenGraphics.drawImage(coinImages[2], bonusItem.first, bonusItem.second, 20);
	                    }
	                    break;
	                case 19:
	                    // The cursor sits 3 px below the cell top. drawEffects draws its overlay
	                    // here only for levels above 30.
	                    cursor.x = centerX - 60 + col * 12;
	                    cursor.y = centerY - 60 + row * 12 + 3;
	                    cursor.visible = 1;
	                    screenGraphics.drawImage(coinImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 20:
	                    // Cells 20 and 21 only record positions; nothing is drawn for them in this
	                    // pass. If a value appears more than once, the last cell in row order
	                    // wins.
	                    coins[0].first = centerX - 60 + col * 12;
	                    coins[0].second = centerY - 60 + row * 12;
	                    coins[0].third = col;
	                    coins[0].fourth = row;
	                    coins[0].fifth = 1;
	                    break;
	                case 21:
	                    coins[1].first = centerX - 60 + col * 12;
	                    coins[1].second = centerY - 60 + row * 12;
	                    coins[1].third = col;
	                    coins[1].fourth = row;
	                    coins[1].fifth = 1;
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
	                    // further left than coin tiles (centerX - 64).
	                    screenGraphics.drawImage(monsterImages[map[row][col] - 30], centerX - 64 + col * 12, centerY - 60 + row * 12, 20);
	                    break;
	                case 65:
	                case 66:
	                    tokens[collectedC].third = col;
	                    tokens[collectedC].fourth = row;
	                    tokens[collectedC].first = centerX - 67 + col * 12 + 6;
	                    tokens[collectedC].second = centerY - 60 + row * 12 + 2;
	                    tokens[collectedC].fifth = 1;
	                    // Select image based on level
	                    if (level <= 24) {
	                        tokens[collectedC].sixth = 5;
	                    } else if (level <= 30) {
	                        tokens[collectedC].sixth = 4;
	                    } else {
	                        tokens[collectedC].sixth = 3;
	                    }
	                    collectedC++;
	                    // Draw appropriate coin image
	                    if (map[row][col] == 66) {
	                        screenGraphics.drawImage(coinImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    } else {
	                        screenGraphics.drawImage(coinImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    }
	                    break;
	                case 67:
	                case 68:
	                    tokens[collectedC].third = col;
	                    tokens[collectedC].fourth = row;
	                    tokens[collectedC].first = centerX - 67 + col * 12 + 6;
	                    tokens[collectedC].second = centerY - 60 + row * 12 + 2;
	                    tokens[collectedC].fifth = 1;
	                    // Select image based on level
	                    if (level <= 24) {
	                        tokens[collectedC].sixth = 2;
	                    } else if (level <= 30) {
	                        tokens[collectedC].sixth = 0;
	                    } else {
	                        tokens[collectedC].sixth = 1;
	                    }
	                    collectedC++;
	                    // Draw appropriate coin image
	                    if (map[row][col] == 68) {
	                        screenGraphics.drawImage(coinImages[2], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    } else {
	                        screenGraphics.drawImage(coinImages[1], centerX - 60 + col * 12, centerY - 60 + row * 12, 20);
	                    }
	                    break;
	                default:
	                    // No drawing for other values
	                    break;
	            }
	        }
	        // Slots 10 and 6 hold the counts of markers and tokens
	        markers[10].sixth = bonusScore;
	        tokens[6].fifth = collectedC;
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
	            int spriteOffset = 0;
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

  public final void drawItems(Graphics gfx) {
	    // Draw markers
	    bonusScore = 0;
	    // Only the first markers[10].sixth entries are drawn, matching the slots drawBoard fills
	    // from 0 upward.
	    while (bonusScore < markers[10].sixth) {
	        // Draw appropriate coin image based on marker type and color
	        switch (markers[bonusScore].sixth) {
	            case 7:
	                if (markers[bonusScore].seventh == 1) {
	                    gfx.drawImage(coinImages[1], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else if (markers[bonusScore].seventh == 3) {
	                    gfx.drawImage(coinImages[3], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else {
	                    gfx.drawImage(coinImages[6], markers[bonusScore].first, markers[bonusScore].second, 20);
	                }
	                break;
	            case 8:
	                if (markers[bonusScore].seventh == 4) {
	                    gfx.drawImage(coinImages[4], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else if (markers[bonusScore].seventh == 5) {
	                    gfx.drawImage(coinImages[5], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else {
	                    gfx.drawImage(coinImages[1], markers[bonusScore].first, markers[bonusScore].second, 20);
	                }
	                break;
	            case 9:
	                if (markers[bonusScore].seventh == 5) {
	                    gfx.drawImage(coinImages[5], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else if (markers[bonusScore].seventh == 2) {
	                    gfx.drawImage(coinImages[2], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else {
	                    gfx.drawImage(coinImages[6], markers[bonusScore].first, markers[bonusScore].second, 20);
	                }
	                break;
	            case 10:
	                if (markers[bonusScore].seventh == 3) {
	                    gfx.drawImage(coinImages[3], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else if (markers[bonusScore].seventh == 4) {
	                    gfx.drawImage(coinImages[4], markers[bonusScore].first, markers[bonusScore].second, 20);
	                } else {
	                    gfx.drawImage(coinImages[2], markers[bonusScore].first, markers[bonusScore].second, 20);
	                }
	                break;
	        }
	        bonusScore++;
	    }

	    // Play sound if something changed and state is not 4
	    if (changed == 1 && state != 4) {
	        if (muted == 0) {
	            try {
	                sound.play2(7, 1);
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
  public final void findTargets() {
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
	                actors[0].active = 0;
	            }
	            if (map[row][col] == 12) { // Key (12)
	                actors[1].x = centerX - 64 + col * 12 + 6;
	                actors[1].y = centerY - 64 + row * 12 + 3;
	                actors[1].col = col;
	                actors[1].row = row;
	                actors[1].active = 0;
	            }
	            if (map[row][col] == 15) {
	                actors[2].x = centerX - 64 + col * 12 + 6;
	                actors[2].y = centerY - 64 + row * 12 + 3;
	                actors[2].col = col;
	                actors[2].row = row;
	                actors[2].active = 0;
	                // Only the actor on cell 15 gets its kind set here.
	                actors[2].kind = 5;
	            }
	            col++;
	        }
	        row++;
	    }
	}

  public final void drawEffects(Graphics gfx) {
	    // Draw active tokens
	    row = 0;
	    // row is reused as the token index. Only tokens whose fifth is 1 are drawn, up to the
	    // count kept in tokens[6].fifth.
	    while (row < tokens[6].fifth) {
	        if (tokens[row].fifth == 1) {
	            gfx.drawImage(effectImages[tokens[row].sixth], tokens[row].first, tokens[row].second - 2, 20);
	        }
	        row++;
	    }

	    if (cursor.visible == 1 && level > 30) {
	        // The overlay is loaded on first use. If loading fails, it stays null and the load is
	        // tried again on the next call.
	        if (overlayImage == null) {
	            try {
	                overlayImage = imageLoader.loadImage(96);
	            } catch (Exception e) {
	            }
	        }
	        gfx.drawImage(overlayImage, cursor.x, cursor.y, 20);
	    }
	}
}
