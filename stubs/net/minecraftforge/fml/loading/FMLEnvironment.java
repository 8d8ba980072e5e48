// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/**
 * The side is fixed here. Forge takes it from the loader at launch.
 */
public class FMLEnvironment {
    /** The host is a game client with its integrated server. */
    public static Dist dist = Dist.CLIENT;
}
