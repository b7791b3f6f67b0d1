/*
 * Reads occurrences from a text file with one tab-separated record per line. The first eight
 * fields follow OccurrenceData.toString, and an optional ninth field sets keep. Blank and
 * unparseable lines are skipped.
 */
package duplicates.load;

import duplicates.bean.OccurrenceData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class FileDuplicateCandidatesLoader implements DuplicateCandidatesLoader {

	private final DateFormat formatter;
	private final String occsFile;
	
	public FileDuplicateCandidatesLoader(String occsFile) {
		this.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		this.occsFile = occsFile;
	}
	
	@Override
	public final List<OccurrenceData> loadDuplicatesCandidates() {

		// A null or blank path returns null, which callers must tell apart from an empty list,
		// meaning a readable file with no valid lines.
		if(this.occsFile == null) {
			
			System.out.println("Null path to occurrences");
			return null;
		}
		
		if(this.occsFile.trim().isEmpty()) {
			
			System.out.println("Empty path to occurrences");
			return null;
		}
		
		String line = null;
		
		List<OccurrenceData> occurrences = new ArrayList<OccurrenceData>();
		
		try(BufferedReader reader = 
				new BufferedReader(new FileReader(this.occsFile))) {
			
			// Any read or open failure discards the rows parsed so far, and the method returns
			// null.
			while((line = reader.readLine()) != null) {
				
				if(line.trim().isEmpty()) {
					
					continue;
				}
				
				OccurrenceData data = parseLine(line);
				
				if(data == null) {
					
					System.out.println("Could not parse line: "+line);
					continue;
				}
				
				occurrences.add(data);
			}
		} catch(Exception e) {
			
			System.out.println("Could not load occurrences from "+this.occsFile);
			e.printStackTrace();
			return null;
		}
		
		return occurrences;
	}
	
	private final OccurrenceData parseLine(String line) {
		
		String[] fields = line.split("\t");
		
		// String.split drops trailing empty fields, so a line ending in an empty ninth field
		// counts as eight fields.
		if(fields.length != 8 && fields.length != 9) {
			
			return null;
		}
		
		try {
			
			long id = Long.parseLong(fields[0].trim());
			int vehicle = Integer.parseInt(fields[1].trim());
			int content = Integer.parseInt(fields[2].trim());
			int campaign = Integer.parseInt(fields[3].trim());
			Date date = formatter.parse(fields[4].trim());
			int server = Integer.parseInt(fields[5].trim());
			int numSegs = Integer.parseInt(fields[6].trim());
			// The source field is not trimmed before its first character is taken. It is then
			// uppercased, so "c" becomes SOURCE_CORTIX, and an empty field throws, so the line
			// returns null.
			char source = fields[7].charAt(0);
			boolean keep = false;
			
			if(fields.length == 9) {
				
				// Only "true", ignoring case, sets keep; "yes" or "1" leave it false.
				keep = Boolean.parseBoolean(fields[8].trim());
			}
			
			return new OccurrenceData(
					id, vehicle, content, campaign, date, server, 
					numSegs, Character.toUpperCase(source), keep);
			
		} catch(Exception e) {
			
			e.printStackTrace();
			
			return null;
		}
	}
}
