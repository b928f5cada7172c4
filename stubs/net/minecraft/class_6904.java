// Stand-in for Minecraft's SaveLoader (class_6904): only passed through.
package net.minecraft;

public class class_6904 {
}
