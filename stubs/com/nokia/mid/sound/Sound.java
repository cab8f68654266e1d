/*
 * Stand-in for the handset sound API (com.nokia.mid.sound.Sound), which no package registry
 * serves. It holds only the members SoundPlayer calls, keeps its gain and its playing/stopped
 * state, and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int gain;
	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type)
	{
	}

	public void setGain(int gain)
	{
		this.gain = gain;
	}

	/**
	 * Loop ignored: stays playing until stop, unlike the real Sound.
	 */
	public void play(int loop)
	{
		state = SOUND_PLAYING;
	}

	public void stop()
	{
		state = SOUND_STOPPED;
	}

	public int getState()
	{
		return state;
	}
}
