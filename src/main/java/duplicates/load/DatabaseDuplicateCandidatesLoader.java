/*
 * Loads duplicate candidates from the Ocorrencias table. The query selects rows for which another
 * row with a different id has the same vehicle and the same campaign, looked up through Conteudos,
 * within the window noted in the query; the selected row must also have CodigoServidor set.
 * Results are ordered by vehicle, time and content, and each row becomes an OccurrenceData with
 * keep false.
 */
package duplicates.load;

import access.DatabaseAccessor;

import duplicates.bean.OccurrenceData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.NotThreadSafe;

import org.apache.log4j.Logger;

/**
 * The instance owns one SimpleDateFormat, which does not allow concurrent use.
 */
@NotThreadSafe
final class DatabaseDuplicateCandidatesLoader implements DuplicateCandidatesLoader {

	private static final Logger logger = Logger.getLogger(DatabaseDuplicateCandidatesLoader.class);
	
	private final SimpleDateFormat formatter; 
	private final DatabaseAccessor dbAccessor;
	
	private final String DUPLICATE_QUERY = 
			"SELECT o.*, c.CodigoCampanha FROM Ocorrencias o with(NOLOCK), Conteudos c "+
			"WHERE CodigoOcorrencia IN ("+
			"SELECT Ocorrencias.CodigoOcorrencia "+
			"FROM Ocorrencias with(NOLOCK) INNER JOIN Ocorrencias AS Ocorrencias1 with(NOLOCK) "+
 			"ON  (abs(CONVERT(FLOAT,Ocorrencias.DataHoraOcorrencia - Ocorrencias1.DataHoraOcorrencia)) < 0.000462963) AND "+ // 40s
			"(Ocorrencias.CodigoOcorrencia <> Ocorrencias1.CodigoOcorrencia) AND "+
			"((SELECT CodigoCampanha FROM Conteudos WHERE CodigoConteudo = Ocorrencias.CodigoConteudo) = "+
			"(SELECT CodigoCampanha FROM Conteudos WHERE CodigoConteudo = Ocorrencias1.CodigoConteudo)) AND "+
			"(Ocorrencias.CodigoVeiculo = Ocorrencias1.CodigoVeiculo) "+
			"WHERE (Ocorrencias.DataHoraOcorrencia >= '2015-05-01') AND Ocorrencias.CodigoServidor IS NOT NULL"+
			") "+
			"AND c.CodigoConteudo = o.CodigoConteudo "+
			"ORDER BY CodigoVeiculo, DataHoraOcorrencia, o.CodigoConteudo";

	
	public DatabaseDuplicateCandidatesLoader(DatabaseAccessor dbAccessor) {
		
		this.dbAccessor = dbAccessor;
		
		this.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	@Override
	public List<OccurrenceData> loadDuplicatesCandidates() {

		List<OccurrenceData> duplicateOccurrences = new ArrayList<OccurrenceData>();
		
		// The try-with-resources block closes the ResultSet. Any exception, including one from
		// parsing a row, stops the loop. The caller still gets the rows read so far, never null.
		try(	ResultSet rs = dbAccessor.query(DUPLICATE_QUERY)) {
			
			while(rs.next()) {
				
				OccurrenceData occ = createOccurrence(rs);
				
				duplicateOccurrences.add(occ);
			}
		} catch (Exception e) {
			
			logger.error("loadDuplicatesCandidates: could not retrieve duplicate candidates", e);
		}
		
		return duplicateOccurrences;
	}
	
	private final OccurrenceData createOccurrence(ResultSet rs) 
			throws SQLException, ParseException {
		
		long id = rs.getLong("CodigoOcorrencia");
		int vehicle = rs.getInt("CodigoVeiculo");
		int content = rs.getInt("CodigoConteudo");
		int campaign = rs.getInt("CodigoCampanha");
		// The column is read as text. DateFormat.parse ignores trailing text after the pattern,
		// such as fractional seconds.
		java.util.Date date = formatter.parse(rs.getString("DataHoraOcorrencia"));
		int serverId = 1; // TODO dummy
		int numSegs = 1; // TODO dummy
		// Only the first character of Fonte becomes the source code. An empty value throws, which
		// ends the load.
		char source = rs.getString("Fonte").charAt(0);
		
		return new OccurrenceData(id, vehicle, content, campaign, date, 
				serverId, numSegs, source);
	}
}
