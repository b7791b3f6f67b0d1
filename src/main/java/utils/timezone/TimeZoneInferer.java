/*
 * Falls back to the timezone shared by vehicles in the same state, and to "GMT" when the querier
 * finds none, so infer never returns null.
 */
package utils.timezone;

import org.apache.log4j.Logger;

class TimeZoneInferer {

    private static final Logger logger = Logger.getLogger(TimeZoneInferer.class);
    private TimeZoneDBQuerier querier;
    
    protected TimeZoneInferer(TimeZoneDBQuerier querier) {
        
        this.querier = querier;
    }
    
    protected final String infer (int vehicleId) {

        String timeZone = querier.retrieveTimeZoneFromState(vehicleId);

        if (timeZone == null) {

            logger.error("infer: could not infer timezone for radio " + vehicleId);
            timeZone = "GMT";
        }

        logger.info("infer: Timezone inferred for radio " 
                + vehicleId + ": " + timeZone);
        
        return timeZone;
    }
}
