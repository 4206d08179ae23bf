/*
 * Drives the mod through the scripted Game harness, one text script per test, and checks what it
 * prints; then it unit-tests summarize, version comparison and the update checker directly. Each
 * play call rewrites the shared config file and the update URL property, so a session does not
 * depend on settings left behind by earlier tests.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

import org.junit.Test;

import standin.Game;

/** Each feature played through the stand-in game, then the rules it rests on. */
public class MultiCoreHelperTest {
    private static final File CONFIG = new File("config/forcedmulticore.cfg");

    /**
     * Runs one scripted session on the given side. It deletes the config so defaults are
     * rewritten, writes any settings as the file's lines, points the update check at a local file
     * and returns everything printed to System.out, which is restored even if the run throws.
     */
    private static String play(String side, String lines, String... settings) throws Exception {
        CONFIG.delete();
        CONFIG.getParentFile().mkdirs();
        if (settings.length > 0) {
            Files.write(CONFIG.toPath(), Arrays.asList(settings));
        }
        // Set on every play because the last test leaves it pointing at a missing file.
        System.setProperty("forcedmulticore.updateUrl", "file:../stubs/versions.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Game.run(new String[] {"classes", side}, new BufferedReader(new StringReader(lines)));
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    private static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue(part, out.contains(part));
        }
    }

    @Test
    public void configIsWrittenWhenMissingAndItsValuesTakeEffect() throws Exception {
        // The first run, with no file, must create it holding the defaults.
        play("server", "");
        assertHas(new String(Files.readAllBytes(CONFIG.toPath())), "manualCleanupLimit=1000");
        // manualCleanupLimit=2 caps the cleanup of 5 items at 2, the interval of 0 is floored to
        // 1, and x is not a number, so analysisIntervalTicks keeps 100 and 99 ticks leave no
        // analysis.
        assertHas(play("server", "spawn item 5\nop 2\ntick 99\n/multicorecpu\n/multicorecpu cleanup",
                "manualCleanupLimit=2", "entityPressureIntervalTicks=0", "analysisIntervalTicks=x"),
                "lastBackgroundAnalysis=none", "Cleaned 2 loose");
    }

    @Test
    public void itemIsRegisteredInTheModsTab() throws Exception {
        assertHas(play("server", ""), "cpu_core: CPU Core, tab MultiCore Helper, icon forcedmulticore:cpu_core");
    }

    @Test
    public void itemModelIsBoundOnTheClientOnly() throws Exception {
        assertHas(play("client", ""), "forcedmulticore:cpu_core#inventory found");
        assertTrue(!play("server", "").contains("[MODEL]"));
    }

    @Test
    public void serverStartSizesThePoolAndRegistersTheCommand() throws Exception {
        // The expected count repeats start's rule, and the command line must follow the tuning
        // line directly.
        assertHas(play("server", ""), "[LOG INFO] [MultiCore Helper] Worker pool tuning", "workerThreads="
                + Math.max(1, Runtime.getRuntime().availableProcessors() - 1) + "\n[COMMAND] /multicorecpu");
        // workerThreads=3 overrides the CPU rule.
        assertHas(play("server", "/multicorecpu", "workerThreads=3"), "pool: threads=3,");
    }

    @Test
    public void statusShowsTuningJvmPoolAnalysisAndPressure() throws Exception {
        assertHas(play("server", "/multicorecpu status"), "] tuning: logicalCPU=", "] jvm: java.version=",
                "] pool: threads=", "] lastBackgroundAnalysis=none", "] entityPressure=total=0, loose=0, top=[], cleaned=0");
    }

    @Test
    public void entitiesCountsEveryWorld() throws Exception {
        // 5 items and 3 orbs give loose=8; total=9 counts one further entity, which is still there
        // after the cleanup tested below.
        assertHas(play("server", "spawn item 5\nspawn xp 3 -1\n/multicorecpu entities"),
                "total=9, loose=8, top=[net.minecraft.entity.item.EntityItem=5, ",
                "cleanedLooseEntities=0, autoCleanup=false");
    }

    @Test
    public void cleanupNeedsLevelTwoAndRemovesEachLooseEntityOnce() throws Exception {
        // The first cleanup runs before op 2 and is refused; the second removes all 8, and the
        // third finds none, so no entity is removed twice.
        assertHas(play("server", "spawn item 5\nspawn xp 3 -1\n/multicorecpu cleanup\nop 2\n/multicorecpu cleanup\n"
                + "/multicorecpu cleanup"), "level 2", "Cleaned 8 loose item/xp entities.\n[CHAT] [MultiCore Helper] total=1,",
                "Cleaned 0");
    }

    @Test
    public void otherSubCommandsGiveUsageAndNamesIgnoreCase() throws Exception {
        // purge is unknown and gets the usage line; ENTITIES still runs the entities report.
        assertHas(play("server", "/multicorecpu purge\n/multicorecpu ENTITIES"),
                "[CHAT] /multicorecpu <status|entities|cleanup>\n[CHAT] [MultiCore Helper] total=1");
    }

    @Test
    public void pressureGuardWarnsAndAutoCleansOnItsInterval() throws Exception {
        // 7 items plus the other entity make 8, which reaches the emergency threshold. After 9
        // ticks no pass has run, so nothing is cleaned; the tenth tick runs one pass, which warns
        // and removes only 3 of the 7 loose entities, leaving a total of 5.
        assertHas(play("server", "spawn item 7\ntick 9\n/multicorecpu entities\ntick\n/multicorecpu entities",
                "entityPressureIntervalTicks=10", "entityWarningThreshold=5", "entityEmergencyThreshold=8",
                "autoCleanupLooseEntities=true", "maxAutoCleanupPerPass=3"), "cleanedLooseEntities=0",
                "WARN] [MultiCore Helper] Entity pressure: total=8", "Auto-cleaned 3", "total=5,");
    }

    @Test
    public void backgroundAnalysisRunsInBatchesUpToItsCap() throws Exception {
        // 39 entities are capped at 20 and split by size 8 into 3 batches; loose=19 means one of
        // those 20 is not loose.
        assertHas(play("server", "spawn item 30\nspawn xp 9 -1\ntick 100\n/multicorecpu", "entityBatchSize=8",
                "maxEntitiesPerAnalysis=20"), "lastBackgroundAnalysis=entities=20, loose=19, batches=3");
    }

    @Test
    public void afterAServerStopF3StillAnswers() {
        // Runs without play; after stopping, the second F3 line must show the pool as not started.
        MultiCoreHelper1122 mod = new MultiCoreHelper1122();
        mod.serverStarting(new FMLServerStartingEvent());
        mod.serverStopping(new FMLServerStoppingEvent());
        assertEquals("pool: not started", mod.getF3Lines().get(1));
    }

    @Test
    public void f3LinesShowWhileToggledOnAndTheDebugScreenIsOpen() throws Exception {
        String out = play("client", "key 66\nrender\nf3\nrender\nkey 66\nrender");
        // A split of 2 means the lines appear exactly once among the three renders.
        assertEquals(2, out.split("MultiCore Helper SAFE \\| logical CPU=\\d+\n\\[F3] pool: threads=").length);
    }

    @Test
    public void aNewerVersionIsToldOnce() throws Exception {
        // Three renders give one notice, because poll hands the result out once.
        assertEquals(2, play("client", "render\nrender\nrender").split("1.0.4 can be updated to 1.0.5: https://").length);
    }

    @Test
    public void litTntGrantsAdvancements() throws Exception {
        // Seven lit TNT grant oh_my_pc only; with eight, oh_no is granted.
        String out = play("server", "spawn tnt 7");
        assertTrue(out.contains("forcedmulticore:oh_my_pc \"Oh My PC\"") && !out.contains("oh_no"));
        assertHas(play("server", "spawn tnt 8"), "forcedmulticore:oh_no \"Oh No\"");
    }

    @Test
    public void summaryCountsLooseAndKeepsTheTopFiveTypes() {
        List<EntitySnapshot> snapshots = new ArrayList<EntitySnapshot>();
        // A is the only loose type and, with one entity, drops out of the top five, yet it still
        // gives loose=1.
        for (String type : "A B B C C C D D D D E E E E E F F F F F F".split(" ")) {
            snapshots.add(new EntitySnapshot(type, type.equals("A")));
        }
        assertEquals("total=21, loose=1, top=[F=6, E=5, D=4, C=3, B=2]", EntityPressureService.summarize(snapshots).toHumanLine());
    }

    @Test
    public void versionsCompareByNumberAndAnUnreachableDocumentGivesNothing() {
        assertTrue(ClientUpdateChecker.isNewer("1.0.10", "1.0.4") && !ClientUpdateChecker.isNewer("1.0.4", "1.0.4.0"));
        System.setProperty("forcedmulticore.updateUrl", "file:missing.json");
        ClientUpdateChecker checker = new ClientUpdateChecker("1.0.4", "1.12.2", "Forge");
        // run is called directly on this thread, so the failure is already logged when poll gives
        // null.
        checker.run();
        assertNull(checker.poll());
    }
}
