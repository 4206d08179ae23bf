// Stand-in for the game.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import standin.Game;

public class ModelLoader {
    /**
     * Only prints; Forge stores the model mapping.
     */
    public static void setCustomModelResourceLocation(Item item, int meta, ModelResourceLocation model) {
        String file = "assets/" + model.namespace + "/models/item/" + model.path + ".json";
        System.out.println("[MODEL] " + model + (Game.loader.getResource(file) != null ? " found" : " missing"));
    }
}
