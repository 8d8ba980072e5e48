// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect getEffect() {
        return effect;
    }

    /** One tick passes; returns false once the effect has run out. */
    public boolean tick() {
        // Here -1 runs out; the game treats it as endless.
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect + " " + duration + " ticks, amplifier " + amplifier + (visible ? "" : ", hidden particles") + (showIcon ? "" : ", no icon") + (ambient ? ", ambient" : "");
    }
}
