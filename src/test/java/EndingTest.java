/*
 * Clears level 35, waits for the ending to finish, then checks that OK returns to the menu with
 * endless mode unlocked, both live and in RailData's saved record.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: clearing level 35 shows the ending and unlocks endless mode. */
public class EndingTest {
	@Test
	public void lastLevelLeadsToEndingAndUnlocksEndless() throws Exception {
		Game.toLevel(35, 2);
		Game.clearLevel(90000);
		Game.waitState(20, 3000);
		Game.waitFor(() -> Game.screen().endingFinished, 120000);
		Game.press('5');
		assertEquals(2, GameScreen.state);
		assertEquals(1, Game.screen().endlessUnlocked);
		assertEquals(1, Game.record("RailData", 13)[12]);
		// With endless unlocked, one step down stops at entry 1 instead of skipping it.
		Game.press('8');
		assertEquals(1, GameScreen.mainMenuEntry);
	}
}
