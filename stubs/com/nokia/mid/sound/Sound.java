/*
 * Stand-in for the handset sound API (com.nokia.mid.sound.Sound), which no package registry
 * serves. It holds only the members SoundPlayer calls, keeps its playing/stopped state and gain,
 * and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private final byte[] data;
	private final int type;
	private int gain;
	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type)
	{
		this.data = data;
		this.type = type;
	}

	public void setGain(int gain)
	{
		this.gain = gain;
	}

	public int getGain()
	{
		return gain;
	}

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
