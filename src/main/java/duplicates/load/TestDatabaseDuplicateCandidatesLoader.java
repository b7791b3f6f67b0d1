/*
 * Builds an in-memory H2 database of contents and occurrences, points DBConstants at it and loads
 * the duplicate candidates through DatabaseAccessor, so the loader's real query runs against known
 * rows. The rows are written first over a separate connection, because the accessor opens its own
 * connection with whatever DBConstants hold at the call.
 */
package duplicates.load;

import access.DatabaseAccessor;

import constants.DBConstants;

import duplicates.bean.OccurrenceData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import utils.DBTableCreationQueries;
import utils.db.DBTestUtilities;

/**
 * Runs the loader's SQL Server query on H2 in MSSQLServer mode.
 */
public class TestDatabaseDuplicateCandidatesLoader extends Assert {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the setup connection
	 * closes, so the accessor's later connection sees the same tables and rows.
	 */
	private static final String JDBC_URL = "jdbc:h2:mem:duplicates;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	@Test
	public void shouldLoadOccurrencesOfOneVehicleAndCampaignWithin40Seconds() throws Exception {
		try (Connection con = DriverManager.getConnection(JDBC_URL, "sa", "")) {
			con.createStatement().executeUpdate(DBTableCreationQueries.getOccurrencesCreationTableQuery("Ocorrencias"));
			con.createStatement().executeUpdate(DBTableCreationQueries.getContentsCreationTableQuery("Conteudos"));
			DBTestUtilities.insertRows(con, "INSERT INTO Conteudos VALUES (?, ?)", new Object[][] { { 10, 100 }, { 11, 100 }, { 20, 200 } });
			// id, vehicle, content, date, source, server: 1 and 2 are duplicates; 3 is 80 s after 1, 4 is
			// of another campaign, 5 of another vehicle.
			DBTestUtilities.insertRows(con, "INSERT INTO Ocorrencias VALUES (?, ?, ?, ?, ?, ?)", new Object[][] {
					{ 1, 1, 10, Timestamp.valueOf("2015-11-14 11:45:30"), "C", 1 }, { 2, 1, 11, Timestamp.valueOf("2015-11-14 11:45:00"), "V", 1 },
					{ 3, 1, 10, Timestamp.valueOf("2015-11-14 11:46:50"), "C", 1 }, { 4, 1, 20, Timestamp.valueOf("2015-11-14 11:45:10"), "A", 1 },
					{ 5, 2, 10, Timestamp.valueOf("2015-11-14 11:45:20"), "C", 1 } });
		}
		// These are plain static fields, so the change redirects every later connection in this
		// process, including those of other tests.
		DBConstants.DB_URL = JDBC_URL;
		DBConstants.DB_USERNAME = "sa";
		DBConstants.DB_PASSWORD = "";

		List<OccurrenceData> loaded = DuplicateCandidatesLoaderFactory.createLoaderFromDatabase(DatabaseAccessor.createInstance())
				.loadDuplicatesCandidates();

		// Only occurrences 1 and 2 are expected: both are vehicle 1, contents 10 and 11 both
		// belong to campaign 100, and they are 30 s apart. They come ordered by date, so the
		// 11:45:00 row is first.
		assertEquals(2, loaded.size());
		assertEquals("2\t1\t11\t100\t2015-11-14 11:45:00\t1\t1\tV", loaded.get(0).toString());
		assertEquals("1\t1\t10\t100\t2015-11-14 11:45:30\t1\t1\tC", loaded.get(1).toString());
	}
}
