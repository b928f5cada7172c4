// Stand-in for Minecraft's ResourcePackManager (class_3283): only passed through.
package net.minecraft;

public class class_3283 {
}
