// Stand-in for the game.
package net.minecraft.entity.player;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;

public class EntityPlayerMP extends EntityLivingBase implements ICommandSender {
    public int permissionLevel;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    @Override
    public boolean func_70003_b(int level, String command) {
        // Only compares permissionLevel; the game exempts some commands.
        return permissionLevel >= level;
    }

    public PlayerAdvancements func_192039_O() {
        return advancements;
    }
}
