/*
 * Turns an XML attribute string into a Binding when it is written as {Binding …}, through a
 * singleton created eagerly.
 */
package inair.view;

import inair.data.Binding;
import inair.exception.SyntaxResolveException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class SyntaxResolver {
    private static final Pattern bindingPattern = Pattern.compile("^\\{\\s*Binding\\s*(.*)\\}$"); // match {Binding PATH}, use group 1

    private static SyntaxResolver ourInstance = new SyntaxResolver();

    public static SyntaxResolver getInstance() {
        return ourInstance;
    }

    private SyntaxResolver() {
    }

    /**
     * 根据XML属性声明创建binding对象
     * @throws inair.exception.SyntaxResolveException 解析错误 
     */
    public Binding constructBindingObject(String value) throws SyntaxResolveException {
        String statement = value.trim();
        // Text not starting with a brace is a literal value, signalled by null rather than an
        // error.
        if (!statement.startsWith("{")) return null;
        Matcher matcher=bindingPattern.matcher(statement);
        if (!matcher.matches()){
            throw new SyntaxResolveException(String.format("Error when resolving statement '%s'",value));
        }
        // TODO：暂时不支持其他binding属性 
        String json = String.format("{%s}", matcher.group(1));
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new Binding(jsonObject.getString("Path"));
        } catch (JSONException e) {
            throw new SyntaxResolveException(String.format("Error when resolving statement '%s'",value));
        }
    }
}
