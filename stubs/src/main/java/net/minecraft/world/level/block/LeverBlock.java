// Stand-in for Minecraft's LeverBlock: only its facing and powered properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class LeverBlock {

    public static final Property<Direction> FACING  = new Property<>(Direction.NORTH);
    public static final Property<Boolean>   POWERED = new Property<>(false);
}
