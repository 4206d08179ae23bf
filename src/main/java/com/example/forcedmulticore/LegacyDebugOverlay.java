/*
 * Client-only handler that lets a key toggle extra lines in the debug text overlay and passes
 * update notices to the player's chat. The constructor starts the update checker and registers the
 * key, so it has to run once during client init. onKeyInput flips showInfo. onDebugText fires
 * while the overlay text is built: it polls the checker and, when the toggle is on, appends the
 * mod's lines.
 */
package com.example.forcedmulticore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
final class LegacyDebugOverlay {
    private static final KeyBinding TOGGLE_KEY = new KeyBinding(
            "key.forcedmulticore.toggle_debug", 66, "key.categories.forcedmulticore");

    private final MultiCoreHelper1122 mod;
    private final ClientUpdateChecker updateChecker;
    private boolean showInfo;

    LegacyDebugOverlay(MultiCoreHelper1122 mod) {
        this.mod = mod;
        this.updateChecker = new ClientUpdateChecker(
                MultiCoreHelper1122.VERSION,
                "1.12.2",
                "Forge");
        this.updateChecker.start();
        ClientRegistry.registerKeyBinding(TOGGLE_KEY);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // The flag flips each time func_151468_f reports true, so an even number of reports leaves
        // it unchanged.
        while (TOGGLE_KEY.func_151468_f()) {
            showInfo = !showInfo;
        }
    }

    @SubscribeEvent
    public void onDebugText(RenderGameOverlayEvent.Text event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Polling is skipped while field_71439_g is null, so no result is taken before there is a
        // player to send it to.
        ClientUpdateChecker.Result result = minecraft.field_71439_g == null ? null : updateChecker.poll();
        if (result != null) {
            TextComponentTranslation message = new TextComponentTranslation(
                    "message.forcedmulticore.update_available",
                    result.currentVersion,
                    result.latestVersion);
            // The download link is appended as plain text after the translated message.
            message.func_150257_a(new TextComponentString(" " + result.downloadUrl));
            minecraft.field_71439_g.func_145747_a(message);
        }

        // Lines are added only when the toggle is on and the game settings' field_74330_P is set.
        if (showInfo && minecraft.field_71474_y.field_74330_P) {
            event.getRight().addAll(mod.getF3Lines());
        }
    }
}
