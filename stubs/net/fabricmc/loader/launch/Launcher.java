// Stand-in for Fabric Loader's launcher: finds the mods, weaves their mixins, calls their entrypoints, starts the game.
package net.fabricmc.loader.launch;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class Launcher {
	static URLClassLoader loader;
	private static IMixinTransformer transformer;

	public static void main(String[] args) throws Exception {
		List<String> options = List.of(args);
		File gameDir = new File(options.get(options.indexOf("--gameDir") + 1));
		File[] jars = Objects.requireNonNullElse(new File(gameDir, "mods").listFiles((dir, name) -> name.endsWith(".jar")), new File[0]);
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) urls[i] = jars[i].toURI().toURL();
		loader = new URLClassLoader(urls, Launcher.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null || name.matches("(javax?|jdk|sun|com\\.google|org\\.(spongepowered|objectweb|slf4j)|net\\.fabricmc)\\..*")) return loaded != null ? loaded : super.loadClass(name, resolve);
					byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
					return defineClass(name, bytes, 0, bytes.length);
				}
			}
		};
		// Only mods with a fabric.mod.json on the classpath or in the mods folder are listed, with
		// no dependency or duplicate-id checks. Fabric Loader also lists built-in entries such as
		// minecraft, java and fabricloader, which this list never holds.
		for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				ModMetadata metadata = new ModMetadata(JsonParser.parseReader(reader).getAsJsonObject());
				FabricLoader.getInstance().getAllMods().add(() -> metadata);
			}
		}
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (ModContainer mod : FabricLoader.getInstance().getAllMods())
			for (JsonElement config : list(mod.getMetadata().json, "mixins")) Mixins.addConfiguration(config.getAsString());
		transformer = ((HostMixinService) MixinService.getService()).createTransformer();
		for (String type : List.of("main", "client"))
			for (ModContainer mod : FabricLoader.getInstance().getAllMods())
				for (JsonElement entrypoint : list(mod.getMetadata().json.getAsJsonObject("entrypoints"), type)) {
					Object initializer = loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
					if (type.equals("main")) ((ModInitializer) initializer).onInitialize();
					else ((ClientModInitializer) initializer).onInitializeClient();
				}
		// Starts the game by calling class_310.run with the world named by
		// --quickPlaySingleplayer, rather than Minecraft's own main class.
		loader.loadClass("net.minecraft.class_310").getMethod("run", File.class, String.class)
				.invoke(null, gameDir, options.get(options.indexOf("--quickPlaySingleplayer") + 1));
	}

	static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			return in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	private static JsonArray list(JsonObject json, String key) {
		return json != null && json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
	}
}
