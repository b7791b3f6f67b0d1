package duplicates.load;

import access.DatabaseAccessor;

import constants.DBConstants;

import duplicates.bean.OccurrenceData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import utils.DBTableCreationQueries;

/**
 * Runs the loader's SQL Server query on H2 in MSSQLServer mode.
 */
public class TestDatabaseDuplicateCandidatesLoader extends Assert {

	private static final String JDBC_URL = "jdbc:h2:mem:duplicates;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	@Test
	public void shouldLoadOccurrencesOfOneVehicleAndCampaignWithin40Seconds() throws Exception {
		try (Connection con = DriverManager.getConnection(JDBC_URL, "sa", "")) {
			con.createStatement().executeUpdate(DBTableCreationQueries.getOccurrencesCreationTableQuery("Ocorrencias"));
			con.createStatement().executeUpdate(DBTableCreationQueries.getContentsCreationTableQuery("Conteudos"));
			PreparedStatement content = con.prepareStatement("INSERT INTO Conteudos VALUES (?, ?)");
			int[][] contents = { { 10, 100 }, { 11, 100 }, { 20, 200 } };
			for (int[] row : contents) {
				content.setInt(1, row[0]);
				content.setInt(2, row[1]);
				content.executeUpdate();
			}
			PreparedStatement occurrence = con.prepareStatement("INSERT INTO Ocorrencias VALUES (?, ?, ?, ?, ?, ?)");
			// id, vehicle, content, date, source: 1 and 2 are duplicates; 3 is 80 s after 1, 4 is of
			// another campaign, 5 of another vehicle.
			Object[][] occurrences = { { 1, 1, 10, "2015-11-14 11:45:30", "C" }, { 2, 1, 11, "2015-11-14 11:45:00", "V" },
					{ 3, 1, 10, "2015-11-14 11:46:50", "C" }, { 4, 1, 20, "2015-11-14 11:45:10", "A" },
					{ 5, 2, 10, "2015-11-14 11:45:20", "C" } };
			for (Object[] row : occurrences) {
				occurrence.setInt(1, (Integer) row[0]);
				occurrence.setInt(2, (Integer) row[1]);
				occurrence.setInt(3, (Integer) row[2]);
				occurrence.setTimestamp(4, Timestamp.valueOf((String) row[3]));
				occurrence.setString(5, (String) row[4]);
				occurrence.setInt(6, 1);
				occurrence.executeUpdate();
			}
		}
		DBConstants.DB_URL = JDBC_URL;
		DBConstants.DB_USERNAME = "sa";
		DBConstants.DB_PASSWORD = "";

		List<OccurrenceData> loaded = DuplicateCandidatesLoaderFactory.createLoaderFromDatabase(DatabaseAccessor.createInstance())
				.loadDuplicatesCandidates();

		assertEquals(2, loaded.size());
		assertEquals("2\t1\t11\t100\t2015-11-14 11:45:00\t1\t1\tV", loaded.get(0).toString());
		assertEquals("1\t1\t10\t100\t2015-11-14 11:45:30\t1\t1\tC", loaded.get(1).toString());
	}
}
