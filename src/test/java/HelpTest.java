import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 15: help has eight pages that wrap both ways, and goes back to the menu. */
public class HelpTest {
	@Test
	public void helpPagesWrapAndReturnToMenu() throws Exception {
		Game.startToTitle();
		// '8' from entry 0 skips locked endless to entry 2, help.
		Game.press('1', '8', '5');
		assertEquals(10, GameScreen.state);
		assertEquals(0, GameScreen.screenStep);
		for (int page = 1; page < 8; page++) {
			Game.press('6');
			assertEquals(page, GameScreen.screenStep);
		}
		// Past page 7, '6' wraps to page 0, and '4' from 0 wraps back to 7.
		Game.press('6');
		assertEquals(0, GameScreen.screenStep);
		Game.press('4');
		assertEquals(7, GameScreen.screenStep);
		Game.press(-7);
		assertEquals(2, GameScreen.state);
	}
}
