import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu wraps over its seven entries and skips endless mode while it is locked. */
public class MenuTest {
	@Test
	public void menuWrapsAndSkipsLockedEndless() throws Exception {
		Game.startToTitle();
		Game.press('1');
		assertEquals(2, GameScreen.state);
		assertEquals(0, GameScreen.mainMenuEntry);
		Game.press('8');
		// '8' from 0 skips locked entry 1 and lands on 2.
		assertEquals(2, GameScreen.mainMenuEntry);
		Game.press('2');
		assertEquals(0, GameScreen.mainMenuEntry);
		Game.press('2');
		// '2' from 0 wraps to the last entry, 6; '8' from 6 wraps to 0.
		assertEquals(6, GameScreen.mainMenuEntry);
		Game.press('8');
		assertEquals(0, GameScreen.mainMenuEntry);
		Game.press('5');
		assertEquals(36, GameScreen.state);
		Game.press(-7);
		assertEquals(2, GameScreen.state);
	}
}
