package cn.ixsaren.learningplusnew.activity.studentlist;

import cn.ixsaren.learningplusnew.utils.CharacterParser;

/**
 * One name of the student list. Names are grouped by the initial of their pinyin (latin names by
 * their first letter); names that start with anything else go under "#" at the end.
 */
public class User implements Comparable<User> {
    private String name;
    private String firstLetter;

    public User(String name) {
        this.name = name == null ? "" : name;
        firstLetter = CharacterParser.getInstance().getFirstLetter(this.name);
    }

    public String getName() {
        return name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /** By initial ("#" last), then by name. */
    @Override
    public int compareTo(User another) {
        boolean hash = "#".equals(firstLetter);
        boolean otherHash = "#".equals(another.firstLetter);
        if (hash != otherHash) {
            return hash ? 1 : -1;
        }
        int c = firstLetter.compareTo(another.firstLetter);
        return c != 0 ? c : name.compareTo(another.name);
    }
}
