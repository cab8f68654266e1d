import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.privabex.utils.j2me.PackedImageLoader;

public class PackedImageLoaderTest {
	@Test
	public void bufferedPackReadsItsFirstEntryLikeTheStream() throws Exception {
		PackedImageLoader loader = new PackedImageLoader("/all", false);
		byte[] streamed = loader.readEntry(0);
		loader.loadBuffer();
		byte[] buffered = loader.readEntry(0);
		// A 1x1 PNG less its first 16 and last 12 bytes: IHDR data and CRC, then the IDAT chunk.
		assertEquals(0x00, streamed[0]);
		assertEquals(1, streamed[3]);
		assertArrayEquals(streamed, buffered);
		assertArrayEquals(loader.readEntry(1), buffered);
	}

	@Test
	public void anIndexThePackLacksReadsAsNothing() throws Exception {
		PackedImageLoader loader = new PackedImageLoader("/all", false);
		assertNull(loader.readEntry(400));
		loader.loadBuffer();
		assertNull(loader.readEntry(400));
		assertNull(loader.loadImage(400));
	}
}
