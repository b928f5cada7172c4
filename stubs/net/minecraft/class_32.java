// Stand-in for Minecraft's LevelStorage (class_32) and its Session (class_5143).
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_32 {
	public static class class_5143 implements AutoCloseable {
		public class_5143(Path dir) throws IOException { Files.createDirectories(dir); }
		/**
		 * This only prints, whereas Minecraft's session releases the level lock.
		 */
		public void close() throws IOException { System.out.println("Session closed"); }
	}
}
