// Stand-in for the game.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

public class RenderGameOverlayEvent {
    public static class Text {
        private final List<String> right = new ArrayList<String>();

        public List<String> getRight() {
            return right;
        }
    }
}
