// Stand-in for the game.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class Entity {
    public boolean field_70128_L;
    private final UUID uuid = UUID.randomUUID();

    public void func_70106_y() {
        field_70128_L = true;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    /**
     * Global here; the game asks the world.
     */
    public MinecraftServer func_184102_h() {
        return FMLCommonHandler.server;
    }
}
