import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.nokia.mid.sound.Sound;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

/** Job 20: the thirteen sounds load and play, pause and resume with the game; off means none. */
public class SoundTest {
	static Object player(String name) throws Exception {
		java.lang.reflect.Field f = SoundPlayer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(Game.screen().sound);
	}

	static int playing() throws Exception {
		// currIndex is the sound playing now, -1 for none.
		return (Integer) player("currIndex");
	}

	static Sound sound(int i) throws Exception {
		return SoundPlayerTest.sound(Game.screen().sound, i);
	}

	@Test
	public void soundsPlayPauseResumeAndStaySilentWhenOff() throws Exception {
		Game.startToTitle();
		for (int i = 0; i < 13; i++) {
			assertNotNull(sound(i));
		}
		// The title tune loops, so it pauses with the hidden game and comes back.
		assertEquals(3, playing());
		assertEquals(Sound.SOUND_PLAYING, sound(3).getState());
		Display display = Display.getDisplay(MiniminiTrain.instance);
		display.setCurrent(new Form("away"));
		// Hiding the game stops the tune; showing it again plays it.
		Game.waitFor(() -> sound(3).getState() == Sound.SOUND_STOPPED, 3000);
		display.setCurrent(Game.screen());
		Game.waitFor(() -> sound(3).getState() == Sound.SOUND_PLAYING, 3000);

		Game.press('1');
		// Leaving the title stops the tune and starts nothing.
		assertEquals(-1, playing());
		assertEquals(Sound.SOUND_STOPPED, sound(3).getState());
		Game.press('8');
		// A menu move plays sound 7.
		assertEquals(7, playing());

		// Sound off: moving in the menu starts nothing.
		Game.press('8', '5', '6', -7);
		assertEquals(1, GameScreen.muted);
		// Cleared by hand, so -1 below shows that the muted moves started nothing.
		Game.screen().sound.stop();
		Game.press('8', '8');
		assertEquals(-1, playing());
	}
}
