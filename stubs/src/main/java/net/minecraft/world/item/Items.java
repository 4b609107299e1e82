// Stand-in for Minecraft's Items: only string.
package net.minecraft.world.item;

public class Items {

    public static final Item STRING = new Item("string");
}
