// Stand-in for Minecraft's MinecraftClient (class_310): quick play, and the open screen driven from standard input.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class class_310 {
	private static class_310 instance;
	public final File field_1697;
	private class_437 screen;

	private class_310(File runDirectory) { field_1697 = runDirectory; instance = this; }
	public static class_310 method_1551() { return instance; }
	public void method_18099() { System.out.println("Disconnected"); }

	/**
	 * Lays the screen out at a fixed 854 by 480 and draws it once. Minecraft sizes the screen to
	 * its window and draws it every frame.
	 */
	public void method_1507(class_437 screen) {
		this.screen = screen;
		screen.layout(854, 480);
		System.out.println("Screen: " + screen.title.getString());
		screen.method_25394(new class_332(), 0, 0, 0);
	}

	/**
	 * Only clears the screen and prints a line, whereas Minecraft's client starts an integrated
	 * server here.
	 */
	public void method_29610(String levelName, class_32.class_5143 session, class_3283 dataPackManager, class_6904 saveLoader, boolean newWorld) {
		screen = null;
		System.out.println("World " + levelName + " starts" + (newWorld ? " (new)" : ""));
	}

	public static void run(File runDirectory, String world) throws IOException {
		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
			InputStream in = class_310.class.getResourceAsStream("/assets/" + mod.getMetadata().getId() + "/lang/en_us.json");
			if (in != null) try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
			}
		}
		class_310 client = new class_310(runDirectory);
		Path save = runDirectory.toPath().resolve("saves").resolve(world);
		boolean newWorld = !Files.isDirectory(save);
		client.method_29610(world, new class_32.class_5143(save), null, null, newWorld);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		while (client.screen != null && !client.screen.buttons.isEmpty()) {
			System.out.println("> type a button's label, Escape, or a number to turn the mouse wheel");
			String line = input.readLine();
			if (line == null) break;
			String command = line.trim();
			class_437 screen = client.screen;
			if (command.matches("-?\\d+(\\.\\d+)?")) {
				screen.method_25401(screen.field_22789 / 2.0, screen.field_22790 / 2.0, Double.parseDouble(command));
				screen.method_25394(new class_332(), 0, 0, 0);
			} else if (command.equals("Escape")) screen.method_25419();
			else screen.buttons.stream().filter(b -> b.message.getString().equals(command)).findFirst().ifPresent(class_4185::press);
		}
	}
}
