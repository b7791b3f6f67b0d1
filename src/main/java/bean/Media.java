/*
 * Media holds the working state of one audio segment. Its identity is fixed when it is built:
 * segment number, vehicle and creation time. The audio file, the fingerprint data, the matched
 * candidate and the validity flag are filled in later through setters. Fingerprints can be stored
 * in several forms (file, string, short, integer or float arrays with term-frequency maps, or a
 * constellation fingerprint), and each form has its own independent field. Ordering by segment
 * number lets a TreeSet, as used by Occurrence, keep media sorted and collapse media that share a
 * segment number.
 */
package bean;

import bean.index.Fingerprint;
import bean.segment.CandidateSegment;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keep the states necessary to calculate the occurrence.
 */
public class Media implements Comparable<Media>{
	/**
	 * The identity fields are final. The File-only constructor sets them to -1.
	 */
	private final long segmentNumber;
	private final long creationTimeInMillis;
	/**
	 * Both timestamps stay 0 until their setter runs. If only setExtractionFinished was called,
	 * the duration equals the full epoch time in millis.
	 */
	private long extractionStarted = 0;
	private long extractionFinished = 0;
	private File audioSegment;
	private final int vehicleId;
	private File fingerprint = null;
	/**
	 * Set from the frame count in setConstellationFp or set directly through its setter. Otherwise
	 * it stays 0.
	 */
	private int fingerprintLength;
	
	private String fingerprintString;
	/**
	 * Each array is paired with a frequency map of the same element type. Setters store the given
	 * references, so later changes by the caller are seen here.
	 */
	private Short fingerprintShortValue[];
	private Map<Short, Integer> frequenciesShortTf;
	private Integer fingerprintValue[];
	private Map<Integer, Integer> frequenciesTf;
	private Float floatFingerprintValue[];
	private Map<Float, Integer> floatFrequenciesTf;
	private Fingerprint constellationFp;
	private String songConstellationFp;
	
	
	/**
	 * Stays null until a match is assigned. toString prints "null" in that case, and Occurrence
	 * skips similarity tracking for such media.
	 */
	private CandidateSegment candidateSegment = null;
	/**
	 * Validity is one-way: setInvalid clears it and nothing sets it back.
	 */
	private boolean isValid = true;
	/**
	 * Filled by the file-taking four-argument constructor and by setAudioSegment. The File-only
	 * constructor leaves it null.
	 */
	public String wavFileAbsolutePath;
	
	private static Logger logger = Logger.getLogger(Media.class);

	
	/**
	 * Fails fast with an exception when the file does not exist. The identity fields get -1
	 * because no vehicle or segment is known.
	 */
	public Media(File producedSegment) throws Exception{
		this.vehicleId = -1;
		this.segmentNumber = -1;
		this.creationTimeInMillis = -1;
		if(!producedSegment.exists()) throw new Exception("Inexistent file: " + producedSegment.getAbsolutePath());		
		this.audioSegment = producedSegment;
	}

	
	/**
	 * The absolute path is derived at once, so producedSegment must not be null.
	 */
	public Media(int vehicleId, File producedSegment, long segmentNumber, long creationTimeInMillis){
		this.vehicleId = vehicleId;
		audioSegment = producedSegment;
		this.wavFileAbsolutePath = producedSegment.getAbsolutePath();
		this.segmentNumber = segmentNumber;
		this.creationTimeInMillis = creationTimeInMillis;
	}

	
	/**
	 * No audio file is attached. removeAudioSegment and Occurrence.describe need one set through
	 * setAudioSegment first.
	 */
	public Media(long segmentNumber, int vehicleId, long creationTimeInMillis){
		this.vehicleId = vehicleId;
		this.creationTimeInMillis = creationTimeInMillis;
		this.segmentNumber = segmentNumber;
	}

	
	/**
	 * Assigns the fingerprint directly, so fingerprintLength stays unchanged, unlike in
	 * setConstellationFp.
	 */
	public Media(long segmentNumber, int vehicleId, long creationTimeInMillis, Fingerprint fp){
		this(segmentNumber, vehicleId, creationTimeInMillis);
		this.constellationFp = fp;
	}


	public final void setSongConstellationFp(String songConstellationFp) {
		this.songConstellationFp = songConstellationFp;
	}

	
	public final String getSongConstellationFp() {
		return this.songConstellationFp;
	}


	/**
	 * A null fingerprint clears the field but keeps the previous length.
	 */
	public final void setConstellationFp(Fingerprint fp) {
		this.constellationFp = fp;
		if(fp != null)
			this.fingerprintLength = fp.getNumFrames();
	}
	
	
	public final Fingerprint getConstellationFp() {
		return this.constellationFp;
	}


	public String getFingerprintString() {
		return fingerprintString;
	}


	public void setFingerprintString(String fingerprintString) {
		this.fingerprintString = fingerprintString;
	}

	
	public final void setExtractionStarted(){
		this.extractionStarted = System.currentTimeMillis();
	}

	
	public final void setExtractionFinished(){
		this.extractionFinished = System.currentTimeMillis();
	}
	
	
	/**
	 * Example: started at 1000 and finished at 1250 gives 250 ms.
	 */
	public final long getExtractionDuration(){
		return this.extractionFinished - this.extractionStarted;
	}

	
	public final void setWavFileAbsolutePath(String wavFileAbsolutePath){
		this.wavFileAbsolutePath = wavFileAbsolutePath;
	}

	
	public final String getWavFileAbsolutePath(){
		return this.wavFileAbsolutePath;
	}

	
	/**
	 * Keeps the path string in step with the file. A null argument throws NullPointerException.
	 */
	public final void setAudioSegment(File audioSegment) {
		this.audioSegment = audioSegment;
		this.wavFileAbsolutePath = audioSegment.getAbsolutePath();
	}

	
	public final void setShortFrequenciesTf(Map<Short, Integer> frequenciesTf) {
		this.frequenciesShortTf = frequenciesTf;
	}

	
	public final void setFingerprintShortValue(Short[] fingerprint) {
		this.fingerprintShortValue = fingerprint;
	}

	
	public final void setFingerprintValue(Integer[] fingerprint) {
		this.fingerprintValue = fingerprint;
	}


	public final Map<Short, Integer> getShortFrequenciesTf(){
		return this.frequenciesShortTf;
	}
	
	
	public final Map<Integer, Integer> getFrequenciesTf() {
		return frequenciesTf;
	}


	public final void setFrequenciesTf(Map<Integer, Integer> frequenciesTf) {
		this.frequenciesTf = frequenciesTf;
	}


	public final Short[] getFingerprintShortValue(){
		return this.fingerprintShortValue;
	}


	public final Integer[] getFingerprintValue() {
		return fingerprintValue;
	}


	public final Float[] getFloatFingerprintValue() {
		return floatFingerprintValue;
	}


	public final void setFloatFingerprintValue(Float[] floatFingerprint) {
		this.floatFingerprintValue = floatFingerprint;
	}


	public final Map<Float, Integer>  getFloatFrequenciesTf() {
		return floatFrequenciesTf;
	}


	public final void setFloatFrequenciesTf(Map<Float, Integer> floatFrequenciesTf) {
		this.floatFrequenciesTf = floatFrequenciesTf;
	}


	public final void setInvalid(){
		this.isValid = false;
	}

	
	public final boolean isValid(){
		return isValid;
	}
	
	
	public final long getSegmentNumber(){
		return this.segmentNumber;
	}

	
	public final long getCreationTimeInMillis() {
		return this.creationTimeInMillis;
	}


	public final File getFingerprint(){
		return this.fingerprint;
	}


	public final void setFingerprint(File fingerprint) {
		this.fingerprint = fingerprint;
	}
	

	public int getFingerprintLength() {
		return fingerprintLength;
	}


	public void setFingerprintLength(int fingerprintLength) {
		this.fingerprintLength = fingerprintLength;
	}


	public final File getAudioSegment() {
		return audioSegment;
	}


	/**
	 * File.delete returns false instead of throwing when removal fails. The field keeps its
	 * reference afterwards.
	 */
	public final void removeAudioSegment(){
		logger.info("removeAudioSegment: Removing WAV: " + this.audioSegment.getAbsolutePath());
		this.audioSegment.delete();
	}


	public final int getVehicleId(){
		return this.vehicleId;
	}
	
	
	public final void setCandidateSegment(CandidateSegment candidateSegment){
		this.candidateSegment = candidateSegment;
	}
	
	
	public final CandidateSegment getCandidateSegment(){
		return this.candidateSegment;
	}
	
	
	/**
	 * Every nullable part is printed as "null" rather than dereferenced.
	 */
	@Override
	public String toString(){
		StringBuilder ret = new StringBuilder();
		ret.append("Vehicle: ");
		ret.append(this.vehicleId);
		ret.append(", Audio segment: ");
		ret.append(audioSegment != null ? audioSegment.getName() : "null");
		ret.append(", Fingerprint: ");
		ret.append(fingerprint != null ? fingerprint.getName() : "null");
		ret.append(", Candidate media: ");
		if(this.candidateSegment != null)
			ret.append(this.candidateSegment.toString());
		else
			ret.append("null");
		return ret.toString();
	}

	
	/**
	 * Only segment numbers are compared. Example: 5 against 7 gives -1, and two media with equal
	 * numbers give 0, so a TreeSet keeps just the first one added.
	 */
	@Override
	public int compareTo(Media media) {
		return segmentNumber < media.segmentNumber ? -1 : (segmentNumber > media.segmentNumber ? 1 : 0);
	}
}
