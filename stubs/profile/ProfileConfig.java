package profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the OpenVPN core's connection profile (the core is a device library that no
 * registry serves): what ConfigParser read from a config, plus the credentials and per-app
 * routing the app sets on it.
 */
public class ProfileConfig {
    public String countryName;
    public String username;
    public String password;
    public boolean useAllApps = true;
    public HashSet<String> appPackages = new HashSet<>();

    public final List<Connection> connections = new ArrayList<>();
    public boolean authUserPass;
    public String caCert;
    public String clientCert;
    public String clientKey;

    /** One "remote" of the config. */
    public static class Connection {
        public String host;
        public String port;
        public boolean udp;
    }
}
