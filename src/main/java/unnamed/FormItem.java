/*
 * FormItem is a mutable holder for name, result text, result sign, meaning and suggestion strings
 * plus a Vector of children, all null until set. Setters store the references they are given, so
 * setChildren keeps the caller's Vector itself and later changes to it show through getChildren.
 */
package unnamed;

import java.util.Vector;

/**
 * Plain record of a few strings and a list of child items.
 */
public final class FormItem {

    private String name;
    private String resultText;
    private String suggestion;
    private Vector children;
    private String meaning;
    private String resultSign;

    public final String getResultSign() {
        return resultSign;
    }

    public final void setResultSign(String value) {
        resultSign = value;
    }

    public final String getMeaning() {
        return meaning;
    }

    public final void setMeaning(String value) {
        this.meaning = value;
    }

    public final String getSuggestion() {
        return suggestion;
    }

    public final void setSuggestion(String value) {
        suggestion = value;
    }

    public final String getResultText() {
        return resultText;
    }

    public final void setResultText(String value) {
        resultText = value;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Vector getChildren() {
        return children;
    }

    public final void setChildren(Vector items) {
        children = items;
    }
}
