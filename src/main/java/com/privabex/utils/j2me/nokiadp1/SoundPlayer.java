/*
 * Holds a fixed number of Nokia Sound slots and tracks at most one current sound in currIndex,
 * which is -1 when there is none. Sounds enter a slot from a resource or a byte range, and each
 * slot gets its own copy of the bytes. play, stop, pause and resume act on the current slot. The
 * volume and the loop count of the current sound are kept so that later starts, resume and
 * setVolume can reapply them.
 */
package com.privabex.utils.j2me.nokiadp1;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public final class SoundPlayer
{
	public SoundPlayer(int numSounds) throws Exception
	{
		// A count of zero or less throws, so every player has at least one slot.
		if(numSounds <= 0)
			throw new ArrayIndexOutOfBoundsException(numSounds);
			
		sounds = new Sound[numSounds];
	}
	
	private void checkLoaded() throws Exception
	{
		if(sounds == null)
			throw new NullPointerException();
	}

	/**
	 * willLoad also demands that the slot hold a sound; play passes true, while setSound passes
	 * false because it may fill an empty slot.
	 */
	private void checkIndex(int i, boolean willLoad) throws Exception
	{
		checkLoaded();
		if((i < 0) || (i >= sounds.length))
			throw new ArrayIndexOutOfBoundsException(i);
		if(willLoad)
		{
			if(sounds[i] == null)
				throw new NullPointerException();
		}
	}	
	
	public final void setSound(int index, byte[] soundData, int offset, int length, int type) throws Exception
	{
		checkIndex(index, false);

		// The sound being replaced is stopped first, as nothing could reach it afterwards.
		if(index == currIndex)
			stop();

		if(soundData == null)
		{
			sounds[index] = null;
			System.gc();
			return;
		}

		// For a 10-byte array, offset 8 with length 2 passes, but length 3 throws because 8 + 3 >
		// 10; an empty array always throws, since any offset is at least its length.
		if((offset < 0) || (offset >= soundData.length) || (offset + length > soundData.length) || (length <= 0))
			throw new ArrayIndexOutOfBoundsException();
			
		// The old sound is dropped before the copy is allocated, so it can be collected first.
		sounds[index] = null;

		byte soundDataCopy[] = new byte[length];
		System.arraycopy(soundData, offset, soundDataCopy, 0, length); 
		sounds[index] = new Sound(soundDataCopy, type);			
		System.gc();
	}	
	
	public final void loadSound(int index, String name, int type) throws Exception
	{	
		byte soundData[] = readResource(name);
		
		setSound(index, soundData, 0, soundData.length, type);
		
		// Call GC
		System.gc();
	}
	
	/**
	 * Returns a buffer of newSize holding the leading bytes of oldBuffer; a non-positive size
	 * hands back oldBuffer unchanged.
	 */
	private byte[] resizeBuffer(byte oldBuffer[], int newSize)
	{
		// Report
		if(newSize <= 0)
			return oldBuffer;
		
		byte newbuffer[] = null;
			
		if(oldBuffer != null)
		{
			if(newSize == oldBuffer.length)
				return oldBuffer;
			
			newbuffer = new byte[newSize];
			System.arraycopy(oldBuffer, 0, newbuffer, 0, (newSize < oldBuffer.length) ? newSize : oldBuffer.length);
		}
		else
		{
			newbuffer = new byte[newSize];
		}
		return newbuffer;
	}
	
	private int lengthOf(byte b[]) 
	{
		if(b == null)
			return 0;
		return b.length;
	}

    private byte[] readResource(String fileName) throws Exception
    {
		InputStream is;
		int readBytes = 0;
		byte buffer[] = new byte[512];
		byte readData[] = null;
		
		// Open the file
        is = getClass().getResourceAsStream(fileName);

        // Read the bytes
        readBytes = is.read(buffer);
        // Each chunk grows readData by exactly the bytes read, e.g. 512 then 100 gives lengths 512
        // then 612; a read of 0 or -1 ends the loop.
        while(readBytes > 0)
        {
        	// Append to readData
        	int oldLength = lengthOf(readData);
			readData = resizeBuffer(readData, lengthOf(readData) + readBytes);
			System.arraycopy(buffer, 0, readData, oldLength, readBytes); 	

	        // More data or not?
	        readBytes = is.read(buffer);
        }

        // Do the GC
		is.close();
		System.gc();
		
		// Report
		return readData;
    }	

	public final boolean isEnabled() { return enabled; }

	private void startSound(Sound s, int loop) throws Exception
	{
		if(s == null)
			return;
		
		s.setGain(volume);
		s.play(loop);
	}

	// Plays a sound with a given looping
	public final void play(int i, int loop) throws Exception
	{
		if(enabled == false)
			return;
		
		checkIndex(i, true);
		
		// Auto-correct
		if(loop < 0)
			loop = 0; // infinite			
		
		// New sound?
		if(i != currIndex)
		{
			// Stop currently
			stop();

			// Do play			
			startSound(sounds[i], loop);
			currIndex = i;
			// The loop count is kept for resume, which restarts only when it is 0.
			loops     = loop;
		}
		else
		{
			// Asking for the current index again restarts it only once it has stopped; a sound
			// still playing keeps running with its old loop count.
			if(sounds[i].getState() == Sound.SOUND_STOPPED)
			{
				startSound(sounds[i], loop);
				loops = loop;
			}
		}
	}

	// Stops currently playing sound if any
	public final void stop() throws Exception
	{
		if(currIndex == -1)
			return;
		
		checkLoaded();

		if(sounds[currIndex].getState() == Sound.SOUND_PLAYING)
			sounds[currIndex].stop();

		// Clearing currIndex means a later play with the same index starts fresh.
		currIndex = -1;
	}
	
	// Stops currently playing sound if any, keeping it as current
	public final void pause() throws Exception
	{
		if(currIndex == -1)
			return;
		
		checkLoaded();

		if(sounds[currIndex].getState() == Sound.SOUND_PLAYING)
			sounds[currIndex].stop();
	}
	
	// Resume paused sound, only when it loops forever
	public final void resume() throws Exception
	{
		if(enabled == false)
			return;		
		
		if(currIndex == -1)
			return;

		checkLoaded();
		
		// Only an endlessly looping sound is restarted; a paused sound with a finite loop count
		// stays stopped.
		if(sounds[currIndex].getState() == Sound.SOUND_STOPPED && loops==0) 		
			sounds[currIndex].play(loops);
	}	

	public final void setVolume(int v) throws Exception
	{
		if(v < 0)
			v = 0;
		if(v > 255)
			v = 255;
		
		// The volume is stored first, so sounds started later use it even when nothing is playing
		// now.
		volume = v;

		checkLoaded();

		if(currIndex != -1 && sounds[currIndex].getState() == Sound.SOUND_PLAYING)
		{
			sounds[currIndex].setGain(volume);
		}
	}

	private Sound sounds[] = null;
	private boolean enabled = true;
	private int currIndex = -1;
	private int loops = 1;
	private int volume = 200;
	
	// Constants
	public static int defaultType = 5;
}
