/*
 * Checks the mods-checker mod end to end: each test fills a temporary game directory with mod jars
 * or a saved list, runs Launcher in a child JVM, feeds commands to its standard input and checks
 * the printed output and saves/World/mods-check.json. The child reads commands until its input
 * ends, so run closes that stream before it reads any output.
 */
package name.modid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModsCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Path path(String name) throws IOException {
		Path path = tmp.getRoot().toPath().resolve(name);
		Files.createDirectories(path.getParent());
		return path;
	}

	/**
	 * Single-quoted JSON passes Gson's lenient parser, and %1$s reuses the id, so mod("a", "1.0")
	 * names the mod "Mod a". Reusing an id overwrites its jar, which is how a version changes.
	 */
	private void mod(String id, String version) throws IOException {
		try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(path("mods/" + id + ".jar")))) {
			jar.putNextEntry(new ZipEntry("fabric.mod.json"));
			jar.write(String.format("{'id':'%s','name':'Mod %1$s','version':'%s'}", id, version).getBytes());
		}
	}

	private String run(String input) throws Exception {
		// The child shares this test's classpath, where the mod under test is found. Merging
		// stderr lets logged errors appear in the returned text.
		Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"net.fabricmc.loader.launch.Launcher", "--gameDir", tmp.getRoot().toString(), "--quickPlaySingleplayer", "World")
				.redirectErrorStream(true).start();
		try (OutputStream in = game.getOutputStream()) {
			in.write(input.getBytes());
		}
		return new String(game.getInputStream().readAllBytes());
	}

	@Test
	public void loadsThenFirstStartSavesListAndSameModsStartWithoutScreen() throws Exception {
		mod("a", "1.0");
		String out = run("");
		assertTrue(out, out.contains("Hello Fabric world!") && out.contains("[ModsChecker] Initialized.") && out.contains("World World starts (new)"));
		// Gson compares arrays in order, so the mod under test must come first: getResources
		// yields the classpath match before the matches in the jars.
		assertEquals(JsonParser.parseString("{'mod_ids':['mods-checker','a'],'name_map':{'mods-checker':'Mods Checker','a':'Mod a'},"
				+ "'version_map':{'mods-checker':'1.0.0','a':'1.0'}}"), JsonParser.parseString(Files.readString(path("saves/World/mods-check.json"))));
		out = run("");
		assertTrue(out, out.contains("World World starts") && !out.contains("Screen:"));
	}

	@Test
	public void changedModsShowScreenAndContinueSavesListAndStartsWorld() throws Exception {
		mod("gone", "1");
		mod("kept", "1");
		run("");
		Files.delete(path("mods/gone.jar"));
		mod("kept", "2");
		mod("new", "1");
		String out = run("Continue\n");
		assertTrue(out, List.of("Screen: The mods of this world have changed", "Added mods:", "  Mod new(new) : 1", "Removed mods:",
				"  Mod gone(gone) : 1", "Changed versions:", "  Mod kept(kept) : 1 -> 2", "[Continue]", "[Back]", "World World starts").stream().allMatch(out::contains));
		assertTrue(out, !out.contains("44222222") && !run("").contains("Screen:"));
	}

	@Test
	public void backOrEscapeClosesSessionKeepsListAndOpensTitleScreen() throws Exception {
		String list = "{'mod_ids':['mods-checker','gone'],'name_map':{},'version_map':{'mods-checker':'1.0.0'}}";
		Files.writeString(path("saves/World/mods-check.json"), list);
		for (String key : List.of("Back\n", "Escape\n")) {
			String out = run(key);
			assertTrue(out, out.contains("  gone(gone) : ?") && out.contains("Session closed") && out.contains("Disconnected")
					&& out.contains("Screen: Minecraft: title screen") && !out.contains("World World starts"));
			assertEquals(list, Files.readString(path("saves/World/mods-check.json")));
		}
	}

	@Test
	public void wheelScrollsOverflowingListWithinBounds() throws Exception {
		// Saves a list holding only the mod under test, so all 20 jars added next count as added
		// and overflow the list.
		run("");
		for (int i = 0; i < 20; i++) mod("m" + i, "1");
		// The heading is expected at 150 on opening, 140 after wheel -1, 150 after 1, and held at
		// 150 by 100. It is not printed at all after -100, so five draws give four matches.
		String out = run("-1\n1\n100\n-100\n");
		assertEquals(List.of("150", "140", "150", "150"),
				Pattern.compile("text 287,(\\d+): Added mods:").matcher(out).results().map(m -> m.group(1)).toList());
		assertTrue(out.contains("fill 571,181 575,330 FFAAAAAA"));
	}

	@Test
	public void unreadableListIsLoggedAndWorldStarts() throws Exception {
		// Unparsable JSON must only be logged and must not block the world from starting.
		Files.writeString(path("saves/World/mods-check.json"), "{broken");
		String out = run("");
		assertTrue(out, out.contains("Failed to compare mods-check.json") && out.contains("World World starts") && !out.contains("Screen:"));
	}
}
