// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
