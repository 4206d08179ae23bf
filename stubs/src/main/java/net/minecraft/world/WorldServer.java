// Stand-in for the game.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;

public class WorldServer {
    public final int dimension;
    public boolean field_72995_K;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();

    public WorldServer(int dimension) {
        this.dimension = dimension;
    }
}
