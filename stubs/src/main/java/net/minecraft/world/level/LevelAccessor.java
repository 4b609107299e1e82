// Stand-in for Minecraft's LevelAccessor: what Forge's block events hand on as their level.
package net.minecraft.world.level;

public interface LevelAccessor {
}
