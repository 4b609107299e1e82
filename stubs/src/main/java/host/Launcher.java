// Start example in place of Forge's launcher: loads the mod named on the command line, runs a string farm.
package host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Launcher {

    // Usage: Launcher <mod class> <ticks>
    public static void main(String[] args) throws Exception {
        // The mod class is named on the command line and built through its public no-argument
        // constructor, unlike Forge, which finds mods by their @Mod annotation.
        Class.forName(args[0]).getConstructor().newInstance();

        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLevel level = server.overworld();
        buildFarm(level, new BlockPos(0, 64, 0));
        level.addFreshEntity(new ServerPlayer(0, 64, 10));

        BlockPos wire = new BlockPos(1, 64, 0);
        level.flowInto(wire, Blocks.WATER.defaultBlockState());
        System.out.println("After water flowed onto " + wire + ": " + level.getBlockState(wire).getBlock().getDescriptionId());

        int seen = level.getAllEntities().size();
        for (int tick = 1; tick <= Integer.parseInt(args[1]); tick++) {
            server.tickServer();
            for (; seen < level.getAllEntities().size(); seen++) {
                if (level.getAllEntities().get(seen) instanceof ItemEntity drop) {
                    System.out.printf("Tick %d: %d %s at (%.1f, %.1f, %.1f)%n", tick, drop.getItem().getCount(),
                            drop.getItem().getItem(), drop.getX(), drop.getY(), drop.getZ());
                }
            }
        }
    }

    // Hooks at origin and 4 blocks east joined by attached wire, water beside the middle wire,
    // and a powered lever on a wall block with an open trapdoor under it (the flood gate)
    public static void buildFarm(Level level, BlockPos origin) {
        BlockState hook = Blocks.TRIPWIRE_HOOK.defaultBlockState();
        level.setBlockAndUpdate(origin, hook.setValue(TripWireHookBlock.FACING, Direction.EAST));
        for (int i = 1; i <= 3; i++) {
            level.setBlockAndUpdate(origin.offset(i, 0, 0), Blocks.TRIPWIRE.defaultBlockState().setValue(TripWireBlock.ATTACHED, true));
        }
        level.setBlockAndUpdate(origin.offset(4, 0, 0), hook.setValue(TripWireHookBlock.FACING, Direction.WEST));
        level.setBlockAndUpdate(origin.offset(2, 0, 1), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(origin.offset(2, 1, -2), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(origin.offset(2, 0, -2), Blocks.OAK_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.OPEN, true));
        level.setBlockAndUpdate(origin.offset(2, 1, -3), Blocks.LEVER.defaultBlockState()
                .setValue(LeverBlock.FACING, Direction.NORTH).setValue(LeverBlock.POWERED, true));
    }
}
