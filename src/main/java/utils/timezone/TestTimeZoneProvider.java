/*
 * Fills an H2 Veiculos table and checks the order in which TimeZoneProvider picks a zone. It takes
 * the vehicle's own zone, else one derived from its state, else GMT. A zone pushed through
 * updateVehicle wins over the table.
 */
package utils.timezone;

import bean.Vehicle;

import constants.DBConstants;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Assert;
import org.junit.Test;

import utils.DBTableCreationQueries;
import utils.db.DBTestUtilities;

/**
 * Reaches table Veiculos on H2 through the real querier. The vehicle ids are used by no other test,
 * since the provider is one per process.
 */
public class TestTimeZoneProvider extends Assert {

	private static final String JDBC_URL = "jdbc:h2:mem:vehicles;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	@Test
	public void shouldResolveOwnZoneThenStateZoneThenGMTAndPreferPushedZone() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps these rows once this setup connection closes.
		try (Connection con = DriverManager.getConnection(JDBC_URL, "sa", "")) {
			con.createStatement().executeUpdate(DBTableCreationQueries.getVehiclesCreationTableQuery("Veiculos"));
			DBTestUtilities.insertRows(con, "INSERT INTO Veiculos VALUES (?, ?, ?)", new Object[][] { { 901, "America/Manaus", "AM" },
					{ 902, null, "AM" }, { 903, null, "XX" }, { 904, "America/Recife", "PE" } });
		}
		// These are set before the first lookup, so the provider's queries reach this H2 database.
		DBConstants.DB_URL = JDBC_URL;
		DBConstants.DB_USERNAME = "sa";
		DBConstants.DB_PASSWORD = "";
		TimeZoneProvider provider = TimeZoneProvider.getInstance();

		assertEquals("America/Manaus", provider.getVehicleTimeZone(901).getID());
		// 902 has no zone of its own, and its state AM resolves to America/Manaus.
		assertEquals("America/Manaus", provider.getVehicleTimeZone(902).getID());
		// State XX resolves to no zone, so the answer falls back to GMT.
		assertEquals("GMT", provider.getVehicleTimeZone(903).getID());
		provider.updateVehicle(new Vehicle(904, 64, "http://localhost/904", "America/Bahia"));
		// The table holds America/Recife for 904, but the pushed America/Bahia is returned.
		assertEquals("America/Bahia", provider.getVehicleTimeZone(904).getID());
	}
}
