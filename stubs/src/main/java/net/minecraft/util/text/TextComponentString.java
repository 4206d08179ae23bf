// Stand-in for the game.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
    private String text;

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) {
        // Merges text; the game stores siblings.
        text += sibling.func_150260_c();
        return this;
    }

    @Override
    public String func_150260_c() {
        return text;
    }
}
