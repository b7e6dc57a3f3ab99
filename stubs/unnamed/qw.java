// Stand-in for the ad SDK's obfuscated qw, the mediation banner listener.
package unnamed;

/**
 * Receives the events of a {@link qv} banner adapter. The letters mean the same as in {@link lx}:
 * {@code a(qv)} loaded, {@code a(qv, int)} failed to load, {@code b} clicked, {@code c} opened,
 * {@code d} closed, {@code e} left the application.
 */
public interface qw {

    /** The banner loaded. */
    void a(qv adapter);

    /** The banner failed to load, with an {@code lz.ERROR_CODE_*} code. */
    void a(qv adapter, int errorCode);

    /** The banner was clicked. */
    void b(qv adapter);

    /** The banner opened an overlay. */
    void c(qv adapter);

    /** The overlay was closed. */
    void d(qv adapter);

    /** The banner left the application. */
    void e(qv adapter);
}
