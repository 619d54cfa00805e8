// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry).
package cn.hadcn.davinci.volley;

public class AuthFailureError extends VolleyError {
}
