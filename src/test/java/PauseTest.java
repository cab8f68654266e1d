import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 14: the pause menu opens from play or when the game is hidden, and each entry works. */
public class PauseTest {
	@Test
	public void pauseMenuResumesHelpsSetsExitsAndQuitsToTitle() throws Exception {
		Game.toLevel(1, 2);
		// -6 pauses play into state 18; OK on the first entry resumes.
		Game.press(-6);
		assertEquals(18, GameScreen.state);
		Game.press('5');
		assertEquals(8, GameScreen.state);

		// Hiding the game pauses it as -6 does.
		Display display = Display.getDisplay(MiniminiTrain.instance);
		// Another Displayable becoming current hides the game and pauses it.
		display.setCurrent(new Form("away"));
		Game.waitState(18, 3000);
		// Showing the game again keeps the pause; only a key resumes.
		display.setCurrent(Game.screen());
		Game.frames(2);
		assertEquals(18, GameScreen.state);

		// The platform pausing and resuming the MIDlet keeps the running game.
		GameScreen screen = Game.screen();
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		Game.frames(2);
		// Same screen object: startApp after pauseApp keeps the game rather than building a new
		// one.
		assertSame(screen, Game.screen());
		assertEquals(18, GameScreen.state);

		Game.press('8', '5');
		assertEquals(10, GameScreen.state);
		Game.press(-7);
		assertEquals(18, GameScreen.state);
		// The cursor stays on help after returning, so one more '8' reaches settings.
		Game.press('8', '5');
		assertEquals(12, GameScreen.state);
		Game.press(-7);
		assertEquals(18, GameScreen.state);
		Game.press('8', '8', '5');
		assertEquals(11, GameScreen.state);
		Game.press('2');
		assertEquals(18, GameScreen.state);
		// '2' on the exit prompt returns with the cursor still on exit, entry 4.
		assertEquals(4, GameScreen.menuIndex);
		int score = GameScreen.score;
		Game.press('2', '5');
		Game.waitState(2, 5000);
		int[] saved = Game.record("RailData", 13);
		// Quitting to the title saves level 1 at index 9 and the score at index 5.
		assertEquals(1, saved[9]);
		assertEquals(score, saved[5]);
	}
}
