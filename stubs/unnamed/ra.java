// Stand-in for the ad SDK's obfuscated ra, the mediation native ad listener.
package unnamed;

/**
 * Receives the events of a {@link qz} native adapter. A loaded ad arrives with its mapper, so the
 * other letters sit one earlier than in {@link lx}: {@code a(qz, rc)} / {@code a(qz, rd)} loaded,
 * {@code a(qz, int)} failed to load, {@code a(qz)} clicked, {@code b} opened, {@code c} closed,
 * {@code d} left the application.
 */
public interface ra {

    /** An app-install ad loaded. */
    void a(qz adapter, rc mapper);

    /** A content ad loaded. */
    void a(qz adapter, rd mapper);

    /** The native ad failed to load, with an {@code lz.ERROR_CODE_*} code. */
    void a(qz adapter, int errorCode);

    /** The native ad was clicked. */
    void a(qz adapter);

    /** The native ad opened an overlay. */
    void b(qz adapter);

    /** The overlay was closed. */
    void c(qz adapter);

    /** The native ad left the application. */
    void d(qz adapter);
}
