package utils.timezone;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Only hits are cached, so an unknown radio queries the querier on every call.
 */
public final class TimeZoneOnDemandProvider {
    
    private static final Logger logger = Logger.getLogger(TimeZoneOnDemandProvider.class);
    
    private final TimeZoneDBQuerier dbQuerier;
    private final Map<Integer, String> timezoneMap;

    public TimeZoneOnDemandProvider(TimeZoneDBQuerier querier) {
        
        logger.info("TimeZoneOnDemandProvider: TimeZoneDBQuerier instance = " 
                + querier.getClass().getCanonicalName());
        
        this.dbQuerier = querier;
        this.timezoneMap = new ConcurrentHashMap<>();
    }
    
    /**
     * 
     * @param radioId
     * @return the timezone identifier retrieved from the map or the database.
     * In the case of no timezone is found for the given radioId, returns null.
     */
    public final String getTimeZoneByRadio(int radioId) {
        
        // A null value cannot be stored, so null here always means the id was not yet resolved.
        String timeZone = timezoneMap.get(radioId);
        if (timeZone != null) {
            return timeZone;
        }

        timeZone = dbQuerier.retrieveTimeZone(radioId);
        if (timeZone != null) {
            
            timezoneMap.put(radioId, timeZone);            
        } else {
            
            logger.error("Could not retrieve timezone for radio " + radioId);
        }
        
        return timeZone;
    }
}
