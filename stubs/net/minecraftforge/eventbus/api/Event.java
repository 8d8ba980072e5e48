// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        if (!getClass().isAnnotationPresent(Cancelable.class)) {
            throw new UnsupportedOperationException(getClass().getSimpleName() + " is not cancelable");
        }
        this.canceled = canceled;
    }
}
