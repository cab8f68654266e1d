import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 3: a new game from the main menu reaches character select through the prologue. */
public class NewGameTest {
	@Test
	public void newGameRunsPrologueAndIntroToCharacterSelectAndAsksBeforeWiping() throws Exception {
		Game.startToTitle();
		Game.press('1');
		Game.press('5');
		assertEquals(36, GameScreen.state);
		Game.press('5');
		Game.waitState(26, 5000);
		// A new game starts at level 1.
		assertEquals(1, GameScreen.level);
		Game.press('1');
		// '1' on the prologue gives 32; '1' again leads to character select (3).
		assertEquals(32, GameScreen.state);
		Game.press('1');
		Game.waitState(3, 3000);

		// Back to the menu: now a save exists, so a new game asks first.
		Game.press(-7);
		assertEquals(2, GameScreen.state);
		// A new game now asks first (29); '2' there goes on to 36.
		Game.press('5', '5');
		assertEquals(29, GameScreen.state);
		Game.press('2');
		assertEquals(36, GameScreen.state);
		Game.press('5', '1');
		Game.waitState(26, 5000);
	}
}
