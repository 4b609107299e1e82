// Stand-in for Minecraft's Property: a block state property, with the value a state has until set.
package net.minecraft.world.level.block.state.properties;

public class Property<T> {

    public final T defaultValue;

    public Property(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
