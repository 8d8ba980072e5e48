// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    /** Returns true when a listener cancelled the event. */
    boolean post(Event event);
}
