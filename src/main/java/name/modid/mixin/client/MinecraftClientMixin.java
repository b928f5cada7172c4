/*
 * Hooks the head of the client's startIntegratedServer to compare the save's mod list before the
 * world loads. On a mismatch it stores the session, shows ModMismatchScreen with the three diff
 * lists and cancels the original start. The continue callback saves the new list and calls
 * method_29610 with the same arguments, while back closes the stored session and opens the main
 * menu.
 */
package name.modid.mixin.client;

import java.nio.file.Path;

import name.modid.ModsCheckerClient;
import name.modid.screen.ModMismatchScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_442;
import net.minecraft.class_6904;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

	@Inject(
			method = "startIntegratedServer",
			at = @At("HEAD"),
			cancellable = true
	)
	private void beforeStartWorld(
			String levelName,
			class_32.class_5143 session,
			class_3283 dataPackManager,
			class_6904 saveLoader,
			boolean newWorld,
			CallbackInfo ci
	) {
		// Resolves field_1697/saves/levelName, the folder where mods-check.json is read and
		// written.
		Path savePath = class_310.method_1551()
				.field_1697
				.toPath()
				.resolve("saves")
				.resolve(levelName);

		if (ModsCheckerClient.containsModMismatch(savePath)) {
			ModsCheckerClient.pendingSession = session;

			// 显示界面
			class_310.method_1551().method_1507(new ModMismatchScreen(
					ModsCheckerClient.addedMods,
					ModsCheckerClient.removedMods,
					ModsCheckerClient.changedMods,
					() -> {
						// 用户点击“继续”
						ModsCheckerClient.writeCurrent(savePath);

						// 继续启动世界
						class_310.method_1551().method_29610(
								levelName,
								session,
								dataPackManager,
								saveLoader,
								newWorld
						);

						// Cleared only after the restart call returns; the restart uses the
						// session captured by the lambda, not this field.
						ModsCheckerClient.pendingSession = null; // 可继续时清空
					},
					() -> {
						// 用户点击“回退”
						try {
							// The null check keeps a repeated back action from closing the session
							// a second time.
							if (ModsCheckerClient.pendingSession != null) {
								ModsCheckerClient.pendingSession.close(); // 手动关闭 session
								ModsCheckerClient.pendingSession = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 回到主菜单
						class_310 client = class_310.method_1551();
						client.method_18099(); // 清理资源
						client.method_1507(new class_442()); // 打开主菜单
					}
			));

			ci.cancel(); // 阻止继续启动世界
		}
	}
}
