// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.nbt;

import java.io.Serializable;

/** The stand-in saves tags with Java serialization. */
public interface Tag extends Serializable {
}
