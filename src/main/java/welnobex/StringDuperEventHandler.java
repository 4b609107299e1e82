/*
 * Finds pairs of tripwire hooks that face each other across a straight chain of attached tripwire,
 * and drops string at that chain on a steady beat while water touches it, a nearby lever is
 * powered beside an open trapdoor, and a player is close. Neighbour-notify events record hook
 * positions per dimension in a shared map. Each server tick walks those positions, drops stale
 * ones, pairs each hook with its opposite, removes duplicates using an id built from the hooks'
 * bounding box, and reuses cached chain structures. Per-chain counters pace the spawns, and both
 * the cache and the counters are pruned to the chains seen that tick.
 */
package welnobex;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class StringDuperEventHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The opposite-hook scan looks up to 43 steps ahead, so at most 42 tripwire blocks can sit
     * between two hooks; a longer run is rejected.
     */
    private static final int    MAX_CHAIN_LENGTH              = 42;
    /**
     * Full structure rebuilds happen only on ticks where globalTick is divisible by 4.
     */
    private static final int    VALIDATION_INTERVAL_TICKS     = 4;
    /**
     * A cached result, valid or failed, is reused until 20 ticks have passed since it was
     * validated.
     */
    private static final int    STRUCTURAL_CACHE_TTL          = 20;
    /**
     * The counter stores 1 through 4, and on the 5th qualifying tick it resets and spawns.
     */
    private static final int    SPAWN_INTERVAL_TICKS          = 5;
    /**
     * Counted across all dimensions within one tick, and only for chains that pass every check.
     */
    private static final int    MAX_FARMS                     = 8;
    /**
     * Compared as a squared distance, 4096, against each player's distance to the block centre.
     */
    private static final double PLAYER_PROXIMITY_RADIUS       = 64.0;
    private static final int    PARALLEL_CHAIN_RADIUS         = 7;

    /**
     * Hook positions are packed with BlockPos.asLong; entries are added on neighbour notifications
     * and removed lazily once the block is no longer a hook.
     */
    private static final Map<ResourceKey<Level>, Set<Long>> hooksByDimension = new HashMap<>();

    /**
     * Failed validations are cached too, with a null farm, so broken chains are not rebuilt until
     * the TTL runs out.
     */
    private static final Map<String, CachedFarm>  farmCache     = new HashMap<>();
    private static final Map<String, Integer>     spawnCounters = new HashMap<>();
    private static int globalTick = 0;

    /**
     * Runs after every server tick; each hook is reached once per tick, so a chain is reached from
     * both ends and the later visit is dropped by seenChains.
     */
    public static void onServerTickPost(TickEvent.ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        globalTick++;
        // For example, tick 8 rebuilds stale entries and tick 9 does not.
        boolean doFullValidation = (globalTick % VALIDATION_INTERVAL_TICKS == 0);

        // Holds the ids reached this tick; it is used for removing duplicates, for the
        // parallel-chain test, and for pruning at the end.
        Set<String> seenChains  = new HashSet<>();
        int         activeFarms = 0;

        for (ServerLevel level : server.getAllLevels()) {
            Set<Long> hooks = hooksByDimension.get(level.dimension());
            if (hooks == null || hooks.isEmpty()) continue;

            // An explicit iterator lets entries that are no longer hooks be removed while looping.
            Iterator<Long> it = hooks.iterator();
            while (it.hasNext()) {
                long     encodedPos = it.next();
                BlockPos hookPos    = BlockPos.of(encodedPos);

                if (!level.getBlockState(hookPos).is(Blocks.TRIPWIRE_HOOK)) {
                    it.remove();
                    continue;
                }

                BlockState hookState  = level.getBlockState(hookPos);
                Direction  hookFacing = hookState.getValue(TripWireHookBlock.FACING);
                if (hookFacing == null) continue;

                BlockPos oppositePos = scanForOppositeHook(level, hookPos, hookFacing);
                if (oppositePos == null) continue;

                // Because the id uses min/max coordinates, both hooks of a pair produce the same
                // id.
                String chainId = generateChainId(hookPos, oppositePos);
                if (seenChains.contains(chainId)) continue;
                // This runs before the id is added, so a chain never matches itself here.
                if (isParallelChainAlreadySeen(hookPos, oppositePos, hookFacing, seenChains)) continue;

                seenChains.add(chainId);

                CachedFarm  cached = farmCache.get(chainId);
                FarmStructure farm;
                boolean     structureOk;

                // For example, an entry validated at tick 100 is reused through tick 119 and goes
                // stale at 120.
                if (cached != null && (globalTick - cached.validatedAtTick) < STRUCTURAL_CACHE_TTL) {
                    structureOk = cached.structureValid;
                    farm        = cached.farm;
                } else if (doFullValidation) {
                    farm        = buildFarmStructure(level, hookPos, hookState, hookFacing, oppositePos, chainId);
                    structureOk = (farm != null);
                    farmCache.put(chainId, new CachedFarm(farm, structureOk, globalTick));
                } else {
                    continue;
                }

                if (!structureOk || farm == null) continue;

                if (activeFarms >= MAX_FARMS) {
                    LOGGER.warn("[StringDuper] Farm cap ({}) reached – skipping chain {}", MAX_FARMS, chainId);
                    break;
                }

                // Find a chain block that has water next to it
                BlockPos wetBlock = findWetChainBlock(level, farm);
                if (wetBlock == null) continue;

                // Searches a 7×5×7 box around the wet chain block.
                if (!isFloodGateOpen(level, wetBlock, 3, 2)) continue;
                if (!isPlayerNearby(level, wetBlock, PLAYER_PROXIMITY_RADIUS)) continue;

                activeFarms++;
                // For example, stored 4 becomes 5, reaches the interval, resets to 0 and spawns.
                int ticks = spawnCounters.getOrDefault(chainId, 0) + 1;
                if (ticks >= SPAWN_INTERVAL_TICKS) {
                    spawnCounters.put(chainId, 0);
                    spawnString(level, wetBlock, farm.chainDir);
                } else {
                    spawnCounters.put(chainId, ticks);
                }
            }
        }

        // Chains not reached this tick lose their counter and cache entry.
        spawnCounters.keySet().retainAll(seenChains);
        farmCache.keySet().retainAll(seenChains);
    }

    // -------------------------------------------------------------------------
    // Internal data classes
    // -------------------------------------------------------------------------

    private static class FarmStructure {
        final String         chainId;
        /**
         * Ordered from the first hook toward the opposite hook.
         */
        final List<BlockPos> chainBlocks;
        /**
         * The first hook's facing, which is also the direction the chain was walked.
         */
        final Direction      chainDir;

        FarmStructure(String chainId, List<BlockPos> chainBlocks, Direction chainDir) {
            this.chainId     = chainId;
            this.chainBlocks = chainBlocks;
            this.chainDir    = chainDir;
        }
    }

    /**
     * farm is null whenever structureValid is false.
     */
    private static class CachedFarm {
        final FarmStructure farm;
        final boolean       structureValid;
        final int           validatedAtTick;

        CachedFarm(FarmStructure farm, boolean structureValid, int tick) {
            this.farm            = farm;
            this.structureValid  = structureValid;
            this.validatedAtTick = tick;
        }
    }

    private static FarmStructure buildFarmStructure(Level level, BlockPos hookPos, BlockState hookState, Direction hookFacing, BlockPos oppositePos, String chainId) {
        List<BlockPos> chain = findTripwireChain(level, hookPos, oppositePos, hookFacing);
        if (chain == null || chain.isEmpty()) return null;
        return new FarmStructure(chainId, chain, hookFacing);
    }

    // Parses seen chain ids (minX_minY_minZ_maxX_maxY_maxZ) and reports a nearby chain on the same Y running the same way
    private static boolean isParallelChainAlreadySeen(BlockPos hook1, BlockPos hook2, Direction facing, Set<String> seenChains) {
        // Only horizontal facings are compared; any other facing reports no parallel chain.
        boolean runsNS = (facing == Direction.NORTH || facing == Direction.SOUTH);
        boolean runsEW = (facing == Direction.EAST  || facing == Direction.WEST);
        if (!runsNS && !runsEW) return false;

        int y = hook1.getY();
        for (String seen : seenChains) {
            // Ids come from generateChainId; a negative coordinate such as "-5" still splits
            // cleanly, and a part that does not parse is skipped.
            String[] p = seen.split("_");
            if (p.length != 6) continue;
            try {
                int sMinX = Integer.parseInt(p[0]), sMinY = Integer.parseInt(p[1]),
                        sMinZ = Integer.parseInt(p[2]), sMaxX = Integer.parseInt(p[3]),
                        sMaxZ = Integer.parseInt(p[5]);
                if (sMinY != y) continue;

                // A seen chain whose X is equal at both ends runs north–south.
                boolean seenRunsNS = (sMinX == sMaxX);
                boolean seenRunsEW = (sMinZ == sMaxZ);

                // For example, a hook at x=10 and a seen chain at x=16 differ by 6, which is
                // within 7, so this chain is skipped.
                if (runsNS && seenRunsNS && Math.abs(hook1.getX() - sMinX) <= PARALLEL_CHAIN_RADIUS) return true;
                if (runsEW && seenRunsEW && Math.abs(hook1.getZ() - sMinZ) <= PARALLEL_CHAIN_RADIUS) return true;
            } catch (NumberFormatException ignored) {}
        }
        return false;
    }

    /**
     * Walks along dir; the first hook met decides the result, and any solid block other than
     * tripwire ends the search with null.
     */
    private static BlockPos scanForOppositeHook(Level level, BlockPos start, Direction dir) {
        for (int i = 1; i <= MAX_CHAIN_LENGTH + 1; i++) {
            BlockPos   check = start.relative(dir, i);
            BlockState state = level.getBlockState(check);

            if (state.is(Blocks.TRIPWIRE_HOOK)) {
                Direction facing = state.getValue(TripWireHookBlock.FACING);
                // A hook facing any direction except back toward the start is not a pair.
                return (facing == dir.getOpposite()) ? check : null;
            }

            // Non-solid blocks such as air do not stop the scan; findTripwireChain later requires
            // tripwire on every step.
            if (state.isSolid() && !state.is(Blocks.TRIPWIRE)) return null;
        }
        return null;
    }

    private static List<BlockPos> findTripwireChain(Level level, BlockPos hook1, BlockPos hook2, Direction dir) {
        List<BlockPos> blocks  = new ArrayList<>();
        BlockPos       current = hook1.relative(dir, 1);

        // Every block between the hooks must be tripwire marked ATTACHED, or null is returned.
        while (!current.equals(hook2)) {
            BlockState state = level.getBlockState(current);

            if (!state.is(Blocks.TRIPWIRE))      return null;
            if (!state.getValue(TripWireBlock.ATTACHED)) return null;

            // Stored as immutable positions because the list is kept in the cache across ticks.
            blocks.add(current.immutable());
            current = current.relative(dir, 1);

            if (blocks.size() > MAX_CHAIN_LENGTH) return null;
        }

        // Hooks placed next to each other give an empty list, which is treated as no chain.
        return blocks.isEmpty() ? null : blocks;
    }

    /**
     * Returns the first block in chain order that has water or a water cauldron on any of its six
     * sides, so spawns always happen at that one block.
     */
    private static BlockPos findWetChainBlock(Level level, FarmStructure farm) {
        for (BlockPos cp : farm.chainBlocks) {
            for (Direction dir : Direction.values()) {
                BlockState adj = level.getBlockState(cp.relative(dir));
                if (adj.is(Blocks.WATER) || adj.is(Blocks.WATER_CAULDRON)) return cp;
            }
        }
        return null;
    }

    private static boolean isPlayerNearby(ServerLevel level, BlockPos center, double radius) {
        double radiusSq = radius * radius;
        return level.getPlayers(player ->
                player.distanceToSqr(
                        center.getX() + 0.5,
                        center.getY() + 0.5,
                        center.getZ() + 0.5
                ) <= radiusSq
        ).size() > 0;
    }

    /**
     * Checks 245 positions for a powered lever, then looks at the block below the block the lever
     * is mounted on and requires an open trapdoor there.
     */
    private static boolean isFloodGateOpen(Level level, BlockPos center, int xzRadius, int yRadius) {
        for (int dx = -xzRadius; dx <= xzRadius; dx++) {
            for (int dy = -yRadius; dy <= yRadius; dy++) {
                for (int dz = -xzRadius; dz <= xzRadius; dz++) {
                    BlockPos   leverPos   = center.offset(dx, dy, dz);
                    BlockState leverState = level.getBlockState(leverPos);
                    if (leverState.is(Blocks.LEVER) && leverState.getValue(LeverBlock.POWERED)) {
                        // LeverBlock::FACING is the orientation axis, not mount direction.
                        // Negate it to get what wall the lever is physically attached to.
                        Direction attachDir   = leverState.getValue(LeverBlock.FACING).getOpposite();
                        BlockPos  attachedPos = leverPos.relative(attachDir);
                        BlockPos  belowAttached = attachedPos.below();
                        BlockState belowState   = level.getBlockState(belowAttached);
                        // Any block whose description id contains "trapdoor" qualifies before its
                        // OPEN property is read.
                        if (belowState.getBlock().getDescriptionId().contains("trapdoor")) {
                            if (belowState.getValue(TrapDoorBlock.OPEN)) return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops two stacks of 2 string at the block centre, offset 0.3 blocks to each side across the
     * chain. For example, a north-running chain gives perp east, so the drops land at cx−0.3 and
     * cx+0.3.
     */
    private static void spawnString(Level level, BlockPos pos, Direction chainDir) {
        Direction perp  = chainDir.getClockWise();
        double    perpX = perp.getStepX() * 0.3;
        double    perpZ = perp.getStepZ() * 0.3;
        double    cx    = pos.getX() + 0.5;
        double    cy    = pos.getY() + 0.5;
        double    cz    = pos.getZ() + 0.5;

        ItemEntity left = new ItemEntity(level, cx - perpX, cy, cz - perpZ, new ItemStack(Items.STRING, 2));
        left.setDefaultPickUpDelay();
        level.addFreshEntity(left);

        ItemEntity right = new ItemEntity(level, cx + perpX, cy, cz + perpZ, new ItemStack(Items.STRING, 2));
        right.setDefaultPickUpDelay();
        level.addFreshEntity(right);
    }

    /**
     * Registers the notified position and its six neighbours if they are hooks; the set absorbs
     * duplicates. Client-side levels are ignored.
     */
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;

        BlockPos            pos = event.getPos();
        ResourceKey<Level>  dim = level.dimension();

        registerIfHook(level, pos, dim);
        for (Direction dir : Direction.values()) {
            registerIfHook(level, pos.relative(dir), dim);
        }
    }

    private static void registerIfHook(Level level, BlockPos pos, ResourceKey<Level> dim) {
        if (level.getBlockState(pos).is(Blocks.TRIPWIRE_HOOK)) {
            hooksByDimension.computeIfAbsent(dim, k -> new HashSet<>()).add(pos.asLong());
        }
    }

    /**
     * When fluid would replace an attached tripwire inside an open flood gate, the new state is
     * set to the current tripwire state, so the tripwire remains.
     */
    public static void onFluidPlaceBlock(BlockEvent.FluidPlaceBlockEvent event) {
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;

        BlockState current = level.getBlockState(event.getPos());
        if (!current.is(Blocks.TRIPWIRE)) return;

        if (!current.getValue(TripWireBlock.ATTACHED)) return;

        if (isFloodGateOpen(level, event.getPos(), 3, 2)) {
            event.setNewState(current);
        }
    }

    /**
     * The id does not depend on hook order; for example, hooks at (10,64,5) and (10,64,12) give
     * "10_64_5_10_64_12".
     */
    private static String generateChainId(BlockPos hook1, BlockPos hook2) {
        int minX = Math.min(hook1.getX(), hook2.getX()), maxX = Math.max(hook1.getX(), hook2.getX()),
                minY = Math.min(hook1.getY(), hook2.getY()), maxY = Math.max(hook1.getY(), hook2.getY()),
                minZ = Math.min(hook1.getZ(), hook2.getZ()), maxZ = Math.max(hook1.getZ(), hook2.getZ());
        return minX + "_" + minY + "_" + minZ + "_" + maxX + "_" + maxY + "_" + maxZ;
    }
}
