// Stand-in for the game.
package net.minecraftforge.fml.common;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;

import net.minecraftforge.fml.relauncher.Side;

@Retention(RUNTIME)
public @interface Mod {
    String modid();

    /**
     * Forge gives these three a default; here required.
     */
    String name();

    String version();

    String acceptedMinecraftVersions();

    @Retention(RUNTIME)
    @interface EventHandler {
    }

    @Retention(RUNTIME)
    @interface EventBusSubscriber {
        String modid();

        Side[] value() default {Side.CLIENT, Side.SERVER};
    }
}
