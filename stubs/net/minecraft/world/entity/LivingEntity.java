// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public boolean f_20911_;

    protected LivingEntity(Level level, int id, UUID uuid) {
        super(level, id, uuid);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces outright; the game merges into an existing instance.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** One tick of every effect; those that ran out are removed. */
    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }
}
