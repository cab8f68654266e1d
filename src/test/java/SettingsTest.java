/*
 * Opens settings from the menu: on the first row 6 turns sound off and 4 turns it on, and on the
 * second row 6 takes the pace from 100 to 50 and 50 to 150 while 4 goes the other way. Leaving
 * with -7 writes RMOption.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 16: sound on/off and the pace 50/100/150 are set and saved in RMOption. */
public class SettingsTest {
	@Test
	public void soundAndPaceChangeAndAreSavedOnLeaving() throws Exception {
		Game.startToTitle();
		Game.press('1', '8', '8', '5');
		assertEquals(12, GameScreen.state);
		Game.press('6');
		assertEquals(1, GameScreen.muted);
		Game.press('8', '6');
		assertEquals(50, GameScreen.pace);
		Game.press('6');
		assertEquals(150, GameScreen.pace);
		Game.press('4');
		assertEquals(50, GameScreen.pace);
		Game.press('4');
		assertEquals(100, GameScreen.pace);
		Game.press('6');
		assertEquals(50, GameScreen.pace);
		Game.press('2', '4');
		assertEquals(0, GameScreen.muted);
		Game.press('6', -7);
		assertEquals(2, GameScreen.state);
		// The record holds muted, pace, then a third int that is 0 here.
		assertArrayEquals(new int[] {1, 50, 0}, Game.record("RMOption", 3));
	}
}
