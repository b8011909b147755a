/*
 * Mutable description of one server entry, holding location fields, a numeric type, measured
 * values such as ping, speed and quality, and connection settings like port, cipher, password and
 * DNS. Several fields start with defaults, so an entry whose setters never run still carries those
 * values rather than null. Two derived checks sit on top of the raw fields: isPremium combines the
 * country code with the premium flag, and isOptimal reads the group. Every setter stores its
 * argument as given, with no validation.
 */
package kiwi.unblock.proxy.model;

public class ServerModel extends BaseModel {
    private long id;
    private String countryName;
    /**
     * Starts as an empty string, so isPremium's equalsIgnoreCase call has a receiver on a fresh
     * instance.
     */
    private String countryCode = "";
    private String city;
    private String hostName;
    /**
     * Stored as a raw int; a fresh instance holds OTHER's code, -1, and setType accepts any int
     * without checking it against ServerType.
     */
    private int type = ServerType.OTHER.getValues();
    private int ping;
    private String ip;
    private String operator;
    private long upTime;
    private int quality;
    /**
     * isPremium treats only the value 1 as premium; any other value counts as not premium unless
     * the country code is the test one.
     */
    private int premium;
    private String group = "";
    private String image;

    /**
     * Default connection settings: port 8388, cipher aes-256-gcm, DNS host dns.google, ipv6 flag 0
     * and tag FREE. Each has a setter that overwrites it, and unlike most fields here they are
     * package-private.
     */
    int port = 8388;
    String encryption = "aes-256-gcm";
    private String password;
    String dns = "dns.google";
    int ipv6 = 0;
    String tag = "FREE";

    private String configData;


    private long speed;
    public long getId() {
        return id;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Returns an empty string instead of null, so callers can compare or format the code without a
     * null check.
     */
    public String getCountryCode() {
        if (countryCode == null){
            return "";
        }
        return countryCode;
    }

    public long getSpeed() {
        return speed;
    }


    public void setSpeed(final long speed) {
        this.speed = speed;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(final int quality) {
        this.quality = quality;
    }

    public String getOperator() {
        return operator;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(final long upTime) {
        this.upTime = upTime;
    }

    public int getPremium() {
        return premium;
    }

    public String getCity() {
        return city;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(final String countryName) {
        this.countryName = countryName;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getConfigData() {
        return configData;
    }

    public String getHostName() {
        return hostName;
    }

    public int getType() {
        return type;
    }

    public int getPing() {
        return ping;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    /**
     * Declared after the accessors that read them, which Java allows; both stay null until their
     * setters run.
     */
    private String userName;
    private String certificate;

    public String getCertificate() {
        return certificate;
    }

    /**
     * The country code "test", in any letter case, forces premium regardless of the premium field;
     * otherwise only premium == 1 counts. For example, countryCode "TEST" with premium 0 returns
     * true, and countryCode "us" with premium 1 also returns true.
     */
    public boolean isPremium() {
        if (countryCode.equalsIgnoreCase("test")) return true;
        return premium == 1;
    }

    /**
     * True only when group equals "optimal" ignoring case; the empty default group yields false.
     */
    public boolean isOptimal() {
        return group.equalsIgnoreCase("optimal");
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setPing(final int ping) {
        this.ping = ping;
    }

    public int getScore() {
        return score;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    /**
     * Package-private and 0 by default; their setters accept any int.
     */
    int score;
    int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(final int point) {
        this.point = point;
    }

    public void setConfigData(final String configData) {
        this.configData = configData;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public String getGroup() {
        return group;
    }

    public int getPort() {
        return port;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getDns() {
        return dns;
    }

    public int getIpv6() {
        return ipv6;
    }

    public String getTag() {
        return tag;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setIpv6(int ipv6) {
        this.ipv6 = ipv6;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGroup(final String group) {
        this.group = group;
    }

    public void setPremium(final int premium) {
        this.premium = premium;

    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setCertificate(final String certificate) {
        this.certificate = certificate;
    }

    public void setOperator(final String operator) {
        this.operator = operator;
    }

    /**
     * Marks the server picked in the server list; not sent by the backend.
     */
    boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
