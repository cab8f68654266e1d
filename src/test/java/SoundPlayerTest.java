/*
 * Checks SoundPlayer's pause and resume through its private sounds array: a sound played with loop
 * 1 stays stopped after resume, starting another leaves the first stopped, and one played with
 * loop 0 comes back playing after resume.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.mid.sound.Sound;
import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

public class SoundPlayerTest {
	static Sound sound(SoundPlayer player, int i) throws Exception {
		java.lang.reflect.Field f = SoundPlayer.class.getDeclaredField("sounds");
		f.setAccessible(true);
		return ((Sound[]) f.get(player))[i];
	}

	@Test
	public void pausedSoundResumesOnlyWhenItLoopsForever() throws Exception {
		SoundPlayer player = new SoundPlayer(2);
		player.loadSound(0, "/snd/select.wav", SoundPlayer.defaultType);
		player.loadSound(1, "/snd/title.wav", SoundPlayer.defaultType);
		player.play(0, 1);
		player.pause();
		player.resume();
		assertEquals(Sound.SOUND_STOPPED, sound(player, 0).getState());
		player.play(1, 0);
		assertEquals(Sound.SOUND_STOPPED, sound(player, 0).getState());
		player.pause();
		assertEquals(Sound.SOUND_STOPPED, sound(player, 1).getState());
		player.resume();
		assertEquals(Sound.SOUND_PLAYING, sound(player, 1).getState());
	}

	@Test(expected = NullPointerException.class)
	public void playingAnEmptySlotFails() throws Exception {
		// Slot 1 was never loaded, so play reaches a null sound.
		new SoundPlayer(2).play(1, 1);
	}
}
