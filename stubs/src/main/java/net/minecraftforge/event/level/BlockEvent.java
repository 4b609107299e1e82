// Stand-in for Forge's BlockEvent: the two block events the mod listens to.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class BlockEvent {

    private final LevelAccessor level;
    private final BlockPos      pos;

    public BlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos   = pos;
    }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos()        { return pos; }

    public static class NeighborNotifyEvent extends BlockEvent {
        public static final EventBus<NeighborNotifyEvent> BUS = new EventBus<>();

        public NeighborNotifyEvent(LevelAccessor level, BlockPos pos) {
            super(level, pos);
        }
    }

    public static class FluidPlaceBlockEvent extends BlockEvent {
        public static final EventBus<FluidPlaceBlockEvent> BUS = new EventBus<>();

        private BlockState newState;

        /**
         * Carries no original state or liquid position, both of which Forge's event also gives.
         */
        public FluidPlaceBlockEvent(LevelAccessor level, BlockPos pos, BlockState newState) {
            super(level, pos);
            this.newState = newState;
        }

        public BlockState getNewState()           { return newState; }
        public void setNewState(BlockState state) { this.newState = state; }
    }
}
