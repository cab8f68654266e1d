import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 5: the tutorial (level 0) runs through its dialogue to "tutorial cleared" and level 1. */
public class TutorialTest {
	static void talkUntilPhase(int phase) throws Exception {
		// OK pages the dialogue until the given phase.
		while (GameScreen.phase != phase) {
			Game.press('5');
		}
	}

	@Test
	public void tutorialDialogueSwitchPickupAndTargetThenLevelOne() throws Exception {
		Game.toCharacterSelect();
		// '1' here takes the tutorial where '2' would skip it.
		Game.press('5', '1');
		// The tutorial runs in state 4 at level 0.
		Game.waitState(4, 5000);
		assertEquals(0, GameScreen.level);
		talkUntilPhase(1);
		Game.press('5');
		assertEquals(2, GameScreen.phase);
		// The train runs until the switch is ahead, then the dialogue goes on.
		Game.waitFor(() -> GameScreen.phase == 0, 10000);
		assertEquals(6, Game.screen().dialogStep);
		talkUntilPhase(1);
		Game.press('5');
		// Turn the switch left, towards the item.
		while (Game.switchState(0) != 3) {
			Game.waitFor(() -> GameScreen.chasing == 1, 10000);
			Game.press('5');
		}
		Game.waitFor(() -> GameScreen.phase == 0, 20000);
		assertEquals(1, GameScreen.carriedCount);
		talkUntilPhase(1);
		Game.press('5');
		// On to the target, entered from below with the item.
		Game.waitFor(() -> GameScreen.phase == 0, 20000);
		assertEquals(18, Game.screen().dialogStep);
		while (GameScreen.state == 4) {
			Game.press('5');
		}
		// 28 is "tutorial cleared"; OK leads to level 1.
		assertEquals(28, GameScreen.state);
		Game.press('5');
		assertEquals(1, GameScreen.level);
		Game.waitState(34, 3000);
	}
}
