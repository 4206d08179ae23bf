/*
 * Registers one item under the mod id and provides a creative tab that shows that item as its
 * icon, falling back to Items.field_151137_ax while the item field is still null.
 */
package com.example.forcedmulticore;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = MultiCoreHelper1122.MOD_ID)
public final class LegacyContent {
    /**
     * Assigned only by registerItems; read by the tab icon and by the client model binding.
     */
    static Item cpuCoreItem;

    private static final CreativeTabs TAB = new CreativeTabs(MultiCoreHelper1122.MOD_ID) {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(cpuCoreItem == null ? Items.field_151137_ax : cpuCoreItem);
        }
    };

    private LegacyContent() {
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        // Chains func_77655_b, the registry name cpu_core under the mod id, and func_77637_a with
        // TAB, then registers the result.
        cpuCoreItem = new Item()
                .func_77655_b("forcedmulticore.cpu_core")
                .setRegistryName(MultiCoreHelper1122.MOD_ID, "cpu_core")
                .func_77637_a(TAB);
        event.getRegistry().register(cpuCoreItem);
    }
}
