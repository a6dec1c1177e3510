package cat.cis.tuf.sys.common.cache;

import cat.cis.tuf.sys.common.histogram.TimeBasedHistogram;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of objects by key that holds at most its capacity: when it is full, the entry used
 * least recently makes room. Its statistics count the hits, misses, additions and evictions.
 */
public class CacheProvider {

    private static final int DEFAULT_MAX_CAPACITY = 1000;

    private String name = null;
    private int maxCapacity = DEFAULT_MAX_CAPACITY;
    /**
     * Access order (the third argument is true): each get and each put moves the entry to the end,
     * so iteration starts at the entry used least recently.
     */
    private LinkedHashMap entries = new LinkedHashMap(16, 0.75f, true);
    private CacheStats stats = new CacheStats();

    public CacheProvider(String name) {

        this.name = name;
    }

    /**
     * @return the object cached under the key, or null if there is none
     */
    public synchronized Object get(Object key) {

        Object value = entries.get(key);
        // A key cached with the value null counts as a miss.
        stats.add(value == null ? CacheStats.MISS : CacheStats.HIT);
        return value;
    }

    public synchronized void put(Object key, Object value) {

        // Replacing the value of a present key counts as an addition too, but evicts nothing,
        // since the size does not grow.
        entries.put(key, value);
        stats.add(CacheStats.ADD);
        evict();
    }

    public synchronized int getSize() {

        return entries.size();
    }

    /**
     * Sets the capacity; entries above it are evicted at once.
     */
    public synchronized void setMaxCapacity(int maxCapacity) {

        this.maxCapacity = maxCapacity;
        evict();
    }

    /**
     * @return the settings: the capacity
     */
    public synchronized Object getConfiguration() {

        return "maxCapacity=" + maxCapacity;
    }

    /**
     * The same statistics object for the cache's life; its histograms lock themselves.
     */
    public CacheStats getCacheStats() {

        return stats;
    }

    private void evict() {

        // Removes from the front, the entry used least recently, until the size is back at the
        // capacity. A capacity of zero or less empties the cache.
        for (Iterator i = entries.entrySet().iterator(); entries.size() > maxCapacity && i.hasNext();) {
            i.next();
            i.remove();
            stats.add(CacheStats.EVICTION);
        }
    }

    public String toString() {

        return getClass().getName() + " " + name;
    }

    /**
     * The cache's events over time, by type, from the cache's inception.
     */
    public static class CacheStats {

        static final String HIT = "hit";
        static final String MISS = "miss";
        static final String ADD = "add";
        static final String EVICTION = "eviction";

        private long inceptionDate = System.currentTimeMillis();
        /**
         * Insertion order: the names come out as hit, miss, add, eviction.
         */
        private Map hists = new LinkedHashMap();

        CacheStats() {

            // Every event type gets its histogram here, so add always finds one.
            String[] names = { HIT, MISS, ADD, EVICTION };
            for (int i = 0; i < names.length; i++) {
                hists.put(names[i], new TimeBasedHistogram());
            }
        }

        public long getInceptionDate() {

            return inceptionDate;
        }

        /**
         * @return the names (Strings) of the event types
         */
        public Iterator getNameIterator() {

            return hists.keySet().iterator();
        }

        public TimeBasedHistogram getHist(String name) {

            return (TimeBasedHistogram) hists.get(name);
        }

        void add(String name) {

            getHist(name).add();
        }
    }
}
