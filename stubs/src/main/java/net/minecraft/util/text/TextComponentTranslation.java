// Stand-in for the game.
package net.minecraft.util.text;

import standin.Game;

public class TextComponentTranslation extends TextComponentString {
    private final String key;
    private final Object[] args;

    public TextComponentTranslation(String key, Object... args) {
        super("");
        this.key = key;
        this.args = args;
    }

    @Override
    public String func_150260_c() {
        // Formats with String.format, unlike the game's parser.
        return String.format(Game.LANG.getProperty(key, key), args) + super.func_150260_c();
    }
}
