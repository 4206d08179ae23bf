// Stand-in for the game.
package net.minecraft.util.text;

public interface ITextComponent {
    ITextComponent func_150257_a(ITextComponent sibling);

    String func_150260_c();
}
