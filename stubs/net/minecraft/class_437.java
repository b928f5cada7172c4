// Stand-in for Minecraft's Screen (class_437): lays out, draws its buttons, takes the wheel and Escape.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	public final class_2561 title;
	public int field_22789, field_22790;
	public class_327 field_22793;
	public final List<class_4185> buttons = new ArrayList<>();

	public class_437(class_2561 title) { this.title = title; }
	public void layout(int width, int height) { field_22789 = width; field_22790 = height; field_22793 = new class_327(); buttons.clear(); method_25426(); }
	protected void method_25426() {}
	public void method_25420(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0xC0101010); }
	protected <T extends class_4185> T method_37063(T button) { buttons.add(button); return button; }
	/**
	 * Always false here. Minecraft's Screen passes the scroll on to the hovered child element.
	 */
	public boolean method_25401(double mouseX, double mouseY, double amount) { return false; }
	public void method_25419() { class_310.method_1551().method_1507(new class_442()); } // no world: setScreen(null)

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_4185 button : buttons) context.method_25303(field_22793, "[" + button.message.getString() + "]", button.x, button.y, 0xFFFFFF);
	}
}
