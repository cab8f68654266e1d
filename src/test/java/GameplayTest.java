import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: trains run, OK turns the switch ahead or reverses, items are carried, the spade drops one. */
public class GameplayTest {
	@Test
	public void trainsRunSwitchTurnsItemIsCarriedAndDropped() throws Exception {
		Game.toCharacterSelect();
		Game.press('6', '6', '5', '2');
		Game.waitState(34, 5000);
		// One spade, so the drop below spends the last of them.
		GameScreen.coinCount = 1;
		while (GameScreen.state != 8) {
			Game.press('5');
		}
		Train train0 = Game.train(0);
		Train train1 = Game.train(1);
		int timeLeft = GameScreen.timeLeft;
		// Both coordinates in one number to tell later whether train 1 moved; y times 1000 keeps
		// them apart while x stays below 1000.
		int x1 = train1.x + 1000 * train1.y;

		// Leaving its start, nothing is ahead to switch: OK reverses train 0.
		Game.waitFor(() -> GameScreen.chasing == 0 && train0.direction == 6 && train0.step == 1, 10000);
		Game.screen().keyPressed('5');
		Game.waitFor(() -> train0.direction == 4, 1000);

		// The first switch blocks the way until OK turns it straight.
		Game.waitFor(() -> GameScreen.chasing == 1 && GameScreen.currentNode == 0, 10000);
		// Position 6 is a corner, against the way the train comes.
		assertEquals(6, Game.switchState(0));
		Game.press('5');
		assertEquals(1, Game.switchState(0));
		Game.waitFor(() -> GameScreen.carriedCount == 3, 10000);

		// On a plain rail the spade puts the top item back.
		Game.waitFor(() -> train0.col == 8, 10000);
		// '0' uses the spade.
		Game.press('0');
		assertEquals(2, GameScreen.carriedCount);
		assertEquals(0, GameScreen.coinCount);
		// The dropped item lands on the map at row 2, column 8, as 13.
		assertEquals(13, ((int[][]) Game.field("map"))[2][8]);

		assertTrue(GameScreen.timeLeft < timeLeft);
		assertNotEquals(x1, train1.x + 1000 * train1.y);
		assertEquals(8, GameScreen.state);
	}
}
