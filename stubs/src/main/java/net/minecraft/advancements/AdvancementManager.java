// Stand-in for the game.
package net.minecraft.advancements;

import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;
import standin.Game;

public class AdvancementManager {
    /**
     * Parses per call; the game reads loaded entries.
     */
    public Advancement func_192778_a(ResourceLocation id) {
        InputStream in = Game.loader.getResourceAsStream(
                "assets/" + id.namespace + "/advancements/" + id.path + ".json");
        return in == null ? null : new Advancement(id,
                new JsonParser().parse(new InputStreamReader(in)).getAsJsonObject());
    }
}
