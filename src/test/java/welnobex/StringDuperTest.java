/*
 * Runs the mod against the stub server. String-farm tests build farms with Launcher.buildFarm, add
 * a player, tick the server and count every ItemEntity in the overworld. Flood-gate tests pour
 * water onto a farm's wire with Level.flowInto and check which block is left there. The mod is
 * built once for the class, while startServer gives each test a new server and overworld whose
 * blocks and entities start empty.
 */
package welnobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class StringDuperTest {

    // The handler keeps state across tests, so every farm gets coordinates of its own
    private static int nextX;

    private MinecraftServer server;
    private ServerLevel     level;

    @BeforeAll
    static void loadMod() {
        // One instance serves every test. The stub event buses are static fields, so anything its
        // constructor adds to them stays for the whole run.
        new WelnoBexMod();
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        level = server.overworld();
    }

    private BlockPos farm(Level in) {
        // Each call moves 100 blocks east, so the first farm of a run sits at (100, 64, 0) and the
        // next at (200, 64, 0).
        BlockPos origin = new BlockPos(nextX += 100, 64, 0);
        Launcher.buildFarm(in, origin);
        return origin;
    }

    private <T> void change(Level in, BlockPos pos, Property<T> property, T value) {
        in.setBlockAndUpdate(pos, in.getBlockState(pos).setValue(property, value));
    }

    private List<ItemEntity> tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
        // Counts are running totals, because every item entity in the overworld is returned:
        // tick(5) after tick(8) reports the drops from all 13 ticks.
        return level.getAllEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
    }

    // String farm

    @Test
    void dropsTwoStacksOfTwoStringEitherSideOfTheWetWireEveryFiveTicks() {
        BlockPos origin = farm(level);
        level.addFreshEntity(new ServerPlayer(origin.getX(), 64, 10));
        // checked within 4 ticks, first drop 4 ticks after that
        List<ItemEntity> drops = tick(8);
        assertEquals(2, drops.size());
        for (ItemEntity drop : drops) {
            assertEquals(Items.STRING, drop.getItem().getItem());
            assertEquals(2, drop.getItem().getCount());
            // Both stacks lie at the centre of the middle wire in x, and 0.3 off its centre in z,
            // at 0.2 and 0.8, one on each side.
            assertEquals(origin.getX() + 2.5, drop.getX());
            assertEquals(0.3, Math.abs(drop.getZ() - 0.5), 1e-9);
        }
        assertEquals(1.0, drops.get(0).getZ() + drops.get(1).getZ(), 1e-9);
        assertEquals(4, tick(5).size());
        // With the west hook gone the total stays at 4, so nothing drops at ticks 18 or 23, where
        // the five-tick cycle would fall.
        level.setBlockAndUpdate(origin, Blocks.AIR.defaultBlockState());
        assertEquals(4, tick(10).size());
    }

    @ParameterizedTest
    @ValueSource(strings = {"water", "lever", "trapdoor", "player", "wire", "hook"})
    void missingOnePartDropsNothing(String part) {
        BlockPos origin = farm(level);
        // Only the player case moves the player, to 70 blocks away instead of 10; it has no switch
        // arm, so no block changes.
        level.addFreshEntity(new ServerPlayer(origin.getX(), 64, part.equals("player") ? 70 : 10));
        switch (part) {
            case "water"    -> level.setBlockAndUpdate(origin.offset(2, 0, 1), Blocks.AIR.defaultBlockState());
            case "lever"    -> change(level, origin.offset(2, 1, -3), LeverBlock.POWERED, false);
            case "trapdoor" -> change(level, origin.offset(2, 0, -2), TrapDoorBlock.OPEN, false);
            case "wire"     -> change(level, origin.offset(3, 0, 0), TripWireBlock.ATTACHED, false);
            case "hook"     -> change(level, origin.offset(4, 0, 0), TripWireHookBlock.FACING, Direction.EAST);
        }
        assertEquals(0, tick(20).size());
    }

    @ParameterizedTest
    @CsvSource({"2, 5, 2", "9, 8, 16"})  // a parallel farm 5 blocks away; a ninth working farm
    void farmsPastTheLimitsDropNothing(int farms, int spacing, int drops) {
        int x = nextX += 100;
        // All farms share x and stand spacing apart in z. Nine farms 8 apart run from z = 0 to 64,
        // with the player at 32.
        for (int i = 0; i < farms; i++) Launcher.buildFarm(level, new BlockPos(x, 64, i * spacing));
        level.addFreshEntity(new ServerPlayer(x, 64, 32));
        // Each working farm gives 2 stacks by tick 8, so 2 means one of two farms ran and 16 means
        // eight of nine did.
        assertEquals(drops, tick(8).size());
    }

    // Flood gate

    @Test
    void fluidOnAttachedWireLeavesTheWire() {
        BlockPos wire = farm(level).offset(1, 0, 0);
        // flowInto places whatever state the event ends with, so this passes only if a listener
        // sets that state to a tripwire.
        level.flowInto(wire, Blocks.WATER.defaultBlockState());
        assertTrue(level.getBlockState(wire).is(Blocks.TRIPWIRE));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void fluidsBlockStaysWhenTheGateIsClosedOrTheLevelIsClientSide(boolean clientSide) {
        // The client level stands outside the server, while the server case closes the trapdoor
        // instead, so each case breaks one condition.
        Level    in     = clientSide ? new Level(Level.OVERWORLD, true) : level;
        BlockPos origin = farm(in);
        if (!clientSide) change(in, origin.offset(2, 0, -2), TrapDoorBlock.OPEN, false);
        in.flowInto(origin.offset(1, 0, 0), Blocks.WATER.defaultBlockState());
        assertTrue(in.getBlockState(origin.offset(1, 0, 0)).is(Blocks.WATER));
    }
}
