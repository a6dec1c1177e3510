package cat.cis.tuf.sys.common.security;

import cat.cis.tuf.sys.common.cache.CacheProvider;

/**
 * The cache of the CWS subjects: the identities that the CWS tokens stand for.
 */
public class CWSSubjectCache {

    private static final CWSSubjectCache INSTANCE = new CWSSubjectCache();

    /**
     * One cache for the process, reached through the single instance, with the default capacity of
     * 1000.
     */
    private CacheProvider cacheProvider = new CacheProvider("CWS subjects");

    public static CWSSubjectCache getInstance() {

        return INSTANCE;
    }

    public CacheProvider getCacheProvider() {

        return cacheProvider;
    }
}
