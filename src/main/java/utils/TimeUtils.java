/*
 * Converts between epoch milliseconds and date-time strings in the time zone of a given vehicle,
 * which it fetches from the TimeZoneProvider on each call. Every method resets the shared
 * formatter's zone and the shared calendar before using them, so an instance must not be used by
 * several threads at once.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import utils.timezone.TimeZoneProvider;

public final class TimeUtils {

  private final SimpleDateFormat formatterCat = new SimpleDateFormat("yyyyMMddHHmmss");
  private final SimpleDateFormat formatterDb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private final Calendar calendar = new GregorianCalendar();
  private final TimeZoneProvider tzProvider;

  public TimeUtils(final TimeZoneProvider provider) {
    this.tzProvider = provider;
  }

  public final long convertToMilliseconds(final String dateTime, int vehicleId) throws ParseException {
    formatterCat.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));
    return formatterCat.parse(dateTime).getTime();
  }

  public final String convertToStringAddingSeconds(final long milliseconds, final int seconds, int vehicleId) {
    // Adding seconds through the calendar carries into minutes, hours and days, so a time at 59
    // seconds plus 2 seconds lands at 01 seconds of the next minute.
    calendar.setTimeInMillis(milliseconds);
    calendar.add(Calendar.SECOND, seconds);
    formatterCat.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));
    return formatterCat.format(calendar.getTime());
  }

  public final String convertToString(final long milliseconds, int vehicleId) {
    calendar.setTimeInMillis(milliseconds);
    formatterCat.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));
    return formatterCat.format(calendar.getTime());
  }
  
  public final String formatTimeToNotifyCandidate(final long candidateCreationTime, int vehicleId){
    calendar.setTimeInMillis(candidateCreationTime);    
    formatterDb.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));
    return formatterDb.format(calendar.getTime());
  }
  
  public final String extractMonthNDay(final String date) {
    // In a yyyyMMdd... string, indexes 4 to 7 hold the month and day, returned as MMdd. A
    // non-blank string shorter than eight characters throws StringIndexOutOfBoundsException.
    if (date == null || date.trim().isEmpty()) {
      return null;
    }
    return date.substring(4, 8);
  }
}
