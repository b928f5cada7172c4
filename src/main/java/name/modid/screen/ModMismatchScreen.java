/*
 * Modal screen that lists added, removed and version-changed mods inside a fixed 300 by 200 box,
 * with a scrollbar when lines overflow and two buttons beneath it. Each render measures the
 * content height, and mouse scrolling clamps its offset against the last measured value. Continue
 * and back run the caller's callbacks, and Esc also runs back.
 */
package name.modid.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ModMismatchScreen extends class_437 {
	private final List<String> added;
	private final List<String> removed;
	private final List<String> versionChanged;
	private final Runnable onContinue;
	private final Runnable onBack;

	/**
	 * Zero or negative after clamping; it is added to the text Y, so content shifts upward as the
	 * user scrolls.
	 */
	private int scrollOffset = 0;
	/**
	 * Content height from the latest render, zero before the first frame, which leaves no room to
	 * scroll until then.
	 */
	private int totalContentHeight = 0;
	private static final int SCROLL_STEP = 10;
	private final int boxWidth = 300;
	private final int boxHeight = 200;

	public ModMismatchScreen(List<String> added, List<String> removed,
							 List<String> versionChanged,
							 Runnable onContinue, Runnable onBack) {
		super(class_2561.method_43471("mods-checker.title"));
		this.added = added;
		this.removed = removed;
		this.versionChanged = versionChanged;
		this.onContinue = onContinue;
		this.onBack = onBack;
	}

	@Override
	protected void method_25426() {
		// Buttons sit 10 px below the box: one 100 px button ends 5 px left of center and the
		// other starts 5 px right of it.
		int boxY = (field_22790 - boxHeight) / 2;

		// 下方按钮
		method_37063(
				class_4185.method_46430(
								class_2561.method_43471("mods-checker.continue"),
								btn -> onContinue.run())
						.method_46434(field_22789 / 2 - 105, boxY + boxHeight + 10, 100, 20).method_46431()
		);
		method_37063(
				class_4185.method_46430(
								class_2561.method_43471("mods-checker.back"),
								btn -> onBack.run())
						.method_46434(field_22789 / 2 + 5, boxY + boxHeight + 10, 100, 20).method_46431()
		);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// 背景
		this.method_25420(context);

		int boxX = (field_22789 - boxWidth) / 2;
		int boxY = (field_22790 - boxHeight) / 2;

		// 绘制标题
		String titleText = class_2561.method_43471("mods-checker.title").getString();
		int titleWidth = field_22793.method_1727(titleText);

		// 居中 X 坐标
		int titleX = field_22789 / 2 - titleWidth / 2;
		// 标题 Y 坐标，位于 box 上方，留一点间距
		int titleY = boxY - 15; // 15 是标题和框之间的间距，可调

		context.method_25303(field_22793, titleText, titleX, titleY, 0xFFFFFF);

		// 绘制背景框
		context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xAA000000);

		int textX = boxX + 10;
		int textY = boxY + 10 + scrollOffset;
		int initialY = textY; // 记录初始 Y，用于计算滚动

		// 分组渲染（支持滚动）
		context.method_44379(boxX, boxY, boxX + boxWidth, boxY + boxHeight);
		textY = drawSection(context, textX, textY, "mods-checker.added", added);
		textY = drawSection(context, textX, textY, "mods-checker.removed", removed);
		textY = drawSection(context, textX, textY, "mods-checker.changed", versionChanged);
		context.method_44380();

		// Measured after all sections; for example one section of 3 lines is 12 + 3 × 10 + 5 = 47
		// px.
		totalContentHeight = textY - initialY; // 内容高度

// 绘制滚动条
		if (totalContentHeight > boxHeight - 20) {
			int scrollbarX = boxX + boxWidth - 6; // 滚动条离右边留空
			int scrollbarY = boxY + 10;
			int visibleHeight = boxHeight - 20;

			// Example: 360 px of content in a 180 px view gives a 90 px slider; at scrollOffset
			// -90 with range 180 it sits 90 × 90 / 180 = 45 px down.
			int sliderHeight = Math.max(20, visibleHeight * visibleHeight / totalContentHeight);

			int scrollRange = totalContentHeight - visibleHeight;
			int sliderY = scrollbarY + (-scrollOffset) * (visibleHeight - sliderHeight) / scrollRange;

			// 背景
			context.method_25294(scrollbarX, scrollbarY, scrollbarX + 4, scrollbarY + visibleHeight, 0x44222222);
			// 滑块
			context.method_25294(scrollbarX, sliderY, scrollbarX + 4, sliderY + sliderHeight, 0xFFAAAAAA);
		}




		super.method_25394(context, mouseX, mouseY, delta); // 渲染按钮
	}

	private int drawSection(class_332 context, int x, int y, String titleKey, List<String> lines) {
		// Empty groups draw nothing, not even their heading, and return y unchanged.
		if (lines.isEmpty()) return y;

		context.method_27535(field_22793, class_2561.method_43471(titleKey), x, y, 0xFFFFFF);
		y += 12;

		for (String line : lines) {
			context.method_27535(field_22793, class_2561.method_43470("  " + line), x, y, 0xAAAAAA);
			y += 10;
		}

		return y + 5; // 每组额外间距
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double amount) {
		// Matches scrollRange in the renderer: content height minus the 180 px visible area,
		// floored at zero.
		int maxScroll = Math.max(0, totalContentHeight - boxHeight + 20); // 最大可滚动距离
		// The compound assignment narrows to int; positive amounts move toward the top and
		// negative toward the end, 10 px per unit.
		scrollOffset += amount * SCROLL_STEP;

		if (scrollOffset < -maxScroll) scrollOffset = -maxScroll;
		if (scrollOffset > 0) scrollOffset = 0;

		return true;
	}

	@Override
	public void method_25419() {
		onBack.run(); // Esc 关闭等同于“回退”
	}

}
