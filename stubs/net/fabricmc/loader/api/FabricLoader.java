// Stand-in for Fabric Loader's FabricLoader: the mods the launcher found.
package net.fabricmc.loader.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final List<ModContainer> mods = new ArrayList<>();

	public static FabricLoader getInstance() { return INSTANCE; }
	/**
	 * The list is mutable here, unlike Fabric Loader's read-only one.
	 */
	public Collection<ModContainer> getAllMods() { return mods; }
}
