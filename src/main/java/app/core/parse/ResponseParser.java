/*
 * Contract for turning a JSON object, given a parser context, into a ParsedResponse; malformed
 * input may throw JSONException.
 */
package app.core.parse;

import app.measurement.ParserContext;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
    public abstract ParsedResponse parse(ParserContext context, JSONObject json) throws JSONException;
}
