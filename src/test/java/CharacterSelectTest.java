import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 4: the character sets train 0's speed and capacity and is saved. */
public class CharacterSelectTest {
	@Test
	public void choiceSetsTrainAndIsSaved() throws Exception {
		Game.toCharacterSelect();
		// Three presses of '6' stop at character 2; the choice does not wrap.
		Game.press('6', '6', '6');
		assertEquals(2, GameScreen.character);
		Game.press('4');
		assertEquals(1, GameScreen.character);
		Game.press('5');
		assertEquals(33, GameScreen.state);
		assertEquals(3, Game.train(0).speed);
		assertEquals(2, Game.train(0).capacity);
		// RailData holds 13 ints; indexes 6 to 11 are the values below.
		int[] saved = Game.record("RailData", 13);
		// speed, capacity of train 0, speed of train 1, level, spades, character
		assertArrayEquals(new int[] {3, 2, 5, 1, 0, 1}, java.util.Arrays.copyOfRange(saved, 6, 12));
	}
}
