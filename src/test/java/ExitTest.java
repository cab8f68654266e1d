/*
 * Opens the exit confirm from the menu, backs out with 2, opens it again and confirms with 1;
 * RailData must only get its record once the MIDlet is gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 19: exit asks first; 2 goes back, 1 saves and quits the MIDlet. */
public class ExitTest {
	@Test
	public void exitConfirmBackThenSaveAndQuit() throws Exception {
		Game.startToTitle();
		Game.press('1', '2', '5');
		assertEquals(11, GameScreen.state);
		Game.press('2');
		assertEquals(2, GameScreen.state);
		Game.press('5');
		assertEquals(11, GameScreen.state);
		assertNull(Game.record("RailData", 13));
		MiniminiTrain midlet = MiniminiTrain.instance;
		// Sent straight to the screen, with no frame wait, since the MIDlet is expected to end.
		midlet.screen.keyPressed('1');
		Game.waitFor(() -> MiniminiTrain.instance == null, 3000);
		assertNotNull(Game.record("RailData", 13));
	}
}
