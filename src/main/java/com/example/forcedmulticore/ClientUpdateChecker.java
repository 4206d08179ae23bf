/*
 * Checks once, off the game thread, whether a newer release is listed for this loader and game
 * version, and hands the answer to whoever polls. start runs run on a daemon thread, which
 * downloads and parses the document, compares versions with isNewer and stores a Result only when
 * the listed version is newer. poll empties that slot, so a result is delivered at most once, and
 * poll gives null both before the check ends and after the result is taken.
 */
package com.example.forcedmulticore;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads the versions document, {"Forge": {"1.12.2": {"latest": ..., "url": ...}}}, on a daemon thread. */
final class ClientUpdateChecker implements Runnable {
    /**
     * Read when the checker is built, so the property must be set before construction; the tests
     * point it at local files.
     */
    private final String url = System.getProperty("forcedmulticore.updateUrl",
            "https://example.com/forcedmulticore/versions.json");
    private final String currentVersion;
    private final String minecraftVersion;
    private final String loader;
    private final AtomicReference<Result> result = new AtomicReference<Result>();

    ClientUpdateChecker(String currentVersion, String minecraftVersion, String loader) {
        this.currentVersion = currentVersion;
        this.minecraftVersion = minecraftVersion;
        this.loader = loader;
    }

    void start() {
        Thread thread = new Thread(this, "MultiCore Update Check");
        thread.setDaemon(true);
        thread.start();
    }

    Result poll() {
        // getAndSet clears the slot, so a second poll after a hit gives null.
        return result.getAndSet(null);
    }

    @Override
    public void run() {
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            // A missing loader or version key makes getAsJsonObject give null and the next call
            // throw; the catch below turns that into a warning and no result.
            JsonObject entry = new JsonParser().parse(in).getAsJsonObject()
                    .getAsJsonObject(loader).getAsJsonObject(minecraftVersion);
            String latest = entry.get("latest").getAsString();
            if (isNewer(latest, currentVersion)) {
                result.set(new Result(currentVersion, latest, entry.get("url").getAsString()));
            }
        } catch (Exception e) {
            MultiCoreHelper1122.LOGGER.warn("[MultiCore Helper] No update from {}: {}", url, e.toString());
        }
    }

    /** Compares the numeric parts in order, so 1.0.10 is newer than 1.0.4. */
    static boolean isNewer(String latest, String current) {
        String[] left = latest.split("\\.");
        String[] right = current.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = (i < left.length ? Integer.parseInt(left[i]) : 0)
                    - (i < right.length ? Integer.parseInt(right[i]) : 0);
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    static final class Result {
        final String currentVersion;
        final String latestVersion;
        final String downloadUrl;

        Result(String currentVersion, String latestVersion, String downloadUrl) {
            this.currentVersion = currentVersion;
            this.latestVersion = latestVersion;
            this.downloadUrl = downloadUrl;
        }
    }
}
