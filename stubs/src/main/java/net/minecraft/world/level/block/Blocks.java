// Stand-in for Minecraft's Blocks: the blocks a string farm is built from.
package net.minecraft.world.level.block;

public class Blocks {

    public static final Block AIR            = new Block("air", false);
    public static final Block STONE          = new Block("stone", true);
    public static final Block OAK_TRAPDOOR   = new Block("oak_trapdoor", false);
    public static final Block TRIPWIRE_HOOK  = new Block("tripwire_hook", false);
    public static final Block TRIPWIRE       = new Block("tripwire", false);
    public static final Block WATER          = new Block("water", false);
    public static final Block WATER_CAULDRON = new Block("water_cauldron", true);
    public static final Block LEVER          = new Block("lever", false);
}
