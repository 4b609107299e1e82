// Stand-in for Minecraft's TripWireBlock: only its attached property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class TripWireBlock {

    public static final Property<Boolean> ATTACHED = new Property<>(false);
}
