import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 6: the chapter story and the pre-level dialogue lead into play. */
public class StoryTest {
	@Test
	public void levelOneStoryPagesThenStageThenDialogueThenPlay() throws Exception {
		Game.toCharacterSelect();
		Game.press('5');
		assertEquals(33, GameScreen.state);
		Game.press('2');
		Game.waitState(34, 5000);
		assertEquals(1, GameScreen.level);
		// One key opens the story, then it pages to its end.
		Game.press('5');
		// Six pages, screenStep counting 1 to 6.
		for (int page = 1; page <= 6; page++) {
			Game.press('5');
			assertEquals(page, GameScreen.screenStep);
		}
		Game.press('5');
		// Past the last page comes the stage screen.
		Game.waitState(6, 2000);
		Game.press('5');
		assertEquals(7, GameScreen.state);
		// Level 1's dialogue goes three lines a page.
		Game.press('5', '5', '5');
		// Three pages of three lines end at step 9.
		assertEquals(9, GameScreen.screenStep);
		Game.press('5');
		assertEquals(8, GameScreen.state);
	}
}
