// Stand-in for Minecraft's ServerPlayer: a player standing at a position.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {

    public ServerPlayer(double x, double y, double z) {
        super(x, y, z);
    }
}
