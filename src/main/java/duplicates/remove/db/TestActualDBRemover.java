/*
 * Runs the full duplicate pipeline against an in-memory H2 database and checks that the removal
 * step deletes rows there. Once per class, four occurrences forming two pairs are built, the
 * Ocorrencias table is created, and DBConstants is set so that every later DatabaseAccessor,
 * including the one inside ActualDBRemover, reaches this database. Before each test, DBUnit
 * reloads the table with exactly those rows. The test then groups, elects, decides and removes,
 * and checks which ids are left.
 */
package duplicates.remove.db;

import access.DatabaseAccessor;

import constants.DBConstants;

import duplicates.DuplicateGrouper;
import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateDecider;
import duplicates.decision.DuplicateElector;
import duplicates.decision.OccurrencesToRemoveDecider;
import duplicates.remove.DuplicateRemover;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.dbunit.IDatabaseTester;
import org.dbunit.JdbcDatabaseTester;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.builder.ColumnSpec;
import org.dbunit.dataset.builder.DataSetBuilder;
import org.dbunit.operation.DatabaseOperation;
import org.h2.Driver;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.DBTableCreationQueries;
import utils.db.DBTestUtilities;

public class TestActualDBRemover extends Assert {
	private static final Logger logger = Logger.getLogger(TestActualDBRemover.class);
	private static final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared by setup, the data set builder and the assertions, and filled once in
	 * setUpBeforeClass, which JUnit runs before beforeTest needs it. Ids 1 and 2 form one pair and
	 * ids 11 and 12 the other; within each pair only the dates (39 seconds apart) and the sources
	 * (C and V) differ.
	 */
	private static final List<OccurrenceData> duplicatePairs = new ArrayList<>();
	private static final String OCCURRENCES_TABLE_NAME = "Ocorrencias";
	/** JDBC driver name and database URL */
	private static final String JDBC_DRIVER = Driver.class.getName();
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the table created in setUpBeforeClass survives until DBUnit and DatabaseAccessor connect.
	 */
	private static final String JDBC_URL = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1";
	/** Database credentials */
	private static final String USER = "sa";
	private static final String PASSWORD = "";

	private static final DataSource getDataSource() {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL(JDBC_URL);
		dataSource.setUser(USER);
		dataSource.setPassword(PASSWORD);
		return dataSource;
	}

	private static final void fillDBWithOccurrences() throws Exception {
		cleanlyInsert(getOccurrenceData());
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		PropertyConfigurator.configure("log4j.properties");

		duplicatePairs.add(new OccurrenceData(1, 1, 1, 2, formatter.parse("2015-11-14 11:45:39"), 1, 8, 'C'));
		duplicatePairs.add(new OccurrenceData(2, 1, 1, 2, formatter.parse("2015-11-14 11:45:00"), 1, 8, 'V'));
		duplicatePairs.add(new OccurrenceData(11, 2, 2, 3, formatter.parse("2015-11-14 14:45:39"), 1, 8, 'C'));
		duplicatePairs.add(new OccurrenceData(12, 2, 2, 3, formatter.parse("2015-11-14 14:45:00"), 1, 8, 'V'));

		Connection con = getDataSource().getConnection();

		Statement tableCreator = con.createStatement();

		tableCreator.executeUpdate(DBTableCreationQueries.getOccurrencesCreationTableQuery(OCCURRENCES_TABLE_NAME));
		// The creation is checked separately, so a failed table build stops the class with an
		// exception instead of letting each test fail on a missing table.
		if (DBTestUtilities.tableExists(con, OCCURRENCES_TABLE_NAME)) {
			logger.info("setUpBeforeClass: Table created: " + OCCURRENCES_TABLE_NAME);
		} else {
			logger.error("setUpBeforeClass: Table NOT created: " + OCCURRENCES_TABLE_NAME + ": "
					+ DBTableCreationQueries.getOccurrencesCreationTableQuery(OCCURRENCES_TABLE_NAME));
			throw new Exception("Table NOT created: " + OCCURRENCES_TABLE_NAME);
		}
		con.close();

		// to make the DatabaseAccessor use pointing to Database Test
		DBConstants.DB_DRIVER = JDBC_DRIVER;
		DBConstants.DB_URL = JDBC_URL;
		DBConstants.DB_USERNAME = USER;
		DBConstants.DB_PASSWORD = PASSWORD;
	}

	/**
	 * Builds the data set holding the duplicate occurrences.
	 */
	private static final IDataSet getOccurrenceData() throws Exception {
		ColumnSpec<Long> codigoOcorrencia = ColumnSpec.newColumn("CodigoOcorrencia");
		ColumnSpec<Integer> codigoVeiculo = ColumnSpec.newColumn("CodigoVeiculo");
		ColumnSpec<Integer> codigoConteudo = ColumnSpec.newColumn("CodigoConteudo");
		ColumnSpec<String> dataHoraOcorrencia = ColumnSpec.newColumn("DataHoraOcorrencia");
		ColumnSpec<Character> fonte = ColumnSpec.newColumn("Fonte");
		DataSetBuilder builder = new DataSetBuilder();
		for (OccurrenceData duplicate : duplicatePairs)
			builder.newRow(OCCURRENCES_TABLE_NAME).with(codigoOcorrencia, duplicate.getId())
					.with(codigoVeiculo, duplicate.getVehicle()).with(codigoConteudo, duplicate.getContent())
					.with(dataHoraOcorrencia, OccurrenceData.getFormattedDate(duplicate))
					.with(fonte, duplicate.getSource()).add();
		return builder.build();
	}

	private static final void cleanlyInsert(IDataSet dataSet) throws Exception {
		IDatabaseTester databaseTester = new JdbcDatabaseTester(JDBC_DRIVER, JDBC_URL, USER, PASSWORD);
		// CLEAN_INSERT deletes every row of the table before inserting the data set, so each test
		// starts with exactly the four occurrences even after an earlier test removed some.
		databaseTester.setSetUpOperation(DatabaseOperation.CLEAN_INSERT);
		databaseTester.setDataSet(dataSet);
		databaseTester.onSetup();
	}

	@Before
	public void beforeTest() throws Exception {
		fillDBWithOccurrences();
	}

	@Test
	public void shouldRemoveSelectedOnes() throws Exception {
		//
		// [...] Remove from the database the selected occurrences.
		//
		File backupFile = new File("testData//backup.csv");
		//
		// Asserting occurrences to be removed are in fact stored in the database.
		//
		Set<Long> ids = getRegisteredIds();
		assertEquals(4, ids.size());
		for (OccurrenceData occ : duplicatePairs)
			assertTrue(ids.contains(occ.getId()));
		//
		// Selecting occurrences to be removed.
		//
		List<OccurrenceData> copies = new ArrayList<>(duplicatePairs);
		//
		// Grouping duplicates.
		//
		DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(1));
		List<List<OccurrenceData>> groups = grouper.group(copies);
		//
		// Electing, per group, the occurrence to keep.
		//
		List<OccurrenceData> toRemove = new ArrayList<>();
		DuplicateElector elector = new DuplicateElector();
		for (List<OccurrenceData> group : groups) {
			// The elector works on its own copy of each group, leaving the grouper's lists
			// untouched. Every occurrence of each group is collected, and the decider below picks
			// from them the ones to delete.
			List<OccurrenceData> safeCopy = new ArrayList<>(group);
			elector.electOccurrenceToBeKept(safeCopy);
			toRemove.addAll(safeCopy);
		}
		//
		// Selecting occurrences to remove, that is, one per group is kept.
		//
		OccurrencesToRemoveDecider decider = new OccurrencesToRemoveDecider();
		toRemove = decider.decideWhichToRemove(toRemove);
		//
		// Remover acting on the test (H2) database.
		//
		DuplicateRemover remover = new DuplicateRemover(DBRemover.createActualDBRemover());
		// ActualDBRemover runs the DELETE through DatabaseAccessor, which the DBConstants set in
		// setUpBeforeClass point at H2; remove writes the backup file before that.
		assertTrue(remover.remove(toRemove, backupFile.getAbsolutePath()));

		ids = getRegisteredIds();
		// Two of the four rows must remain, and the loop checks that they are the odd ids 1 and
		// 11, one from each pair, so ids 2 and 12 are the ones expected to be deleted.
		assertEquals(2, ids.size());
		for (OccurrenceData occ : duplicatePairs)
			if (occ.getId() % 2 != 0)
				assertTrue(ids.contains(occ.getId()));

		backupFile.delete();
	}

	/**
	 * Reads every id through a new DatabaseAccessor, so it sees the database chosen by
	 * DBConstants; the set holds distinct ids only.
	 */
	public final Set<Long> getRegisteredIds() throws Exception {
		Set<Long> registeredIds = new HashSet<>();
		ResultSet rs = DatabaseAccessor.createInstance().query("SELECT CodigoOcorrencia FROM Ocorrencias");
		while (rs.next())
			registeredIds.add(rs.getLong(1));
		rs.close();
		return registeredIds;
	}
}
