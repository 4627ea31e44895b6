/*
 * Pairs a name and a type with a mutable checked flag, built either empty or from a name and a
 * flag.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A filter choice (name shown, type sent).
 */
public class TrainFilter {
    private String name;
    private String type;
    private boolean checked;

    /**
     * Leaves every field null or false.
     */
    public TrainFilter() {
    }

    /**
     * Leaves type null until setType is called.
     */
    public TrainFilter(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
