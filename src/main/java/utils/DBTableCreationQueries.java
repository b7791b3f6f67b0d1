/*
 * Builds CREATE TABLE IF NOT EXISTS statements for occurrence, content and vehicle tables under a
 * table name the caller chooses; running one against an existing table leaves that table
 * unchanged.
 */
package utils;

public class DBTableCreationQueries {

  public static final String getOccurrencesCreationTableQuery(final String tableName) {
    // The table name is inserted verbatim, so it must already be a valid SQL identifier.
    return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + "CodigoOcorrencia INT PRIMARY KEY," + "CodigoVeiculo INT," + "CodigoConteudo INT,"
        + "DataHoraOcorrencia TIMESTAMP," + "Fonte CHAR," + "CodigoServidor INT)";
  }

  public static final String getContentsCreationTableQuery(final String tableName) {
    return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + "CodigoConteudo INT PRIMARY KEY," + "CodigoCampanha INT)";
  }

  public static final String getVehiclesCreationTableQuery(final String tableName) {
    return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + "CodigoVeiculo INT PRIMARY KEY," + "TimeZone VARCHAR(64)," + "Estado VARCHAR(2))";
  }

}
