/*
 * Follows start-up from state 0 through 99 to the title, where one key opens the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashLogoTitleThenMainMenuOnAKey() throws Exception {
		Game.start();
		assertEquals(0, GameScreen.state);
		Game.waitState(99, 20000);
		Game.waitState(1, 10000);
		Game.press('5');
		assertEquals(2, GameScreen.state);
	}
}
