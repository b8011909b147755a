/*
 * Every other option is dropped without error, and a connection block is kept only as text, so its
 * remotes never reach the profile, unlike the OpenVPN core.
 */
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import profile.ProfileConfig;

/**
 * Stand-in for the OpenVPN core's config parser (the core is a device library that no registry
 * serves): reads an OpenVPN client config (options one a line, comments, inline blocks such as
 * {@code <ca>...</ca>}) and turns its remotes, proto, port, auth-user-pass and inline
 * certificates into a ProfileConfig.
 */
public class ConfigParser {
    /**
     * Only double quotes group a token; single quotes and backslash escapes, which OpenVPN
     * accepts, stay literal here.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private final List<List<String>> options = new ArrayList<>();
    private final Map<String, String> inlineBlocks = new HashMap<>();

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String inner;
                while (!("</" + tag + ">").equals(inner = lines.readLine())) {
                    if (inner == null) {
                        throw new ConfigParseError("No closing tag </" + tag + ">");
                    }
                    body.append(inner.trim()).append('\n');
                }
                inlineBlocks.put(tag, body.toString());
                continue;
            }
            List<String> tokens = new ArrayList<>();
            Matcher matcher = TOKEN.matcher(line);
            while (matcher.find()) {
                tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            options.add(tokens);
        }
    }

    public ProfileConfig convertProfile() throws ConfigParseError {
        ProfileConfig profile = new ProfileConfig();
        String proto = "udp";
        String port = "1194";
        for (List<String> option : options) {
            if (option.get(0).equals("proto") && option.size() > 1) {
                proto = option.get(1);
            } else if (option.get(0).equals("port") && option.size() > 1) {
                port = option.get(1);
            } else if (option.get(0).equals("auth-user-pass")) {
                profile.authUserPass = true;
            }
        }
        for (List<String> option : options) {
            if (!option.get(0).equals("remote")) {
                continue;
            }
            if (option.size() < 2) {
                throw new ConfigParseError("remote without a host");
            }
            ProfileConfig.Connection connection = new ProfileConfig.Connection();
            connection.host = option.get(1);
            connection.port = option.size() > 2 ? option.get(2) : port;
            connection.udp = (option.size() > 3 ? option.get(3) : proto).startsWith("udp");
            profile.connections.add(connection);
        }
        if (profile.connections.isEmpty()) {
            throw new ConfigParseError("No remote in the config");
        }
        // A missing inline block leaves the field null, and a file path given on a ca, cert or key
        // line is never read.
        profile.caCert = inlineBlocks.get("ca");
        profile.clientCert = inlineBlocks.get("cert");
        profile.clientKey = inlineBlocks.get("key");
        return profile;
    }
}
