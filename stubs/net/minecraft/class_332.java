// Stand-in for Minecraft's DrawContext (class_332): prints each thing it draws, text cut to the scissor.
package net.minecraft;

public class class_332 {
	private int[] scissor;

	/**
	 * The scissor is applied to whole rows only and x is ignored, unlike real pixel clipping.
	 */
	public void method_25303(class_327 renderer, String text, int x, int y, int color) { if (scissor == null || y + 9 > scissor[1] && y < scissor[3]) System.out.printf("text %d,%d: %s%n", x, y, text); }
	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { method_25303(renderer, text.getString(), x, y, color); }
	public void method_44379(int x1, int y1, int x2, int y2) { scissor = new int[] {x1, y1, x2, y2}; }
	public void method_44380() { scissor = null; }
	public void method_25294(int x1, int y1, int x2, int y2, int color) { System.out.printf("fill %d,%d %d,%d %08X%n", x1, y1, x2, y2, color); }
}
