/*
 * Maps vehicle ids to java.util.TimeZone objects through one lazily created shared instance.
 * updateVehicle records a vehicle's own timezone, or an inferred one when it has none, in a
 * concurrent map. getVehicleTimeZone reads that map first, then asks the caching on-demand
 * provider, and finally the state-based inferer. Both helpers get their own querier built from the
 * DBConstants values present at the first getInstance call.
 */
package utils.timezone;

import bean.Vehicle;

import constants.DBConstants;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class TimeZoneProvider {

    private final Map<Integer, String> vehiclesTimeZonesMap;
    private final TimeZoneOnDemandProvider onDemandProvider;
    private final TimeZoneInferer inferer;
    
    private static volatile TimeZoneProvider instance = null;
    private static final Logger logger = Logger.getLogger(TimeZoneProvider.class);

    private TimeZoneProvider() {
        
        this.vehiclesTimeZonesMap = new ConcurrentHashMap<>(200);
        
        this.onDemandProvider = new TimeZoneOnDemandProvider( 
                new TimeZoneDBQuerier(DBConstants.DB_URL, 
                        DBConstants.DB_USERNAME, DBConstants.DB_PASSWORD) );
        
        this.inferer = new TimeZoneInferer(
                new TimeZoneDBQuerier(DBConstants.DB_URL, 
                        DBConstants.DB_USERNAME, DBConstants.DB_PASSWORD));
    }

    /**
     * Synchronizing the whole method means only one TimeZoneProvider is ever created, even when
     * first calls race.
     */
    public static synchronized TimeZoneProvider getInstance() {
        
        if (instance == null) {            
            
            instance = new TimeZoneProvider();
        }
        
        return instance;
    }

    public final void updateVehicle(Vehicle vehicle) {
        
        updateTimeZone(vehicle.getId(), vehicle.getTimeZone());
    }
    
    private final void updateTimeZone(int vehicleId, String timeZone) {

        if (timeZone == null) {

            timeZone = inferer.infer(vehicleId);
        }

        logger.debug("updateTimeZone: Updating time zone for vehicle " 
                + vehicleId + ": " + timeZone);
        vehiclesTimeZonesMap.put(vehicleId, timeZone);
        logger.debug("updateTimeZone: time zone set for vehicle: " 
                + vehicleId + ": " + timeZone);
    }
    
    public final TimeZone getVehicleTimeZone(int vehicleId) {
        
        String timeZone = vehiclesTimeZonesMap.get(vehicleId);
        // Results from the fallbacks are not stored in vehiclesTimeZonesMap. The on-demand
        // provider caches its own hits, but an inferred zone is recomputed with a database query
        // on every call.
        if (timeZone == null) {
            
            timeZone = onDemandProvider.getTimeZoneByRadio(vehicleId);
            if (timeZone == null) {
                
                // At this point the onDemandProvider gives up!
                timeZone = inferer.infer(vehicleId);
            }
        }
        
        logger.debug("getVehicleTimeZone: TimeZone gotten for vehicle " 
                + vehicleId + ": " + timeZone);
        
        // An ID that TimeZone does not recognise yields the GMT zone instead of null.
        return TimeZone.getTimeZone(timeZone);
    }
}
