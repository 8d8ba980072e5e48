// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Plain state: no physics runs here. */
public abstract class Entity {
    /**
     * Keeps level, id, UUID, position, motion and flags as plain fields; the caller supplies the
     * id and UUID, while the real Entity makes its own.
     */
    private final Level level;
    private final int id;
    private final UUID uuid;
    /**
     * Starts at height 64, whereas the real Entity starts at the origin.
     */
    private Vec3 position = new Vec3(0, 64, 0);
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean invisible;
    private boolean silent;
    private boolean noGravity;
    public boolean f_19794_;
    public float f_19789_;
    public boolean f_19864_;

    protected Entity(Level level, int id, UUID uuid) {
        this.level = level;
        this.id = id;
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20280_(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public void m_6021_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSilent() {
        return silent;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }
}
