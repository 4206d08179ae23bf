/*
 * Server command multicorecpu. It matches its first argument, ignoring case, and calls the mod's
 * status, entity report or cleanup method. With no argument it shows status; an unknown argument
 * gets the usage text.
 */
package com.example.forcedmulticore;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

final class MultiCoreCommand extends CommandBase {
    private final MultiCoreHelper1122 mod;

    MultiCoreCommand(MultiCoreHelper1122 mod) {
        this.mod = mod;
    }

    @Override
    public String func_71517_b() {
        return "multicorecpu";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/multicorecpu <status|entities|cleanup>";
    }

    @Override
    public int func_82362_a() {
        // Level 0 lets any sender run the command, so cleanup checks its own stricter level below.
        return 0;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        if (args.length == 0 || "status".equalsIgnoreCase(args[0])) {
            mod.sendStatus(sender);
            return;
        }
        if ("entities".equalsIgnoreCase(args[0])) {
            mod.sendEntityStatus(sender);
            return;
        }
        if ("cleanup".equalsIgnoreCase(args[0])) {
            // Cleanup removes entities, so it checks level 2 at run time; a refusal is sent as
            // chat and nothing is thrown.
            if (!sender.func_70003_b(2, func_71517_b())) {
                Chat.send(sender, "[MultiCore Helper] You need permission level 2 to run cleanup.");
                return;
            }
            mod.cleanupLooseEntities(sender);
            return;
        }
        Chat.send(sender, func_71518_a(sender));
    }
}
