import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Job 12: once unlocked, endless mode plays random levels with five spades and no stories. */
public class EndlessTest {
	@Test
	public void endlessModeStartsRandomLevelWithSpades() throws Exception {
		Game.startToTitle();
		// Set directly, so level 35 need not be cleared first.
		Game.screen().endlessUnlocked = 1;
		// One '8' lands on entry 1, endless mode.
		Game.press('1', '8');
		assertEquals(1, GameScreen.mainMenuEntry);
		Game.press('5');
		Game.waitState(3, 5000);
		Game.press('5');
		Game.waitState(6, 5000);
		// Each endless level starts with five spades.
		assertEquals(5, GameScreen.coinCount);
		assertNotEquals(0, GameScreen.level);
		Game.press('5');
		assertEquals(8, GameScreen.state);
		Game.clearLevel(60000);
		// No story: the next level goes straight to the stage screen (6).
		Game.waitState(6, 5000);
	}
}
