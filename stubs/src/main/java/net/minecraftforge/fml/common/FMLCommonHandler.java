// Stand-in for the game.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;

public class FMLCommonHandler {
    public static MinecraftServer server;

    /**
     * A new object each call, unlike FML's singleton.
     */
    public static FMLCommonHandler instance() {
        return new FMLCommonHandler();
    }

    public EventBus bus() {
        return MinecraftForge.EVENT_BUS;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }
}
