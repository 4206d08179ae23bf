/*
 * Loads the settings from a properties file, and writes a file with the defaults when none exists.
 * The defaults come from the field initializers and are read by reflection, so each declared field
 * is a key. Values in the file override them, and three fields are floored at 1 after loading.
 */
package com.example.forcedmulticore;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Properties;

/** Settings, in a properties file keyed by the field names. */
final class CommonConfig {
    boolean entityPressureGuard = true;
    int entityPressureIntervalTicks = 200;
    int entityWarningThreshold = 2000;
    int entityEmergencyThreshold = 4000;
    boolean autoCleanupLooseEntities = false;
    int maxAutoCleanupPerPass = 500;
    int manualCleanupLimit = 1000;
    boolean parallelEntityAnalysis = true;
    int analysisIntervalTicks = 100;
    int maxEntitiesPerAnalysis = 5000;
    int entityBatchSize = 256;
    /**
     * 0 or less lets WorkerManager.start pick one thread fewer than the logical CPUs.
     */
    int workerThreads = 0;

    static CommonConfig defaults() {
        return new CommonConfig();
    }

    static CommonConfig load(File file) {
        CommonConfig config = new CommonConfig();
        Properties properties = new Properties();
        try {
            // Seeding every key with its default means getProperty below never gives null, even
            // for keys absent from an older file.
            for (Field field : CommonConfig.class.getDeclaredFields()) {
                properties.setProperty(field.getName(), String.valueOf(field.get(config)));
            }
            if (file.isFile()) {
                try (Reader in = new FileReader(file)) {
                    properties.load(in);
                }
            } else {
                // A path with no parent makes getParentFile give null, and the throw is caught
                // below.
                file.getParentFile().mkdirs();
                try (Writer out = new FileWriter(file)) {
                    properties.store(out, MultiCoreHelper1122.MOD_NAME);
                }
            }
            for (Field field : CommonConfig.class.getDeclaredFields()) {
                // Every declared field must be boolean or int; any other type would fail in setInt
                // and end the loop.
                String value = properties.getProperty(field.getName()).trim();
                if (field.getType() == boolean.class) {
                    // parseBoolean is true only for true in any case; other text, such as yes,
                    // gives false.
                    field.setBoolean(config, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    field.setInt(config, Integer.parseInt(value));
                } else {
                    // A value such as x keeps the field's default.
                    MultiCoreHelper1122.LOGGER.warn("[MultiCore Helper] {}={} is not a number", field.getName(), value);
                }
            }
        } catch (Exception e) {
            // Fields set before the failure keep their new values; the rest stay at their
            // defaults.
            MultiCoreHelper1122.LOGGER.warn("[MultiCore Helper] Cannot use " + file, e);
        }
        // The floors run on every path, a failed load included, so a 0 in the file becomes 1 and
        // no interval or batch size is zero.
        config.entityPressureIntervalTicks = Math.max(1, config.entityPressureIntervalTicks);
        config.analysisIntervalTicks = Math.max(1, config.analysisIntervalTicks);
        config.entityBatchSize = Math.max(1, config.entityBatchSize);
        return config;
    }
}
