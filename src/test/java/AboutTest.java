import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 18: the about screen opens from the menu and goes back. */
public class AboutTest {
	@Test
	public void aboutOpensAndGoesBack() throws Exception {
		Game.startToTitle();
		// From entry 0, '2' wraps to the last entry, 6, and a second '2' reaches entry 5, the
		// about screen.
		Game.press('1', '2', '2', '5');
		assertEquals(13, GameScreen.state);
		// OK does nothing on the about screen; only -7 leaves it.
		Game.press('5');
		assertEquals(13, GameScreen.state);
		Game.press(-7);
		assertEquals(2, GameScreen.state);
	}
}
