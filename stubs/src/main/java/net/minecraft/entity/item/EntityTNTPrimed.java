// Stand-in for the game.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class EntityTNTPrimed extends Entity {
    private final EntityLivingBase igniter;

    /**
     * Needs no world or position here.
     */
    public EntityTNTPrimed(EntityLivingBase igniter) {
        this.igniter = igniter;
    }

    public EntityLivingBase func_94083_c() {
        return igniter;
    }
}
