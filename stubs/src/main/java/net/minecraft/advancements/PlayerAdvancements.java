// Stand-in for the game.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

import standin.Game;

public class PlayerAdvancements {
    private final Set<String> granted = new HashSet<String>();

    /**
     * Any single criterion grants it here; the game checks requirements.
     */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        if (!advancement.json.getAsJsonObject("criteria").has(criterion)
                || !granted.add(advancement.id + "/" + criterion)) {
            return false;
        }
        String title = advancement.json.getAsJsonObject("display").getAsJsonObject("title").get("translate").getAsString();
        System.out.println("[ADVANCEMENT] " + advancement.id + " \"" + Game.LANG.getProperty(title) + "\"");
        return true;
    }
}
