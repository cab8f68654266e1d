import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: delivering the level's items clears it; the next level follows and is saved. */
public class LevelClearTest {
	@Test
	public void deliveringAllItemsClearsLevelOneAndSavesLevelTwo() throws Exception {
		Game.toLevel(1, 0);
		Game.playLevel(60000);
		assertEquals(27, GameScreen.state);
		// Level 1 clears with three items delivered.
		assertEquals(3, GameScreen.deliveredCount);
		assertTrue(GameScreen.score > 0);
		Game.press('5');
		assertEquals(2, GameScreen.level);
		// Index 9 of RailData is the level, saved as soon as OK leaves the clear picture.
		assertEquals(2, Game.record("RailData", 13)[9]);
		Game.waitState(19, 3000);
		Game.press('5');
		Game.waitState(6, 3000);
		assertEquals(2, GameScreen.level);
		Game.press('5', '5');
		Game.waitState(8, 3000);
	}
}
