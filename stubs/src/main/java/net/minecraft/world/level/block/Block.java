// Stand-in for Minecraft's Block: a block type, named by its id, solid or not.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    private final String  id;
    private final boolean solid;

    public Block(String id, boolean solid) {
        this.id    = id;
        this.solid = solid;
    }

    public String getDescriptionId()      { return "block.minecraft." + id; }
    public BlockState defaultBlockState() { return new BlockState(this, solid, Map.of()); }
}
