// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: the media of a page.
// play/pause/stop reach the page's media and come back through the session's media delegate.
package org.mozilla.geckoview;

public class MediaSession {
    private final GeckoSession session;

    public MediaSession(GeckoSession session) {
        this.session = session;
    }

    public void play() {
        // Calls the delegate at once on the caller's thread, whereas GeckoView only asks the
        // page's media to play and reports onPlay once it does.
        if (session.getMediaSessionDelegate() != null) {
            session.getMediaSessionDelegate().onPlay(session, this);
        }
    }

    public void pause() {
        if (session.getMediaSessionDelegate() != null) {
            session.getMediaSessionDelegate().onPause(session, this);
        }
    }

    public void stop() {
        if (session.getMediaSessionDelegate() != null) {
            session.getMediaSessionDelegate().onStop(session, this);
        }
    }

    public static class Metadata {
        public final String title;
        public final String artist;

        public Metadata(String title, String artist) {
            this.title = title;
            this.artist = artist;
        }
    }

    public static class ElementMetadata {
    }

    public static class PositionState {
    }

    public interface Delegate {
        default void onActivated(GeckoSession session, MediaSession mediaSession) {
        }

        default void onDeactivated(GeckoSession session, MediaSession mediaSession) {
        }

        default void onFeatures(GeckoSession session, MediaSession mediaSession, long features) {
        }

        default void onFullscreen(GeckoSession session, MediaSession mediaSession, boolean enabled, ElementMetadata meta) {
        }

        default void onMetadata(GeckoSession session, MediaSession mediaSession, Metadata meta) {
        }

        default void onPause(GeckoSession session, MediaSession mediaSession) {
        }

        default void onPlay(GeckoSession session, MediaSession mediaSession) {
        }

        default void onPositionState(GeckoSession session, MediaSession mediaSession, PositionState state) {
        }

        default void onStop(GeckoSession session, MediaSession mediaSession) {
        }
    }
}
