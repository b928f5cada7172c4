/*
 * Records each save folder's mod list as mods-check.json and compares it with the mods the loader
 * reports now. containsModMismatch builds the current snapshot and writes it if no file exists
 * yet. Otherwise it fills the three public static lists with added, removed and version-changed
 * entries, which callers read right after it returns true; writeCurrent overwrites the snapshot
 * with the current set. A snapshot holds mod_ids plus name_map and version_map keyed by id, and
 * the diff helpers rely on that shape.
 */
package name.modid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ModsCheckerClient implements ClientModInitializer {
	public static final String MOD_ID = "mods-checker";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Session held while the mismatch screen is open; the client mixin sets and clears it, not
	 * this class.
	 */
	public static class_32.class_5143 pendingSession = null;

	/**
	 * Results of the latest comparison; a call that reaches the diff step replaces all three
	 * lists, while a call that fails earlier leaves older values in place.
	 */
	public static List<String> addedMods = new ArrayList<>();
	public static List<String> removedMods = new ArrayList<>();
	public static List<String> changedMods = new ArrayList<>();

	@Override
	public void onInitializeClient() {
		LOGGER.info("[ModsChecker] Initialized.");
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	// =====================
	// 公共方法
	// =====================
	public static boolean containsModMismatch(Path savePath) {
		Path jsonPath = savePath.resolve("mods-check.json");

		try {
			JsonObject current = buildCurrentMods();
			if (!Files.exists(jsonPath)) {
				saveJson(jsonPath, current);
				LOGGER.info("[ModsChecker] Saving mods-check.json for the first time");
				return false; // 首次加载不算错误
			}

			// A missing key, malformed JSON or non-string entry in the old file throws and lands
			// in the catch below, as does a null version lookup inside getVersionDiff.
			JsonObject old = JsonParser.parseString(Files.readString(jsonPath)).getAsJsonObject();

			// Example: old ids [a, b] and current [b, c] give added [c] named from the current
			// maps, removed [a] named from the old maps, and a version check on b only.
			addedMods = getDiff(old, current, true);
			removedMods = getDiff(old, current, false);
			changedMods = getVersionDiff(old, current);

			return !addedMods.isEmpty() || !removedMods.isEmpty() || !changedMods.isEmpty();
		} catch (Exception e) {
			LOGGER.error("[ModsChecker] Failed to compare mods-check.json", e);
			return false; // 读失败按无差异处理
		}
	}

	/**
	 * Overwrites the stored snapshot so the next comparison on this save starts from the mods
	 * loaded now.
	 */
	public static void writeCurrent(Path savePath) {
		try {
			saveJson(savePath.resolve("mods-check.json"), buildCurrentMods());
			LOGGER.info("[ModsChecker] Current mod list saved successfully");
		} catch (IOException e) {
			LOGGER.error("[ModsChecker] Failed to save mod list", e);
		}
	}

	// =====================
	// 私有工具
	// =====================
	private static JsonObject buildCurrentMods() {
		Collection<ModContainer> mods = FabricLoader.getInstance().getAllMods();
		JsonArray modIds = new JsonArray();
		JsonObject nameMap = new JsonObject();
		JsonObject versionMap = new JsonObject();

		for (ModContainer mod : mods) {
			String id = mod.getMetadata().getId();
			String name = mod.getMetadata().getName();
			String version = mod.getMetadata().getVersion().getFriendlyString();

			modIds.add(id);
			nameMap.addProperty(id, name);
			versionMap.addProperty(id, version);
		}

		JsonObject result = new JsonObject();
		result.add("mod_ids", modIds);
		result.add("name_map", nameMap);
		result.add("version_map", versionMap);
		return result;
	}

	private static void saveJson(Path path, JsonObject json) throws IOException {
		Files.writeString(path, GSON.toJson(json));
	}

	/** isAdded=true -> 新增；false -> 减少 */
	private static List<String> getDiff(JsonObject old, JsonObject current, boolean isAdded) {
		Set<String> oldMods = toSet(old.getAsJsonArray("mod_ids"));
		Set<String> nowMods = toSet(current.getAsJsonArray("mod_ids"));

		// Set difference, current minus old for added and old minus current for removed; HashSet
		// iteration leaves the output order unspecified.
		Set<String> diff = new HashSet<>(isAdded ? nowMods : oldMods);
		diff.removeAll(isAdded ? oldMods : nowMods);

		// Names and versions come from the snapshot that still holds the id, falling back to the
		// id and "?" when a map lacks it, giving lines like "Foo(foo) : 1.2".
		JsonObject nameMap = (isAdded ? current : old).getAsJsonObject("name_map");
		JsonObject verMap = (isAdded ? current : old).getAsJsonObject("version_map");

		List<String> list = new ArrayList<>();
		for (String id : diff) {
			String name = nameMap.has(id) ? nameMap.get(id).getAsString() : id;
			String ver = verMap.has(id) ? verMap.get(id).getAsString() : "?";
			list.add(String.format("%s(%s) : %s", name, id, ver));
		}
		return list;
	}

	/** 版本变更 */
	private static List<String> getVersionDiff(JsonObject old, JsonObject cur) {
		JsonObject names = cur.getAsJsonObject("name_map");
		JsonObject oldVers = old.getAsJsonObject("version_map");
		JsonObject curVers = cur.getAsJsonObject("version_map");

		// Only ids present in both snapshots are compared here; added and removed ids are reported
		// by getDiff.
		Set<String> intersection = toSet(old.getAsJsonArray("mod_ids"));
		intersection.retainAll(toSet(cur.getAsJsonArray("mod_ids")));

		List<String> list = new ArrayList<>();
		for (String id : intersection) {
			String oldV = oldVers.get(id).getAsString();
			String curV = curVers.get(id).getAsString();
			// Versions are compared as exact strings, so "1.0" to "1.0.0" counts as a change,
			// listed as "Foo(foo) : 1.0 -> 1.0.0" under the current name.
			if (!oldV.equals(curV)) {
				String name = names.has(id) ? names.get(id).getAsString() : id;
				list.add(String.format("%s(%s) : %s -> %s", name, id, oldV, curV));
			}
		}
		return list;
	}

	private static Set<String> toSet(JsonArray array) {
		Set<String> set = new HashSet<>();
		for (JsonElement el : array) set.add(el.getAsString());
		return set;
	}

}
