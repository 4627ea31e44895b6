/*
 * Checked exception that only carries a message, which it passes straight to Exception.
 */
package cn.ixsaren.learningplusnew.exception;

public class ShortcutBadgeException extends Exception {

    private static final long serialVersionUID = 1L;

    public ShortcutBadgeException(String message) {
        super(message);
    }

}
