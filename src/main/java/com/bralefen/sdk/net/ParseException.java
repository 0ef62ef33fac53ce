/*
 * A marker IOException that HttpResponse.postFailure reports with the ERROR_PARSE code and a fixed
 * message.
 */
package com.bralefen.sdk.net;

import java.io.IOException;

public class ParseException extends IOException {
}
