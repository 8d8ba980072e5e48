// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.network;

/**
 * Forge also has the login directions, which this stub lacks.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
