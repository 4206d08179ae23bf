// Stand-in for the game.
package net.minecraftforge.fml.common.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.CommandBase;

public class FMLServerStartingEvent {
    public final Map<String, CommandBase> commands = new HashMap<String, CommandBase>();

    /**
     * Unlike Forge, keeps commands in this map instead of the server's command handler.
     */
    public void registerServerCommand(CommandBase command) {
        commands.put(command.func_71517_b(), command);
        System.out.println("[COMMAND] /" + command.func_71517_b());
    }
}
