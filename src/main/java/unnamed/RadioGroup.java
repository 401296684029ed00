package unnamed;

/**
 * Container that keeps at most one selected child {@link RadioButton}.
 *
 * A child is selected when it is added checked or when its value matches a pending
 * {@code value} attribute. The group {@code onchange} action can run when the selection changes.
 */
public class RadioGroup extends Container {

    private RadioButton selectedButton;
    private String changeHandler;
    private String pendingValue;

    public RadioGroup() {
        this("radiogroup");
    }

    public RadioGroup(String attrs) {
        super(attrs);
        selectedButton = null;
    }

    public final boolean setAttribute(String name, String value) {
        if ("value".equals(name)) {
            setPendingValue(value);
            return true;
        } else if ("onchange".equals(name)) {
            changeHandler = value;
            return true;
        }
        return super.setAttribute(name, value);
    }

    public final Object getAttribute(String name) {
        if ("value".equals(name)) {
            if (selectedButton != null) {
                return selectedButton.getValue();
            }
            return null;
        } else if ("selectedradiobutton".equals(name)) {
            return selectedButton;
        } else {
            return super.getAttribute(name);
        }
    }

    /**
     * Targets that are not direct children are ignored. Any accepted call drops pendingValue, even
     * when the target is already selected. onchange runs only when the selection really changes
     * and fireChange is true.
     */
    public void selectButton(RadioButton target, boolean fireChange) {
        if (target == null || target.parent == this) {
            pendingValue = null;
            if (selectedButton != target) {
                if (selectedButton != null) {
                    selectedButton.setChecked(false, false);
                }
                selectedButton = target;
                if (target != null) {
                    target.setChecked(true, false);
                }
                if (fireChange && changeHandler != null) {
                    org.kalmeo.kuix.core.a.a(org.kalmeo.kuix.core.a.a(changeHandler, this));
                }
            }
        }
    }

    /**
     * A child added checked, or whose value equals the pending value, becomes selected without
     * firing onchange. A later such child replaces an earlier one.
     */
    public final Widget add(Widget child) {
        super.add(child);
        if (child instanceof RadioButton) {
            autoSelect((RadioButton) child);
        }
        return this;
    }

    public final void clear() {
        selectedButton = null;
        pendingValue = null;
        super.clear();
    }

    protected final void autoSelect(RadioButton radioButton) {
        boolean shouldSelect = false;
        if (radioButton != null && radioButton.parent == this) {
            if (radioButton.isDefaultChecked()) {
                shouldSelect = true;
            } else if (pendingValue != null && pendingValue.equals(radioButton.getValue())) {
                shouldSelect = true;
            }
            if (shouldSelect) {
                selectButton(radioButton, false);
            }
        }
    }

    /**
     * Removing the selected button leaves nothing selected and fires no onchange.
     */
    protected final void onChildRemoved(Widget child) {
        if (child == selectedButton) {
            selectButton(null, false);
        }
        super.onChildRemoved(child);
    }

    /**
     * Deferred {@code value} support: when no child radio button has the value yet, keep it
     * until a matching one is added and select it then.
     *
     * @param value the target button value
     */
    private void setPendingValue(String value) {
        // A null value skips the search and only deselects.
        if (value != null) {
            for (Widget child = getFirstChild(); child != null; child = child.nextSibling) {
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;
                    if (value.equals(radioButton.getValue())) {
                        // selectButton has already cleared pendingValue, so nothing stays pending
                        // after a direct match.
                        selectButton(radioButton, false);
                        return;
                    }
                }
            }
        }
        // Must come before the assignment below, since selectButton resets pendingValue to null.
        selectButton(null, false);
        pendingValue = value;
    }
}
