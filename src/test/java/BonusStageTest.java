/*
 * Clears level 6 and plays the bonus stage: OK steps through states 21 and 22, keys 3 and 4 set
 * board cells in state 23, and the spades counted at state 24 become the coin count.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: after level 6 the bonus stage runs and its spades are added. */
public class BonusStageTest {
	@Test
	public void bonusStageAfterLevelSixAddsSpades() throws Exception {
		Game.toLevel(6, 2);
		Game.clearLevel(60000);
		Game.waitState(21, 3000);
		assertEquals(7, GameScreen.level);
		Game.press('5');
		assertEquals(22, GameScreen.state);
		while (GameScreen.state == 22) {
			Game.press('5');
		}
		assertEquals(23, GameScreen.state);
		int[][] board = (int[][]) Game.field("board");
		Game.press('3');
		assertEquals(2, board[5][2]);
		Game.press('4');
		assertEquals(2, board[10][0]);
		Game.waitState(24, 120000);
		int spades = GameScreen.savedSpades;
		// The spades expected are eight less one for each train still cruising.
		assertEquals(8 - Game.screen().cruisingTrains, spades);
		Game.press('5');
		assertEquals(spades, GameScreen.coinCount);
		Game.waitState(34, 5000);
		assertEquals(7, GameScreen.level);
	}
}
