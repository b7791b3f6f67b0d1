/*
 * Reads vehicle timezones from the Veiculos table through a DatabaseAccessor: either the vehicle's
 * own TimeZone column, or one shared by vehicles in the same Estado. Both lookups return the first
 * column of the first row, or null when no row matches.
 */
package utils.timezone;

import access.DatabaseAccessor;

import constants.DBConstants;

import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class TimeZoneDBQuerier {
    
    private static final Logger logger = Logger.getLogger(TimeZoneDBQuerier.class);
    
    private final DatabaseAccessor dbAccessor;
    
    public TimeZoneDBQuerier(String dbUrl, String dbUser, String dbPass) {
        
        // These are static fields, so each constructed querier overwrites the connection settings
        // seen by every other user of DBConstants.
        DBConstants.DB_URL = dbUrl;
        DBConstants.DB_USERNAME = dbUser;
        DBConstants.DB_PASSWORD = dbPass;

        this.dbAccessor = DatabaseAccessor.createInstance();
    }

    protected String retrieveTimeZone(int radioId) {
        
        try {
            
            ResultSet rs = dbAccessor.query("SELECT TimeZone FROM Veiculos "
                    + "WHERE CodigoVeiculo = " + radioId);

            String timezone = null;
            if (rs.next()) {

                timezone = rs.getString(1);
            }
            
            rs.close();

            return timezone;
            
        } catch (Exception e) {
            
            // Any failure, whether in the query or in reading the result, is logged and becomes
            // null.
            logger.error("Error retrieving timezone for radio " + radioId, e);
            return null;
        }
    }
    
    protected String retrieveTimeZoneFromState(int vehicleId) {

        // The subquery finds the vehicle's Estado, and the outer query lists the distinct non-null
        // timezones of vehicles in that state. When there are several, which one comes first
        // depends on the database's row order.
        String query = "SELECT DISTINCT TimeZone FROM Veiculos WHERE Estado IN"
                + " (SELECT Estado FROM Veiculos WHERE CodigoVeiculo = "+vehicleId+") "
                + "AND TimeZone IS NOT null";
        
        // This builds a new accessor per call instead of using the field, and it sits outside the
        // try, so an exception it throws reaches the caller.
        ResultSet rs = DatabaseAccessor.createInstance().query(query);

        String timeZone = null;
        try {

            if (rs.next()) {

                timeZone = rs.getString(1);
            }
            rs.close();

        } catch (Exception e) {
            
            logger.error("queryTimezone: could not retrieve timezone from database for radio "
            +vehicleId);
        }

        return timeZone;
    }
}
