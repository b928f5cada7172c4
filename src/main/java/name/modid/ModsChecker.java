/*
 * Common-side entry point that only logs a greeting at initialization; the mod-list checks run in
 * the client initializer.
 */
package name.modid;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModsChecker implements ModInitializer {
	public static final String MOD_ID = "mods-checker";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	@Override
	public void onInitialize() {

		LOGGER.info("Hello Fabric world!");
	}
}
