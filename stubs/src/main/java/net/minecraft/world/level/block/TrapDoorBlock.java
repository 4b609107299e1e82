// Stand-in for Minecraft's TrapDoorBlock: only its open property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class TrapDoorBlock {

    public static final Property<Boolean> OPEN = new Property<>(false);
}
