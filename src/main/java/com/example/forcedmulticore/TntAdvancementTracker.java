/*
 * Grants advancements for lighting TNT on the server. Each primed TNT that joins a world with a
 * player owner grants oh_my_pc. A per-player deque of ignition times detects eight ignitions
 * within four seconds and grants oh_no. The map of deques is static, shared by all worlds and
 * keyed by player UUID.
 */
package com.example.forcedmulticore;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = MultiCoreHelper1122.MOD_ID)
public final class TntAdvancementTracker {
    private static final long WINDOW_MS = 4000L;
    private static final int CHAIN_COUNT = 8;
    /**
     * Times are appended in order, so the oldest is always at the head and expiry only needs to
     * remove from the front.
     */
    private static final Map<UUID, ArrayDeque<Long>> IGNITIONS = new HashMap<UUID, ArrayDeque<Long>>();

    private TntAdvancementTracker() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinWorldEvent event) {
        // Worlds with field_72995_K set and entities other than primed TNT are ignored.
        if (event.getWorld().field_72995_K || !(event.getEntity() instanceof EntityTNTPrimed)) {
            return;
        }
        EntityLivingBase owner = ((EntityTNTPrimed) event.getEntity()).func_94083_c();
        // TNT with no owner, or owned by a non-player, grants nothing and is not recorded.
        if (!(owner instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) owner;
        grant(player, "oh_my_pc");

        // Keep only ignitions inside the sliding time window
        long now = System.currentTimeMillis();
        ArrayDeque<Long> recent = IGNITIONS.get(player.func_110124_au());
        if (recent == null) {
            recent = new ArrayDeque<Long>();
            IGNITIONS.put(player.func_110124_au(), recent);
        }
        // Example: times 0, 1000 and 4500 at now 5000. Time 0 is 5000 ms old and is removed; 1000
        // is exactly 4000 ms old and stays, since the test is strictly greater.
        while (!recent.isEmpty() && now - recent.peekFirst() > WINDOW_MS) {
            recent.removeFirst();
        }
        recent.addLast(now);
        // Clearing after the grant means eight new ignitions are needed before oh_no is granted
        // again.
        if (recent.size() >= CHAIN_COUNT) {
            grant(player, "oh_no");
            recent.clear();
        }
    }

    private static void grant(EntityPlayerMP player, String path) {
        Advancement advancement = player.func_184102_h()
                .func_191949_aK()
                .func_192778_a(new ResourceLocation(MultiCoreHelper1122.MOD_ID, path));
        // An advancement the server does not have is skipped silently; otherwise its criterion
        // named ignited is awarded.
        if (advancement != null) {
            player.func_192039_O().func_192750_a(advancement, "ignited");
        }
    }
}
