package bean;

/**
* Holds the data necessary for the system to handle media segment creation. 
* 
* @param vehicleId
*            Identification assigned to the vehicle
* @param bitrate
*            Bitrate used while capturing the vehicle's audio
* @param url
*            Url where the vehicle's audio can be reached
*/
public final class Vehicle{
	private Integer id;
	private Integer bitrate;
	private String url;
	private String timeZone;
	
	public Vehicle(Integer vehicleId){
		// Defaults to bitrate 64, a placeholder URL and no time zone.
		this(vehicleId, Integer.valueOf(64), "http://url.com", null);
	}
	
	
	public Vehicle(Integer vehicleId, Integer bitrate, String url){
		this(vehicleId, bitrate, url, null);
	}
	
	
	/**
	 * URL and time zone are trimmed. Null values stay null.
	 */
	public Vehicle(Integer vehicleId, Integer bitrate, String url, String timeZone){
		this.id = vehicleId;
		this.bitrate = bitrate;
		if(url != null)
			this.url = url.trim();
		else
			this.url = null;
		if(timeZone != null)
			this.timeZone = timeZone.trim();
		else
			this.timeZone = null;
	}
	
	
	public Integer getId(){
		return this.id;
	}
	
	
	public Integer getBitrate(){
		return this.bitrate;
	}
	
	
	public String getUrl(){
		return this.url;
	}

	
	public String getTimeZone(){
		return this.timeZone;
	}

	
	public void setId(Integer id){
		this.id = id;
	}
	
	
	public void setBitrate(Integer bitrate){
		this.bitrate = bitrate;
	}
	
	
	/**
	 * Unlike the constructor, the setter stores the URL untrimmed.
	 */
	public void setUrl(String url){
		this.url = url;
	}
	
	
	/**
	 * Equality uses id, bitrate and URL; the time zone is ignored. The argument is cast to
	 * Vehicle, and all three fields must be non-null on this instance.
	 */
	@Override
	public boolean equals(Object vehicle){
		if(vehicle == null)
			return false;
		Vehicle temp = (Vehicle)vehicle;
		if(this.id.equals(temp.id) &&
			this.bitrate.equals(temp.bitrate) &&
			this.url.equals(temp.url)){
			return true;
		}
		return false;
	}
	
	
}
