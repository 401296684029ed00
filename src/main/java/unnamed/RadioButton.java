package unnamed;

/**
 * A button of a {@link RadioGroup}, with a value; picking it selects it in its group.
 */
public final class RadioButton extends Button {

    private final String value;
    private final boolean defaultChecked;
    private boolean checked;

    public RadioButton(String value, boolean defaultChecked) {
        super("radiobutton");
        this.value = value;
        this.defaultChecked = defaultChecked;
        // defaultChecked stays fixed while checked changes.
        checked = defaultChecked;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    /**
     * @param propagate also tell the group, which then unchecks the others
     */
    public void setChecked(boolean checked, boolean propagate) {
        this.checked = checked;
        // Unchecking never reaches the group, and a button outside a RadioGroup changes only
        // itself.
        if (propagate && checked && parent instanceof RadioGroup) {
            ((RadioGroup) parent).selectButton(this, true);
        }
        repaint();
    }

    public boolean onDismiss() {
        // The group is told first, then the button's own action runs; the key is always consumed.
        setChecked(true, true);
        super.onDismiss();
        return true;
    }
}
