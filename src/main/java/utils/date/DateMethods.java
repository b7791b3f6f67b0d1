/*
 * Formats and parses timestamps with one shared GregorianCalendar and two SimpleDateFormat fields:
 * the compact "yyyyMMddHHmmss" form and the "yyyy/MM/dd HH:mm:ss" form. Vehicle time zones come
 * from a TimeZoneProvider. Every call overwrites the shared calendar's time, and some calls change
 * a formatter's zone, which carries into later calls, so one instance must not serve concurrent
 * callers.
 */
package utils.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import utils.timezone.TimeZoneProvider;

public class DateMethods
{

    private final SimpleDateFormat formatNow;
    private final DateFormat formatter;

    private final Calendar cal;

    private final TimeZoneProvider tzProvider;

    public DateMethods(TimeZoneProvider tzProvider)
    {
        this.formatNow = new SimpleDateFormat("yyyyMMddHHmmss");
        this.formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        this.cal = new GregorianCalendar();
        this.tzProvider = tzProvider;

    }

    public final int getHourOfDay(long time, int vehicleId)
    {
        cal.setTimeInMillis(time);
        // The zone is set after the instant, so the instant is kept and the hour is recomputed as
        // the vehicle's local hour.
        cal.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));

        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public final String currentTimeStamp()
    {
        return formatNow.format(new Date()).trim();
    }

    public final String convertToDateTimeForFiles(long timeInMillis, int vehicleId)
    {
        cal.setTimeInMillis(timeInMillis);
        // The zone stays on formatNow afterwards, so currentTimeStamp, both SumSecondsInADate
        // overloads and the String overload of convertMillisecondsToDateTime then use this
        // vehicle's zone.
        formatNow.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));
        return formatNow.format(cal.getTime());
    }

    public final String convertMillisecondsToDateTime(long milliseconds, int vehicleId) throws ParseException
    {
        cal.setTimeInMillis(milliseconds);
        formatter.setTimeZone(tzProvider.getVehicleTimeZone(vehicleId));
        if(cal.get(Calendar.HOUR_OF_DAY) == 24)
            cal.set(Calendar.HOUR_OF_DAY, 0);

        return formatter.format(cal.getTime());
    }

    /**Returns the SQL date_time format = yyyy/mm/dd hh:mm:ss, parsing an input specified in formatNow format (yyyyMMddHHmmss)
     * 
     * @param dateTime
     * @return the date in SQL date_time format
     * @throws ParseException
     */
    public final String convertMillisecondsToDateTime(String dateTime) throws ParseException
    {

        // Using formatNow's current zone for both parsing and output writes the parsed wall-clock
        // fields back unchanged, only reformatted.
        formatter.setTimeZone(formatNow.getTimeZone());
        cal.setTime(formatNow.parse(dateTime));
        if(cal.get(Calendar.HOUR_OF_DAY) == 24)
            cal.set(Calendar.HOUR_OF_DAY, 0);

        return formatter.format(cal.getTime());
    }

    public final String SumSecondsInADate(String date, int seconds) throws ParseException
    {
        cal.setTime(formatNow.parse(date));

        // The add carries into larger fields, so adding 90 seconds to a time ending 235930 gives
        // the next day at 000100.
        cal.add(Calendar.SECOND, seconds);
        return formatNow.format(cal.getTime()).trim();
    }

    public final String SumSecondsInADate(long date, int seconds) throws ParseException
    {
        cal.setTimeInMillis(date);

        cal.add(Calendar.SECOND, seconds);
        return formatNow.format(cal.getTime()).trim();
    }

    public final int DiferenceOfTwoHours(String date1, String date2) throws ParseException
    {
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(formatNow.parse(date1));
        long start_time = cal1.getTimeInMillis();

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(formatNow.parse(date2));
        long end_time = cal2.getTimeInMillis();

        // Dividing by 1000 truncates toward zero, so 1500 ms gives 1 second, and the result is
        // negative when date2 is earlier than date1.
        long final_time = end_time - start_time; //diference in milliseconds

        return (int) (final_time / 1000);
    }

}
