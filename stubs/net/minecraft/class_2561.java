// Stand-in for Minecraft's Text (class_2561): literal, or translated by the loaded mods' en_us.json.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_2561 {
	Map<String, String> LANGUAGE = new HashMap<>();

	String getString();
	static class_2561 method_43470(String string) { return () -> string; }
	static class_2561 method_43471(String key) { return () -> LANGUAGE.getOrDefault(key, key); }
}
