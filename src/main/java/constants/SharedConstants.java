package constants;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide settings held in plain static fields with no synchronization or volatile. A value
 * set by one thread is not guaranteed visible to others unless access is ordered some other way.
 */
public class SharedConstants {
	public static final String INDEX_UPDATE_CONTENT_DIR_NAME = "update";
	public static final String INDEX_REMOVE_CONTENT_DIR_NAME = "remove";
	
	/**
	 * Path to local audio candidates
	 * @param dir
	 */
	public static final void setSpotCandidateDir(String dir) {
		// Appends a slash, so pass the directory without a trailing one; "a/" becomes "a//". The
		// getter returns null until this is called.
		SPOT_CANDIDATE_DIR = dir + "/";
	}
	
	/**
	 * Path to local audio candidates
	 * @param dir
	 */
	public static final void setSongCandidateDir(String dir) {
		// Appends a slash like setSpotCandidateDir. The getter returns null until this is called.
		SONG_CANDIDATE_DIR = dir + "/";
	}
	
	/**
	 * Path to local audio candidates
	 * @param dir
	 */
	public static final void setAudioCandidateDir(String dir) {
		CANDIDATE_AUDIO_DIR = dir + "/";
	}
	
	/**
	 * Path to local audio candidates
	 */
	public static final String getSpotCandidateDir() {
		return SPOT_CANDIDATE_DIR;
	}
	
	/**
	 * Path to local audio candidates
	 */
	public static final String getSongCandidateDir() {
		return SONG_CANDIDATE_DIR;
	}
	
	/**
	 * Path to local audio candidates
	 */
	public static final String getAudioCandidateDir() {
		return CANDIDATE_AUDIO_DIR;
	}
	
	/**
	 * @param timeOut in milliseconds
	 */
	public static final void setOccurrenceTimeout(long timeOut) {
		// Default is 1 * 60 * 1000 = 60000 ms. No range check.
		OCCURRENCE_TIMEOUT = timeOut;
	}
	
	/**
	 * @return Value in milliseconds
	 */
	public static final long getOccurrenceTimeout() {
		return OCCURRENCE_TIMEOUT;
	}
	
	/**
	 * 10s by 64bits length
	 * @param length
	 */
	public static final void setBytes10Sec64Bits(int length) {
		// Default is 81000. Stored as given.
		BYTES_10_SEC_64_BITS = length;
	}
	
	/**
	 * 10s by 64bits length
	 * @return Number of bytes in 10s of 64bit audio
	 */
	public static final int getBytes10Sec64Bits() {
		return BYTES_10_SEC_64_BITS;
	}
	
	/**
	 * @param size in seconds
	 */
	public static final void setSegmentSizeInSecs(int size) {
		// Default is 10 seconds.
		SEGMENT_SIZE_IN_SECS = size;
	}
	
	/**
	 * @return Size in seconds
	 */
	public static final int getSegmentSizeInSecs() {
		return SEGMENT_SIZE_IN_SECS;
	}
	
	/**
	 * Used to identify local IDs
	 * @param id
	 */
	public static final void setServerId(int id) {
		SERVER_ID = id;
	}
	
	/**
	 * Used to identify local IDs
	 * @return server id
	 */
	public static final int getServerId() {
		return SERVER_ID;
	}
	
	public static final void setServerMasterId(int id) {
		SERVER_MASTER_ID = id;
	}
	
	/**
	 * Used to match slave with master servers IDs
	 * @return server id
	 */
	public static final int getServerMasterId() {
		return SERVER_MASTER_ID;
	}
	
	/**
	 * Max number of audio dumps that could be cached in queue
	 * @param size
	 */
	public static final void setMaxDumpQueueSize(int size) {
		// Default is 3. No range check.
		MAX_DUMP_QUEUE_SIZE = size;
	}
	
	/**
	 * Max number of audio dumps that could be cached in queue
	 */
	public static final int getMaxDumpQueueSize() {
		return MAX_DUMP_QUEUE_SIZE;
	}
	
	/**
	 * Pre-specified dumps to be reprocessed upon system starting
	 * @param dumps
	 */
	public static final void setDumpsToReprocess(String dumps) {
		// Default is NO_DUMPS_TO_BE_REPROCESSED_FLAG, meaning no dumps are listed.
		DUMPS_TO_REPROCESS = dumps;
	}
	
	/**
	 * Dumps to be processed
	 */
	public static final String getDumpsToReprocess() {
		return DUMPS_TO_REPROCESS;
	}
	
	/**
	 * Local dump directory
	 * @param dir
	 */
	public static final void setDumpDir(String dir) {
		// Stored as given with no slash appended, unlike the candidate setters. The default
		// "dumps/" ends with a slash.
		DUMP_DIR = dir;
	}
	
	/**
	 * Local dump directory
	 * @return Dump dir
	 */
	public static final String getDumpDir() {
		return DUMP_DIR;
	}
	
	/**
	 * Temporary wav directory. Keep in same HDD as DUMP_DIR
	 * @param dir
	 */
	public static final void setWavDir(String dir) {
		// Stored as given. The default "media/" is the same as WAV_FINAL_DIR's default.
		WAV_DIR = dir;
	}
	
	/**
	 * Temporary wav directory. Keep in same HDD as DUMP_DIR
	 * @return wav dir
	 */
	public static final String getWavDir() {
		return WAV_DIR;
	}
	
	/**
	 * Final wav directory. Might be mapped to another HDD
	 * @param dir
	 */
	public static final void setWavFinalDir(String dir) {
		WAV_FINAL_DIR = dir;
	}
	
	/**
	 * Final wav directory. Might be mapped to another HDD
	 * @return wav dir
	 */
	public static final String getWavFinalDir() {
		return WAV_FINAL_DIR;
	}
	
	/**
	 * Global error notification
	 * @param user
	 */
	public static final void setEmailUser(String user) {
		EMAIL_USER = user;
	}
	
	/**
	 * Global error notification
	 * @return email user
	 */
	public static final String getEmailUser() {
		return EMAIL_USER;
	}
	
	/**
	 * Global error notification
	 * @param pass
	 */
	public static final void setEmailPassword(String pass) {
		EMAIL_PASSWORD = pass;
	}
	
	/**
	 * Global error notification
	 * @return email password
	 */
	public static final String getEmailPassword() {
		return EMAIL_PASSWORD;
	}
	
	/**
	 * Global error notification
	 * @param destination
	 */
	public static final void setEmailDestination(String destination) {
		EMAIL_DESTINATION = destination;
	}
	
	/**
	 * Global error notification
	 * @return email destination
	 */	
	public static final String getEmailDestination() {
		return EMAIL_DESTINATION;
	}
	
	/**
	 * Stored as given. It stays null until set.
	 */
	public static final void setLogDir(String dir) {
		LOG_DIR = dir;
	}
	
	/**
	 * @return Log dir if specified, or null if not
	 */
	public static final String getLogDir() {
		return LOG_DIR;
	}
	
	/**
	 * Specifies how many wav files will be generated from a single media dump. 
	 * Higher values use more CPU, but reduce file overhead 
	 * @param segs
	 */
	public static final void setSegmentsPerDump(int segs) {
		// Default is 60. No range check.
		SEGMENTS_PER_DUMP = segs;
	}
	
	/**
	 * How many wav files will be generated from a single media dump
	 * @return number of segments per dump
	 */
	public static final int getSegmentsPerDump() {
		return SEGMENTS_PER_DUMP;
	}
	
	/**
	 * Path to local audio validations
	 * @param dir
	 */
	public static final void setValidatedDir(String dir) {
		VALIDATED_DIR = dir;
	}
	
	/**
	 * Path to local audio validations
	 */
	public static final String getValidatedDir() {
		return VALIDATED_DIR;
	}
		
	/**
	 * Adjust this parameter to change occurrence recognition threshold.
	 * Threshold may vary from 0 to 1. Contents with matching % equal or above
	 * std deviation are kept.
	 * @param t
	 */
	public static final void setThreshold(float t) {
		// No range check, so callers must keep the value within 0 to 1. Default is 0.30.
		THRESHOLD = t;
	}
	
	/**
	 * Adjust this parameter to change occurrence recognition threshold.
	 * Threshold may vary from 0 to 1. Contents with matching % equal or above
	 * std deviation are kept.
	 * @return Threshold (varies from 0 to 1)
	 */
	public static final float getThreshold() {
		return THRESHOLD;
	}
	
	/**
	 * Adjust this parameter according to your recorder's accuracy. Set to 0 if
	 * your recorder is synchronized with current time
	 * @param sec
	 */
	public static final void setRecorderClockInSeconds(Float sec) {
		// Boxed Float, so null is accepted, and getRecorderClockInSeconds then returns null.
		// Default is 1.
		RECORDER_CLOCK_IN_SECONDS = sec;
	}
	
	/**
	 * Adjust this parameter according to your recorder's accuracy. Set to 0 if
	 * your recorder is synchronized with current time
	 * @return Recorder's clock time accuracy
	 */
	public static final Float getRecorderClockInSeconds() {
		return RECORDER_CLOCK_IN_SECONDS;
	}
	
	/**
	 * Set it to true if you want to apply a filter to all AIs.
	 * @param filter
	 */
	public static final void setFilterWav(boolean filter) {
		FILTER_WAV = filter;
	}
	
	/**
	 * Set it to true if you want to apply a filter to all AIs.
	 * @return True or false
	 */
	public static final boolean shouldFilterWav() {
		return FILTER_WAV;
	}
	
	/**
	 * Max number of segments to be kept in validation/accuracy test 
	 * @param seg
	 */
	public static final void setMaxKeptSegments(int seg) {
		// Default is 1000. It works together with setNumRemoveKeptSegments, default 20.
		MAX_KEPT_SEGMENTS = seg;
	}
	
	/**
	 * Max number of segments to be kept in validation/accuracy test 
	 * @return Number of segments
	 */
	public static final int getMaxKeptSegments() {
		return MAX_KEPT_SEGMENTS;
	}
	
	/**
	 * Number of segments to be deleted when the max number of segments to 
	 * keep in validation is reached
	 * @param k
	 */
	public static final void setNumRemoveKeptSegments(int k) {
		NUM_REMOVED_KEPT_SEGMENTS = k;
	}
	
	/**
	 * Number of segments to be deleted when the max number of segments to 
	 * keep in validation is reached
	 * @return Number of segments
	 */
	public static final int getNumRemoveKeptSegments() {
		return NUM_REMOVED_KEPT_SEGMENTS;
	}
	
	/**
	 * NUM_SPOT_SEGMENTS_PER_OCCURRENCE + NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE = # segments that must have the same
	 * similarity to call it an occurrence
	 * @param num in interval [0,infinity)
	 */
	public static final void setNumSpotSegmentsPerOccurrence(int num) {
		// The documented intervals are not enforced. With defaults 32 and 13, an occurrence needs
		// 45 segments in total.
		NUM_SPOT_SEGMENTS_PER_OCCURRENCE = num;
	}
	
	/**
	 * NUM_SPOT_SEGMENTS_PER_OCCURRENCE + NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE = # segments that must have the same
	 * similarity to call it an occurrence
	 */
	public static final int getNumSpotSegmentsPerOccurrence() {
		return NUM_SPOT_SEGMENTS_PER_OCCURRENCE;
	}
	
	/**
	 * NUM_SPOT_SEGMENTS_PER_OCCURRENCE + NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE = # segments that must have the same
	 * similarity to call it an occurrence
	 * @param num in interval [1,infinity)
	 */
	public static void setNumSpotSegmentsAfterOccurrence(int num) {
		NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE = num;
	}
	
	/**
	 * NUM_SPOT_SEGMENTS_PER_OCCURRENCE + NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE = # segments that must have the same
	 * similarity to call it an occurrence
	 */
	public static int getNumSpotSegmentsAfterOccurrence() {
		return NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE;
	}
	
	/**
	 * Path to local AI candidates
	 * @param dir
	 */
	public static final void setCandidateWavDir(String dir) {
		// Stays null until set.
		CANDIDATE_WAV_DIR = dir;
	}
	
	/**
	 * Path to local AI candidates
	 * @return dir
	 */
	public static final String getCandidateWavDir() {
		return CANDIDATE_WAV_DIR;
	}
	
	/**
	 * Set true to enable the feature "manual detection". Manual detection must be
	 * enabled to find songs or jingles in candidate segments. The default way is to 
	 * search for candidates using localized index
	 * @param e
	 */
	public static final void setManualDetectionEnabled(boolean e) {
		MANUAL_DETECTION_ENABLED = e;
	}
	
	/**
	 * Returns true if the feature "manual detection" is enabled. Manual detection must be
	 * enabled to find songs or jingles in candidate segments. The default way is to 
	 * search for candidates using localized index
	 * @return True or false
	 */
	public static final boolean isManualDetectionEnabled() {
		return MANUAL_DETECTION_ENABLED;
	}
	
	/**
	 * Enable integration with the RDLZE system
	 * @param integration
	 */
	public static final void setRdlzeIntegration(boolean integration) {
		RDLZE_INTEGRATION = integration;
	}
	
	/**
	 * Should integrate with the RDLZE system
	 * @return True or false
	 */
	public static final boolean isRdlzeIntegrated() {
		return RDLZE_INTEGRATION;
	}
	
	/**
	 * Both remote IPs default to the local host.
	 */
	public static final void setRemoteSearcherIp(String ip) {
		REMOTE_SEARCHER_IP = ip;
	}
	
	public static final String getRemoteSearcherIp() {
		return REMOTE_SEARCHER_IP;
	}
	
	public static final void setRemoteCallbackIp(String ip) {
		REMOTE_CALLBACK_IP = ip;
	}
	
	public static final String getRemoteCallbackIp() {
		return REMOTE_CALLBACK_IP;
	}
	
	/**
	 * Stored as given with no slash appended. INDEX_LOCATION is also public, so it can be assigned
	 * directly.
	 */
	public static final void setIndexLocation(String indexLocation) {
		INDEX_LOCATION = indexLocation;
	}
	
	public static final String getIndexLocation() {
		return INDEX_LOCATION;
	}

	//with final slash
	public static String INDEX_LOCATION = null;	
	public static final String FAILURE_RECOVERY_DIR = "recovery/";
	public static final String FAILURE_RECOVERY_AUDIO_DIR = FAILURE_RECOVERY_DIR + "audio/";
	public static final String NO_DUMPS_TO_BE_REPROCESSED_FLAG = "none";
	
	/**
	 * Codes returned by findProtocol, which returns -1 for any other scheme.
	 */
	public static final int PTCL_HTTP = 1;
	public static final int PTCL_MMS = 2;
	public static final int PTCL_MMSH = 3;
	public static final int PTCL_RTMP = 4;
	public static final float DUMP_PERCENTAGE_TO_BACKUP_CONNECTION = 0.85f;
	/**
	 * Only the references are final. The plain HashSet and HashMap contents are mutable and not
	 * thread-safe.
	 */
	public static final Set<Integer> CONTENT_TO_EVALUATE_MANUALLY = new HashSet<Integer>();
	public static final Map<Integer, Set<Integer>> FORBIDDEN_CONTENT_BY_VEHICLE = new HashMap<Integer, Set<Integer>>();
	
	//Streaming retrieved from local system. Module is the entity that is monitored by the master server
	public static final int MODULE_RECORDER = 1;
	public static final int MODULE_DISTRIBUTOR = 2;
	public static final int MODULE_ANALYZER = 3;
	public static final int MODULE_SONG_DETECTOR = 4;
	public static final int MODULE_SPOT_DETECTOR = 5;
	
	public static final int MEDIA_TYPE_SPOT = 1;
	public static final int MEDIA_TYPE_SONG = 2;
	
	public static final int COMPONENT_RECORDER = 1;
	public static final int COMPONENT_DISTRIBUTOR = 2;
	public static final int COMPONENT_ANALYZER = 3;
	public static final int COMPONENT_DETECTOR = 4;

	public static final float SEGMENT_REPETITION_THRESHOLD = 0.41f;
	
	/**
	 * Table and column names are used verbatim in queries elsewhere, so they must match the schema
	 * exactly.
	 */
	public static final String MONITOR_SYSTEM_TABLE = "MonitoramentoSistema";
	public static final String MONITOR_RECORDER_TABLE = "MonitoramentoGravador";
	public static final String MONITOR_FIELD_MODULE = "CodigoModulo";
	public static final String MONITOR_FIELD_VEHICLE = "CodigoVeiculo";
	public static final String MONITOR_FIELD_SERVER = "CodigoServidor";
	public static final String MONITOR_FIELD_SEGMENT = "Segmento";
	public static final String MONITOR_FIELD_INACTIVE_SEGMENT = "SegmentoInativo";
	public static final String MONITOR_FIELD_STATUS = "Status";
	public static final String MONITOR_RECORDER_FIELD_STATUS = "Ativo";
	public static final String MONITOR_FIELD_DATE = "DataHoraInicio";
	public static final String MONITOR_FIELD_END_DATE = "DataHoraFim";
	public static final String MONITOR_FIELD_SOURCE = "Source";
	
	public static final String CONNECTION_LOG_DIR = "connection_logs/";
	
	
	public static final String CANDIDATE_THRESHOLD_DIR = "candidate_threshold";
	public static final int FLAG_PROCESSED = 1;
	public static final int FLAG_NOT_PROCESSED = 0;
	
	public static final int ACTION_INSERT = 1;
	public static final int ACTION_REMOVE = 2;
	public static final int ACTION_UPDATE_MEDIA_PATH = 3;
	
	
	
	public static final String HDS_DIR = "hds";
	
	static {
		// Runs once, on first use of the class. The path is relative to the working directory.
		// mkdir creates only the last level, and its result is ignored, so a failure goes
		// unreported.
		File connectionLogs = new File(CONNECTION_LOG_DIR);

		if(!connectionLogs.exists())
			connectionLogs.mkdir();
	}
	
	public static final int findProtocol(String URL) {
		if(URL != null) {
			URL = URL.trim();
			if(URL.startsWith("http://")) {
				return PTCL_HTTP;
			}
			if(URL.startsWith("mms://")) {
				return PTCL_MMS;
			}
			if(URL.startsWith("mmsh://")) {
				return PTCL_MMSH;
			}
			if(URL.startsWith("rtmp://")) {
				return PTCL_RTMP;
			}
		}
		
		return -1;
	}
	
	/**
	 * Static initializers run in textual order, so these fields are assigned after the static
	 * block above. That block must not read them, since it would see only their default values.
	 */
	private static String SPOT_CANDIDATE_DIR = null;
	private static String SONG_CANDIDATE_DIR = null;
	
	private static String CANDIDATE_AUDIO_DIR = "";
	private static String VALIDATED_DIR = "validation/";
	private static float THRESHOLD = 0.30f;
	private static Float RECORDER_CLOCK_IN_SECONDS = 1f;
	private static boolean FILTER_WAV = false;
	private static int MAX_KEPT_SEGMENTS = 1000;
	private static int NUM_REMOVED_KEPT_SEGMENTS = 20;
	private static int NUM_SPOT_SEGMENTS_PER_OCCURRENCE = 32;
	private static int NUM_SPOT_SEGMENTS_AFTER_OCCURRENCE = 13;
	private static String CANDIDATE_WAV_DIR = null;
	private static boolean MANUAL_DETECTION_ENABLED = false;
	/**
	 * One minute, in milliseconds.
	 */
	private static long OCCURRENCE_TIMEOUT = 1 * 60 * 1000;
	private static int BYTES_10_SEC_64_BITS = 81000;
	private static int SEGMENT_SIZE_IN_SECS = 10;	//Change according to your streaming source
	private static String REMOTE_SEARCHER_IP = "127.0.0.1";
	private static String REMOTE_CALLBACK_IP = "127.0.0.1";
	private static int MAX_DUMP_QUEUE_SIZE = 3;
	private static String DUMPS_TO_REPROCESS = NO_DUMPS_TO_BE_REPROCESSED_FLAG;
	private static String EMAIL_USER = "notifier@example.com";
	private static String EMAIL_PASSWORD = "YOUR_EMAIL_PASSWORD";
	private static String EMAIL_DESTINATION = "alerts1@mail.example,alerts2@mail.example,alerts3@mail.example";
	private static int SERVER_ID = 0;
	private static int SERVER_MASTER_ID = 0;
	private static String DUMP_DIR = "dumps/";
	private static String WAV_DIR = "media/";	//Keep in same disk as DUMP_DIR
	private static String WAV_FINAL_DIR = "media/";	//Might be in another disk
	/**
	 * Changing this changes how many wav files each dump yields.
	 */
	private static int SEGMENTS_PER_DUMP = 60;
	private static String LOG_DIR = null;
	private static boolean RDLZE_INTEGRATION = false;
}
