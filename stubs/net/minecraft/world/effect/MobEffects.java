// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
}
