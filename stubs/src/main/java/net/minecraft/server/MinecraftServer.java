// Stand-in for Minecraft's MinecraftServer: one overworld, ticked on demand.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {

    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);

    public ServerLevel overworld()               { return overworld; }
    public Iterable<ServerLevel> getAllLevels()  { return List.of(overworld); }

    /**
     * Only posts Post; the game also ticks its levels.
     */
    public void tickServer() {
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post());
    }
}
