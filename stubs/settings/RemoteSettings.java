package settings;

/**
 * Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings), under the name
 * the app uses: the minimum interval between two fetches, in seconds.
 */
public class RemoteSettings {
    private final long minimumFetchInterval;

    private RemoteSettings(Builder builder) {
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static class Builder {
        private long minimumFetchInterval = 12 * 60 * 60;

        public Builder setMinimumFetchInterval(long seconds) {
            this.minimumFetchInterval = seconds;
            return this;
        }

        public RemoteSettings build() {
            return new RemoteSettings(this);
        }
    }
}
