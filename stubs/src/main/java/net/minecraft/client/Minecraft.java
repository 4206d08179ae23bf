// Stand-in for the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.command.ICommandSender;

public class Minecraft {
    public static Minecraft instance;
    public ICommandSender field_71439_g;
    public final GameSettings field_71474_y = new GameSettings();
    /**
     * The game keeps key bindings in its settings instead.
     */
    public final List<KeyBinding> keys = new ArrayList<KeyBinding>();

    public static Minecraft func_71410_x() {
        return instance;
    }

    public static class GameSettings {
        public boolean field_74330_P;
    }
}
