// Stand-in for Minecraft's BlockState: a block with the values of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {

    private final Block                    block;
    private final boolean                  solid;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, boolean solid, Map<Property<?>, Object> values) {
        this.block  = block;
        this.solid  = solid;
        this.values = values;
    }

    public Block getBlock()      { return block; }
    public boolean is(Block b)   { return block == b; }
    public boolean isSolid()     { return solid; }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        return (T) values.getOrDefault(property, property.defaultValue);
    }

    /**
     * Accepts any property; the game throws IllegalArgumentException when the block lacks it.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, solid, changed);
    }
}
