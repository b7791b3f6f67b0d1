/*
 * Pushes vehicle time zones into the shared TimeZoneProvider, then checks that TimeUtils and
 * DateMethods parse and format times in each vehicle's zone.
 */
package utils.date;

import bean.Vehicle;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Assert;
import org.junit.Test;

import utils.TimeUtils;
import utils.timezone.TimeZoneProvider;

/**
 * The vehicle's zone is pushed, so no database is reached. America/Manaus is UTC-4 all year.
 */
public class TestDateMethods extends Assert {

	private static final int VEHICLE = 7001;
	/**
	 * 2015-11-14 01:02:03 in Manaus.
	 */
	private static final long TIME = 1447477323000L;

	@Test
	public void shouldConvertInTheVehicleTimeZone() throws Exception {
		TimeZoneProvider.getInstance().updateVehicle(new Vehicle(VEHICLE, 64, "http://localhost/7001", "America/Manaus"));
		TimeUtils times = new TimeUtils(TimeZoneProvider.getInstance());
		DateMethods dates = new DateMethods(TimeZoneProvider.getInstance());

		assertEquals(TIME, times.convertToMilliseconds("20151114010203", VEHICLE));
		assertEquals("20151114010203", times.convertToString(TIME, VEHICLE));
		// 90 seconds added to 01:02:03 gives 01:03:33.
		assertEquals("20151114010333", times.convertToStringAddingSeconds(TIME, 90, VEHICLE));
		assertEquals("2015-11-14 01:02:03", times.formatTimeToNotifyCandidate(TIME, VEHICLE));
		assertEquals(1, dates.getHourOfDay(TIME, VEHICLE));
		assertEquals("2015/11/14 01:02:03", dates.convertMillisecondsToDateTime(TIME, VEHICLE));
		assertEquals("20151114010203", dates.convertToDateTimeForFiles(TIME, VEHICLE));
		TimeZoneProvider.getInstance().updateVehicle(new Vehicle(VEHICLE + 1, 64, "http://localhost/7002", "Asia/Tokyo"));
		// Tokyo is UTC+9, 13 hours ahead of Manaus, so the same instant reads 14:02:03 there.
		assertEquals("2015/11/14 14:02:03", dates.convertMillisecondsToDateTime(TIME, VEHICLE + 1));
		// This overload takes no vehicle and only rearranges the digits of the stamp.
		assertEquals("2015/11/14 01:02:03", dates.convertMillisecondsToDateTime("20151114010203"));

		SimpleDateFormat manaus = new SimpleDateFormat("yyyyMMddHHmmss");
		manaus.setTimeZone(TimeZone.getTimeZone("America/Manaus"));
		// The test expects currentTimeStamp in Manaus time, within 2 s of the current clock.
		assertEquals(System.currentTimeMillis(), manaus.parse(dates.currentTimeStamp()).getTime(), 2000);
	}
}
