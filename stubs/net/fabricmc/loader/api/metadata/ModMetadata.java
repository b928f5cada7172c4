// Stand-in for Fabric Loader's ModMetadata: read from a mod's fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonObject;
import net.fabricmc.loader.api.Version;

public class ModMetadata {
	public final JsonObject json;

	public ModMetadata(JsonObject json) { this.json = json; }
	public String getId() { return json.get("id").getAsString(); }
	public String getName() { return json.has("name") ? json.get("name").getAsString() : getId(); }
	public Version getVersion() { return json.get("version")::getAsString; }
}
