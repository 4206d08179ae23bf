// Stand-in for the game.
package net.minecraftforge.fml.common.gameevent;

public class InputEvent {
    public static class KeyInputEvent {
    }
}
