// Stand-in for the game.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.WorldServer;

/**
 * Not cancelable here, unlike Forge's event.
 */
public class EntityJoinWorldEvent {
    private final Entity entity;
    private final WorldServer world;

    public EntityJoinWorldEvent(Entity entity, WorldServer world) {
        this.entity = entity;
        this.world = world;
    }

    public Entity getEntity() {
        return entity;
    }

    public WorldServer getWorld() {
        return world;
    }
}
