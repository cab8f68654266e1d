import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import com.privabex.utils.j2me.PackedImageLoader;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

final class GameScreen extends GameCanvas implements Runnable {

    PackedImageLoader imageLoader = null;
    Thread gameThread;
    Graphics screenGraphics;
    int width;
    RecordStore recordStore = null;
    /**
     * Number of items to deliver, indexed by level 0..35: 1 for level 0, 3 for levels 1 to 12, 4
     * for levels 13 to 24, and 5 for levels 25 to 35. Level must stay within 0..35 to index this
     * table.
     */
    private final int[] levelClassTable = {1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5};
    private Train[] marketValues;
    private ScoreRecord[] values1;
    private LevelRecord[] levels;
    private TileRecord movement;
    private FrameRecord[] points;
    private Cursor cursor;
    int[][] map;
    SoundPlayer sound;
    /**
     * Scratch index shared by the record search and the unloading loop. After updateCell it holds
     * whatever the last loop left.
     */
    static int row;
    static int col = 0;
    /**
     * updateCell uses this as the pickup loop index over levels.
     */
    static int bonusScore = 0;
    static int centerX;
    static int centerY;
    static int frame;
    /**
     * updateCell sets 17 on a rejected unload, 27 on completing the level, and 28 on tile 99.
     */
    static int state = 0;
    static int score = 0;
    static int tick = 0;
    static int level = 0;
    static int muted = 0;
    static int distance;
    /**
     * updateCell sets 3 when an unload is rejected.
     */
    static int reason;
    /**
     * Number of items train 0 holds, from 0 up to its capacity. It is also the index of the next
     * free slot.
     */
    static int carriedCount = 0;
    /**
     * Running total of delivered items for the level, compared against levelClassTable[level].
     */
    static int deliveredCount = 0;
    /**
     * Set to tick on a rejected unload and on pickups from tiles 67 and 68. Set to 0 when level 35
     * is finished.
     */
    static int checkpoint;
    /**
     * Rises by 20 per tile 18 bonus and is worth 10 points per unit when the level is completed.
     */
    static int bonus;
    /**
     * The tile 18 bonus is paid only while this is 0.
     */
    static int firstDrop = 1;
    /**
     * updateCell only ever lowers phase from 2 to 0, and only on level 0.
     */
    static byte phase;
    Image backgroundImage;

    /**
     * Sets the next heading of train whichOne from the tile in the cell it is now on. Headings are
     * 0, 2, 4 and 6; any other state does nothing. A tile with no case under the current heading
     * leaves the heading unchanged. Only train 0 calls scanDirection, picks up, unloads or earns
     * the tile 18 bonus; other trains only turn.
     */
    public final void updateCell(int whichOne) {
        switch (marketValues[whichOne].state) {
            case 0:
                // find the switch record at the current cell
                row = 0;
                // If no record matches, row stops at values1[10].sixth, and tiles 7 to 10 below
                // read values1 at that index. Tile 12 later reuses the shared static row as its
                // loop counter, which works only because that case does not read values1[row].
                while (row < values1[10].sixth && (values1[row].third != marketValues[whichOne].col || values1[row].fourth != marketValues[whichOne].row)) {
                    row++;
                }
                // Tile 11 swaps heading 0 with 2 and 4 with 6 under every heading. Tile 2 keeps
                // headings 0 and 2, and tile 1 keeps headings 4 and 6.
                switch (map[marketValues[whichOne].row][marketValues[whichOne].col]) {
                    case 11:
                        marketValues[whichOne].state = 2;
                        if (whichOne == 0) {
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 2:
                        marketValues[whichOne].state = 0;
                        if (whichOne == 0) {
                            scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 7:
                        // Switch tile: values1[row].seventh picks the exit. A value of 1 gives
                        // heading 2, 3 gives 4, and any other value gives 6.
                        if (values1[row].seventh == 1) {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 3) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    // Tile 6 pairs with its case under heading 4: entering with 0 leaves with 6,
                    // and entering with 4 leaves with 2.
                    case 6:
                        marketValues[whichOne].state = 6;
                        if (whichOne == 0) {
                            scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 9:
                        // A seventh of 2 keeps heading 0, 6 turns to 6, and any other value gives
                        // 2.
                        if (values1[row].seventh == 2) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 6) {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 10:
                        // A seventh of 2 keeps heading 0, 3 turns to 4, and any other value gives
                        // 2.
                        if (values1[row].seventh == 2) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 3) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    // Tile 3 pairs with its case under heading 6: entering with 0 leaves with 4,
                    // and entering with 6 leaves with 2.
                    case 3:
                        marketValues[whichOne].state = 4;
                        if (whichOne == 0) {
                            scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    // Tile 12 swaps the heading like tile 11, and for train 0 it also unloads.
                    case 12:
                        marketValues[whichOne].state = 2;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // The kinds 0, 1 and 2 are checked before the same-kind test on
                                // purpose: a single carried item always passes that test, so
                                // checking kinds second would deliver it. Any item of kind 0 to 2
                                // ends the unload with reason 3 and state 17.
                                if (marketValues[0].slots[row] == 0 || marketValues[0].slots[row] == 1 || marketValues[0].slots[row] == 2) {
                                    checkpoint = tick;
                                    reason = 3;
                                    if (muted == 0) {
                                        try {
                                            // Sound failures are caught and printed, so a playback
                                            // error never stops the cell update.
                                            sound.play2(2, 1);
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
                                if (carriedCount == 2 && marketValues[0].slots[0] == marketValues[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && marketValues[0].slots[0] == marketValues[0].slots[1] && marketValues[0].slots[0] == marketValues[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    // Completion needs deliveredCount to equal
                                    // levelClassTable[level] exactly. For example, level 13
                                    // completes when the running total reaches 4.
                                    if (deliveredCount == levelClassTable[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play2(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Example: bonus 40 and deliveredCount 3 add 40*10 + 3*10
                                        // = 430 to score.
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        // As above, this break ends only the unloading loop, so
                                        // scanDirection below still runs after state 27.
                                        break;
                                    }
                                    // 35 is the last index of levelClassTable. On this level
                                    // checkpoint is reset to 0 and no completion sound plays.
                                    if (deliveredCount == levelClassTable[level] && level == 35) {
                                        checkpoint = 0;
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    // A delivery that does not finish the level plays sound 9,
                                    // then empties the load.
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play2(9, 1);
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
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 18:
                        // The bonus needs firstDrop to be 0. movement.fifth latches to 1, so later
                        // visits add nothing while it stays 1.
                        if (whichOne == 0 && firstDrop == 0) {
                            if (movement.fifth == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play2(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                bonus += 20;
                                movement.fifth = 1;
                            }
                        }
                        break;
                    case 14:
                        if (whichOne == 0) {
                            // levels[6].fifth is the scan bound, so levels needs at least seven
                            // entries. The loop does not stop after a pickup: every active record
                            // on this cell is taken while capacity lasts.
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    // carriedCount is capped at capacity. slots and tokenIndexes
                                    // are written at index carriedCount, so both need at least
                                    // capacity entries.
                                    if (carriedCount < marketValues[0].capacity) {
                                        // Level 0 picks up silently.
                                        if (muted == 0 && level != 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clearing fifth stops this record from being collected
                                        // again.
                                        levels[bonusScore].fifth = 0;
                                        // The item kind depends on the level band: 0-6 gives 7,
                                        // 7-12 gives 8, 13-18 gives 4, 19-24 gives 3, 25-30 gives
                                        // 6, and 31 or higher gives 8. At any level this never
                                        // equals the kind from tile 66, so a load that mixes the
                                        // two is never delivered.
                                        if(level <= 6){
                                            marketValues[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            marketValues[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 6;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 8;
                                        }

                                        // tokenIndexes keeps which levels record each slot came
                                        // from, at the same index as its kind.
                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        // The cell becomes tile 2, which keeps headings 0 and 2.
                                        // The pickup therefore happens only once on this cell.
                                        map[marketValues[0].row][marketValues[0].col] = 2;

                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 66:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        // Tile 66 kinds by level: up to 24 gives 5, 25-30 gives 4,
                                        // and 31 or higher gives 3.
                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 3;
                                        }
                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        map[marketValues[0].row][marketValues[0].col] = 2;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 68:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        if(level <= 24){
                                            // Kinds 0, 1 and 2 come only from tiles 67 and 68.
                                            // Unloading any of them at tile 12 sets reason 3 and
                                            // state 17.
                                            marketValues[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 0;
                                        }else{
                                            marketValues[0].slots[carriedCount] = 1;
                                        }

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        carriedCount++;
                                        map[marketValues[0].row][marketValues[0].col] = 2;
                                        // Only tiles 67 and 68 set distance to 1 and stamp
                                        // checkpoint with the current tick.
                                        distance = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 19:
                        if (whichOne == 0) {
                            if (muted == 0 && marketValues[0].taken == 0) {
                                try {
                                    sound.play2(6, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // cursor.index is reset on every visit. The sound plays only on the
                            // first visit, while taken is still 0.
                            cursor.index = 0;
                            marketValues[0].taken = 1;
                        }
                        break;
                    case 99:
                        // Only a load of exactly one item counts here. With any other count the
                        // train just turns.
                        if (carriedCount == 1) {
                            if (muted == 0) {
                                try {
                                    sound.play2(0, 1);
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
                        marketValues[0].state = 2;
                        scanDirection(2, marketValues[0].row, marketValues[0].col);
                        break;
                    case 21:
                        // Gate record points[1] acts only while fifth is 1. It opens for good
                        // (fifth becomes 0) when train 0 has taken and sits on the gate's own
                        // cell. Otherwise the entering train swaps heading, as tile 11 does. The
                        // open test reads train 0 even when whichOne is another train.
                        if (points[1].fifth == 1) {
                            if (marketValues[0].taken == 1 && marketValues[0].col == points[1].third && marketValues[0].row == points[1].fourth) {
                                points[1].fifth = 0;
                            } else {
                                marketValues[whichOne].state = 2;
                                if (whichOne == 0) {
                                    scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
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
                while (row < values1[10].sixth && (values1[row].third != marketValues[whichOne].col || values1[row].fourth != marketValues[whichOne].row)) {
                    row++;
                }
                switch (map[marketValues[whichOne].row][marketValues[whichOne].col]) {
                    case 11:
                        marketValues[whichOne].state = 0;
                        if (whichOne == 0) {
                            scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 2:
                        marketValues[whichOne].state = 2;
                        if (whichOne == 0) {
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 8:
                        // A seventh of 1 gives heading 0, 4 gives 4, and any other value gives 6.
                        if (values1[row].seventh == 1) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 4) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    // Tile 4 pairs with its case under heading 6: entering with 2 leaves with 4,
                    // and entering with 6 leaves with 0.
                    case 4:
                        marketValues[whichOne].state = 4;
                        if (whichOne == 0) {
                            scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 9:
                        // A seventh of 2 keeps heading 2, 5 gives 6, and any other value gives 0.
                        if (values1[row].seventh == 2) {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 5) {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 10:
                        // A seventh of 2 keeps heading 2, 4 gives 4, and any other value gives 0.
                        if (values1[row].seventh == 2) {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 4) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    // Tile 5 pairs with its case under heading 4: entering with 2 leaves with 6,
                    // and entering with 4 leaves with 0.
                    case 5:
                        marketValues[whichOne].state = 6;
                        if (whichOne == 0) {
                            scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 12:
                        marketValues[whichOne].state = 0;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // Same unloading rules as under heading 0: kinds 0 to 2 are
                                // rejected first, then the load must be one item or all of one
                                // kind.
                                if (marketValues[0].slots[row] == 0 || marketValues[0].slots[row] == 1 || marketValues[0].slots[row] == 2) {
                                    reason = 3;
                                    checkpoint = tick;
                                    if (muted == 0) {
                                        try {
                                            sound.play2(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    break;
                                }
                                // Same precedence as under heading 0: one item, two equal items,
                                // or three equal items are delivered.
                                if (carriedCount == 2 && marketValues[0].slots[0] == marketValues[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && marketValues[0].slots[0] == marketValues[0].slots[1] && marketValues[0].slots[0] == marketValues[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    if (deliveredCount == levelClassTable[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play2(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (deliveredCount == levelClassTable[level] && level == 35) {
                                        checkpoint = 0;
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play2(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 18:
                        if (whichOne == 0 && firstDrop == 0) {
                            if (movement.fifth == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play2(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                bonus += 20;
                                movement.fifth = 1;
                            }
                        }
                        break;
                    case 14:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    // Same pickup rules as under heading 0, except that level 0
                                    // still plays the sound here.
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        levels[bonusScore].fifth = 0;
                                        if(level <= 6){
                                            marketValues[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            marketValues[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 6;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 8;
                                        }

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        carriedCount++;
                                        map[marketValues[0].row][marketValues[0].col] = 2;
                                    }
                                }
                            }
                        }
                        break;
                    case 66:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 3;
                                        }
                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        map[marketValues[0].row][marketValues[0].col] = 2;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 68:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 0;
                                        }else{
                                            marketValues[0].slots[carriedCount] = 1;
                                        }

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        carriedCount++;
                                        map[marketValues[0].row][marketValues[0].col] = 2;
                                        distance = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 19:
                        if (whichOne == 0) {
                            if (muted == 0 && marketValues[0].taken == 0) {
                                try {
                                    sound.play2(6, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            cursor.index = 0;
                            marketValues[0].taken = 1;
                        }
                        break;
                    // Same gate rule as tile 21 under heading 0, but the turn goes to heading 0.
                    case 21:
                        if (points[1].fifth == 1) {
                            if (marketValues[0].taken == 1 && marketValues[0].col == points[1].third && marketValues[0].row == points[1].fourth) {
                                points[1].fifth = 0;
                            } else {
                                marketValues[whichOne].state = 0;
                                if (whichOne == 0) {
                                    scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                                }
                            }
                        }
                        break;
                }
                break;
            case 4:
                row = 0;
                // Same record search as under heading 0.
                while (row < values1[10].sixth && (values1[row].third != marketValues[whichOne].col || values1[row].fourth != marketValues[whichOne].row)) {
                    row++;
                }
                switch (map[marketValues[whichOne].row][marketValues[whichOne].col]) {
                    case 11:
                        marketValues[whichOne].state = 6;
                        if (whichOne == 0) {
                            scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 1:
                        marketValues[whichOne].state = 4;
                        if (whichOne == 0) {
                            scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 8:
                        // A seventh of 1 keeps heading 4, 5 gives 0, and any other value gives 6.
                        if (values1[row].seventh == 1) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 5) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 6:
                        marketValues[whichOne].state = 2;
                        if (whichOne == 0) {
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 9:
                        // A seventh of 2 gives heading 6, 5 gives 0, and any other value gives 2.
                        if (values1[row].seventh == 2) {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 5) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 7:
                        // A seventh of 1 keeps heading 4, 6 gives 2, and any other value gives 6.
                        if (values1[row].seventh == 1) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 6) {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 5:
                        marketValues[whichOne].state = 0;
                        if (whichOne == 0) {
                            scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 12:
                        marketValues[whichOne].state = 6;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // Same unloading rules as under heading 0.
                                if (marketValues[0].slots[row] == 0 || marketValues[0].slots[row] == 1 || marketValues[0].slots[row] == 2) {
                                    reason = 3;
                                    checkpoint = tick;
                                    if (muted == 0) {
                                        try {
                                            sound.play2(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    break;
                                }
                                // Same delivery test as under heading 0.
                                if (carriedCount == 2 && marketValues[0].slots[0] == marketValues[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && marketValues[0].slots[0] == marketValues[0].slots[1] && marketValues[0].slots[0] == marketValues[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    if (deliveredCount == levelClassTable[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play2(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (deliveredCount == levelClassTable[level] && level == 35) {
                                        checkpoint = 0;
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play2(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 18:
                        if (whichOne == 0 && firstDrop == 0) {
                            if (movement.fifth == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play2(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                bonus += 20;
                                movement.fifth = 1;
                            }
                        }
                        break;
                    case 13:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        // Level 0 picks up silently. At phase 2 it also resets
                                        // phase to 0; when muted on other levels neither happens.
                                        if (muted == 0 && level != 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }else if(level==0 && phase==2){phase=0;}
                                        levels[bonusScore].fifth = 0;
                                        // Same level bands for kinds as tile 14.
                                        if(level <= 6){
                                            marketValues[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            marketValues[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 6;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 8;
                                        }

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        // Tiles 13, 65 and 67 turn the cell into tile 1, which
                                        // keeps headings 4 and 6.
                                        map[marketValues[0].row][marketValues[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 65:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        // Same kinds as tile 66.
                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 3;
                                        }
                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        map[marketValues[0].row][marketValues[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 67:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        // Same kinds as tile 68, so these items are also rejected
                                        // at tile 12.
                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 0;
                                        }else{
                                            marketValues[0].slots[carriedCount] = 1;
                                        }

                                        map[marketValues[0].row][marketValues[0].col] = 1;

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        carriedCount++;

                                        distance = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 20:
                        // Gate record points[0] follows the same rule as points[1] at tile 21. If
                        // the gate is not opened, the train turns to heading 6.
                        if (points[0].fifth == 1) {
                            if (marketValues[0].taken == 1 && marketValues[0].col == points[0].third && marketValues[0].row == points[0].fourth) {
                                points[0].fifth = 0;
                            } else {
                                marketValues[whichOne].state = 6;
                                if (whichOne == 0) {
                                    scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                                }
                            }
                        }
                        break;
                }
                break;
            case 6:
                row = 0;
                // Same record search as under heading 0.
                while (row < values1[10].sixth && (values1[row].third != marketValues[whichOne].col || values1[row].fourth != marketValues[whichOne].row)) {
                    row++;
                }
                switch (map[marketValues[whichOne].row][marketValues[whichOne].col]) {
                    case 11:
                        marketValues[whichOne].state = 4;
                        if (whichOne == 0) {
                            scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 1:
                        marketValues[whichOne].state = 6;
                        if (whichOne == 0) {
                            scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 8:
                        // A seventh of 1 keeps heading 6, 4 gives 0, and any other value gives 4.
                        if (values1[row].seventh == 1) {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 4) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 7:
                        // A seventh of 1 keeps heading 6, 3 gives 2, and any other value gives 4.
                        if (values1[row].seventh == 1) {
                            marketValues[whichOne].state = 6;
                            if (whichOne == 0) {
                                scanDirection(6, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 3) {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 10:
                        // A seventh of 2 gives heading 4, 4 gives 0, and any other value gives 2.
                        if (values1[row].seventh == 2) {
                            marketValues[whichOne].state = 4;
                            if (whichOne == 0) {
                                scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else if (values1[row].seventh == 4) {
                            marketValues[whichOne].state = 0;
                            if (whichOne == 0) {
                                scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        } else {
                            marketValues[whichOne].state = 2;
                            if (whichOne == 0) {
                                scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                            }
                        }
                        break;
                    case 3:
                        marketValues[whichOne].state = 2;
                        if (whichOne == 0) {
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 4:
                        marketValues[whichOne].state = 0;
                        if (whichOne == 0) {
                            scanDirection(0, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 12:
                        marketValues[whichOne].state = 4;
                        if (whichOne == 0) {
                            // check the carried items against this level's target
                            for (row = 0; row < carriedCount; row = row + 1) {
                                // Same unloading rules as under heading 0.
                                if (marketValues[0].slots[row] == 0 || marketValues[0].slots[row] == 1 || marketValues[0].slots[row] == 2) {
                                    reason = 3;
                                    checkpoint = tick;
                                    if (muted == 0) {
                                        try {
                                            sound.play2(2, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    state = 17;
                                    break;
                                }
                                // Same delivery test as under heading 0.
                                if (carriedCount == 2 && marketValues[0].slots[0] == marketValues[0].slots[1] || carriedCount == 1
                                        || carriedCount == 3 && marketValues[0].slots[0] == marketValues[0].slots[1] && marketValues[0].slots[0] == marketValues[0].slots[2]) {
                                    deliveredCount += carriedCount;
                                    if (deliveredCount == levelClassTable[level] && level != 35) {
                                        if (carriedCount != 0 && muted == 0) {
                                            try {
                                                sound.play2(0, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (deliveredCount == levelClassTable[level] && level == 35) {
                                        checkpoint = 0;
                                        score += bonus * 10 + deliveredCount * 10;
                                        state = 27;
                                        break;
                                    }
                                    if (carriedCount != 0 && muted == 0) {
                                        try {
                                            sound.play2(9, 1);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    carriedCount = 0;
                                }
                            }
                            scanDirection(2, marketValues[whichOne].row, marketValues[whichOne].col);
                        }
                        break;
                    case 18:
                        if (whichOne == 0 && firstDrop == 0) {
                            if (movement.fifth == 0) {
                                if (muted == 0) {
                                    try {
                                        sound.play2(6, 1);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                bonus += 20;
                                movement.fifth = 1;
                            }
                        }
                        break;
                    case 13:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        // Same silent level 0 pickup and phase reset as tile 13
                                        // under heading 4.
                                        if (muted == 0 && level != 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }else if(level==0 && phase==2){phase=0;}
                                        levels[bonusScore].fifth = 0;
                                        if(level <= 6){
                                            marketValues[0].slots[carriedCount] = 7;
                                        }else if(level <= 12){
                                            marketValues[0].slots[carriedCount] = 8;
                                        }else if(level <= 18){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 3;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 6;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 8;
                                        }

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        map[marketValues[0].row][marketValues[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 65:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;
                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 5;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 4;
                                        }else {
                                            marketValues[0].slots[carriedCount] = 3;
                                        }
                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        map[marketValues[0].row][marketValues[0].col] = 1;
                                        carriedCount++;
                                    }
                                }
                            }
                        }
                        break;
                    case 67:
                        if (whichOne == 0) {
                            for (bonusScore = 0; bonusScore < levels[6].fifth; bonusScore++) {
                                if (levels[bonusScore].third == marketValues[whichOne].col && levels[bonusScore].fourth == marketValues[whichOne].row && levels[bonusScore].fifth == 1) {
                                    if (carriedCount < marketValues[0].capacity) {
                                        if (muted == 0) {
                                            try {
                                                sound.play2(6, 1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        levels[bonusScore].fifth = 0;

                                        if(level <= 24){
                                            marketValues[0].slots[carriedCount] = 2;
                                        }else if(level <= 30){
                                            marketValues[0].slots[carriedCount] = 0;
                                        }else{
                                            marketValues[0].slots[carriedCount] = 1;
                                        }

                                        marketValues[0].tokenIndexes[carriedCount] = bonusScore;
                                        carriedCount++;
                                        map[marketValues[0].row][marketValues[0].col] = 1;
                                        distance = 1;
                                        checkpoint = tick;
                                    }
                                }
                            }
                        }
                        break;
                    case 20:
                        // If gate points[0] is not opened here, the train turns to heading 4.
                        if (points[0].fifth == 1) {
                            if (marketValues[0].taken == 1 && marketValues[0].col == points[0].third && marketValues[0].row == points[0].fourth) {
                                points[0].fifth = 0;
                            } else {
                                marketValues[whichOne].state = 4;
                                if (whichOne == 0) {
                                    scanDirection(4, marketValues[whichOne].row, marketValues[whichOne].col);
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
                                    sound.play2(6, 1);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            state = 28;
                        }
                        marketValues[0].state = 4;
                        scanDirection(4, marketValues[0].row, marketValues[0].col);
                        break;
                }
                break;
        }
    }
}
