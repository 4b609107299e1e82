// Stand-in for Minecraft's ResourceKey: a key, such as a dimension's, equal only to itself.
package net.minecraft.resources;

public class ResourceKey<T> {
}
