// Stand-in for the game.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.util.ResourceLocation;

public class Advancement {
    final ResourceLocation id;
    final JsonObject json;

    Advancement(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.json = json;
    }
}
