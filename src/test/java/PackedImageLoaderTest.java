/*
 * Checks the pack reader both ways: an entry read straight from the /all resource and one read
 * after loadBuffer must match, an index the pack lacks gives null either way, and a resource
 * stream that returns at most five bytes per read must still yield whole entries.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.privabex.utils.j2me.PackedImageLoader;

public class PackedImageLoaderTest {
	@Test
	public void bufferedPackReadsItsFirstEntryLikeTheStream() throws Exception {
		PackedImageLoader loader = new PackedImageLoader("/all", false);
		// Read before loadBuffer, so this copy comes from the stream.
		byte[] streamed = loader.readEntry(0);
		loader.loadBuffer();
		byte[] buffered = loader.readEntry(0);
		// A 1x1 PNG less its first 16 and last 12 bytes: IHDR data and CRC, then the IDAT chunk.
		assertEquals(0x00, streamed[0]);
		assertEquals(1, streamed[3]);
		assertArrayEquals(streamed, buffered);
		// In this pack, entry 1 holds the same bytes as entry 0.
		assertArrayEquals(loader.readEntry(1), buffered);
	}

	@Test
	public void anIndexThePackLacksReadsAsNothing() throws Exception {
		PackedImageLoader loader = new PackedImageLoader("/all", false);
		// The pack has no entry 400, so readEntry and loadImage must return null rather than
		// throw.
		assertNull(loader.readEntry(400));
		loader.loadBuffer();
		assertNull(loader.readEntry(400));
		assertNull(loader.loadImage(400));
	}

	@Test
	public void aPackWhoseStreamReadsInSmallPiecesReadsWhole() throws Exception {
		// The loader's own class, loaded again where every read of its resource returns at most
		// 5 bytes, as a stream from a jar may.
		ClassLoader shortReads = new ClassLoader(getClass().getClassLoader()) {
			// Only the loader class is defined here, so its own resource lookups go through this
			// loader's getResourceAsStream; every other class comes from the parent.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(PackedImageLoader.class.getName())) {
					return super.loadClass(name, resolve);
				}
				try {
					// Paths.get needs a file URI, so the class must be on a directory classpath,
					// not in a jar.
					byte[] code = Files.readAllBytes(Paths.get(getParent().getResource(name.replace('.', '/') + ".class").toURI()));
					return defineClass(name, code, 0, code.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(getParent().getResourceAsStream(name)) {
					public int read(byte[] b, int off, int len) throws IOException {
						// Caps each bulk read at five bytes, so a reader that does not loop until
						// it has what it asked for would come back short.
						return super.read(b, off, Math.min(len, 5));
					}
				};
			}
		};
		// This class is a different type from the imported one, so a cast would throw
		// ClassCastException; its members are reached by reflection instead.
		Class<?> type = shortReads.loadClass(PackedImageLoader.class.getName());
		Object loader = type.getConstructor(String.class, boolean.class).newInstance("/all", false);
		java.lang.reflect.Method readEntry = type.getMethod("readEntry", int.class);
		PackedImageLoader plain = new PackedImageLoader("/all", false);
		plain.loadBuffer();
		// Entry 329 read through the buffer is the reference for the streamed and short-read
		// copies.
		byte[] whole = plain.readEntry(329);
		assertArrayEquals(whole, new PackedImageLoader("/all", false).readEntry(329));
		assertArrayEquals(whole, (byte[]) readEntry.invoke(loader, 329));
		type.getMethod("loadBuffer").invoke(loader);
		assertArrayEquals(whole, (byte[]) readEntry.invoke(loader, 329));
	}
}
