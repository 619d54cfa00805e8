package com.first.youmishenghuo.home.httprequest;

/**
 * LoginActivity only declares a field of this type; nothing in the app calls into it.
 */
public class HttpRequest {
}
