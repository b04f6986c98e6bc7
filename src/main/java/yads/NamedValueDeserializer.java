/*
 * Builds a NamedValue from a JSON object by reading "name" as a String and "value" as an
 * expression, both with the default transform and parser, with the parsing context passed to the
 * expression read.
 */
package yads;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ValueTransform;

public final class NamedValueDeserializer implements JsonEntityParser {
   @Override
   public final Object parse(ParsingContext context, JSONObject json) throws JSONException {
      ValueTransform transform = JsonDefaults.DEFAULT_TRANSFORM;
      ValueParser parser = JsonDefaults.DEFAULT_PARSER;
      return new NamedValue(
              (String) JsonFields.read(json, "name", transform, parser),
              JsonExpressions.read(context, json, "value", ValueTypes.DEFAULT, transform, parser)
      );
   }
}
