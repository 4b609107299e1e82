// Stand-in for Forge's TickEvent: only the event posted at the end of each server tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class TickEvent {

    public static class ServerTickEvent {

        public static class Post {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
