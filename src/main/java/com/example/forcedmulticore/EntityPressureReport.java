/*
 * Carries the result of one entity count: the total, how many are loose, and a list of common type
 * names with their counts. empty gives the zero report, and toHumanLine puts all three on one
 * line, with the list in its own toString form.
 */
package com.example.forcedmulticore;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class EntityPressureReport {
    final int totalEntities;
    final int looseEntities;
    private final List<Map.Entry<String, Integer>> topTypes;

    EntityPressureReport(int totalEntities, int looseEntities, List<Map.Entry<String, Integer>> topTypes) {
        this.totalEntities = totalEntities;
        this.looseEntities = looseEntities;
        this.topTypes = topTypes;
    }

    static EntityPressureReport empty() {
        return new EntityPressureReport(0, 0, Collections.<Map.Entry<String, Integer>>emptyList());
    }

    String toHumanLine() {
        return "total=" + totalEntities + ", loose=" + looseEntities + ", top=" + topTypes;
    }
}
