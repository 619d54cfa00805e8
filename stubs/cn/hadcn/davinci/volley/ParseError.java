// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry).
package cn.hadcn.davinci.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
