// Stand-in for the game.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.ResourceLocation;

public class Item {
    public String name;
    public CreativeTabs tab;
    private ResourceLocation registryName;

    public Item func_77655_b(String name) {
        this.name = "item." + name;
        return this;
    }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    /**
     * Forge throws when this is called twice; here it overwrites.
     */
    public Item setRegistryName(String namespace, String path) {
        registryName = new ResourceLocation(namespace, path);
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
