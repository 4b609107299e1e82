// Stand-in for Minecraft's Level: block states by position and entities, posting Forge's block events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

public class Level implements LevelAccessor {

    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>();

    private final ResourceKey<Level>        dimension;
    private final boolean                   clientSide;
    private final Map<BlockPos, BlockState> blocks   = new HashMap<>();
    private final List<Entity>              entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension  = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide()         { return clientSide; }
    public List<Entity> getAllEntities()  { return entities; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Always posts NeighborNotifyEvent and returns true, even for an unchanged state, where the
     * game returns false and notifies nothing.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        BlockEvent.NeighborNotifyEvent.BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos));
        return true;
    }

    // A fluid spreading into pos: Forge's event decides which block it leaves there
    public void flowInto(BlockPos pos, BlockState fluid) {
        BlockEvent.FluidPlaceBlockEvent event = new BlockEvent.FluidPlaceBlockEvent(this, pos, fluid);
        BlockEvent.FluidPlaceBlockEvent.BUS.post(event);
        // Placed water never spreads further, unlike the game's fluids.
        setBlockAndUpdate(pos, event.getNewState());
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }
}
