package welnobex;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Main mod class for StringDuper Dupe
 *
 * This mod introduces a native string duping system built on vanilla
 * tripwire hooks and tripwire chains, excited via water placed by an activated
 * flood gate.
 */
@Mod("stringduper")
public class WelnoBexMod {

    public WelnoBexMod() {
        StringDuperBanner.printBanner();

        // All three handlers are static and keep their state in static fields that are shared for
        // the whole server run.
        TickEvent.ServerTickEvent.Post.BUS.addListener(StringDuperEventHandler::onServerTickPost);
        BlockEvent.NeighborNotifyEvent.BUS.addListener(StringDuperEventHandler::onNeighborNotify);
        BlockEvent.FluidPlaceBlockEvent.BUS.addListener(StringDuperEventHandler::onFluidPlaceBlock);
    }
}
