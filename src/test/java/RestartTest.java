/*
 * Runs a first game in this JVM on the file record store under a fresh user.home, changes the
 * settings and clears level 1, then starts a second JVM on the same home. That JVM runs main,
 * which prints what the game read at start, and the test compares that line with the values set in
 * the first run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

/** Settings and saved progress written in one run are read back by a new start. */
public class RestartTest {
	/** The second start, in a JVM of its own: prints what the game read at start. */
	public static void main(String[] args) throws Exception {
		Game.startToTitle("--rms", "file");
		int[] ranking = (int[]) Game.field("rankScores");
		System.out.println("READ " + GameScreen.muted + " " + GameScreen.pace + " " + GameScreen.level + " "
				+ GameScreen.score + " " + GameScreen.character + " " + GameScreen.coinCount + " " + ranking[0] + " "
				+ Game.screen().progressSaved);
		// Exits at once so the process ends and the parent's readLine loop sees end of output.
		System.exit(0);
	}

	static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	@Test
	public void settingsAndProgressSurviveARestart() throws Exception {
		File home = new File("target/restart-home").getAbsoluteFile();
		// Removes files an earlier run left, so the second start reads only what this run writes.
		deleteAll(home);
		home.mkdirs();
		// Both JVMs get this user.home, so both work on the same files.
		System.setProperty("user.home", home.getPath());
		Game.startToTitle("--rms", "file");
		// Turns sound off and sets the pace to 50, then goes back to the menu.
		Game.press('1', '8', '8', '5', '6', '8', '6', -7);
		assertEquals(2, GameScreen.state);
		Game.press('8', '8', '8', '8', '5');
		assertEquals(36, GameScreen.state);
		Game.press('5');
		Game.waitState(26, 5000);
		Game.press('1', '1');
		Game.waitState(3, 3000);
		// Two presses of 6 pick character 2, which the printed line expects.
		Game.press('6', '6', '5', '2');
		Game.waitState(34, 5000);
		while (GameScreen.state != 8) {
			Game.press('5');
		}
		Game.playLevel(60000);
		int score = GameScreen.score;
		assertTrue(score > 0);
		Game.press('5');
		Game.waitState(19, 3000);

		// Same classpath and home; with stderr merged, the loop below drains everything the child
		// writes, so the child cannot stall on a full error pipe.
		Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home.getPath(), "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), "RestartTest").redirectErrorStream(true).start();
		String read = null;
		BufferedReader out = new BufferedReader(new InputStreamReader(second.getInputStream()));
		for (String line; (line = out.readLine()) != null;) {
			if (line.startsWith("READ ")) {
				read = line;
			}
		}
		second.waitFor();
		// muted, pace, level, score, character, spades, best score, a save exists
		assertEquals("READ 1 50 2 " + score + " 2 0 0 true", read);
	}
}
