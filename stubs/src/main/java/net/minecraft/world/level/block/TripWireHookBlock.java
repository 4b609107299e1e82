// Stand-in for Minecraft's TripWireHookBlock: only its facing property.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class TripWireHookBlock {

    public static final Property<Direction> FACING = new Property<>(Direction.NORTH);
}
