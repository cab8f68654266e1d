import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts MiniminiTrain in MicroEmulator's headless host, in this JVM, and drives it
 * with key codes through the display, one key per game frame.
 */
final class Game {
	static void start(String... extraArgs) throws Exception {
		// Extra arguments go first; the MIDlet class name always goes last.
		String[] args = new String[extraArgs.length + 2];
		System.arraycopy(extraArgs, 0, args, 0, extraArgs.length);
		// The MIDlet shares the test's class loader, so the tests read and write the same static
		// GameScreen fields.
		args[extraArgs.length] = "--usesystemclassloader";
		args[extraArgs.length + 1] = "MiniminiTrain";
		Headless.main(args);
		// Callers use screen at once, so wait until both the MIDlet and its screen exist.
		waitFor(() -> MiniminiTrain.instance != null && MiniminiTrain.instance.screen != null, 10000);
	}

	/** Starts the game and waits for the title, about 11 s after start. */
	static void startToTitle(String... extraArgs) throws Exception {
		start(extraArgs);
		waitState(1, 30000);
	}

	/** From the start, a new game (no save yet) through the prologue to character select. */
	static void toCharacterSelect() throws Exception {
		startToTitle();
		press('1', '5', '5');
		waitState(26, 5000);
		press('1', '1');
		waitState(3, 3000);
	}

	/**
	 * From the start, a new game with the given character (0..2) that skips the help, through
	 * level 1's story; the level is set while the story shows, before the level starts. Ends in
	 * play (state 8).
	 */
	static void toLevel(int level, int character) throws Exception {
		toCharacterSelect();
		for (int i = 0; i < character; i++) {
			press('6');
		}
		press('5', '2');
		waitState(34, 5000);
		GameScreen.level = level;
		// What the level loader would have loaded for this level (the arrows from level 19).
		screen().loadImages();
		// OK pages through the story to the stage screen (6), then on into play (8).
		while (GameScreen.state != 6) {
			press('5');
		}
		while (GameScreen.state != 8) {
			press('5');
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(Condition c, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Polls every 20 ms; the condition is checked before the deadline, so it still passes when
		// it becomes true right at the end.
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; state " + GameScreen.state + ", level " + GameScreen.level);
			}
			Thread.sleep(20);
		}
	}

	static void waitState(int state, long millis) throws Exception {
		waitFor(() -> GameScreen.state == state, millis);
	}

	/** Waits for the given number of game frames. */
	static void frames(int n) throws Exception {
		int start = GameScreen.tick;
		// tick falling below start also ends the wait, so a reset of tick cannot hang it; the
		// limit grows by 200 ms a frame.
		waitFor(() -> GameScreen.tick - start >= n || GameScreen.tick < start, 5000 + 200L * n);
	}

	/** Presses and releases a key, then lets two frames pass so that the game has handled it. */
	static void press(int key) throws Exception {
		// Pressed and released together, so no key stays held into later frames.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		frames(2);
	}

	static void press(int... keys) throws Exception {
		for (int k : keys) {
			press(k);
		}
	}

	static GameScreen screen() {
		return MiniminiTrain.instance.screen;
	}

	/** Reads a field of the running GameScreen, private ones too. */
	static Object field(String name) throws Exception {
		// getDeclaredField finds only fields declared in GameScreen itself, not inherited ones.
		java.lang.reflect.Field f = GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(screen());
	}

	static Train train(int i) throws Exception {
		// Train 0 is the player's train.
		return ((Train[]) field("actors"))[i];
	}

	/** The position of switch i (in row order) as markers hold it: 1, 2 or a corner 3..6. */
	static int switchState(int i) throws Exception {
		// The position is kept in field seventh of markers[i].
		return ((ScoreRecord[]) field("markers"))[i].seventh;
	}

	/**
	 * Plays the level in state 8: OK turns the first switch straight whenever it is the one
	 * ahead, as a player would, until the level leaves state 8.
	 */
	static void playLevel(long millis) throws Exception {
		playLevel(1, millis);
	}

	/** Plays as above, turning the first switch to the given position (1 straight, 3 its spur). */
	static void playLevel(int firstSwitch, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (GameScreen.state == 8) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("level " + GameScreen.level + " still running");
			}
			// Pressed only while switch 0 is ahead and not yet in place; OK with nothing ahead
			// reverses train 0 instead.
			if (GameScreen.chasing == 1 && GameScreen.currentNode == 0 && switchState(0) != firstSwitch) {
				press('5');
			} else {
				frames(1);
			}
		}
	}

	/** Plays the level to its clear, then on past the clear picture and the result panel. */
	static void clearLevel(long millis) throws Exception {
		playLevel(millis);
		// Any state but 27, the clear picture, means the level failed or was left.
		if (GameScreen.state != 27) {
			throw new AssertionError("level " + GameScreen.level + " left play in state " + GameScreen.state);
		}
		// OK leaves the clear picture for the result panel (19), then OK leaves the panel.
		press('5');
		waitState(19, 3000);
		press('5');
	}

	/** Clears the level, then goes into the next level's play. */
	static void clearAndPlayNext() throws Exception {
		clearLevel(60000);
		waitState(6, 3000);
		// Two OKs: the stage screen, then the dialogue before play.
		press('5', '5');
		waitState(8, 3000);
	}

	/** Reads the ints of record 1 of a record store, or null when it holds none. */
	static int[] record(String name, int count) throws Exception {
		// Created when missing, so a store never written reads as null rather than failing.
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			if (rs.getNumRecords() == 0) {
				return null;
			}
			// Record ids start at 1; ints are read big-endian, and asking for more than the record
			// holds makes readInt throw EOFException.
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1)));
			int[] values = new int[count];
			for (int i = 0; i < count; i++) {
				values[i] = in.readInt();
			}
			return values;
		} finally {
			// Closed on every path, the early null return too.
			rs.closeRecordStore();
		}
	}
}
