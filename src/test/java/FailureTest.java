import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: delivering a fake item fails the level; 1 retries from the save, 2 gives up. */
public class FailureTest {
	static void deliverFake() throws Exception {
		// Turn the first switch twice, down its spur to the fake item and the station.
		Game.playLevel(3, 60000);
		assertEquals(17, GameScreen.state);
		// Result 3 marks a fake item delivered.
		assertEquals(3, GameScreen.result);
		Game.frames(32);
	}

	@Test
	public void fakeCargoFailsThenRetryLoadsTheSaveAndGivingUpEnds() throws Exception {
		Game.toLevel(20, 2);
		deliverFake();
		Game.press('1');
		// The save holds level 1, where the game goes on.
		assertEquals(1, GameScreen.level);
		Game.waitState(34, 5000);

		// The retry went back to the saved level 1, so 20 is set again.
		GameScreen.level = 20;
		while (GameScreen.state != 8) {
			Game.press('5');
		}
		deliverFake();
		// '2' gives up into game over (16); OK there returns to the menu.
		Game.press('2');
		assertEquals(16, GameScreen.state);
		Game.press('5');
		Game.waitState(2, 5000);
	}
}
