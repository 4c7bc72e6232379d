/*
 * Turns attribute strings of the form {Binding ...} into Binding objects through one shared
 * instance. The text after the Binding keyword is wrapped in braces and parsed as JSON, and its
 * Path entry becomes the binding path.
 */
package inair.app;

import inair.data.Binding;
import inair.exception.SyntaxResolveException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class SyntaxResolver {
    private static SyntaxResolver ourInstance = new SyntaxResolver();

    public static SyntaxResolver getInstance() {
        return ourInstance;
    }

    private SyntaxResolver() {
    }

    // REGION PRIVATES
    private static final Pattern bindingPattern = Pattern.compile("^\\{\\s*Binding\\s*(.*)\\}$");
    // END REGION

    // REGION PUBLIC
    public Binding constructBindingObject(String value) throws SyntaxResolveException {
        String statement = value.trim();
        if (!statement.startsWith("{")) return null;
        final Matcher m = bindingPattern.matcher(statement);
        if (m.matches()) {
            String json = String.format("{%s}", m.group(1));
            try {
                JSONObject obj = new JSONObject(json);
                return new Binding(obj.getString("Path"));
            }
            catch (JSONException ex) {
                throw new SyntaxResolveException(String.format("Error when resolving statement '%s'", value));
            }
        }
        throw new SyntaxResolveException(String.format("Error when resolving statement '%s'", value));
    }
    // END REGION
}
