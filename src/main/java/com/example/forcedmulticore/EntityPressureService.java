/*
 * Counts live entities in every loaded dimension and removes dropped items and experience orbs on
 * request. Snapshots hold each entity's class name and whether it counts as loose; summarize folds
 * them into a total, a loose count and the five most common types. inspect stores that report in a
 * volatile field, so other threads read the latest one. Cleanup adds each pass to a running atomic
 * total. Callers pass the server, but the worlds come from DimensionManager.
 */
package com.example.forcedmulticore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import org.apache.logging.log4j.Logger;

final class EntityPressureService {
    private final Logger logger;
    /**
     * Running total of entities removed by all cleanup calls; it only grows, since each call adds
     * a non-negative count.
     */
    private final AtomicLong cleanedCount = new AtomicLong();
    private volatile EntityPressureReport lastReport = EntityPressureReport.empty();

    EntityPressureService(Logger logger) {
        this.logger = logger;
    }

    EntityPressureReport getLastReport() {
        return lastReport;
    }

    long getCleanedCount() {
        return cleanedCount.get();
    }

    EntityPressureReport inspect(MinecraftServer server) {
        // Integer.MAX_VALUE as the cap makes the report cover every live entity that is found.
        EntityPressureReport report = summarize(captureSnapshots(server, Integer.MAX_VALUE));
        lastReport = report;
        return report;
    }

    List<EntitySnapshot> captureSnapshots(MinecraftServer server, int maxEntities) {
        List<EntitySnapshot> snapshots = new ArrayList<EntitySnapshot>();
        for (WorldServer world : DimensionManager.getWorlds()) {
            // Once the cap is reached, later worlds are skipped with continue rather than break.
            // The list never exceeds maxEntities, so a cap of 0 gives an empty list.
            if (world == null || snapshots.size() >= maxEntities) {
                continue;
            }
            for (Object rawEntity : world.field_72996_f) {
                if (snapshots.size() >= maxEntities) {
                    break;
                }
                // Entities with the field_70128_L flag set are left out of the snapshot.
                if (rawEntity instanceof Entity && !((Entity) rawEntity).field_70128_L) {
                    Entity entity = (Entity) rawEntity;
                    snapshots.add(new EntitySnapshot(entity.getClass().getName(), isLooseEntity(entity)));
                }
            }
        }
        return snapshots;
    }

    int cleanupLooseEntities(MinecraftServer server, int maxToRemove) {
        int cleaned = 0;
        for (WorldServer world : DimensionManager.getWorlds()) {
            if (world == null) {
                continue;
            }
            // Iterate over a copy, since killing entities may alter the loaded list
            List<Entity> entities = new ArrayList<Entity>(world.field_72996_f);
            for (Object rawEntity : entities) {
                // The limit is checked before each entity, so a maxToRemove of 0 or less removes
                // nothing but still adds 0 to the total.
                if (cleaned >= maxToRemove) {
                    cleanedCount.addAndGet(cleaned);
                    return cleaned;
                }
                if (rawEntity instanceof Entity) {
                    Entity entity = (Entity) rawEntity;
                    // Only items and orbs without the field_70128_L flag are passed to
                    // func_70106_y and counted.
                    if (isLooseEntity(entity) && !entity.field_70128_L) {
                        entity.func_70106_y();
                        cleaned++;
                    }
                }
            }
        }
        cleanedCount.addAndGet(cleaned);
        return cleaned;
    }

    static EntityPressureReport summarize(List<EntitySnapshot> snapshots) {
        Map<String, Integer> byType = new HashMap<String, Integer>();
        int loose = 0;
        for (EntitySnapshot snapshot : snapshots) {
            if (snapshot.loose) {
                loose++;
            }
            Integer count = byType.get(snapshot.typeName);
            byType.put(snapshot.typeName, count == null ? 1 : count + 1);
        }

        List<Map.Entry<String, Integer>> topTypes = new ArrayList<Map.Entry<String, Integer>>(byType.entrySet());
        // Sorts by count, highest first; ties keep HashMap iteration order, so which of two equal
        // types ranks first is not fixed.
        Collections.sort(topTypes, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
                return right.getValue().compareTo(left.getValue());
            }
        });
        // Example: with seven types, only the five with the largest counts are kept; copying the
        // sublist detaches it from the full list.
        if (topTypes.size() > 5) {
            topTypes = new ArrayList<Map.Entry<String, Integer>>(topTypes.subList(0, 5));
        }
        // The total is the snapshot count, so a report from inspect counts every live entity seen.
        return new EntityPressureReport(snapshots.size(), loose, topTypes);
    }

    private static boolean isLooseEntity(Entity entity) {
        // Loose means dropped item stacks and experience orbs; cleanup never removes any other
        // entity type.
        return entity instanceof EntityItem || entity instanceof EntityXPOrb;
    }
}
