// Stand-in for DaVinci's request listener (cn.hadcn.davinci, not served by any registry).
package cn.hadcn.davinci.http;

public interface OnDaVinciRequestListener {
    void onDaVinciRequestSuccess(String response);

    /** reason is the server's error body, or null when no answer came at all. */
    void onDaVinciRequestFailed(String reason);
}
