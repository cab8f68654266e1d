import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 17: the ranking shows the best scores, kept in RailData. */
public class RankingTest {
	@Test
	public void clearedLevelScoreTopsTheRanking() throws Exception {
		Game.toLevel(1, 2);
		Game.clearAndPlayNext();
		int score = GameScreen.score;
		assertTrue(score > 0);
		// Quit to the title from the pause menu: the score goes into the ranking and is saved.
		Game.press(-6, '2', '2', '5');
		Game.waitState(2, 5000);
		// Index 0 of RailData is the best score.
		assertEquals(score, Game.record("RailData", 13)[0]);
		// Three '2' from entry 0 wrap to entry 4, the ranking.
		Game.press('2', '2', '2', '5');
		assertEquals(15, GameScreen.state);
		int[] ranking = (int[]) Game.field("rankScores");
		assertEquals(score, ranking[0]);
		// Only one score is ranked, so the next slot stays 0.
		assertEquals(0, ranking[1]);
		Game.press(-7);
		assertEquals(2, GameScreen.state);
	}
}
