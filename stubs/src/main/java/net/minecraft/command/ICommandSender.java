// Stand-in for the game.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    /**
     * The game's default is empty.
     */
    default void func_145747_a(ITextComponent message) {
        System.out.println("[CHAT] " + message.func_150260_c());
    }

    boolean func_70003_b(int level, String command);
}
