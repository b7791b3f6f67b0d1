/*
 * Checks that TimeZoneOnDemandProvider returns database timezones, serves repeat lookups from its
 * cache, and yields null for unknown or failing radios. A mock querier is seeded with three
 * radio-to-timezone pairs and sleeps DB_DELAY on every lookup, so a call that reaches it takes at
 * least 1.5 s while a cached hit does not. The querier and provider are static and shared by all
 * tests, so whatever one test caches is visible to the others, whatever the run order.
 */
package utils.timezone;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestTimeZoneOnDemandProvider extends Assert {
    
    private static final Map<Integer, String> knownTzs = new HashMap<>();
    /**
     * Null URL, user and password go to the real constructor, which writes them into the shared
     * DBConstants fields.
     */
    private static final MockTimeZoneDBQuerier mockQuerier = 
            new MockTimeZoneDBQuerier(null, null, null);
    private static final TimeZoneOnDemandProvider mockProvider = 
            new TimeZoneOnDemandProvider(mockQuerier);
    private static final long DB_DELAY = 1500;
    /**
     * Radio id for which the mock defers to the real database query; that query's catch-all turns
     * any failure into null.
     */
    private static final int TROUBLED_RADIO = 8;
    
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
        
        knownTzs.put(1, "TZ1");
        knownTzs.put(2, "TZ2");
        knownTzs.put(3, "TZ3");
        
        for (Map.Entry<Integer, String> e : knownTzs.entrySet()) {
            mockQuerier.addTimezone(e.getKey(), e.getValue());
        }
    }
    
    /**
     * 
     * 1. For all known radios in the map
     * 2. Assert on call
     */
    @Test
    public void shouldReturnTZInCaseItExists() {
        
        for (Map.Entry<Integer, String> e : knownTzs.entrySet()) {
            
            assertTrue(e.getValue().equals(
                    mockProvider.getTimeZoneByRadio(e.getKey())));
        }
    }
    
    /**
     * 
     * 1. For all known radios in the map
     * 2. Assert on call
     * 3. Assert time spent on call is shorter than half the DB delay
     */
    @Test
    public void shouldReturnTZQuicklyInCaseItWasPreviouslyRetrieved() {
        
        // Double loop only to ensure the timezone is already in the map.
        for (Map.Entry<Integer, String> e : knownTzs.entrySet()) {
            
            // This first pass fills the provider's cache; if another test already did that, these
            // calls are plain cache hits.
            assertTrue(e.getValue().equals(
                    mockProvider.getTimeZoneByRadio(e.getKey())));
        }
        
        long t1 = 0;
        
        for (Map.Entry<Integer, String> e : knownTzs.entrySet()) {
            
            t1 = System.currentTimeMillis();
            
            assertTrue(e.getValue().equals(
                    mockProvider.getTimeZoneByRadio(e.getKey())));
            
            t1 = System.currentTimeMillis() - t1;

            // Each cached hit must take under 750 ms, half of DB_DELAY, while a call that reached
            // the mock would take at least 1500 ms.
            assertTrue(t1 < DB_DELAY / 2);
        }
    }
    
    /**
     * 
     * 1. For radios not in the map
     * 2. Assert null on call
     */
    @Test
    public void shouldReturnNullInCaseTZDoesNotExist() {
        
        // None of these ids is seeded, so each call sleeps DB_DELAY and returns null. The provider
        // does not cache null, so a repeat reaches the mock again.
        assertNull(mockProvider.getTimeZoneByRadio(Integer.MIN_VALUE));
        assertNull(mockProvider.getTimeZoneByRadio(0));
        assertNull(mockProvider.getTimeZoneByRadio(4));
        assertNull(mockProvider.getTimeZoneByRadio(Integer.MAX_VALUE));
    }
    
    @Test
    public void shouldReturnNullInCaseTZCannotBeRetrieved() {
        
        assertNull(mockProvider.getTimeZoneByRadio(TROUBLED_RADIO));
    }
    
    /**
     * 
     * Mocked querier whose timezone map contents are set by the tests.
     * 
     */
    private static final class MockTimeZoneDBQuerier extends TimeZoneDBQuerier {
        
        private final Map<Integer, String> tzMap = new HashMap<>();

        public MockTimeZoneDBQuerier(String dbUrl, String dbUser, String dbPass) {
            
            super(dbUrl, dbUser, dbPass);
        }
        
        public final void addTimezone(Integer radioId, String tz) {
            
            tzMap.put(radioId, tz);
        }
        
        @Override
        public String retrieveTimeZone(int radioId) {
            
            // Simulates database latency; an interruption is only printed and the lookup goes on.
            try { Thread.sleep(DB_DELAY); } catch (Exception e) { e.printStackTrace(); }
            
            if (radioId == TROUBLED_RADIO) {
                
                return super.retrieveTimeZone(radioId); 
            }
            
            return tzMap.get(radioId);
        }
    }
}
