import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 13: continue says so when nothing is saved, and goes on at the saved level. */
public class ContinueTest {
	@Test
	public void continueWithoutSaveThenAfterClearingLevelOne() throws Exception {
		Game.startToTitle();
		// The main menu, new game, then '8' and OK pick continue, which shows the no-save notice
		// (9).
		Game.press('1', '5', '8', '5');
		assertEquals(9, GameScreen.state);
		// Frames alone do not close the notice; only -7 does.
		Game.frames(3);
		assertEquals(9, GameScreen.state);
		Game.press(-7);
		assertEquals(36, GameScreen.state);

		// Play and clear level 1, then quit to the title from the pause menu.
		Game.press('2', '5');
		Game.waitState(26, 5000);
		Game.press('1', '1');
		Game.waitState(3, 3000);
		Game.press('5', '2');
		Game.waitState(34, 5000);
		while (GameScreen.state != 8) {
			Game.press('5');
		}
		Game.clearAndPlayNext();
		// -6 pauses, and three downs reach the entry that quits to the title.
		Game.press(-6, '8', '8', '8', '5');
		Game.waitState(2, 5000);
		// Set after the save, so continuing must load level 2 from the save rather than keep 5.
		GameScreen.level = 5;

		Game.press('5', '8', '5');
		Game.waitState(6, 5000);
		assertEquals(2, GameScreen.level);
	}
}
