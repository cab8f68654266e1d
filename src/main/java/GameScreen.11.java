import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/**
 * Game canvas for the play field. Most game state is static, so it is shared by every instance and
 * outlives any one GameScreen.
 */
final class GameScreen extends GameCanvas implements Runnable {
    boolean running = false;
    Thread gameLoopThread;
    Graphics screenGraphics;
    int frame;
    // Pixel step per sub-step of one cell, indexed by an actor's sub-step count
    private final int[][] laneLimitTable = {
        {0, 0, 0, 0, 0, 0},
        {6, 6, 0, 0, 0, 0},
        {4, 4, 4, 0, 0, 0},
        {3, 3, 3, 3, 0, 0},
        {2, 3, 2, 3, 2, 0},
        {2, 2, 2, 2, 2, 2}};
    private Actor[] actors;
    private Marker[] markers;
    private Token[] tokens;
    private BonusItem bonusItem;
    private Coin[] coins;
    private Ball ball;
    int[][] map;
    SoundPlayer sound;
    static int row;
    static int markerIndex = 0;
    static int currentNode;
    static int centerX;
    static int centerY;
    static int volume = 100;
    static int delayTicks;
    static int blinkCounter;
    boolean paused = false;
    int dragY = 0;
    static int state = 0;
    static int tick = 0;
    static int level = 0;
    static int muted = 0;
    static int actionDone = 0;
    static int chasing = 0;
    static int moveCount = 0;
    static int cursorX = 0;
    static int coinCount = 0;
    static int distance;
    static int result;
    static int carriedCount = 0;
    static int elapsedTicks = 0;
    static int checkpoint;
    static int bonus;
    static int firstDrop = 1;
    static int spawnDelay = 0;
    int[] coinIndices;
    boolean bonusPlayed = false;
    static byte phase;
    Image[] coinImages;
    Image[] digitImages;
    Image[] bubbleImages;
    Image[] platformImages;
    Image[] hitImages;
    Image[] bridgeImages;
    Image[] flashImages;
    Image[] arrowImages;
    Image[] ballImages;
    Image[] bellImages;
    Image[] coinSprites;
    boolean hasSave;
    int offsetY;
    byte dialogStep;
    boolean gameOver;
    boolean cutsceneActive;

    public final void drawHud(Graphics g) {
        if (!gameOver) {
            // The countdown runs only while gameOver is false. volume 50, 100 or 150 gives one
            // decrement per 10, 12 or 15 ticks; any other value stops it.
            if (volume == 50 && tick % 10 == 0) {
                bonus--;
            } else if (volume == 100 && tick % 12 == 0) {
                bonus--;
            } else if (volume == 150 && tick % 15 == 0) {
                bonus--;
            }
        }
        // Each value is drawn as single digits. actors[0].count and carriedCount must stay 0..9;
        // coinCount and bonus show only their last two digits.
        g.drawImage(digitImages[actors[0].count], centerX - 26, centerY - (84 + offsetY + 1), 20);
        g.drawImage(digitImages[carriedCount], centerX - 37, centerY - (84 + offsetY + 1), 20);
        g.drawImage(digitImages[(coinCount % 100) / 10], centerX + 19, centerY - (84 + offsetY + 1), 20);
        g.drawImage(digitImages[coinCount % 10], centerX + 24, centerY - (84 + offsetY + 1), 20);
        if (bonus > 15) {
            g.drawImage(digitImages[(bonus % 100) / 10], centerX + 67, centerY - (84 + offsetY + 1), 20);
            g.drawImage(digitImages[bonus % 10], centerX + 72, centerY - (84 + offsetY + 1), 20);
            bonusPlayed = true;
        } else {
            // bonus stays at 15 for several frames, so bonusPlayed makes the cue play once. It is
            // set again whenever bonus is above 15.
            if (bonusPlayed && bonus == 15 && muted == 0) {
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
                bonusPlayed = false;
            }
            // At 15 or below the digits come from the second set at indices 10..19, so digitImages
            // needs 20 entries.
            g.drawImage(digitImages[((bonus % 100) / 10) + 10], centerX + 67, centerY - (84 + offsetY + 1), 20);
            g.drawImage(digitImages[(bonus % 10) + 10], centerX + 72, centerY - (84 + offsetY + 1), 20);
        }
        if (firstDrop != 0) {
            row = 0;
            // tokens[6].state is used as the number of tokens to scan. While firstDrop is nonzero,
            // this copies the first token with state 0 on every frame. That also puts
            // bonusItem.state back to 0 after the else branch below set it to 1, keeping the item
            // armed until bonus reaches 25.
            while (row < tokens[6].state) {
                if (tokens[row].state == 0) {
                    bonusItem.x = tokens[row].x;
                    bonusItem.y = tokens[row].y;
                    bonusItem.column = tokens[row].column;
                    bonusItem.row = tokens[row].row;
                    bonusItem.state = tokens[row].state;
                    break;
                }
                row++;
            }
        }
        // Bonus 18..25 flashes a fixed frame and 15..17 the blinking one; 18 falls in the first
        // range. Clearing firstDrop freezes the chosen token. The cell's old value is saved in
        // dragY only once, guarded by paused, so the overwrite with 18 is never saved over it.
        if (bonus <= 25 && bonus >= 18 && bonusItem.state == 0) {
            firstDrop = 0;
            if (!paused) {
                dragY = map[bonusItem.row][bonusItem.column];
                paused = true;
            }
            map[bonusItem.row][bonusItem.column] = 18;
            g.drawImage(flashImages[0], bonusItem.x, bonusItem.y - 3, 20);
        } else if (bonus <= 18 && bonus >= 15 && bonusItem.state == 0) {
            firstDrop = 0;
            map[bonusItem.row][bonusItem.column] = 18;
            g.drawImage(flashImages[delayTicks], bonusItem.x, bonusItem.y - 3, 20);
        } else {
            // Outside both ranges the saved value goes back into the map, and state 1 stops the
            // item from being picked again.
            if (paused) {
                map[bonusItem.row][bonusItem.column] = dragY;
            }
            bonusItem.state = 1;
        }
        // The countdown reaching 0 ends the round with result 1, except on level 0.
        if (bonus == 0 && level != 0) {
            if (muted == 0) {
                try {
                    sound.play(2, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = 1;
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
        if (coins[1].state == 0 && level > 30) {
            g.drawImage(coinImages[2], coins[1].x, coins[1].y, 20);
        } else if (coins[1].state == 1 && level > 30) {
            g.drawImage(coinSprites[1], coins[1].x, coins[1].y, 20);
        }
        if (coins[0].state == 0 && level > 33) {
            g.drawImage(coinImages[1], coins[0].x, coins[0].y, 20);
        } else if (coins[0].state == 1 && level > 33) {
            g.drawImage(coinSprites[0], coins[0].x, coins[0].y, 20);
        }
        // From level 19, distance 1 speeds actors 1 and 2 for 70 ticks after checkpoint. When the
        // window ends, distance is cleared, so it does not reopen unless set again.
        if (level >= 19 && distance == 1 && checkpoint <= tick && checkpoint + 70 > tick) {
            // subCount is only changed at step 0, so a crossing in progress keeps the table row it
            // started with. Changing it mid-cell would break the 12-pixel total. subCount 2
            // crosses a cell in 3 frames instead of 6.
            if (actors[1].step == 0) {
                actors[1].subCount = 2;
            }
            if (actors[2].step == 0) {
                actors[2].subCount = 2;
            }
        } else {
            if (actors[1].step == 0) {
                actors[1].subCount = 5;
            }
            if (actors[2].step == 0) {
                actors[2].subCount = 5;
            }
            distance = 0;
        }
        if (level != 0) {
            drawHud(g);
        }
        drawEffects(g);
        // Actor 0 moves on every level but 0, and actor 2 joins from level 7. On level 0, actor 0
        // moves only in phase 2.
        if (level != 0) {
            updateEnemy(g, 0);
            if (level < 7) {
                updateEnemy(g, 1);
            } else {
                updateEnemy(g, 1);
                updateEnemy(g, 2);
            }
        } else if (phase == 2 && level == 0) {
            updateEnemy(g, 0);
        }
        if (markers[currentNode].state == 0 && chasing == 1) {
            if (level == 0 && phase == 2 && dialogStep == 6) {
                phase = 0;
            }
            g.drawImage(bridgeImages[delayTicks], markers[currentNode].x - 5, markers[currentNode].y - 7, 20);
        }
        if (level >= 13 && ball.active == 1 && ball.launched == 0) {
            // At level 13 without a save, the first ball switches to state 7 once, and
            // cutsceneActive keeps it from repeating. Setting gameOver stops the countdown and
            // actor movement.
            if (!gameOver && !cutsceneActive && level == 13 && !hasSave) {
                state = 7;
                cutsceneActive = true;
                gameOver = true;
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
            g.drawImage(ballImages[delayTicks], ball.x, ball.y, 20);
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
            g.drawImage(ballImages[delayTicks + 2], ball.x, ball.y, 20);
        } else {
            ball.launched = 0;
        }
        if (state != 27) {
            // ball.active is set after the ball has moved, so it takes effect next frame. It is on
            // while bonus is 27..35 from level 13. When it drops, the else branch above clears
            // launched, so the next window places the ball again.
            if (bonus <= 35 && bonus >= 27 && level >= 13) {
                if (bonus <= 35 && bonus >= 33 && delayTicks > 0) {
                    g.drawImage(bellImages[0], centerX - 43, centerY, 20);
                }
                ball.active = 1;
            } else {
                ball.active = 0;
            }
            // This only draws for bonus 13 and 14. delayTicks > 0 makes both bells blink.
            if (bonus < 15 && bonus <= 15 && bonus >= 13 && delayTicks > 0) {
                g.drawImage(bellImages[2], centerX - 43, centerY, 20);
            }
        }
    }

    /**
     * Draws an actor without moving it. bubbleImages holds 8 frames per actor: direction 0, 2, 4
     * or 6 plus delayTicks. So delayTicks must stay 0 or 1; actor 1 facing 4 uses frames 12 and
     * 13.
     */
    public final void drawEnemy(Graphics g, int idx) {
        spawnDelay = 0;
        switch (actors[idx].direction) {
            case 0:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(bubbleImages[(idx << 3) + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[delayTicks], actors[idx].x + 2, actors[idx].y + 15, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks], actors[idx].x + 1, actors[idx].y + 15, 20);
                        return;
                    }
                    return;
                }
            case 2:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + 2 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + 2 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(bubbleImages[(idx << 3) + 2 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[delayTicks], actors[idx].x, actors[idx].y - 10, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks + 2], actors[idx].x + 1, actors[idx].y - 9, 20);
                        return;
                    }
                    return;
                }
            case 4:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + 4 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + 4 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(bubbleImages[(idx << 3) + 4 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[2 + delayTicks], actors[idx].x + 2, actors[idx].y - 8, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks + 4], actors[idx].x + 17, actors[idx].y + 2, 20);
                        return;
                    }
                    return;
                }
            case 6:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + 6 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + 6 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    return;
                } else {
                    actors[idx].stunned = 0;
                    g.drawImage(bubbleImages[(idx << 3) + 6 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[4 + delayTicks], actors[idx].x + 4, actors[idx].y - 8, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks + 6], actors[idx].x - 8, actors[idx].y + 2, 20);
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
    public final void updateEnemy(Graphics g, int idx) {
        spawnDelay = 0;
        // All three actors are tested on every call, and updateEnemy runs up to three times per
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
                // 13. While stunned, or once gameOver is set, the actor is drawn but not moved.
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    // markers[10].count is the number of markers scanned for the cell above.
                    while (markerIndex < markers[10].count) {
                        if (markers[markerIndex].column == actors[idx].column && markers[markerIndex].row == actors[idx].row - 1) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(bubbleImages[(idx << 3) + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[delayTicks], actors[idx].x + 2, actors[idx].y + 15, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks], actors[idx].x + 1, actors[idx].y + 15, 20);
                    }
                    // The next cell's map value and the marker found there decide spawnDelay. It
                    // only turns the actor back when step is 1, on the first sub-step of a
                    // crossing; at any other step the actor keeps moving.
                    if ((map[actors[idx].row - 1][actors[idx].column] == 7 && markers[markerIndex].kind == 1) || (map[actors[idx].row - 1][actors[idx].column] == 9 && markers[markerIndex].kind == 5) || (map[actors[idx].row - 1][actors[idx].column] == 10 && markers[markerIndex].kind == 4 && actors[idx].step == 1)) {
                        spawnDelay = 1;
                    }
                    // actionDone is cleared after every updateEnemy call, and actor 0 is updated
                    // first in drawScene. So only actor 0 acts on it, and only while chasing is 0.
                    // At step 0 the actor turns in place; mid-crossing it is mirrored.
                    if (actionDone == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 2;
                    } else if (actionDone == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 2;
                        // Mirroring the step turns the distance already travelled into the
                        // distance left to go back. With subCount 5, step 1 becomes 5, so the next
                        // frame wraps to 0 and undoes the same 2 pixels; with subCount 2, step 1
                        // becomes 2 and 4 pixels are undone. The row changes now because it names
                        // the cell being left, and the coming wrap moves it back to where the
                        // actor started.
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].row--;
                    } else if (spawnDelay == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 2;
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].row--;
                        spawnDelay = 0;
                    } else {
                        if (actors[idx].step < actors[idx].subCount) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].row--;
                        }
                        // Each row of laneLimitTable adds up to 12 pixels over the frames it is
                        // read. With subCount 5 the indices run 1..5 and then 0 (2+2+2+2+2+2);
                        // with subCount 2 they run 1, 2, 0 (4+4+4). So one cell is always 12
                        // pixels, and the row must match subCount for the whole crossing.
                        actors[idx].y -= laneLimitTable[actors[idx].subCount][actors[idx].step];
                    }
                }
                break;
            case 2:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + 2 + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + 2 + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    while (markerIndex < markers[10].count) {
                        if (markers[markerIndex].column == actors[idx].column && markers[markerIndex].row == actors[idx].row + 1) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(bubbleImages[(idx << 3) + 2 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[delayTicks], actors[idx].x, actors[idx].y - 10, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks + 2], actors[idx].x + 1, actors[idx].y - 9, 20);
                    }
                    if ((map[actors[idx].row + 1][actors[idx].column] == 8 && markers[markerIndex].kind == 1) || (map[actors[idx].row + 1][actors[idx].column] == 9 && markers[markerIndex].kind == 6) || (map[actors[idx].row + 1][actors[idx].column] == 10 && markers[markerIndex].kind == 3 && actors[idx].step == 1)) {
                        spawnDelay = 1;
                    }
                    if (actionDone == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 0;
                    } else if (actionDone == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 0;
                        // Same mirroring as the upward case; row is moved now so the wrap returns
                        // the actor to its starting cell.
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].row++;
                    } else if (spawnDelay == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 0;
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].row++;
                        spawnDelay = 0;
                    } else {
                        if (actors[idx].step < actors[idx].subCount) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].row++;
                        }
                        actors[idx].y += laneLimitTable[actors[idx].subCount][actors[idx].step];
                    }
                }
                break;
            case 4:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + 4 + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + 4 + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    while (markerIndex < markers[10].count) {
                        if (markers[markerIndex].column == actors[idx].column - 1 && markers[markerIndex].row == actors[idx].row) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(bubbleImages[(idx << 3) + 4 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[2 + delayTicks], actors[idx].x + 2, actors[idx].y - 8, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks + 4], actors[idx].x + 17, actors[idx].y + 2, 20);
                    }
                    if ((map[actors[idx].row][actors[idx].column - 1] == 7 && markers[markerIndex].kind == 3) || (map[actors[idx].row][actors[idx].column - 1] == 8 && markers[markerIndex].kind == 4) || (map[actors[idx].row][actors[idx].column - 1] == 9 && markers[markerIndex].kind == 2 && actors[idx].step == 1)) {
                        spawnDelay = 1;
                    }
                    if (actionDone == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 6;
                    } else if (actionDone == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 6;
                        // Same mirroring as the upward case, on the column.
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].column--;
                    } else if (spawnDelay == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 6;
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].column--;
                        spawnDelay = 0;
                    } else {
                        if (actors[idx].step < actors[idx].subCount) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].column--;
                        }
                        actors[idx].x -= laneLimitTable[actors[idx].subCount][actors[idx].step];
                    }
                }
                break;
            case 6:
                if (actors[idx].stunned == 1 && checkpoint <= tick && checkpoint + 40 > tick && level >= 13) {
                    g.drawImage(bubbleImages[(idx << 3) + 6 + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else if (gameOver) {
                    g.drawImage(bubbleImages[(idx << 3) + 6 + delayTicks], actors[idx].x, actors[idx].y, 20);
                } else {
                    actors[idx].stunned = 0;
                    markerIndex = 0;
                    while (markerIndex < markers[10].count) {
                        if (markers[markerIndex].column == actors[idx].column + 1 && markers[markerIndex].row == actors[idx].row) {
                            break;
                        }
                        markerIndex++;
                    }
                    g.drawImage(bubbleImages[(idx << 3) + 6 + delayTicks], actors[idx].x, actors[idx].y, 20);
                    g.drawImage(platformImages[4 + delayTicks], actors[idx].x + 4, actors[idx].y - 8, 20);
                    if (distance == 1 && idx != 0 && level >= 19) {
                        g.drawImage(arrowImages[delayTicks + 6], actors[idx].x - 8, actors[idx].y + 2, 20);
                    }
                    if ((map[actors[idx].row][actors[idx].column + 1] == 7 && markers[markerIndex].kind == 6) || (map[actors[idx].row][actors[idx].column + 1] == 8 && markers[markerIndex].kind == 5) || (map[actors[idx].row][actors[idx].column + 1] == 10 && markers[markerIndex].kind == 2 && actors[idx].step == 1)) {
                        spawnDelay = 1;
                    }
                    if (actionDone == 1 && actors[idx].step == 0 && chasing == 0) {
                        actors[idx].direction = 4;
                    } else if (actionDone == 1 && actors[idx].step != 0 && chasing == 0) {
                        actors[idx].direction = 4;
                        // Same mirroring as the upward case, on the column.
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].column++;
                    } else if (spawnDelay == 1 && actors[idx].step == 1) {
                        actors[idx].direction = 4;
                        actors[idx].step = (actors[idx].subCount + 1) - actors[idx].step;
                        actors[idx].column++;
                        spawnDelay = 0;
                    } else {
                        if (actors[idx].step < actors[idx].subCount) {
                            actors[idx].step++;
                        } else {
                            actors[idx].step = 0;
                            actors[idx].column++;
                        }
                        actors[idx].x += laneLimitTable[actors[idx].subCount][actors[idx].step];
                    }
                }
                break;
            default:
                break;
        }
        actionDone = 0;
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
            g.drawImage(hitImages[delayTicks], actors[0].x - 5, actors[0].y - 5, 0);
            carriedCount = 0;
            elapsedTicks = 0;
            result = 2;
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
            g.drawImage(hitImages[delayTicks], actors[0].x - 5, actors[0].y - 5, 0);
            carriedCount = 0;
            elapsedTicks = 0;
            result = 2;
            checkpoint = tick;
            state = 17;
        }
    }
}
