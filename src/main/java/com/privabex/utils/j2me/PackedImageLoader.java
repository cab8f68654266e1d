package com.privabex.utils.j2me;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reads a packed resource whose first byte is a format flag, followed by entries holding
 * headerless PNG bodies.
 */
public final class PackedImageLoader
{
	// Create new loader and open up access
	// to one of packed files
	public PackedImageLoader(String resourceName, boolean doDebug) throws Exception
	{
		// Resource access variables
		this.resourceName = resourceName;
		debug = doDebug;
		
		// Reading the format type
		DataInputStream is = new DataInputStream(getClass().getResourceAsStream(resourceName));
		// Only the format byte is kept; entries are reread or buffered on demand.
		format = is.readByte();
		is.close();
	}

	// Reads an entry and returns a copy of its data. Does not check index.
	// Each entry is a little-endian length (covering index and data),
	// a little-endian index, then the data.
    public final byte[] readEntry(int index) throws Exception
    {
		byte b[] = null;
		
		// check if buffered
		if(buffer == null)
		{
			if(debug)
				System.out.println("readFile(" + index + "): data not bufferred.");
			
			// Open the file
	        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(resourceName));

			// Skip over format
			is.skip(1);
			
	        byte word[]	= new byte[2];
			
			is.read(word, 0, word.length);
			// Little-endian: bytes {0x0A, 0x00} give a length of 10, meaning an index plus 8 data
			// bytes.
			short varLength = (short) ((word[1] << 8) | (word[0] & 0xFF));
			
			is.read(word, 0, word.length);
			short idx = (short) ((word[1] << 8) | (word[0] & 0xFF));

			while(idx != index)
			{
	            // The index word is already consumed, so only the length minus 2 remains to skip.
	            is.skipBytes(varLength - 2);

				int readBytes = is.read(word, 0, word.length);
				
				// A short read means the end of the stream, so an unknown index yields null.
				if(readBytes < 2) 
				{
					is.close();
					return null;
				}
				else
				{
					varLength = (short) ((word[1] << 8) | (word[0] & 0xFF));
					is.read(word, 0, word.length);
					idx = (short) ((word[1] << 8) | (word[0] & 0xFF));
				}
            }

	        // Read the data
			b = new byte[varLength - 2];
			is.readFully(b, 0, varLength-2);
			
			// Close files
	        is.close();
		}
		else
		{

			if(debug)
				System.out.println("readFile(" + index + "): data bufferred.");
			
			// Skip the format
			int offset = 1;

			// Search for the desired file
			int varLength = (short) ((buffer[offset + 1] << 8) | (buffer[offset] & 0xFF));
			// Buffered entries start at offset 1, after the format byte; each reads like the later
			// ones, with the index right after the 2-byte length.
			int idx = (short) ((buffer[offset + 3] << 8) | (buffer[offset + 2] & 0xFF));
			while(idx != index)
			{
				// Each entry spans a 2-byte length word plus varLength bytes.
				offset += 2 + varLength;
				// The check covers only the entry start; a truncated final entry could still read
				// past the end.
				if(offset >= buffer.length)
				{
					return null;
				}
	            varLength = (short) ((buffer[offset + 1] << 8) | (buffer[offset] & 0xFF));
				idx = (short) ((buffer[offset + 3] << 8) | (buffer[offset + 2] & 0xFF));
			}

			// Return the requested data
			b = new byte[varLength-2];
			System.arraycopy(this.buffer, offset + 4, b, 0, varLength - 2);
		}

		// Report
		return b;
    }
	

	public final Image loadImage(int index) throws Exception
	{
		byte data[] = readEntry(index);
		int size = 0, offset = 0;
		
		// Exist?
		if(data == null)
			return null;

		// Format 1 entries carry 2 leading bytes that are skipped, so 2 fewer data bytes are
		// copied.
		if(format == 1)
		{		
			// Entry data starts with two extra bytes
			size = data.length + pngHeader.length + pngTrailer.length - 2;
			offset = 2;
		}
		else
		{
			// Every data byte is copied between the header and the trailer.
			size = data.length + pngHeader.length + pngTrailer.length;
			offset = 0;
		}

		// Create returned buffer
		byte buffer[] = new byte[size];
		
		// Append header to the buffer
		System.arraycopy(pngHeader, 0, buffer, 0, pngHeader.length);

		// Copy data
		System.arraycopy(data, offset, buffer, pngHeader.length, size - pngHeader.length - pngTrailer.length);
		
		// Append trailer
		System.arraycopy(pngTrailer, 0, buffer, size - pngTrailer.length, pngTrailer.length);
		
		// Generate
		return Image.createImage(buffer, 0, buffer.length);
	}
	
	// Buffer the whole spritefile
	public final void loadBuffer() throws Exception
	{
		// Buffered already?
		if(buffer != null)
			return;

		// Open the file
	    DataInputStream is = new DataInputStream(getClass().getResourceAsStream(resourceName));

		// Fill data
		Vector dataBlocks = new Vector();
		byte block[];
		int readBytes;
		int totalSize = 0;
        // Fills 1 KB blocks until one ends short at the end of the stream; each block is kept, even
        // the last partial one. A single read may return fewer bytes before the end.
        do
        {
			block = new byte[1024];
			readBytes = 0;
			for(int n = 0; readBytes < 1024 && (n = is.read(block, readBytes, 1024 - readBytes)) != -1; readBytes += n);
			dataBlocks.addElement(block);
        } 
		while(readBytes == 1024);

		// All blocks but the last are full; e.g. 3 blocks with a final read of 100 gives 2148
		// bytes.
		totalSize = (dataBlocks.size() - 1) * 1024;
		// The final block holds readBytes bytes, none when the stream ends on a block boundary.
		totalSize += readBytes;
		
		int dest = 0;
		buffer = new byte[totalSize];
		for(int i=0; i<dataBlocks.size() - 1; i++)
		{
			block = (byte[]) dataBlocks.elementAt(i);
			System.arraycopy(block, 0, buffer, dest, 1024);
			dest += 1024;
		}
		block = (byte[]) dataBlocks.lastElement();
		System.arraycopy(block, 0, buffer, dest, readBytes);

		// Close files
	    is.close();
		dataBlocks.removeAllElements();
		
		// Do the GC
		System.gc();
	}

	// Variables
    private String resourceName;
	private boolean debug;
	private byte format;
	private byte buffer[];
	
	// Const
	private static final byte pngHeader[] = 
	{
		(byte)0x89, (byte)'P', (byte)'N', (byte)'G', 0x0D, 0x0A, 0x1A, 0x0A,   
		0x00, 0x00, 0x00, 0x0D, 0x49, 0x48, 0x44, 0x52  
	};
	
	/**
	 * This IEND chunk declares zero length, followed by its fixed CRC.
	 */
	private static final byte pngTrailer[] =
	{
		0x00, 0x00, 0x00, 0x00, (byte)'I', (byte)'E', (byte)'N', (byte)'D', (byte)0xAE, (byte)'B', (byte)'`', (byte)0x82				
	};
	
}
