/*
 * Wraps plain text in a TextComponentString and hands it to a command sender in one call.
 */
package com.example.forcedmulticore;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.TextComponentString;

final class Chat {
    private Chat() {
    }

    static void send(ICommandSender sender, String text) {
        sender.func_145747_a(new TextComponentString(text));
    }
}
