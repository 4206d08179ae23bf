/*
 * Ties configuration, a worker pool, entity monitoring and the command to the Forge lifecycle.
 * preInit loads config. init subscribes to tick events and adds the client overlay. Each server
 * start replaces the worker pool and resets the tick counter before the command is registered. At
 * the end of each server tick it counts ticks and, at configured intervals, inspects entity
 * pressure, may clean up loose entities automatically, and hands entity snapshots to the workers.
 * The status methods report this shared state to command senders.
 */
package com.example.forcedmulticore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid = MultiCoreHelper1122.MOD_ID,
        name = MultiCoreHelper1122.MOD_NAME,
        version = MultiCoreHelper1122.VERSION,
        acceptedMinecraftVersions = "[1.12.2]")
public final class MultiCoreHelper1122 {
    public static final String MOD_ID = "forcedmulticore";
    public static final String MOD_NAME = "MultiCore Helper";
    public static final String VERSION = "1.0.4";

    static final Logger LOGGER = LogManager.getLogger(MOD_NAME);

    /**
     * Holds CommonConfig.defaults() until preInit replaces it with the loaded file.
     */
    private CommonConfig config = CommonConfig.defaults();
    /**
     * Volatile and replaced on every server start and stop, so other threads see the current
     * manager; a not-started manager is held while no server runs.
     */
    private volatile WorkerManager workers = WorkerManager.notStarted(LOGGER);
    private final EntityPressureService entityPressure = new EntityPressureService(LOGGER);
    /**
     * Ticks since the current server started; drives the modulo interval checks below.
     */
    private int serverTicks;
    private volatile boolean serverActive;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        config = CommonConfig.load(event.getSuggestedConfigurationFile());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Tick events come through this bus, so onServerTick can only fire after init.
        FMLCommonHandler.instance().bus().register(this);
        if (event.getSide().isClient()) {
            MinecraftForge.EVENT_BUS.register(new LegacyDebugOverlay(this));
        }
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Clearing the flag first makes the tick handler skip while the old pool shuts down, the
        // new one starts and the counter is reset; it is set again only once all three are done.
        serverActive = false;
        workers.shutdown();
        workers = WorkerManager.start(config, LOGGER);
        serverTicks = 0;
        serverActive = true;
        LOGGER.info("[MultiCore Helper] {}", workers.getTuningReport().toLogLine());
        event.registerServerCommand(new MultiCoreCommand(this));
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        serverActive = false;
        workers.shutdown();
        workers = WorkerManager.notStarted(LOGGER);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase, and only between server start and stop.
        if (event.phase != TickEvent.Phase.END || !serverActive) {
            return;
        }

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            return;
        }

        // The counter goes up before the checks, so with an interval of 20 the first pass runs on
        // tick 20, then 40, and so on.
        serverTicks++;
        handleEntityPressure(server);
        dispatchBackgroundAnalysis(server);
    }

    int sendStatus(ICommandSender sender) {
        Chat.send(sender, "[MultiCore Helper] " + workers.getTuningReport().toHumanLine());
        Chat.send(sender, "[MultiCore Helper] " + workers.describeProperties());
        Chat.send(sender, "[MultiCore Helper] " + workers.describePool());
        Chat.send(sender, "[MultiCore Helper] lastBackgroundAnalysis="
                + workers.getLastAnalysis().toHumanLine());
        Chat.send(sender, "[MultiCore Helper] entityPressure="
                + entityPressure.getLastReport().toHumanLine()
                + ", cleaned=" + entityPressure.getCleanedCount());
        // Returns 1; the command ignores this value.
        return 1;
    }

    List<String> getF3Lines() {
        List<String> lines = new ArrayList<String>();
        // The logical CPU count is read from the runtime on every call.
        lines.add("MultiCore Helper SAFE | logical CPU=" + Runtime.getRuntime().availableProcessors());
        lines.add(workers.describePool());
        return lines;
    }

    int sendEntityStatus(ICommandSender sender) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // With no server, the last stored report is shown without a refresh.
        if (server != null) {
            entityPressure.inspect(server);
        }
        Chat.send(sender, "[MultiCore Helper] " + entityPressure.getLastReport().toHumanLine());
        Chat.send(sender, "[MultiCore Helper] cleanedLooseEntities="
                + entityPressure.getCleanedCount()
                + ", autoCleanup=" + config.autoCleanupLooseEntities);
        return 1;
    }

    int cleanupLooseEntities(ICommandSender sender) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            Chat.send(sender, "[MultiCore Helper] Server is not ready.");
            return 0;
        }
        // Manual cleanup is capped by manualCleanupLimit, and the inspect that follows makes the
        // printed report include the removals.
        int cleaned = entityPressure.cleanupLooseEntities(server, config.manualCleanupLimit);
        entityPressure.inspect(server);
        Chat.send(sender, "[MultiCore Helper] Cleaned " + cleaned + " loose item/xp entities.");
        Chat.send(sender, "[MultiCore Helper] " + entityPressure.getLastReport().toHumanLine());
        return cleaned;
    }

    private void handleEntityPressure(MinecraftServer server) {
        // Skips unless the guard is on and the tick count divides evenly by the interval, which
        // must be nonzero.
        if (!config.entityPressureGuard || (serverTicks % config.entityPressureIntervalTicks) != 0) {
            return;
        }

        EntityPressureReport report = entityPressure.inspect(server);
        if (report.totalEntities >= config.entityWarningThreshold) {
            LOGGER.warn("[MultiCore Helper] Entity pressure: {}", report.toHumanLine());
        }

        // Uses the report taken before cleanup. Example: 5000 entities against an emergency
        // threshold of 4000 removes up to maxAutoCleanupPerPass items and orbs, when auto cleanup
        // is enabled.
        if (config.autoCleanupLooseEntities
                && report.totalEntities >= config.entityEmergencyThreshold) {
            int cleaned = entityPressure.cleanupLooseEntities(server, config.maxAutoCleanupPerPass);
            // Logs only when something was removed.
            if (cleaned > 0) {
                LOGGER.warn(
                        "[MultiCore Helper] Auto-cleaned {} loose item/xp entities at pressure {}",
                        cleaned,
                        report.totalEntities);
            }
        }
    }

    private void dispatchBackgroundAnalysis(MinecraftServer server) {
        if (!config.parallelEntityAnalysis
                || (serverTicks % config.analysisIntervalTicks) != 0) {
            return;
        }

        // Snapshots are taken here on the server tick, capped by maxEntitiesPerAnalysis, and only
        // that list is passed to the workers.
        List<EntitySnapshot> snapshots = entityPressure.captureSnapshots(
                server, config.maxEntitiesPerAnalysis);
        workers.dispatchEntityAnalysis(snapshots, config.entityBatchSize);
    }
}
