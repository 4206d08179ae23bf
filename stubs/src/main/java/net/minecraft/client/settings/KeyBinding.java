// Stand-in for the game.
package net.minecraft.client.settings;

public class KeyBinding {
    public final int keyCode;
    public int presses;

    /**
     * Description and category are ignored.
     */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public boolean func_151468_f() {
        return presses > 0 && presses-- > 0;
    }
}
