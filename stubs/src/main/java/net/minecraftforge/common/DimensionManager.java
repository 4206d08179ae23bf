// Stand-in for the game.
package net.minecraftforge.common;

import net.minecraft.world.WorldServer;

public class DimensionManager {
    public static WorldServer[] worlds = new WorldServer[0];

    public static WorldServer[] getWorlds() {
        return worlds;
    }
}
